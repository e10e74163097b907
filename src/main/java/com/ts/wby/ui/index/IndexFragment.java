/*
 * Runs the home tab: a list whose header holds shortcut buttons and two preview images, whose body
 * mixes group and patient entries, and whose footer holds a link. Home data comes first from a
 * cached JSON string in sessionPrefs, or a sample, and then from a network request. Both sources
 * go through parseHomeData, which refills the items list that MixedListAdapter and
 * ListItemClickListener both read. Request ids tie each call to its reply: 0 for the home list, 1
 * for the user profile and 2 for the registration sync. A receiver registered in onCreateView and
 * removed in onDestroy retries the list on reconnect and tracks login and logout.
 */
package com.ts.wby.ui.index;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ts.chat.BaseMainFragment;
import com.ts.chat.R;
import com.ts.wby.adapter.MixedListAdapter;
import com.ts.wby.bean.NearbyBean;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.a.a.http.request.RequestParams;

public final class IndexFragment extends BaseMainFragment {

    private View headerView;
    private View footerView;
    private ImageView groupLogoView, patientFaceView;
    private ListView listView;
    private MixedListAdapter adapter;

    /**
     * Shared with the adapter and ListItemClickListener. It is cleared before every parse, because
     * parseHomeData only appends and would otherwise duplicate the rows. Groups come first, then
     * patients.
     */
    List<NearbyBean> items = new ArrayList<NearbyBean>();
    /**
     * Either empty or "app" plus the user's uid (uid 42 gives "app42"). It is sent as the openid
     * parameter.
     */
    String openId = "";

    /**
     * Filled from the first group's logo and the first patient's face in a parse, then shown in
     * the two header images.
     */
    private String groupLogoUrl, patientFaceUrl;
    private final String logTag = IndexFragment.class.getSimpleName();

    /**
     * Set once a home list reply arrives under id 0. While it is false, ConnectivityReceiver
     * requests the list again on reconnect.
     */
    boolean dataLoaded = false;

    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    @Override
    protected final void initViews() {
        // Covers a user who is already logged in when the view is set up. Later changes to openId
        // come from onAccountChanged.
        if (app.loggedIn) {
            openId = "app" + app.user.uid;
        }
    }

