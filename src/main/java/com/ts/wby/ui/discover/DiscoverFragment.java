/*
 * Shows the discover screen: a grid of nav entries and a list of block entries, both built from a
 * menu JSON. On start it parses the cached menu, or builds default items when nothing is cached,
 * and requests the menu as task 1 with the cached version as fv. A reply whose version is higher
 * replaces the cache and the shown items. Load errors and error messages are ignored, so the
 * cached or default items stay. Both adapters hold the same list instances that parseResult clears
 * and refills.
 */
package com.ts.wby.ui.discover;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.b;
import com.ts.chat.BaseMainFragment;
import com.ts.chat.R;
import com.ts.wby.adapter.IconListAdapter;
import com.ts.wby.adapter.CardListAdapter;
import com.ts.wby.bean.DiscoverItem;
import com.ts.wby.bean.MessageBean;
import com.ts.wby.support.ScreenUtils;
import com.ts.wby.view.NOScrollGridView;
import com.ts.wby.view.NOScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.a.a.http.request.RequestParams;

public final class DiscoverFragment extends BaseMainFragment {
	private List<MessageBean> navList = new ArrayList<MessageBean>();
	private CardListAdapter listAdapter;
	private IconListAdapter gvAdapter;
	private NOScrollGridView gridView;
	private NOScrollListView listView;
	private List<MessageBean> listData = new ArrayList<MessageBean>();

	/**
	 * Both lists are cleared first and the exception is swallowed, so a missing key or a malformed
	 * entry leaves them empty or holding only the entries read before the error.
	 */
	private  void parseResult(JSONObject jObject) {
		navList.clear();
		listData.clear();
		try {
			JSONObject fvObject = jObject.getJSONObject("menu");
			JSONArray navArray = fvObject.getJSONArray("nav");
			JSONArray blockArray = fvObject.getJSONArray("block");
			
			// nav entries feed navList for the grid and block entries feed listData for the list;
			// fields missing from an entry become empty strings or false.
			for (int i = 0; i < navArray.length(); i++) {
				DiscoverItem item = new DiscoverItem();
				item.title = navArray.getJSONObject(i).optString("name");
				item.imageUrl = navArray.getJSONObject(i).optString("img");
				item.url = navArray.getJSONObject(i).optString("link");
				item.des = navArray.getJSONObject(i).optString("des");
				item.checkUser = navArray.getJSONObject(i).optBoolean("check_user");
				
				navList.add(item);
			}
			
			for (int i = 0; i < blockArray.length(); i++) {
				DiscoverItem item = new DiscoverItem();
				item.title = blockArray.getJSONObject(i).optString("name");
				item.imageUrl = blockArray.getJSONObject(i).optString("img");
				item.url = blockArray.getJSONObject(i).optString("link");
				item.des = blockArray.getJSONObject(i).optString("des");
				item.checkUser = blockArray.getJSONObject(i).optBoolean("check_user");
				
				listData.add(item);
			}
			
		} catch (Exception e1) {
			// 数据格式有误时忽略
		}

	}

	@Override
	protected void initData() {
		headerTitle.setText(R.string.nav_discover);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		showContentLayout(R.layout.fragment_discover);
		initListeners();
		return rootView;
	}

	@Override
	protected void initListeners() {
		listView = (NOScrollListView) rootView.findViewById(R.id.listView);
		gridView = (NOScrollGridView) rootView.findViewById(R.id.mListView);
		
		// Picks an image suffix by screen width in pixels: up to 480 gives "s.png", up to 640
		// "n.png", up to 720 "b.png", and wider "o.png". For example, 1080 gives "o.png".
		String imgSize ="";
		int screenWidth=ScreenUtils.getInstance(activity).screenWidth;
		
		if(screenWidth<=480){//320*480 / 480*800
			imgSize="s.png";
		}else if(screenWidth<=640){//640*960
			imgSize="n.png";
		}else if(screenWidth<=720){//720*1230
			imgSize="b.png";
		}else {//1080*1920
			imgSize="o.png";
		}
		
		// Both adapters share this one imageFetcher instance.
		final com.a.a.a.a_2 imageFetcher=new com.a.a.a.a_2(activity);
		imageFetcher.a(Bitmap.CompressFormat.PNG);
		imageFetcher.b();
        listAdapter=new CardListAdapter(activity,imageFetcher,imgSize);
        gvAdapter=new IconListAdapter(activity, imageFetcher,imgSize);
        listView.setAdapter(listAdapter);
		gridView.setAdapter(gvAdapter);
		// The adapters get the fields' own list instances, which initViews or a later reply fills.
		listAdapter.setItems(listData);
		gvAdapter.setItems(navList);
	}

