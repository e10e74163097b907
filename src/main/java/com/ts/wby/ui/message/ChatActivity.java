/*
 * Runs one chat screen for a private, group or general conversation, keeping an in-memory message
 * list that is handed to the list adapter and mirrored into local stores. Outgoing text, image and
 * voice messages are first inserted locally to get a row id, then posted with a request tag made
 * from that id plus a per-kind offset; the success and failure callbacks decode the tag to find
 * and update the same row. History replies arrive in showContent under tags 0, 1 and 2, where rows
 * are merged, checked for duplicates and sorted, and further pages may be requested in a chain.
 * The paging and id fields are reset together whenever the conversation is cleared or the intent
 * changes.
 */
package com.ts.wby.ui.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ts.chat.BaseChatActivity;
import com.ts.chat.R;
import com.ts.wby.bean.ChatListItem;
import com.ts.wby.bean.ChatMessage;
import com.ts.wby.adapter.ChatMessageAdapter;
import com.ts.wby.chat.db.ChatListDao;
import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.chat.db.PrivateChatDao;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.BitmapUtil;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.DialogUtil;
import com.ts.wby.support.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.a.a.http.request.RequestParams;
import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;

/**
 * Also the pull-to-refresh listener: onRefresh prepends older pages from the local stores. Tags
 * below 100000000 select a fixed operation (0 private history, 1 group history, 2 general list, 3
 * blacklist, 5 and 6 clear, 7 report), while larger tags carry a local message id.
 */