    @Override
    protected final void initData() {
        headerTitle.setText(R.string.app_home);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.home_hint_);
    }

    @Override
    protected final void initListeners() {
        headerView = LayoutInflater.from(activity).inflate(
                R.layout.index_header_layout, null);
        // Every header shortcut uses this fragment as its click listener; their ids are the cases
        // told apart in onViewClick.
        headerView.findViewById(R.id.indexAttPatient).setOnClickListener(this);
        headerView.findViewById(R.id.indexFlatGroup).setOnClickListener(this);
        headerView.findViewById(R.id.indexFlatChannel).setOnClickListener(this);
        headerView.findViewById(R.id.indexGroupMore).setOnClickListener(this);
        headerView.findViewById(R.id.indexPatientMore).setOnClickListener(this);
        headerView.findViewById(R.id.indexPreGroup).setOnClickListener(this);
        headerView.findViewById(R.id.indexHotPatient).setOnClickListener(this);
        groupLogoView = (ImageView) headerView
                .findViewById(R.id.indexRecGroupFace);
        patientFaceView = (ImageView) headerView
                .findViewById(R.id.indexRecPatientFace);

        footerView = LayoutInflater.from(activity).inflate(
                R.layout.index_footer_layout, null);
        footerView.findViewById(R.id.indexFooterDocList)
                .setOnClickListener(this);
        // Stays hidden until parseHomeData finishes without a JSON error.
        footerView.setVisibility(View.GONE);

        listView = (ListView) rootView.findViewById(R.id.indexMixedList);
        // The header is added as selectable, so a tap on it reaches the item listener as position
        // 0, which that listener skips.
        listView.addHeaderView(headerView, null, true);
        listView.setOnItemClickListener(itemClickListener);
        listView.addFooterView(footerView);

        // The adapter is given the items list itself, so parseHomeData only has to change items
        // and call notifyDataSetChanged.
        adapter = new MixedListAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        // Sent before the cache is shown. When its reply comes through showContentData with id 0,
        // it clears the cached rows and replaces them.
        requestPatientList();

        // Show the cached home list data, or the built-in sample when nothing is cached yet.
        String homeCacheData = sessionPrefs
                .getString("homeListData", "");
        if (homeCacheData.equals("")) {
			homeCacheData = "{'patient':[{'flag':'72jdblpfojm047ge','uid':'1000001','openid':'openid_sample_1','wechat_id':'gh_000000000000','nickname':'病友甲','sex':'2','headimgurl':'http://faces.example/face/50/1000001/1000001_s.jpg','exp_level':3,'dis_exp':'牙痛，用牙膏擦在患处即可,妇科炎症,口腔溃疡,皮肤疾病'},{'flag':'72yi2lpfojm047ge','uid':'1000002','openid':'openid_sample_2','wechat_id':'gh_000000000000','nickname':'病友乙','sex':'2','headimgurl':'http://faces.example/face/50/1000002/1000002_s.jpg','exp_level':3,'dis_exp':'快乐孕期,宝宝疾病,小儿消化疾病,小儿保健,妊娠期妇科疾病,产前检查,男性不育,试管婴儿,妇产科,月经失调,泌尿外科,直肠肛管疾病,计划生育,真菌感染,皮肤血管瘤,新生儿疾病,呼吸内科,小儿呼吸系统疾病,产后咨询,手外科,脱发'},{'flag':'gnkseas524qo83ee','uid':'1000003','openid':'openid_sample_3','wechat_id':'gh_000000000000','nickname':'病友丙','sex':'2','headimgurl':'http://faces.example/face/88/1000003/1000003_s.jpg','exp_level':1,'dis_exp':'妊娠期妇科疾病,快乐孕期,宝宝疾病,外阴瘙痒,乳腺疾病,亲子育儿,不孕不育,卵巢疾病,妇科炎症,减肥瘦身,牙痛'},{'flag':'oak2eylyawkim7pe','uid':'1000004','openid':'openid_sample_4','wechat_id':'gh_000000000000','nickname':'病友丁','sex':'2','headimgurl':'http://wx.qlogo.cn/mmopen/sample/0','exp_level':1,'dis_exp':'妇科炎症'}],'group':[{'flag':'0w66eltyawkim7p8','name':'女性悄悄话','group_id':'10145','detail':'三个女人一台戏，一起聊聊那些我们的心里话吧！','logo':'http://uploads.example/upload/th_20150110115925419.png','level':'4','max_people':'200','now_people':'199'},{'flag':'0w666cxi2h3kf468','name':'男性热火话题','group_id':'10147','detail':'一起讨论最爱的话题','logo':'http://uploads.example/upload/th_20150110154655411.jpg','level':'4','max_people':'200','now_people':'197'}]}";
		}
        // Cleared here because parseHomeData only appends to items.
        items.clear();
        parseHomeData(homeCacheData);
    }

    private void parseHomeData(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            // getJSONArray and getString throw if a key is missing. One group without "detail"
            // ends the whole parse in the catch: later rows are not added, the adapter is not
            // notified and the footer stays hidden.
            JSONArray tArray = jObject.getJSONArray("group");
            int count = tArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject tObject = tArray.getJSONObject(i);
                NearbyBean nbb = new NearbyBean();
                nbb.setType("group");
                nbb.setLogo(tObject.getString("logo"));
                nbb.setGroupName(tObject.getString("name"));
                nbb.setGroupId(tObject.getString("group_id"));
                nbb.setDetail(tObject.getString("detail"));
                nbb.setGroupLevel(tObject.getString("level"));
                nbb.setMaxPeople(tObject.getString("max_people"));
                nbb.setNowPeople(tObject.getString("now_people"));
                // The group's flag is kept in the distance field. ListItemClickListener builds the
                // group page path from it.
                nbb.setDistance(tObject.getString("flag"));
                items.add(nbb);

                // Only the first group's logo feeds the header preview.
                if (i == 0) {
                    groupLogoUrl = tObject.optString("logo");
                }
            }

            tArray = jObject.getJSONArray("patient");
            count = tArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject tObject = tArray.getJSONObject(i);
                NearbyBean nbb = new NearbyBean();
                nbb.setType("patient");
                // Patient fields use optString, so a missing key gives an empty string instead of
                // ending the parse. A numeric exp_level becomes its text form, so 3 gives "3".
                nbb.setUid(tObject.optString("uid"));
                nbb.setOpenId(tObject.optString("openid"));
                nbb.setWechatId(tObject.optString("wechat_id"));
                nbb.setNickname(tObject.optString("nickname"));
                nbb.setSex(tObject.optString("sex"));
                nbb.setHead(tObject.optString("headimgurl"));
                nbb.setLevel(tObject.optString("exp_level"));
                nbb.setExp(tObject.optString("dis_exp"));
                // The patient's flag is kept in the signature field. ListItemClickListener uses it
                // for the user page path.
                nbb.setSignature(tObject.optString("flag"));
                items.add(nbb);

                if (i == 0) {
                    patientFaceUrl = tObject.optString("headimgurl");
                }
            }

            // Runs after both loops, so each header image shows the picture of the first entry
            // from this parse.
            app.getImageLoader().displayImage(groupLogoView, groupLogoUrl,
                    R.drawable.default_chat_face);
            app.getImageLoader().displayImage(patientFaceView, patientFaceUrl,
                    R.drawable.default_chat_face);

            adapter.notifyDataSetChanged();
            footerView.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Reacts to login/logout broadcasts; a fresh login also loads the user's profile.
    void onAccountChanged(String actionName) {
        // A login rebuilds openId and asks for the profile under id 1. While requestInFlight[1] is
        // set, no second profile request is sent.
        if ("intent_action_login".equals(actionName)) {
            openId = "app" + app.user.uid;
            if (!requestInFlight[1]) {
                requestInFlight[1] = true;
                RequestParams params = new RequestParams();
                params.a("openid", openId);
                RequestParams reqparams = apiClient.buildParams(params);
                apiClient.request("http://app.example/api/user/info",
                        reqparams, responseCallback, 1);
            }
        } else if ("intent_action_logout".equals(actionName)) {
            // A logout only clears openId; the list on screen and the cache stay as they are.
            openId = "";
        }
    }

    /**
     * When no user is logged in, it shows a toast, opens the login screen and returns true;
     * callers stop on true.
     */
    final boolean requireLogin() {
        boolean require = false;
        if (!app.loggedIn) {
            ToastUtils.showLongToast(activity, "您还未登录，请登录！");
            ActivityNavigator.openLogin(activity);
            require = true;
        }
        return require;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The content layout must be in place before initListeners, because initListeners looks up
        // the list inside rootView.
        showContentLayout(R.layout.home_layout);
        initListeners();

        IntentFilter connFilter = new IntentFilter();
        connFilter.addAction("intent_action_login");
        connFilter.addAction("intent_action_logout");
        connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From Android 13 the registration takes an export flag. RECEIVER_NOT_EXPORTED lets the
        // custom login and logout actions arrive only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(connectivityReceiver, connFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(connectivityReceiver, connFilter);
        }

        return rootView;
    }

    final void requestPatientList() {
        requestInFlight[0] = true;
        RequestParams params = new RequestParams();
        // openid is added only for a logged-in user; otherwise the list is requested without it.
        if (app.loggedIn) {
            params.a("openid", openId);
        }
        RequestParams reqparams = apiClient.buildParams(params);
        apiClient.request("http://app.example/api/bingyou/rec_patient", reqparams, responseCallback,
                0);
    }

    @Override
    protected final void onViewClick(int viewId) {
        super.onViewClick(viewId);

        String url;
        // The group, channel and followed-patient pages require login first; the search and list
        // pages open for anyone.
        switch (viewId) {
            case R.id.indexFooterDocList:
                url = "http://app.example/bingyou/list/search?type=all";
                ActivityNavigator.openWebPage(activity, url, "");
                break;
            case R.id.indexFlatGroup:
                if (requireLogin()) {
                    return;
                }
                url = "http://app.example/user/list/group";
                ActivityNavigator.openWebPage(activity, url, "");
                break;
            case R.id.indexGroupMore:
                url = "http://app.example/group/list/search";
                ActivityNavigator.openWebPage(activity, url, "");
                break;
            case R.id.indexFlatChannel:
                if (requireLogin()) {
                    return;
                }
                url = "http://app.example/user/list/channel";
                ActivityNavigator.openWebPage(activity, url, "");
                break;
            case R.id.indexPatientMore:
                url = "http://app.example/bingyou/list/search?type=all";
                ActivityNavigator.openWebPage(activity, url, "");
                break;
            case R.id.indexAttPatient:
                if (requireLogin()) {
                    return;
                }
                url = "http://app.example/user/list/watch?type=each";
                ActivityNavigator.openWebPage(activity, url, "");
                break;
            case R.id.indexHotPatient:
                url = "http://app.example/bingyou/list/search";
                ActivityNavigator.openWebPage(activity, url, "");
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onLoadError(int sessionId, int errorCode) {

    }

    @Override
    protected final void showContentData(int flag, String result) {
        super.showContentData(flag, result);

        // Id 0 is the home list reply. It is stored as the cache before parsing, so the next start
        // shows it even with no network.
        if (flag == 0) {
            items.clear();
            dataLoaded = true;
            sessionPrefs.putString("homeListData", result);
            parseHomeData(result);
        } else if (flag == 1) {
            try {
                JSONObject jObject = new JSONObject(result);
                sessionPrefs.putString("kwId", jObject.optString("uid"));
                sessionPrefs.putString("healthValue",
                        jObject.optString("health_score"));
                sessionPrefs
                        .putString("giftNum", jObject.optString("gift_num"));
                sessionPrefs.putString("attentionNum",
                        jObject.optString("attention_num"));
                sessionPrefs.putString("fansNum",
                        jObject.optString("fans_num"));
                sessionPrefs.putString("uname",
                        jObject.optString("nickname"));
                sessionPrefs.putString("uFace",
                        jObject.optString("headimgurl"));

                app.user.avatarUrl = jObject.optString("headimgurl");
                app.user.name = jObject.optString("nickname");

                activity.sendBroadcast(new Intent(
                        "intent_action_refresh_face"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void showErrorMessage(int opType, String message) {
        // A profile request (id 1) that fails with this user-missing message starts a registration
        // sync for the user's uid under id 2.
        if (opType == 1 && message.equals("用户不存在")) {
            requestInFlight[2] = true;
            RequestParams params = new RequestParams();
            params.a("uid", app.user.uid);
            RequestParams reqparams = apiClient.buildParams(params);
            apiClient.submit("http://app.example/api/user/sync_reg",
                    reqparams, responseCallback, 2);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        com.c.a.b.a(this.getClass().getName());
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.c.a.b.b(this.getClass().getName());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Any exception is ignored here, so onDestroy still completes.
        try {
            if (connectivityReceiver != null) {
                activity.unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception e) {

        }
    }
}
