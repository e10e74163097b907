/*
 * Shows the signed-in user's conversations, cached in a ChatListDao table and synced from the chat
 * server. Three requests go through apiClient with request codes 1 (fetch the list), 2 (mark all
 * read) and 3 (delete one chat). showContentData handles each success, and for code 1 a failure
 * only stops the refresh spinner through RefreshHandler. chatList, refreshLayout and
 * selectedPosition are package-visible so the listener classes can read and set them, and the
 * empty-state text and content container are switched whenever the list changes.
 */
package com.ts.wby.ui.message;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ts.chat.BaseMainFragment;
import com.ts.chat.R;
import com.ts.wby.adapter.MessageListAdapter;
import com.ts.wby.bean.ChatListItem;
import com.ts.wby.chat.db.ChatListDao;
import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.chat.db.PrivateChatDao;
import com.ts.wby.ui.MainActivity;
import com.ts.wby.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;
import com.a.a.http.request.RequestParams;

public final class MessageListFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ChatListDao chatDao;
    private SwipeMenuListView chatListView;
    /**
     * reloadChatList replaces this list instead of refilling it, so the adapter sees the new one
     * only after setMessages is called again.
     */
    List<ChatListItem> chatList = new ArrayList<ChatListItem>();
    private MessageListAdapter chatAdapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * 通过该handler发消息结束下拉刷新
     */
    private Handler handler = new RefreshHandler(this);
    /**
     * Number of rows after the last server fetch or delete; reloadChatList compares the cached
     * count against it.
     */
    private int lastChatCount;
    /**
     * 请求聊天列表是否成功过
     */
    public static boolean chatListLoaded;
    /**
     * 界面是否已创建
     */
    private boolean viewReady;
    /**
     * Row index of the chat being deleted; it is set before deleteChat and read when the code 3
     * response arrives, so it must still point at that row then.
     */
    int selectedPosition;

    /**
     * Marks request 1 as pending and posts the user's openid, signed by apiClient; the result
     * returns with request code 1.
     */
    private void requestChatList() {
        requestInFlight[1] = true;
        RequestParams params = new RequestParams();
        params.a("openid", "app" + app.user.uid);
        params = apiClient.signParams(params);
        apiClient.request("http://chat.example/api/chat/news_list", params, responseCallback, 1);
    }

    /**
     * Refills chatList from the cache and updates the empty-state views, but only clears the list
     * until the user is logged in and viewReady is set. Example: the last fetch left 3 rows, and a
     * chat stored locally since then makes the cache hold 4; if the list was loaded before, the
     * server is asked again.
     */
    private void reloadChatList() {
        chatList.clear();
        if (app != null && app.loggedIn && viewReady) {
            chatList = chatDao.getChats(app.user.uid);
            if (chatListLoaded && lastChatCount < chatList.size()) {
                requestChatList();
            }
            if (chatList.size() == 0) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("暂无消息");
                contentContainer.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The content layout must be in place before initListeners looks up views in rootView;
     * viewReady is set last, so earlier reloadChatList calls leave the views alone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        showContentLayout(R.layout.fragment_message_list);
        initListeners();
        showErrorView();
        viewReady = true;
        return rootView;
    }


    @Override
    protected void onLoadError(int requestCode, int optCode) {
        // For the list request a failure only stops the spinner; other requests fall back to the
        // base handling.
        if (requestCode != 1) {
            super.onLoadError(requestCode, optCode);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void showContentData(int requestCode, String data) {
        super.showContentData(requestCode, data);
        if (requestCode == 1) {
            // 缓存该用户已加载过聊天列表
            chatListLoaded = true;
            sessionPrefs.save("firstGetChatList",
                    app.user.uid);
            // Each conversation becomes a ChatListItem owned by the current user, built from its
            // own fields and its nested userinfo, then added to chatList and written to the cache.
            try {
                JSONObject dataJSON = JSONObject.parseObject(data);
                dataJSON.getString("total");
                JSONArray listJSONArray = dataJSON.getJSONArray("list");
                int length = listJSONArray.size();
                if (length != 0) {
                    chatDao.deleteChats(app.user.uid);
                    // 请求到数据的情况下再清数据
                    chatList.clear();
                }
                for (int i = 0; i < length; i++) {
                    JSONObject chatJSON = listJSONArray.getJSONObject(i);
                    String id = chatJSON.getString("id");
                    String last_intro = chatJSON.getString("last_intro");
                    String updatetime = chatJSON.getString("updatetime");
                    int fromId = chatJSON.getIntValue("from_id");
                    int newsNum = chatJSON.getIntValue("news_num");
                    JSONObject userinfo = chatJSON.getJSONObject("userinfo");
                    String headimgurl = userinfo.getString("headimgurl");
                    String nickname = userinfo.getString("nickname");
                    String md_buid = userinfo.getString("md_buid");
                    ChatListItem chatListItem = new ChatListItem(
                            app.user.uid, id, headimgurl, nickname,
                            last_intro, newsNum, updatetime,
                            fromId, md_buid, "", "", "");
                    chatList.add(chatListItem);
                    chatDao.saveChat(chatListItem);
                }
                if (chatAdapter != null) {
                    chatAdapter.setMessages(chatList);
                }
            } catch (Exception e) {

            }

            if (chatList.size() == 0) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("暂无消息");
                contentContainer.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }
            // Lets reloadChatList later notice when the cache holds more rows than the server
            // returned.
            lastChatCount = chatList.size();
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showUnreadCount();
            // Runs after the try block, so the spinner stops even when parsing failed.
            handler.sendEmptyMessage(1);
        } else if (requestCode == 2) {
            // 忽略成功
            chatDao.clearUnread(app.user.uid);
            // After the server marks all as read, unread counts are cleared in the cache and the
            // list is refilled in place, then the main screen's unread count and badge are reset.
            chatList.clear();
            chatList.addAll(chatDao.getChats(app.user.uid));
            chatAdapter.setMessages(chatList);
            // The base hides the error text on content; an empty list keeps its "暂无消息".
            errorText.setVisibility(chatList.size() == 0 ? View.VISIBLE : View.GONE);
            MainActivity.unreadCount = 0;
            MainActivity.unreadBadge.setVisibility(View.GONE);
        } else if (requestCode == 3) {
            // 删除成功
            chatDao.deleteChat(chatList.get(selectedPosition).userId, chatList
                    .get(selectedPosition).mdBuid);
            // fromId 1 and 3 count as private chats whose messages are deleted by user and mdBuid,
            // and 2 as a group chat keyed by mdBuid; other values remove only the list row.
            if (chatList.get(selectedPosition).fromId == 1
                    || chatList.get(selectedPosition).fromId == 3) {
                // 私聊
                PrivateChatDao privateChat = new PrivateChatDao(activity);
                privateChat.deleteMessages(app.user.uid, chatList
                        .get(selectedPosition).mdBuid);
            } else if (chatList.get(selectedPosition).fromId == 2) {
                // 群聊
                GroupChatDao groupChat = new GroupChatDao(activity,
                        chatList.get(selectedPosition).mdBuid);
                groupChat.deleteMessages(app.user.uid);
            }
            // Removed only after the cache deletes, because they read the item at
            // selectedPosition.
            chatList.remove(selectedPosition);
            chatAdapter.notifyDataSetChanged();

            // 删除完后重新刷新
            requestChatList();

            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.showUnreadCount();

            if (chatList.size() == 0) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("暂无消息");
                contentContainer.setVisibility(View.GONE);
            } else {
                errorText.setVisibility(View.GONE);
                errorText.setText("暂无消息");
                contentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the cache each time the fragment becomes visible, so chats stored while hidden
        // show up.
        if (!hidden) {
            // 刷新聊天列表
            reloadChatList();
            if (chatAdapter != null) {
                chatAdapter.setMessages(chatList);
            }
        }
    }

    @Override
    public void onRefresh() {
        requestChatList();
    }

    @Override
    protected void onViewClick(int viewId) {
        super.onViewClick(viewId);
        switch (viewId) {
            case R.id.txt_error:
                showLoadingDialog();
                requestChatList();
                break;
            case R.id.txt_status:
                // 忽略
                if (requestInFlight[2]) {
                    showToast("正在忽略，请稍后");
                } else {
                    showLoadingDialog();
                    requestInFlight[2] = true;
                    RequestParams params = new RequestParams();
                    params.a("openid", "app" + app.user.uid);
                    params = apiClient.signParams(params);
                    apiClient.request("http://chat.example/api/chat/clearn_msg", params, responseCallback, 2);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void showErrorMessage(int requestCode, String errorMessage) {
        // As in onLoadError, a failed list fetch only stops the spinner.
        if (requestCode == 1) {
            // 获取私信列表
            handler.sendEmptyMessage(1);
        } else {
            super.showErrorMessage(requestCode, errorMessage);
        }
    }

    /**
     * @param chatId 删除该ID的聊天
     */
    public void deleteChat(final String chatId) {
        // Only one delete runs at a time; the row leaves the list only when the code 3 response
        // arrives.
        if (requestInFlight[3]) {
            showToast("正在删除，请稍后");
        } else {
            showLoadingDialog();
            requestInFlight[3] = true;
            RequestParams params = new RequestParams();
            params.a("openid", "app" + app.user.uid);
            params.a("id", chatId);
            params = apiClient.signParams(params);
            apiClient.request("http://chat.example/api/chat/del_chat", params, responseCallback, 3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b.a(MessageListFragment.class.getName());

        // While no list has loaded yet, a logged-in resume fetches from the server behind a
        // loading dialog; every resume also reloads from the cache.
        if (!chatListLoaded&& app.loggedIn) {
            // 没加载过聊天列表的要加载
            showLoadingDialog();
            requestChatList();
        }
        reloadChatList();
        // 刷新聊天列表
        if (chatAdapter != null) {
            chatAdapter.setMessages(chatList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b.b(MessageListFragment.class.getName());
    }

    @Override
    protected void initViews() {
        // The DAO must exist before reloadChatList or any response handler touches it.
        chatDao = new ChatListDao(activity);
        reloadChatList();
    }

    @Override
    protected void initData() {
        // 标题设置
        headerTitle.setText(R.string.main_page_label_message);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.message_all_read);
    }

    @Override
    protected void initListeners() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        chatListView = (SwipeMenuListView) rootView.findViewById(R.id.chat_list_view);
        // The adapter starts with the current chatList; later reloads pass it the replacement list
        // through setMessages.
        chatAdapter = new MessageListAdapter(activity, chatList, app.getImageLoader(),this);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnItemClickListener(new ItemClickListener(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        DeleteMenuCreator creator = new DeleteMenuCreator(this);
        // set creator
        chatListView.setMenuCreator(creator);
        chatListView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        chatListView.setOnTouchListener(new ListTouchListener(this));
    }

    public void refreshData() {
        reloadChatList();
        // 刷新聊天列表
        if (chatAdapter != null) {
            chatAdapter.setMessages(chatList);
        }
    }

}