	@Override
	protected void showContentData(int TaskId, String result) {
		switch (TaskId) {
		case 1:

			try {
				JSONObject jObject = new JSONObject(result);
				int fv = jObject.optInt("version");
				// Without a stored version the default is 1, so a reply must carry at least 2 to
				// replace the defaults. For example, a cached 3 with a reply of 3 changes nothing,
				// and a reply of 4 replaces everything.
				int tempFv = sessionPrefs.getInt("discoverVersion", 1);
				if (fv > tempFv) {
					sessionPrefs.putInt("discoverVersion", fv);
					// The whole response is cached, so the next initViews can parse it again
					// through its menu key.
					sessionPrefs.putString("discoverData", jObject.toString());
					parseResult(jObject);
					// setItems is called again after parsing so the adapters show the refilled
					// lists.
					listAdapter.setItems(listData);
					gvAdapter.setItems(navList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}

	}

	/**
	 * Failures leave the current items shown, with no toast.
	 */
	@Override
	protected void onLoadError(int TaskId, int requestTimes) {
	}

	@Override
	protected void showErrorMessage(int TaskId, String result) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with b.b in onPause; both calls are keyed by this class's name.
		b.a(this.getClass().getName());// 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		b.b(this.getClass().getName());// 统计页面结束
	}

	@Override
	protected void initViews() {
		// A cached menu takes priority over the defaults. A cached string that fails to parse as
		// JSON skips parseResult and leaves the lists as they were.
		String jsonStr = sessionPrefs.getString("discoverData", "");
		if (TextUtils.isEmpty(jsonStr)) {
			listData.add(new DiscoverItem("健康值商城","http://m.healthsite.example/wxuser/wx_my_health_v/","用健康值兑换礼品",true,R.drawable.ic_ck_default));
			listData.add(new DiscoverItem("健康应用","http://app.healthsite.example/tool/list","健康实用小应用",false,R.drawable.ic_yy_default));
			listData.add(new DiscoverItem("专家问答","http://m.healthsite.example/askq/wx_home/?kswys_wx=1","专家解答患友问题库",false ,R.drawable.ic_zj_default));
			listData.add(new DiscoverItem("病友热帖精选","http://app.healthsite.example/topic/list/more_topic","精选病友社区话题",false ,R.drawable.ic_hp_default));
			navList.add(new DiscoverItem("疾病查询","http://m.healthsite.example/jibing/?kswys_wx=1","",false,R.drawable.ic_jb_default));
			navList.add(new DiscoverItem("药品库","http://m.healthsite.example/yaopin/?kswys_wx=1","",false,R.drawable.ic_yp_default));
			navList.add(new DiscoverItem("病友经验","http://m.healthsite.example/exp/wx_home/?kswys_wx=1","",false,R.drawable.ic_jy_default));
			navList.add(new DiscoverItem("健康百科","http://m.healthsite.example/healthart/wx_art_home_all/","",false,R.drawable.ic_bk_default));
		}else{
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				parseResult(jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}			

		 
		RequestParams params = new RequestParams();
		// fv carries the cached version, or 1 when nothing was cached. The params returned by
		// signParams are what gets sent.
		int version = sessionPrefs.getInt("discoverVersion", 1);
		params.a("fv", version + "");
		params = apiClient.signParams(params);
		apiClient.request("https://app.healthsite.example/api/menu/find", params,
				responseCallback, 1);

	}
}