public class ChatActivity extends BaseChatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * When true the options dialog shows report reasons and its buttons lead to showReportDialog;
     * showReportDialog turns it back off.
     */
    public boolean reportMode;
    public String extraText;
    private Dialog moreDialog;
    private View optionDivider;
    private Button optionButton1;
    private Button optionButton2;
    private Button optionButton3;
    private String contactName;
    ListView messageList;
    ChatMessageAdapter messageAdapter;
    String relationType;
    String ownerId;
    String buid = "";// 对方ID

    private String nextId = "";// 预加载下一页页码
    /**
     * Index 0 is passed to the local page queries and must be non-zero for chained history
     * fetches. Index 1 is compared with the server's next_id. It must hold two entries before a
     * history reply arrives.
     */
    int[] pageBounds;//消息页码范围（起始、结束）
    /**
     * Starts at 19 and grows by 20 on each refresh of the general list, giving maxid values of 39,
     * 59, 79 and so on.
     */
    private int maxIdCursor = 19;// 普通用户消息列表页码
    String lastPageCursor = "";
    int pageSize = 20;// 每页加载条数
    /**
     * onRefresh increments this before querying, so the first pull asks for local page 2; clearing
     * or a new intent sets it back to 1.
     */
    int pageIndex2 = 1;// 页码
    /**
     * The adapter is given this same list through setMessages, and changes show after setMessages
     * or notifyDataSetChanged.
     */
    List<ChatMessage> messages = new ArrayList<ChatMessage>();// 聊天记录


    /**
     * Makes the first successful history reply send handler message 3; it is never set back to
     * true, so this happens once for this activity instance.
     */
    private boolean firstLoad = true;// 标识是否首次加载

    SwipeRefreshLayout refreshLayout;

    GroupChatDao groupMessageStore;
    PrivateChatDao privateMessageStore;
    ChatListDao chatRecordStore;// 聊天记录
    /**
     * While true, every row of a history reply is stored and appended with no duplicate checks;
     * any reply that leaves the list non-empty sets it to false.
     */
    boolean loadingFirstPage;// 标识是否加载第一页
    volatile boolean localHistoryLoaded;
    /**
     * Id given to a new outgoing message before the store returns its own id. It is kept one above
     * the highest server id seen, so a server id of 57 sets it to 58.
     */
    int maxMsgId;// 最大消息ID
    /**
     * Highest server id merged so far. Rows below it are treated as older pages, rows equal to it
     * as possible duplicates, and rows above it as new.
     */
    int lastServerId;// 服务器最后ID
    /**
     * Counts automatic resends after transport errors; every new text, image or voice send resets
     * it to 0, and resends stop once it reaches 3.
     */
    private int retryCount;// 失败重发次数

    final private int kindOne = 1;
    final private int kindTwo = 2;
    final private int kindThree = 3;
    final private int kindFour = 4;
    final private int kindFive = 5;

    /**
     * Receives every send and upload reply, tagged with the local row id plus 100000000, 500000000
     * or 1000000000.
     */
    ResponseCallback<ApiResult> uploadCallback = new ChatUploadCallback(this);
    private BroadcastReceiver msgReceiver = new ChatHistoryReceiver(this);
    Handler uiHandler2 = new ChatMessageHandler(this);

    /**
     * 错误回调
     */
    @Override
    protected final void onLoadError(int which, int errorCode) {
        // Transport failures on the three history loads only stop the refresh spinner and leave
        // the list as it was.
        if (which == 0) {// 私聊消息下拉刷新
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        } else if (which == 1) {// 群聊消息下拉刷新
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        } else if (which == 2) {
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        } else if (which == 3) {// 屏蔽收到的消息
            // Blacklist transport failures are handled by the base class.
            super.onLoadError(which, errorCode);
        } else if (which == 5) {// 清空聊天消息
            showToast("清空消息记录失败,请检查网络");
        } else if (which == 6) {// 清空群聊消息
            showToast("清空消息记录失败,请检查网络");
        } else if (which == 7) {// 投诉举报
            showToast("投诉举报操作失败,请检查网络");
        } else if (which >= 100000000 && which < 500000000) {// 发送文本
            int messageId = which - 100000000;
            // Marks the row failed (state 2) and sets its serverId to the current maxMsgId.
            updateMessageStatus(messageId, 2, "", maxMsgId);
            // Only the newest message in the list is resent automatically, at most three times in
            // a row; a failed older message just stays marked failed.
            if (retryCount < 3) {
                if (messageId == messages.get(messages.size() - 1).id) {
                    retryCount++;
                    resendMessage(messages.size() - 1, messages.get(messages.size() - 1));
                }
            }
        } else if (which >= 500000000 && which < 1000000000) {// 发送图片
            int messageId = which - 500000000;
            updateMessageStatus(messageId, 2, "", maxMsgId);
            if (retryCount < 3) {
                if (messageId == messages.get(messages.size() - 1).id) {
                    retryCount++;
                    resendMessage(messages.size() - 1, messages.get(messages.size() - 1));
                }
            }
        } else if (which >= 1000000000) {// 发送语音
            int messageId = which - 1000000000;
            updateMessageStatus(messageId, 2, "", maxMsgId);
            if (retryCount < 3) {
                if (messageId == messages.get(messages.size() - 1).id) {
                    retryCount++;
                    resendMessage(messages.size() - 1, messages.get(messages.size() - 1));
                }
            }
        }
    }

    /**
     * 成功回调
     */
    @Override
    protected final void showContent(int which, String string) {
        // The base class sees every successful reply first; the branches below then handle history
        // merges, clears, reports and send acknowledgements by tag.
        super.showContent(which, string);
        if (which == 0) {
            if (refreshLayout != null) { // 私聊消息下拉刷新
                refreshLayout.setRefreshing(false);
            }
            // The private history reply is a JSON object whose list holds the messages and whose
            // next_id is the cursor for the following page.
            JSONObject jb = JSONObject.parseObject(string);
            jb.getIntValue("total");
            JSONArray jsonArray = jb.getJSONArray("list");
            String content;
            String voicePath = "";
            int queryId;
            int size = jsonArray.size();
            int flag;
            String addtime;
            int type;
            String nickname;
            String imgUrl;
            if (size > 0) {
                // Walks the array from its last element to its first, so during the bulk
                // first-page load rows are appended in reverse array order before the time sort
                // below.
                for (int i = size - 1; i >= 0; i--) {
                    JSONObject msg = jsonArray.getJSONObject(i);
                    queryId = msg.getIntValue("id");
                    content = msg.getString("content");
                    flag = msg.getIntValue("flag");
                    addtime = msg.getString("addtime");
                    type = msg.getIntValue("type");
                    nickname = msg.getString("realname");
                    imgUrl = msg.getString("face");
                    String duration = "";
                    // Only type 100 rows, which are voice messages, carry a duration.
                    if (type == 100) {
                        duration = msg.getString("duration");
                    }
                    // Keeps maxMsgId above every server id seen. With maxMsgId 10, a row with id
                    // 15 sets it to 16, while a row with id 10 leaves it unchanged.
                    if (queryId > maxMsgId) {
                        maxMsgId = queryId + 1;
                    }
                    ChatMessage message = new ChatMessage(
                            this.ownerId, queryId, this.buid, nickname, imgUrl, addtime, content, type, flag,
                            0, duration, voicePath,1,"","","","");
                    if (loadingFirstPage) {
                        privateMessageStore.insert(message);
                        messages.add(message);
                    } else {
                        int totalSize = messages.size();
                        // For an older row, the first in-memory message either matches by serverId
                        // and time, which ends the scan, or the store is checked. That check does
                        // not depend on k, so a row missing from the store is stored and placed at
                        // index 0. A row already stored is compared with each message in turn and
                        // is not added if none matches.
                        if (queryId < lastServerId) {// 加载更多
                            for (int k = 0; k < totalSize; k++) {
                                if (queryId == messages.get(k).serverId
                                        && addtime.equals(messages.get(k).time)) {
                                    break;
                                }

                                if (!privateMessageStore.exists(queryId, addtime)) {// 数据库重复性验证
                                    privateMessageStore.insert(message);
                                    messages.add(k, message);
                                    break;// 跳出循环
                                }
                            }
                        } else if (queryId == lastServerId) {
                            if (!privateMessageStore.exists(queryId,
                                    addtime)) {
                                privateMessageStore.insert(message);
                                messages.add(message);
                            }
                        } else {
                            privateMessageStore.insert(message);
                            lastServerId = queryId;
                            messages.add(message);
                        }
                    }
                }
            }
            // Once the list holds anything, later replies go through the merge rules above instead
            // of the bulk insert.
            if (messages.size() > 0) {
                loadingFirstPage = false;
            }
            if (messageAdapter != null) {
                messageAdapter.setMessages(messages);
                messageAdapter.notifyDataSetChanged();
            }
            if (firstLoad) {
                firstLoad = false;
                uiHandler2.sendEmptyMessage(3);
            }
            // The sort by MessageTimeComparator puts rows placed at index 0 or appended at the end
            // back into time order; it runs after the adapter notification above.
            if (messages.size() > 1)
                Collections.sort(messages, new MessageTimeComparator(this));
            // The next_id from this reply decides below whether another page is fetched.
            nextId = jb.getString("next_id");

            lastPageCursor = new String("");
            // For one fixed contact id whose history is still empty, a local greeting row with
            // server id 0 is stored and shown so that conversation does not open empty.
            if (buid.equals("73ho27zc47ivbone") && messages.size() == 0) {
                ChatMessage m = new ChatMessage(ownerId, 0, buid, "小护",
                        "http://cdn.app.example/images/service_logo.png",
                        System.currentTimeMillis() / 1000 + "",
                        "你好，我是客服小护，欢迎向我们提出任何建议和意见，谢谢", 1, 2,
                        0, "", "",1,"","","","");
                privateMessageStore.insert(m);
                messages.add(m);
            }
            // Chains another request under the same tag 0 while the cursor is past pageBounds[1],
            // so this branch runs again for each page until the cursor reaches that bound or
            // pageBounds[0] is 0.
            if (CommonUtils.toInt(nextId) > pageBounds[1] && pageBounds[0] != 0) {


                RequestParams requestParams = new RequestParams();
                requestParams.a("openid", "app" + app.user.uid);
                requestParams.a("mdbuid", buid);
                requestParams.a("pagesize", pageSize + "");
                requestParams.a("next_id", nextId);
                requestParams = apiClient.buildParams(requestParams);
                apiClient.get("http://chat.app.example/api/chat/mi_history", requestParams, responseCallback, 0);
            }
        } else if (which == 1) {// 群聊消息下拉刷新
            // Group history follows the private rules, but each row keeps its own sender uid and
            // duplicates are matched by server id and content instead of time.
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            JSONObject jb = JSONObject.parseObject(string);
            jb.getIntValue("total");
            JSONArray jsonArray = jb.getJSONArray("list");
            String uid;
            String content;
            String voicePath = "";
            int queryId;
            int size = jsonArray.size();
            int flag;
            String addtime;
            int type;
            String nickname;
            String imgUrl;
            if (size > 0) {
                for (int i = size - 1; i >= 0; i--) {
                    JSONObject msg = jsonArray.getJSONObject(i);
                    queryId = msg.getIntValue("id");
                    uid = msg.getString("uid");
                    content = msg.getString("content");
                    flag = msg.getIntValue("flag");
                    addtime = msg.getString("addtime");
                    type = msg.getIntValue("type");
                    nickname = msg.getString("realname");
                    imgUrl = msg.getString("face");
                    String duration = "";
                    if (type == 100) {
                        duration = msg.getString("duration");
                    }
                    if (queryId > maxMsgId) {
                        maxMsgId = queryId + 1;
                    }
                    ChatMessage message = new ChatMessage(
                            this.ownerId, queryId, uid, nickname, imgUrl, addtime, content, type, flag,
                            0, duration, voicePath,1,"","","","");
                    if (loadingFirstPage) {
                        groupMessageStore.insert(message);
                        messages.add(message);
                    } else {
                        int totalSize = messages.size();
                        // Placement works as in the private branch: a row missing from the group
                        // store goes to index 0, and the later sort moves it into place.
                        if (queryId < lastServerId) {// 加载更多
                            for (int k = 0; k < totalSize; k++) {
                                if (queryId == messages.get(k).serverId
                                        && content.equals(messages.get(k).content)) {
                                    break;
                                }

                                if (!groupMessageStore.exists(queryId,
                                        content)) {// 数据库重复性验证
                                    groupMessageStore.insert(message);
                                    messages.add(k, message);
                                    break;// 跳出循环
                                }
                            }
                        } else if (queryId == lastServerId) {
                            if (!groupMessageStore.exists(queryId,
                                    content)) {
                                groupMessageStore.insert(message);
                                messages.add(message);
                            }
                        } else {
                            groupMessageStore.insert(message);
                            lastServerId = queryId;
                            messages.add(message);
                        }
                    }
                }
            }
            if (messages.size() > 0) {
                loadingFirstPage = false;
            }
            if (messageAdapter != null) {
                messageAdapter.setMessages(messages);
                messageAdapter.notifyDataSetChanged();
            }
            if (firstLoad) {
                firstLoad = false;
                uiHandler2.sendEmptyMessage(3);
            }
            if (messages.size() > 1)
                Collections.sort(messages, new MessageTimeComparator(this));
            nextId = jb.getString("next_id");

            lastPageCursor = new String("");

            // Chains the next group page under tag 1, using the same cursor test as the private
            // branch.
            if (CommonUtils.toInt(nextId) > pageBounds[1] && pageBounds[0] != 0) {

                RequestParams requestParams = new RequestParams();
                requestParams.a("openid", "app" + app.user.uid);
                requestParams.a("mgid", buid);
                requestParams.a("pagesize", pageSize + "");
                requestParams.a("next_id", nextId);
                requestParams = apiClient.buildParams(requestParams);
                apiClient.get("http://chat.app.example/api/chat/group_history", requestParams, responseCallback, 1);
            }
        } else if (which == 2) {// 一般用户消息下拉更新
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // The labelled block lets the array path skip the object loop with break parse, while
            // both paths still reach the adapter update below.
            parse:
            {
                JSONObject jb;
                // A successful object parse replaces the whole conversation: the list and the
                // stored rows for this owner and contact are cleared before refilling.
                try {
                    jb = JSONObject.parseObject(string);
                    messages.clear();
                    privateMessageStore.deleteByPair(ownerId, buid);
                } catch (Exception e) {
                    // 返回内容不是对象时，按数组解析第一条；空数组时无消息
                    messages.clear();
                    privateMessageStore.deleteByPair(ownerId, buid);
                    // An empty array leaves the conversation cleared; otherwise only its first
                    // element becomes a message.
                    if (JSONArray.parseArray(string).isEmpty())
                        break parse;
                    JSONObject msg = JSONArray.parseArray(string).getJSONObject(0);
                    String title = msg.getString("title");
                    int queryId = msg.getIntValue("id");
                    String content = msg.getString("content");
                    String link = msg.getString("link");
                    String doings = msg.getString("doings");
                    String addTime = msg.getString("add_time");
                    String des = msg.getString("des");
                    int type = 1;
                    // Rows whose doings is not welcome become type 3, with all their fields joined
                    // into one content string. Welcome rows keep their content as plain type 1
                    // text.
                    if (!"welcome".equals(doings)) {
                        content = title + addTime + link + buid + content + queryId + des;
                        type = 3;
                    }
                    ChatMessage message = new ChatMessage(ownerId, queryId, buid, contactName, "", addTime,
                            content, type, 2, 0, "", "", 1, "", "", "", "");
                    privateMessageStore.insert(message);
                    messages.add(0, message);
                    break parse;
                }
                // Reads the keys "0", "1", "2" and so on until a lookup or field read throws,
                // which ends the loop once the keys run out.
                boolean more = true;
                int index = 0;
                while (more) {
                    try {
                        JSONObject msg = jb.getJSONObject(String.valueOf(index));
                        int queryId = msg.getIntValue("id");
                        String title = msg.getString("title");
                        String content = msg.getString("content");
                        String link = msg.getString("link");
                        String doings = msg.getString("doings");
                        String addTime = msg.getString("add_time");
                        String des = msg.getString("des");
                        int type = 1;
                        if (!"welcome".equals(doings)) {
                            content = title + addTime + link + buid + content + queryId + des;
                            type = 3;
                        }
                        ChatMessage message = new ChatMessage(ownerId, queryId, buid, contactName, "", addTime,
                                content, type, 2, 0, "", "", 1, "", "", "", "");
                        privateMessageStore.insert(message);
                        // Each row goes to the front, so keys 0, 1 and 2 end up in the list in the
                        // order 2, 1, 0.
                        messages.add(0, message);
                        index++;
                    } catch (Exception e) {
                        more = false;
                    }
                }
            }
            if (messageAdapter != null) {
                messageAdapter.setMessages(messages);
                messageAdapter.notifyDataSetChanged();
            }
            if (firstLoad) {
                firstLoad = false;
                uiHandler2.sendEmptyMessage(3);
            }
        } else if (which == 3) {// 屏蔽收到的消息
            // Hides the loading indicator before confirming the blacklist.
            hideLoading();
            ToastUtils.showShortToast(ChatActivity.this, "对方已被加入黑名单");
        } else if (which == 5) {// 清空聊天消息
            // Clearing private history also resets every paging and id field, so the next send
            // starts from maxMsgId 0 and the next history reply is merged against lastServerId 0.
            privateMessageStore.deleteByPair(ownerId, buid);
            messages.clear();
            messageAdapter.setMessages(messages);
            showToast("清空完毕");
            nextId = "";
            pageIndex2 = 1;
            maxMsgId = 0;
            loadingFirstPage = false;
            lastServerId = 0;
            lastPageCursor = "";
        } else if (which == 6) {// 清空群聊消息
            // Group rows are removed by owner id only, and then the same paging fields as in the
            // private clear are reset.
            groupMessageStore.deleteByMyId(ownerId);
            messages.clear();
            messageAdapter.setMessages(messages);
            showToast("清空完毕");
            nextId = "";
            pageIndex2 = 1;
            maxMsgId = 0;
            loadingFirstPage = false;
            lastServerId = 0;
            lastPageCursor = "";
        } else if (which == 7) {// 投诉举报
            showToast("投诉举报成功");
        } else if (which >= 100000000 && which < 500000000) {// 发送文本
            int messageId = which - 100000000;
            // A reply that is not JSON or lacks an id leaves the row in its current state, because
            // the exception is swallowed.
            try {

                org.json.JSONObject jb = new org.json.JSONObject(string);
                int id = jb.getInt("id");
                maxMsgId = id + 1;
                updateMessageStatus(messageId, 0, jb.getString("time"), id);
            } catch (Exception e) {
            }
        } else if (which >= 500000000 && which < 1000000000) {// 发送图片
            int messageId = which - 500000000;
            try {
                org.json.JSONObject jb = new org.json.JSONObject(string);
                int id = jb.getInt("id");

                maxMsgId = id + 1;

                updateMessageStatus(messageId, 0, "", id);
                updateMessageContent(messageId, jb.getString("img_url"));


            } catch (Exception e) {
            }
        } else if (which >= 1000000000) {// 发送语音
            int messageId = which - 1000000000;
            try {
                org.json.JSONObject jb = new org.json.JSONObject(string);
                int id = jb.getInt("id");

                maxMsgId = id + 1;

                updateMessageStatus(messageId, 0, "", id);
                updateMessageContent(messageId, jb.getString("src"));


            } catch (Exception e) {
            }
        }
    }

    /**
     * 语音录音完成回调
     */
    @Override
    protected final void onVoiceSaved(String path, int fileSize) {
        super.onVoiceSaved(path, fileSize);
        retryCount = 0;
        // Seconds since the epoch, as text, used both for the message time and for the
        // conversation list entry.
        String currentTime = (int) (System.currentTimeMillis() / 1000) + "";
        // 发送语音
        ChatMessage message = new ChatMessage(ownerId, maxMsgId, buid, contactName, "", currentTime, "", 100, 1, 1, fileSize + "", path,1,"","","","");
        int result;
        // The id maxMsgId given to the constructor is only a placeholder. The store's insert
        // result replaces it and becomes the key for the upload tag and for later status updates.
        if (isGroupChat()) {
            result = groupMessageStore.insert(message);
            message.id = result;
        } else {
            result = privateMessageStore.insert(message);
            message.id = result;
        }
        messages.add(message);


        // Updates the conversation list entry with a voice placeholder preview; the argument after
        // currentTime is 2 for groups and 1 for private chats.
        chatRecordStore.saveChat(new ChatListItem(ownerId,
                "", "", contactName, "[语音]", -1, currentTime,
                isGroupChat() ? 2 : 1, buid,
                "","",""));

        RequestParams requestParams = new RequestParams();
        requestParams.a("openid", "app" + app.user.uid);
        requestParams.a("md_toid", buid);
        requestParams.a("type", isGroupChat() ? "2" : "1");
        // The voice part is attached after buildParams, so buildParams receives only the text
        // fields.
        requestParams = apiClient.buildParams(requestParams);
        // If the file cannot be found, the error is printed and the post still goes out without a
        // voice part.
        try {
            requestParams.a("voice", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The tag is row id + 1000000000, so row 12 gives 1000000012, which the callbacks decode
        // back to 12.
        apiClient.post("http://chat.app.example/api/chat/upload_voice", requestParams, uploadCallback,
                result + 1000000000);

        uiHandler2.sendEmptyMessage(2);
    }


    /**
     * 下拉加载更多消息
     */
    @Override
    public final void onRefresh() {
        // Each pull loads the next older local page and puts it in front of the current messages.
        pageIndex2 = pageIndex2 + 1;
        int total = messages.size();
        if (relationType.equals("1")) {// 加载私聊消息
            messages.addAll(0, privateMessageStore.queryPage(
                    ownerId, buid, pageBounds[0], pageIndex2, pageSize));
        } else if (relationType.equals("2")) {// 加载群聊消息
            messages.addAll(0, groupMessageStore.queryPage(
                    ownerId, pageBounds[0], pageIndex2, pageSize));
        } else {// 加载非群聊非私聊的一般列表
            messages.addAll(0, privateMessageStore.queryPage(ownerId, buid,
                    pageBounds[0], pageIndex2, pageSize));
        }
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        messageAdapter.setMessages(messages);
        // Keeps the previously first message in view: with 20 rows before the pull and 40 after,
        // the selection moves to index 20.
        if (total < messages.size())
            messageList.setSelection(messages.size() - total);
        // General lists also ask the server again with a maxid 20 larger than last time; the reply
        // under tag 2 replaces the list and the stored rows.
        if (!relationType.equals("1") && !relationType.equals("2")) {
            maxIdCursor = maxIdCursor + 20;

            RequestParams requestParams = new RequestParams();
            requestParams.a("openid", "app" + app.user.uid);
            requestParams.a("maxid", maxIdCursor + "");
            requestParams = apiClient.buildParams(requestParams);
            apiClient.get("http://chat.app.example/api/user/msg", requestParams, responseCallback, 2);
        }
    }

    /**
     * 初始化方法
     */
    @Override
    protected final void initViews() {
        super.initViews();
        // Reads the conversation from the launching intent. relationType must be present, because
        // isGroupChat calls equals on it.
        chatRecordStore = new ChatListDao(this);
        Intent intent = getIntent();
        contactName = intent.getStringExtra("name");
        relationType = intent.getStringExtra("relationalType");
        buid = intent.getStringExtra("md_buid");

    }

    /**
     * 点击回调
     */
    @Override
    protected final void onBackClicked(int viewId) {
        super.onBackClicked(viewId);
        switch (viewId) {
            // The third dialog button files report type 3 in report mode; otherwise it switches to
            // report mode and reopens the dialog with report reasons.
            case R.id.chat_option_more:
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
                if (reportMode) {
                    showReportDialog("3");
                } else {
                    reportMode = true;
                    showMoreDialog();
                }
                break;
            // Group chats open the group profile page, and private chats open the options dialog
            // in normal mode.
            case R.id.header_right_text:// 请求对方资料页面
                if (isGroupChat()) {
                    ActivityNavigator
                            .openWebPage(
                                    this,
                                    "http://chat.app.example/group/show/info/" + buid
                                            + "?back", "群资料");
                } else {
                    reportMode = false;
                    showMoreDialog();
                }
                break;
            // The first dialog button files report type 1 in report mode; otherwise it asks for
            // confirmation before clearing history.
            case R.id.chat_option_clear_history:
                if (reportMode) {
                    showReportDialog("1");
                } else {
                    DialogUtil.showDialog(
                            this,
                            "清空聊天记录，将永久删除当前聊天记录，并且无法恢复",
                            "确定", "取消", new ChatDeleteClickListener(this));

                }
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
                break;
            // The second dialog button files report type 2 in report mode; otherwise it shows a
            // blacklist confirmation worded for a group or a contact.
            case R.id.chat_option_black_list:

                if (reportMode) {
                    showReportDialog("2");
                } else {
                    DialogUtil
                            .showDialog(
                                    this,
                                    isGroupChat() ? "加入黑名单后，你将无法接收该群发来的消息。确定加入黑名单？"
                                            : "加入黑名单后，对方将不能和你聊天，你也无法收到他发来的消息。确定加入黑名单？",
                                    "确定", "取消", new ChatBlacklistClickListener(
                                    this));
                }
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
                break;
            case R.id.chat_option_cancel:
                if (moreDialog != null) {
                    moreDialog.dismiss();
                }
                break;
            case R.id.chat_send_btn:
                // A new send resets the automatic resend budget, allowing up to three new
                // attempts.
                retryCount = 0;
                // 发送文字
                String content = messageInput.getText().toString().trim();
                // The input is trimmed first, so text that is only whitespace is refused.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                } else {
                    String currentTime = (int) (System.currentTimeMillis() / 1000) + "";
                    ChatMessage message = new ChatMessage(ownerId, maxMsgId, buid, contactName, "", currentTime, content, 1, 1, 1, "", "",1,"","","","");

                    chatRecordStore.saveChat(new ChatListItem(ownerId,
                            "", "", contactName, content, -1,
                            currentTime, isGroupChat() ? 2 : 1,
                            buid,"","",""));

                    RequestParams requestParams = new RequestParams();
                    requestParams.a("openid", "app" + app.user.uid);

                    // The store insert supplies the local row id that is encoded into the tag as
                    // id + 100000000; the text field is added after buildParams.
                    if (isGroupChat()) {// 向群发送消息

                        int result = groupMessageStore.insert(message);
                        message.id = result;
                        messages.add(message);
                        requestParams.a("mgid", buid);
                        requestParams = apiClient.buildParams(requestParams);
                        requestParams.a("text", content);
                        apiClient.post("http://chat.app.example/api/chat/group_send", requestParams,
                                uploadCallback, result + 100000000);
                    } else {// 向私聊对象发送消息
                        int result = privateMessageStore
                                .insert(message);
                        message.id = result;
                        messages.add(message);
                        requestParams.a("md_buid", buid);
                        requestParams = apiClient.buildParams(requestParams);
                        requestParams.a("text", content);
                        apiClient.post("http://chat.app.example/api/chat/mi_send_text", requestParams,
                                uploadCallback, result + 100000000);
                    }
                    // The input is cleared and the handler is messaged as soon as the post is
                    // queued, before any reply arrives.
                    messageInput.setText("");
                    uiHandler2.sendEmptyMessage(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 失败回调
     */
    @Override
    protected final void showMessage(int which, String message) {


       // Every failure reported by the server first shows its message. Send failures are then
       // marked state 2 but, unlike transport errors in onLoadError, are not resent automatically.
       showToast(message);

        if (which == 0) {// 私聊消息下拉刷新
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        } else if (which == 1) {// 群消息下拉刷新
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        } else if (which == 2) {// 一般列表下拉刷新
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
        } else if (which == 3) {// 加入黑名单
            // A blacklist rejection shows a second, specific toast after the server message.
            hideLoading();
            showToast("操作失败，对方可能已在黑名单中");
        } else if (which >= 100000000 && which < 500000000) {// 发送文本
            int messageId = which - 100000000;
            updateMessageStatus(messageId, 2, "", maxMsgId);
        } else if (which >= 500000000 && which < 1000000000) {// 发送图片
            int messageId = which - 500000000;
            updateMessageStatus(messageId, 2, "", maxMsgId);
        } else if (which >= 1000000000) {// 发送语音
            int messageId = which - 1000000000;
            updateMessageStatus(messageId, 2, "", maxMsgId);
        }
    }

    /**
     * 选择图片完成回调
     */
    @Override
    protected final void onImagePicked(String pickedPicturePath) {
        super.onImagePicked(pickedPicturePath);
        retryCount = 0;
        String currentTime = (int) (System.currentTimeMillis() / 1000) + "";
        // 发送图片
        ChatMessage message = new ChatMessage(ownerId, maxMsgId, buid, contactName, "", currentTime, "", 99, 1, 1, "", "",1,pickedPicturePath,"","","");

        chatRecordStore.saveChat(new ChatListItem(ownerId,
                "", "", contactName, "[图片]", -1, currentTime,
                isGroupChat() ? 2 : 1, buid ,"","","" ));

        // The picked path is kept in the message so a resend can decode the image again; the
        // upload sends a bitmap sampled to fit 800 by 800.
        if (isGroupChat()) {
            int result = groupMessageStore.insert(message);
            message.id = result;
            messages.add(message);

            RequestParams requestParams = new RequestParams();
            requestParams.a("openid", "app" + app.user.uid);
            requestParams.a("mgid", buid);

            requestParams.a("img",BitmapUtil.bitmapToStream(BitmapUtil.decodeSampledBitmap(800, 800, pickedPicturePath)), pickedPicturePath);

            requestParams = apiClient.buildParams(requestParams);
            // The tag is row id + 500000000, so the callbacks can find the row to mark and to
            // update with the returned image url.
            apiClient.post("http://chat.app.example/api/chat/uploadimg_group", requestParams,
                    uploadCallback, result + 500000000);

        } else {
            int result = privateMessageStore.insert(message);
            message.id = result;
            messages.add(message);

            RequestParams requestParams = new RequestParams();
            requestParams.a("openid", "app" + app.user.uid);
            requestParams.a("md_buid", buid);

            requestParams.a("img",
                    BitmapUtil.bitmapToStream(BitmapUtil.decodeSampledBitmap(800, 800, pickedPicturePath)), pickedPicturePath);

            requestParams = apiClient.buildParams(requestParams);
            apiClient.post("http://chat.app.example/api/chat/uploadimg_mi", requestParams,
                    uploadCallback, result + 500000000);
        }
        uiHandler2.sendEmptyMessage(2);

    }

    /**
     * Shows a resend confirmation for an outgoing message (direction 1) that is pending (state 1)
     * or failed (state 2). Other messages are ignored, and nothing is removed.
     */
    public final void removeItem(int itemIndex) {

        ChatMessage chatMessage = messages.get(itemIndex);

        if (chatMessage.direction == 1 && (chatMessage.sendState == 2 || chatMessage.sendState == 1)) {
            DialogUtil.showDialog(this, "确定重新发送?", "确定", "取消",
                    new ResendConfirmClickListener(this, itemIndex, chatMessage));

        }
    }

    @Override
    protected final boolean isRecordBlocked() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered for the whole activity lifetime and is unregistered in
        // onDestroy. pendingReload makes the first onResume load the conversation.
        registerReceiver(msgReceiver,
                new IntentFilter("intent_action_get_msg"));
        app.pendingReload = true;
    }

    @Override
    public void onDestroy() {
        // Clearing currentChat records that no chat is on screen; any exception from unregistering
        // the receiver is ignored.
        app.currentChat = "";
        super.onDestroy();
        try {
            unregisterReceiver(msgReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        contactName = intent.getStringExtra("name");
        relationType = intent.getStringExtra("relationalType");
        buid = intent.getStringExtra("md_buid");


        // A reused activity that switches conversation resets paging, ids and the list before
        // reloading, so rows from the previous contact are not merged into the new one.
        nextId = "";
        pageIndex2 = 1;
        maxMsgId = 0;
        loadingFirstPage = false;
        lastServerId = 0;
        lastPageCursor = "";
        messages.clear();
        reloadChat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the screen is left.
        if (messageAdapter != null)
            messageAdapter.stopPlaying();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app.loggedIn) {
            // The conversation is loaded only when a reload has been requested; otherwise the
            // current list is kept on resume.
            if (app.pendingReload) {
                messages.clear();
                reloadChat();
                app.pendingReload = false;
            }
        } else {
            showToast("请先登录");
            finish();
        }
        // Records which conversation is open as privateChat or groupChat followed by the contact
        // id, and sets this again on every resume.
        if (!isGroupChat())
            app.currentChat = "privateChat" + buid;
        else
            app.currentChat = "groupChat" + buid;
    }

    /**
     * Sets the header texts, posts handler message 5, then loads history on a new background
     * thread through ChatLoadRunnable.
     */
    private void reloadChat() {
        titleText.setText(contactName);
        if (isGroupChat())
            rightText.setText("群资料");
        else
            rightText.setText("聊天设置");
        uiHandler2.sendEmptyMessage(5);
        new Thread(new ChatLoadRunnable(this)).start();
    }

    /**
     * Scans from the end of the list towards the start and stops at the first row whose local id
     * matches. On an empty list the first get throws, and the catch leaves everything unchanged.
     */
    private void updateMessageContent(int messageId, String imgUrl) {
        try {
            boolean boo = true;
            int current = messages.size() - 1;
            while (boo) {
                if (messages.get(current).id == messageId) {
                    messages.get(current).content = imgUrl;
                    messageAdapter.notifyDataSetChanged();
                    if (isGroupChat()) {
                        groupMessageStore.updateContent(
                                messageId + "", imgUrl);
                    } else {
                        privateMessageStore
                                .updateContent(messageId + "", imgUrl);
                    }
                    boo = false;
                }
                current = current - 1;
                if (current < 0) {
                    boo = false;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The last parameter hides the field of the same name and is written to the row's serverId. An
     * empty atTime keeps the existing time in memory but is still passed to the store.
     */
    private void updateMessageStatus(int messageId, int status, String atTime,
                                     int maxMsgId) {
        try {
            boolean boo = true;
            int current = messages.size() - 1;
            while (boo) {
                if (messages.get(current).id == messageId) {
                    messages.get(current).sendState = status;
                    if (!TextUtils.isEmpty(atTime)) {
                        messages.get(current).time = atTime;
                    }

                    messages.get(current).serverId = maxMsgId;

                    messageAdapter.notifyDataSetChanged();
                    if (isGroupChat()) {
                        groupMessageStore.updateStatus(
                                messageId + "", status, atTime, maxMsgId);
                    } else {
                        privateMessageStore.updateStatus(
                                messageId + "", status, atTime, maxMsgId);
                    }
                    boo = false;
                }
                current = current - 1;
                if (current < 0) {
                    boo = false;
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Marks the row pending and posts it again with the same local id, so the reply's tag decodes
     * to the same row. Images are decoded again from imageTempName and voice is read from
     * voiceTempName; other types send nothing.
     */
    void resendMessage(int itemIndex, ChatMessage chatMessage) {
        messages.get(itemIndex).sendState = 1;
        messageAdapter.setMessages(messages);
        if (chatMessage.type == 1) {// 重新发送文本
            if (isGroupChat()) {
                RequestParams requestParams = new RequestParams();
                requestParams.a("openid", "app" + app.user.uid);
                requestParams.a("mgid", buid);
                requestParams = apiClient.buildParams(requestParams);
                requestParams.a("text", chatMessage.content);
                apiClient.post("http://chat.app.example/api/chat/group_send", requestParams,
                        uploadCallback, chatMessage.id + 100000000);
            } else {
                RequestParams requestParams = new RequestParams();
                requestParams.a("openid", "app" + app.user.uid);
                requestParams.a("md_buid", buid);
                requestParams = apiClient.buildParams(requestParams);
                requestParams.a("text", chatMessage.content);
                apiClient.post("http://chat.app.example/api/chat/mi_send_text", requestParams,
                        uploadCallback, chatMessage.id + 100000000);
            }
        } else if (chatMessage.type == 99) {// 重新发送图片
            if (isGroupChat()) {


                RequestParams requestParams = new RequestParams();
                requestParams.a("openid", "app" + app.user.uid);
                requestParams.a("mgid", buid);

                requestParams.a("img",
                        BitmapUtil.bitmapToStream(BitmapUtil.decodeSampledBitmap(800, 800, chatMessage.imageTempName)), chatMessage.imageTempName);


                requestParams = apiClient.buildParams(requestParams);
                apiClient.post("http://chat.app.example/api/chat/uploadimg_group", requestParams,
                        uploadCallback, chatMessage.id + 500000000);

            } else {


                RequestParams requestParams = new RequestParams();
                requestParams.a("openid", "app" + app.user.uid);
                requestParams.a("md_buid", buid);

                requestParams.a("img",
                        BitmapUtil.bitmapToStream(BitmapUtil.decodeSampledBitmap(800, 800, chatMessage.imageTempName)), chatMessage.imageTempName);

                requestParams = apiClient.buildParams(requestParams);
                apiClient.post("http://chat.app.example/api/chat/uploadimg_mi", requestParams,
                        uploadCallback, chatMessage.id + 500000000);
            }
        } else if (chatMessage.type == 100) {// 重新发送语音
            // Voice uses one endpoint for both chat kinds and tells them apart with type 2 for
            // groups and type 1 for private chats.
            RequestParams requestParams = new RequestParams();
            requestParams.a("openid", "app" + app.user.uid);
            requestParams.a("md_toid", buid);
            requestParams.a("type", isGroupChat() ? "2" : "1");
            requestParams = apiClient.buildParams(requestParams);
            try {
                requestParams.a("voice", new File(chatMessage.voiceTempName));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            apiClient.post("http://chat.app.example/api/chat/upload_voice", requestParams,
                    uploadCallback, chatMessage.id + 1000000000);
        }

    }


    /**
     * The dialog is built once and then reused; each call only relabels the buttons for the
     * current reportMode.
     */
    public final void showMoreDialog() {
        if (moreDialog == null) {
            View dialog = getLayoutInflater().inflate(
                    R.layout.dialog_chat_more, null);
            moreDialog = new Dialog(this, R.style.more_dialog);
            moreDialog.setContentView(dialog, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = moreDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Setting y to the display height places the dialog against the bottom edge of the
            // screen.
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.FILL_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            moreDialog.onWindowAttributesChanged(wl);
            moreDialog.setCanceledOnTouchOutside(true);

            optionButton1 = (Button) dialog
                    .findViewById(R.id.chat_option_clear_history);
            optionButton2 = (Button) dialog
                    .findViewById(R.id.chat_option_black_list);
            optionButton3 = (Button) dialog.findViewById(R.id.chat_option_more);
            optionDivider = dialog
                    .findViewById(R.id.chat_option_clear_history_bottom_divider);
            // The activity is the click listener for all four dialog buttons.
            optionButton1.setOnClickListener(this);
            optionButton2.setOnClickListener(this);
            optionButton3.setOnClickListener(this);
            dialog.findViewById(R.id.chat_option_cancel)
                    .setOnClickListener(this);
        }
        // Report mode shows three reasons and makes the second button visible again, since normal
        // mode hides it for groups.
        if (reportMode) {
            optionButton1.setText("广告");
            optionButton2.setVisibility(View.VISIBLE);
            optionDivider.setVisibility(View.VISIBLE);
            optionButton2.setText("色情");
            optionButton3.setText("非法活动");
        } else {
            optionButton1.setText("清空聊天记录");
            if (isGroupChat()) {
                optionButton2.setVisibility(View.GONE);
                optionDivider.setVisibility(View.GONE);
            } else {
                optionButton2.setText("加入黑名单");
            }
            optionButton3.setText("投诉举报");
        }
        moreDialog.show();
    }

    public final void insertAtMention(String name) {
        String current = messageInput.getText().toString();
        String withMention = current + "@" + name + " ";
        messageInput.setText(withMention);
        messageInput.requestFocus();
        messageInput.setSelection(messageInput.getText().toString().length());
        EditText input = messageInput;
        CommonUtils.toggleKeyboard(this);
    }

    /**
     * 本地没有聊天记录，服务器返回的第一页全部入库
     */
    void onLocalHistoryEmpty() {
        // Lets the next history reply be stored in bulk with no duplicate checks.
        loadingFirstPage = true;
    }

    /**
     * 本地记录加载完后刷新列表
     */
    void updateMessageList() {
        messageAdapter.setMessages(messages);
        uiHandler2.sendEmptyMessage(2);
    }

    /**
     * 清空界面上的消息
     */
    void clearMessages() {
        // The adapter may not exist yet when this runs, so it is checked for null.
        messages.clear();
        if (messageAdapter != null)
            messageAdapter.setMessages(messages);
    }

    final public boolean isGroupChat() {
        // relationType "2" means a group chat; "1" is a private chat, and any other value is the
        // general list handled in onRefresh.
        return relationType.equals("2");
    }

    final private void showReportDialog(String type) {
        DialogUtil.showDialog(this, "确定进行投诉举报？", "确定", "取消",
                new ChatComplaintClickListener(this, type));
        // reportMode is reset as soon as the confirmation opens, before the user answers, so the
        // next options dialog shows the normal actions.
        reportMode = false;
    }
}
