/*
 * Shows the forum home screen: a list of pushed topics, a header of forum shortcuts and channel
 * entries, and a footer link. Each request goes through apiClient with a request code, 0 for focus
 * topics and 1 for the topic list. showContentData routes each response by that code into forums
 * or topics, then notifies the matching adapter. initListeners builds the views, sends the first
 * topic request and at once fills the list from a cached response or built-in sample data.
 * NetworkReceiver shares openId, forumBar and listLoaded, and calls loadTopicList when
 * connectivity returns.
 */
package com.ts.wby.ui.bbs;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.a.a.http.request.RequestParams;
import com.analytics.agent.AnalyticsAgent;
import com.ts.chat.BaseMainFragment;
import com.ts.chat.R;
import com.ts.wby.view.NOScrollListView;
import com.ts.wby.adapter.UserListAdapter;
import com.ts.wby.bean.BBSBean;
import com.ts.wby.bean.GroupBean;
import com.ts.wby.support.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicListFragment extends BaseMainFragment
  implements AdapterView.OnItemClickListener
{
  /**
   * Backs the channel grid in the header. It is notified after every response with request code 0.
   */
  BaseAdapter channelAdapter = new ChannelListAdapter(this);
  private View channelHeader;
  private NOScrollListView channelGrid;
  private View footerView;
  /**
   * Filled from request-code-0 responses. It is created in initViews and is null before that.
   */
  List<BBSBean> forums;
  /**
   * Found in initListeners. NetworkReceiver hides it on logout, and a non-empty forum response
   * makes it visible.
   */
  LinearLayout forumBar;
  private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

  /**
   * Sent as the page parameter of every topic-list request.
   */
  private String nextPage;
  /**
   * Empty when logged out. Otherwise it is "app" followed by the user's uid, e.g. uid 42 gives
   * app42, and it is sent as openid.
   */
  String openId = "";

  private UserListAdapter topicAdapter;
  private ListView topicListView;
  /**
   * topicAdapter is built on this same list, so it is only cleared and appended to, never
   * reassigned.
   */
  private List<GroupBean> topics = new ArrayList<>();
  /**
   * Set once a topic-list response is handled. NetworkReceiver checks it to stop retrying on
   * connectivity changes.
   */
  boolean listLoaded;
  /**
   * Becomes true at the end of initListeners, so onHiddenChanged cannot load before the views
   * exist.
   */
  private boolean started = false;

  /**
   * Appends one GroupBean per element of the list array and never clears topics. A caller that
   * wants a fresh list must clear it first.
   */
  private void parseTopics(String paramString)
  {
    try
    {
      JSONArray localJSONArray = new JSONObject(paramString).getJSONArray("list");
      int i = localJSONArray.length();
      // The loop has no exit condition of its own and ends through the return once every element
      // is read.
      for (int j = 0; ; j++)
      {
        if (j >= i)
        {
          this.topicAdapter.notifyDataSetChanged();
          // The footer shows only after a whole list parses; 0 is View.VISIBLE.
          this.footerView.setVisibility(0);
          return;
        }
        GroupBean localGroupBean = new GroupBean();
        JSONObject localJSONObject = localJSONArray.getJSONObject(j);
        // The JSON keys go into setters with different names. optString gives an empty string for
        // a missing key, so absent fields never throw.
        localGroupBean.setRegion(localJSONObject.optString("uid"));
        localGroupBean.setExtra(localJSONObject.optString("uuid"));
        localGroupBean.setOwnerId(localJSONObject.optString("uname"));
        localGroupBean.setStatus(localJSONObject.optString("headimgurl"));
        localGroupBean.setType(localJSONObject.optString("sex"));
        localGroupBean.setId(localJSONObject.optString("id"));
        localGroupBean.setName(localJSONObject.optString("title"));
        localGroupBean.setAvatar(localJSONObject.optString("content"));
        localGroupBean.setCreateTime(localJSONObject.optString("class_name"));
        localGroupBean.setNotice(localJSONObject.optString("comment_num"));
        // Appending three zeros turns a seconds timestamp into milliseconds as text, e.g.
        // 1435833725 becomes 1435833725000. A missing key gives just 000.
        localGroupBean.setMemberCount(localJSONObject.optString("lasttime") + "000");
        this.topics.add(localGroupBean);
      }
    }
    catch (JSONException localJSONException)
    {
      // Entries added before the bad element stay in topics and are still shown. The footer's
      // visibility is left as it was.
      localJSONException.printStackTrace();
      this.topicAdapter.notifyDataSetChanged();
    }
  }

  private void loadFocusTopics()
  {
    // Flag 0 keeps a second focus request from going out while one is marked in flight.
    if (!this.requestInFlight[0])
    {
      this.requestInFlight[0] = true;
      RequestParams localRequestParams = new RequestParams();
      // Logged-out requests carry no openid at all.
      if (this.app.loggedIn)
        localRequestParams.put("openid", this.openId);
      localRequestParams.put("shownum", "3");
      // The signed parameter set returned here is what gets sent, not the original.
      RequestParams localRequestParams2 = this.apiClient.sign(localRequestParams);
      // Request code 0 sends the response to the forum branch of showContentData.
      apiClient.request("http://bbs.example/api/user/focus_topic", localRequestParams2, this.responseCallback, 0);
    }
  }

  final void loadTopicList()
  {
    // Unlike loadFocusTopics, this method does not check its flag first, so every call sends a
    // request.
    this.requestInFlight[1] = true;
    RequestParams localRequestParams = new RequestParams();
    localRequestParams.put("pagesize", "5");
    localRequestParams.put("page", this.nextPage);
    RequestParams localRequestParams2 = this.apiClient.sign(localRequestParams);
    // Request code 1 sends the response to the topic branch of showContentData.
    apiClient.request("http://bbs.example/api/topic/push_list", localRequestParams2, this.responseCallback, 1);
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    showContentLayout(R.layout.fragment_group_list);
    // initListeners looks up the topic list inside rootView, so the content layout has to be set
    // first.
    initListeners();
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("intent_action_login");
    localIntentFilter.addAction("intent_action_logout");
    localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    // Registered on the activity and unregistered in onDestroy. While registered, the receiver
    // writes fields of this fragment.
    this.activity.registerReceiver(this.networkReceiver, localIntentFilter);
    return this.rootView;
  }

  @Override
  protected final void onLoadError(int paramInt1, int paramInt2)
  {
  }

  @Override
  protected final void showContentData(int paramInt, String paramString)
  {
    super.showContentData(paramInt, paramString);
    // paramInt is the request code that was passed to apiClient.request.
    if (paramInt == 0)
    {
      try
      {
        // Cleared first so each response replaces the earlier forums instead of adding to them.
        this.forums.clear();
        JSONArray localJSONArray = new JSONObject(paramString).getJSONArray("list");
        int j = localJSONArray.length();
        for (int k = 0; ; k++)
        {
          if (k >= j)
          {
            this.channelAdapter.notifyDataSetChanged();
            // The bar becomes visible only when at least one forum arrived. An empty list leaves
            // its visibility unchanged.
            if (this.forums.size() <= 0)
              break;
            this.forumBar.setVisibility(View.VISIBLE);
            break;
          }
          BBSBean localBBSBean = new BBSBean();
          JSONObject localJSONObject2 = localJSONArray.getJSONObject(k);
          localBBSBean.setId(localJSONObject2.optString("id"));
          localBBSBean.setName(localJSONObject2.optString("name"));
          localBBSBean.setIntro(localJSONObject2.optString("intro"));
          localBBSBean.setIcon(localJSONObject2.optString("icon"));
          localBBSBean.setPosts(localJSONObject2.optString("posts"));
          this.forums.add(localBBSBean);
        }
      }
      catch (Exception localException)
      {
        // On a parse failure the forums read so far are kept and shown, but the bar is not made
        // visible.
        this.channelAdapter.notifyDataSetChanged();
      }
    }
    else if (paramInt == 1)
    {
      // Clearing here also drops the cached or sample entries that initListeners showed.
      this.topics.clear();
      // The raw response is cached so the next initListeners can show it before the network
      // answers.
      this.sessionPrefs.put("bbsListData", paramString);
      parseTopics(paramString);
      // Set whether or not parsing succeeded, which stops NetworkReceiver from sending more
      // requests.
      this.listLoaded = true;
    }
  }

  @Override
  public final void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
    // Refreshes focus topics when the fragment becomes visible again, but only after initListeners
    // has run and while logged in.
    if ((!hidden) && (this.started) && (this.app.loggedIn))
      loadFocusTopics();
  }

  @Override
  protected final void onViewClick(int paramInt)
  {
    super.onViewClick(paramInt);
    // Each known view id opens a web page in the activity. Any other id does nothing.
    switch (paramInt)
    {
    // This id is the forumBar itself, registered in initListeners.
    case R.id.bbs_forum_list:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/user/list/channel", "");
      break;
    case R.id.bbs_task_more:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/list/all_channel", "");
      break;
    case R.id.btn_ttqy:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/list/channel?id=804", "");
      break;
    case R.id.btn_bqss:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/list/channel?id=787", "");
      break;
    case R.id.btn_pfshn:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/list/channel?id=478", "");
      break;
    case R.id.btn_qqnn:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/list/channel?id=792", "");
      break;
    case R.id.btn_more:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/list/more_topic", "");
      break;
    case R.id.txt_status:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/bingyou/list/search", "");
      break;
    case R.id.footerview_bbs:
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/list/more_topic?order_id=5", "");
      break;
    default:
      break;
    }
  }

  @Override
  protected final void showErrorMessage(int paramInt, String paramString)
  {
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    AnalyticsAgent.onPageStart(getClass().getName());
    // Focus topics reload on every resume while logged in. loadFocusTopics drops the call if flag
    // 0 is still set.
    if (app.loggedIn)
      loadFocusTopics();
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    // Pairs with the onPageStart call in onResume under the same page name.
    AnalyticsAgent.onPageEnd(getClass().getName());
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Exceptions from unregistering, such as when the receiver is not registered, are swallowed so
    // teardown continues.
    try
    {
      if (this.networkReceiver != null)
        this.activity.unregisterReceiver(this.networkReceiver);
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  protected final void initViews()
  {
    if (this.app.loggedIn)
      this.openId = ("app" + this.app.user.uid);
    // Must exist before any request-code-0 response arrives, because showContentData clears it
    // without a null check.
    this.forums = new ArrayList<>();
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Position 0 is the channel header, so list position p maps to topics index p - 1.
    if (paramInt > 0)
      ActivityNavigator.openWebPage(this.activity, "http://bbs.example/topic/show/detail?id=" + this.topics.get(paramInt - 1).getId(), "");
  }

  @Override
  protected final void initData()
  {
    this.headerTitle.setText(R.string.group_fragment_title);
    this.statusText.setVisibility(View.VISIBLE);
    this.statusText.setText(R.string.group_fragment_status);
  }

  @Override
  protected final void initListeners()
  {
    // Header and footer are inflated without a parent and attached to the topic list further down.
    this.channelHeader = LayoutInflater.from(this.activity).inflate(R.layout.headerview_bbs_tasks, null);
    this.forumBar = ((LinearLayout)this.channelHeader.findViewById(R.id.bbs_forum_list));
    this.forumBar.setOnClickListener(this);
    this.channelHeader.findViewById(R.id.btn_ttqy).setOnClickListener(this);
    this.channelHeader.findViewById(R.id.btn_bqss).setOnClickListener(this);
    this.channelHeader.findViewById(R.id.btn_pfshn).setOnClickListener(this);
    this.channelHeader.findViewById(R.id.btn_qqnn).setOnClickListener(this);
    this.channelHeader.findViewById(R.id.bbs_task_more).setOnClickListener(this);
    this.channelHeader.findViewById(R.id.btn_more).setOnClickListener(this);
    this.footerView = LayoutInflater.from(this.activity).inflate(R.layout.footerview_bbs, null);
    this.footerView.findViewById(R.id.footerview_bbs).setOnClickListener(this);
    // Hidden until parseTopics finishes a complete list.
    this.footerView.setVisibility(8);
    this.channelGrid = ((NOScrollListView)this.channelHeader.findViewById(R.id.bbs_gv_channels));
    this.channelGrid.setAdapter(this.channelAdapter);
    this.channelGrid.setOnItemClickListener(new com.ts.wby.ui.bbs.ChannelItemClickListener(this));
    this.topicListView = ((ListView)this.rootView.findViewById(2131361991));
    this.topicListView.setOnItemClickListener(this);
    // Header and footer are added before setAdapter, which older ListView versions require.
    this.topicListView.addHeaderView(this.channelHeader);
    this.topicListView.addFooterView(this.footerView);
    this.topicAdapter = new UserListAdapter(getActivity(), this.topics);
    this.topicListView.setAdapter(this.topicAdapter);
    // The request goes out first. The cached or sample list parsed next fills the screen until the
    // response replaces it.
    loadTopicList();
    // An empty string means no topic response has been cached yet.
    String str = this.sessionPrefs.get("bbsListData", "");
    // Without a cached list, show a built-in set of sample topics
    parseTopics(str.equals("")
            ? "{'list':[{'id':'417309','title':'现在怀孕一个半月，可是不了解人流，好害怕'," +
            "'content':'现在怀孕一个半月，不想要！可是不了解人流，心里好害怕，有好心人愿意解答下吗'," +
            "'tags':'','type':'823','top_type':'279','uid':'41679609','uuid':'app41679609'," +
            "'uname':'user1','comment_num':'97','scan_num':'2173','addtime':'1421026943'," +
            "'lasttime':'1435833725','digest':'0','hot':'0','hasimage':'0','os':'2','list_order':'0'," +
            "'headimgurl':'http://avatar.example/user1.jpg'" +
            ",'sex':'2','class_name':'人流'},{'id':'400957','title':'皮肤问题可以问我做过几年美容也学过中医'," +
            "'content':'有皮肤上的问题或者身体问题心里问题都可以给我留言或者私聊我哦，包括整形也可以问我，我不推荐医院和医生，只回答你问的问题！" +
            "小伙伴们给点正能量，自己镇楼哈哈！','tags':'皮肤,美容,中医','type':'478'," +
            "'top_type':'279','uid':'0','uuid':'o45AJj5Y5iriQoeLQmZyX8A1cq7Q','uname':'user2','comment_num':'437'," +
            "'scan_num':'6718','addtime':'1417966606','lasttime':'1438045333','digest':'0','hot':'0','hasimage':'1'," +
            "'os':'11','list_order':'0','headimgurl':'http://images.example/face/user2.jpg'," +
            "'sex':'2','class_name':'皮肤疾病'},{'id':'366331','title':'割完包皮手术的兄弟进来说说研究一下','content':'我割完包皮5天了，肿消的差不多了，你们呢？','tags':'包皮手术,包皮','type':'786','top_type':'279','uid':'0','uuid':'o45AJj-aitIrv7PVK1z17WXpAiOk','uname':'user3','comment_num':'60','scan_num':'3272','addtime':'1412823295','lasttime':'1426595088','digest':'0','hot':'0','hasimage':'0','os':'11','list_order':'0','headimgurl':'http://avatar.example/user3.jpg','sex':1,'class_name':'包皮过长'}," +
            "{'id':'358673','title':'孕期有不懂的姐妹可以来问我！','content':'不懂得姐们可以来问我！很高兴为大家服务！','tags':'孕期','type':'790','top_type':'279','uid':'0','uuid':'oyBmJjhmKAO16DzSD7sDZUyo4SG8','uname':'user4','comment_num':'1565','scan_num':'15989','addtime':'1412053339','lasttime':'1438822616','digest':'0','hot':'0','hasimage':'0','os':'11','list_order':'0','headimgurl':'http://avatar.example/user4.jpg','sex':2,'class_name':'快乐孕期'}," +
            "{'id':'333586','title':'我四天没拉了，求先让我快速通便。','content':'话说我也想调理自己的身体了。从小就便秘，我都便秘便怕了。如果一天没拉，那么好，第二天保证拉不出。以前用开塞露，用力拉，大便就在肛门内就是不出来，实在是太硬了。然后妈妈就用手指沾了肥皂水给我抠出来。有时候也用过番泻叶，下午喝的晚上就一个劲的肚子疼，然后就去拉，有时候还会拉出血。其实我也吃过那些芦荟胶囊通便的药，吃得时候好，不吃就不行了。后来就不吃了，但大便总还是要每天拉的吧，天天早上去厕所蹲厕所，拉不出就用开塞露解决。我也觉得奇怪，别人不是要等5分钟之后再拉的，为什么一分钟之后拉也是拉的出的，而且bb也是软的。看来我是成为习惯了。等到当天连开赛露都不行的时候，我就觉得我的死期到了。然后整个人浑身无力，嘴巴发白，还伴随着口臭。然后就一直赖在床上或者沙发上。我觉得我便秘便的心理都要有问题了。','tags':'调理,便秘','type':'470','top_type':'279','uid':'40849794','uuid':'','uname':'user5','comment_num':'181','scan_num':'2662','addtime':'1409150887','lasttime':'1435328151','digest':'0','hot':'0','hasimage':'0','os':'0','list_order':'0','headimgurl':'http://images.example/upload/topic/avatar/24.jpg','exp_level':1,'sex':0,'class_name':'便秘'}," +
            "{'id':'332502','title':'宫颈糜烂很困扰啊','content':'宫颈糜烂重度应该怎么治疗啊，谁治好了的说说，不要发广告','tags':'','type':'787','top_type':'279','uid':'0','uuid':'oUuXQjo81ldlEq3QPWWWvq-i-pvA','uname':'user6','comment_num':'321','scan_num':'7551','addtime':'1409048063','lasttime':'1439178890','digest':'0','hot':'0','hasimage':'0','os':'11','list_order':'0','headimgurl':'http://avatar.example/user6.jpg','sex':2,'class_name':'妇科炎症'}," +
            "{'id':'332400','title':'霉菌性阴道炎','content':'治疗霉菌是不是都要两三个疗程？比如第一个月用好了，下个月还要用吗？能治疗根吗？男性该怎么清洁？我还想急着要小孩，婆婆催！','tags':'','type':'787','top_type':'279','uid':'37503346','uuid':'app37503346','uname':'user7','comment_num':'197','scan_num':'6300','addtime':'1409035585','lasttime':'1437487722','digest':'0','hot':'0','hasimage':'1','os':'1','list_order':'0','headimgurl':'http://avatar.example/user7.jpg','sex':'2','class_name':'妇科炎症'}," +
            "{'id':'330022','title':'宝宝拉肚子','content':'宝宝反复拉两个月了，药都换了好多。医院去了几次还是没好，一天拉七八次泡沫水便','tags':'','type':'796','top_type':'279','uid':'0','uuid':'oyBmJjvo0F5peE9YJEl5WEwNTd74','uname':'user8','comment_num':'76','scan_num':'1443','addtime':'1408695830','lasttime':'1434984387','digest':'0','hot':'0','hasimage':'0','os':'11','list_order':'0','headimgurl':'http://avatar.example/user8.jpg','sex':'2','class_name':'小儿腹泻'}]}"
            : str);
    // Set last so onHiddenChanged loads focus topics only once the views and adapters exist.
    this.started = true;
  }

}
