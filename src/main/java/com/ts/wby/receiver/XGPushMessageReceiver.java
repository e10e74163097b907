/*
 * Receives callbacks from the Tencent XG push SDK and turns pushed text messages into stored chat
 * records, chat-list summaries, broadcasts and notifications. onTextMessage Base64-decodes the
 * payload to JSON and branches on its numeric type: 21 and 23 are private chat, 22 is group chat,
 * and 30 and 99 are system notices. Chat messages are checked for duplicates in local stores, and
 * only new ones are delivered. Each decision reads shared state on WBYApplication.instance:
 * notifyEnabled, loggedIn, user.uid and currentChat. When notifyEnabled is false, the static
 * showNotification builds a generic notification that opens the launcher activity.
 */
package com.ts.wby.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.ts.chat.LoadingLauncherActivity;
import com.ts.chat.WBYApplication;
import com.ts.wby.bean.ChatListItem;
import com.ts.wby.bean.ChatMessage;
import com.ts.wby.chat.db.ChatListDao;
import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.chat.db.PrivateChatDao;
import com.ts.wby.support.codec.Base64Util;
import com.ts.wby.support.NotificationHelper;
import com.ts.wby.support.PrefsHelper;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.ui.message.ChatActivity;
import com.ts.wby.ui.message.DialogMsgShowActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushMessageReceiver extends XGPushBaseReceiver {

  /**
   * Each receiver instance has its own handler; the delayed message posted after registration is
   * delivered through it.
   */
  Handler handler = new ReceiverHandler(this);

  @Override
  public void onRegisterResult(Context context, int errorCode,
      XGPushRegisterResult message) {
    if (context == null || message == null) {
      return;
    }
    String text = "";
    if (errorCode == 0) {
      text = message.toString() + "注册成功";
      // 在这里拿token
      String token = message.getToken();
      // After a successful registration the device joins a shared tag and a per-version tag, for
      // example versionCode 12 gives "topic/version12".
      WBYApplication.instance.setPushTag("topic/all");
      WBYApplication.instance.setPushTag("topic/version" + WBYApplication.instance.versionCode);

      // Posts what=0 with the context as obj, which reaches ReceiverHandler.handleMessage after
      // 5000 ms.
      Message msg = new Message();
      msg.what = 0;
      msg.obj = context;
      handler.sendMessageDelayed(msg, 5000);
    } else {
      text = message + "注册失败，错误码：" + errorCode;
    }

  }

  @Override
  public void onUnregisterResult(Context context, int errorCode) {

  }

  // 设置标签
  @Override
  public void onSetTagResult(Context context, int errorCode, String tagName) {
    if (context == null) {
      return;
    }
    String text = "";
    if (errorCode == 0) {
      text = "\"" + tagName + "\"设置成功";
    } else {
      text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
    }
  }

  // 删除标签
  @Override
  public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    if (context == null) {
      return;
    }
    String text = "";
    if (errorCode == 0) {
      text = "\"" + tagName + "\"删除成功";
    } else {
      text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
    }

  }

  // 通知展示
  @Override
  public void onNotifactionShowedResult(Context context,
                                        XGPushShowedResult message) {
    if (context == null || message == null) {
      return;
    }
    try {
      // Stores the "data" string of the custom content under unReadNoticeInfo; any exception, such
      // as content that is not JSON, is printed and leaves the preference unchanged.
      JSONObject jsonObject = new JSONObject(message.getCustomContent());
      String data = jsonObject.optString("data");
      PrefsHelper.getInstance(context).putString2("unReadNoticeInfo", data);

    } catch (Exception e) {
      e.printStackTrace();
    }
    String text = message.toString();
  }

  // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
  @Override
  public void onNotifactionClickedResult(Context context,
                                         XGPushClickedResult message) {
    if (context == null || message == null) {
      return;
    }
    String text = "";
    if (message.getActionType() == 0L) {
      // 通知在通知栏被点击
      text = "通知被打开 :" + message;
    } else if (message.getActionType() == 2L) {
      // 通知被清除
      text = "通知被清除 :" + message;
    }
    // 获取自定义key-value
    String customContent = message.getCustomContent();
    text = "广播接收到通知被点击:" + message.toString();
    // Only non-empty custom content is parsed, and "key" is read only when it is present and not
    // JSON null.
    if (customContent != null && customContent.length() != 0) {
      try {
        JSONObject obj = new JSONObject(customContent);
        if (!obj.isNull("key")) {
          String value = obj.getString("key");

        }

      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public void onTextMessage(Context context, XGPushTextMessage message) {

    String text = "收到消息:" + message.toString();
    // Stores the raw, still-encoded content under the same key that onNotifactionShowedResult
    // writes, so the most recent callback wins.
    PrefsHelper.getInstance(context).putString2("unReadNoticeInfo", message.getContent());
    // Spaces are turned back into '+' before decoding, because '+' belongs to the Base64 alphabet
    // and a space does not; for example "ab c" becomes "ab+c".
    final String jsonString = Base64Util.decode(message.getContent().replaceAll(" ", "+"));

    WBYApplication mApp = WBYApplication.instance;
    // The application context is used for every DAO, broadcast and notification below.
    final Context ctx = mApp.getApplicationContext();

    // Any exception in parsing or handling is caught and printed, so the message is dropped at
    // that point. This includes a missing "data" object on the chat paths.
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      int type = CommonUtils.toInt(jsonObject.optString("type"));
      String title = jsonObject.optString("title");
      String content = jsonObject.optString("message");
      JSONObject data = jsonObject.optJSONObject("data");
      // Types 21 and 23 share this path and differ only in the list kind and relationalType they
      // pass on: 21 gives 1 and "1", 23 gives 3 and "3".
      if (type == 21 || type == 23) {
        // 个人消息
        int serverId = data.optInt("serverid");
        String relation = data.optString("uid");
        String mbuid = data.optString("mbuid");
        String face = data.optString("face");
        String name = data.optString("name");
        String chatContent = data.optString("content");
        String addTime = data.optString("addtime");
        int contenttype = data.optInt("contenttype");
        String voiceTime = data.optString("voicetime");
        String preId = data.optString("pre_id");//服务器消息id


        ChatMessage chatMessage = new ChatMessage(relation, serverId, mbuid, name, face, addTime, chatContent, contenttype, 2, 0, voiceTime, "", 0, "", "", "", "");

        PrivateChatDao privateChatDao = new PrivateChatDao(ctx);
        ChatListDao chatListDao = new ChatListDao(ctx);
        // A private message counts as a duplicate when a row with the same serverid and addtime is
        // already stored.
        boolean isExist = privateChatDao.exists(serverId, addTime);


        // 转换消息类型值
        String msg_content = "";
        // Turns contenttype into a list summary: 1 keeps the text, 99, 100 and 101 use fixed
        // labels, and 102 uses a title. Any other value leaves the summary empty.
        if (contenttype == 1) {
          msg_content = chatContent;
        } else if (contenttype == 99) {
          msg_content = "[图片]";
        } else if (contenttype == 100) {
          msg_content = "[语音]";
        } else if (contenttype == 101) {
          msg_content = "[分享]";
        } else if (contenttype == 102) {// 自定义消息
          // For 102 the content must itself be JSON; if it is not, the exception ends handling
          // before the chat list is saved.
          JSONObject cusMsgContent = new JSONObject(chatContent);
          msg_content = cusMsgContent.optString("title");
        }
        String tString = "收到消息了" + chatContent + "---》serverid" + chatMessage.serverId;


        // 保存最后一条记录
        if (isExist) {
          // The chat-list summary is saved for duplicates too; the sixth argument is -1 for a
          // duplicate and 0 for a new message.
          chatListDao.saveChat(new ChatListItem(relation, "", face, name, msg_content,
              -1, addTime, type == 21 ? 1 : 3, mbuid, "", "", ""));
        } else {
          chatListDao.saveChat(new ChatListItem(relation, "", face, name, msg_content, 0,
              addTime, type == 21 ? 1 : 3, mbuid, "", "", ""));
        }

        if (!isExist) {

          // With notifications enabled, nothing is stored, broadcast or shown unless the user is
          // logged in and relation equals the current uid.
          if (mApp.notifyEnabled) {
            // The conversation counts as open when currentChat equals "privateChat" + mbuid, for
            // example "privateChat42". This branch does not insert into privateChatDao, and it
            // passes pre_id on instead.
            if (mApp.loggedIn && relation.equals(mApp.user.uid) && ("privateChat" + mbuid).equals(mApp.currentChat)) {
              Intent intent = new Intent("intent_action_get_msg");
              intent.putExtra("pre_id",preId);
              ctx.sendBroadcast(intent);
              //更新最后一条记录的未读数
              chatListDao.clearUnreadForFriend(relation, mbuid);
              NotificationHelper.getInstance(ctx).notifyDefault();
            } else if (mApp.loggedIn && relation.equals(mApp.user.uid)) {
              // With the conversation not open, the message is stored. A notification then targets
              // ChatActivity with name, relationalType and md_buid, and intent_action_new_msg is
              // broadcast.
              privateChatDao.insert(chatMessage);
              Intent intent2 = new Intent(ctx, ChatActivity.class);
              intent2.putExtra("name", name);
              intent2.putExtra("relationalType", type == 21 ? "1" : "3");
              intent2.putExtra("md_buid", mbuid);

              NotificationHelper.getInstance(ctx).showNotification("快速问病友", name + ":" + msg_content, intent2);

              ctx.sendBroadcast(new Intent("intent_action_new_msg"));
            }
          } else {
            // With notifications disabled, the message is stored whatever the login state, and the
            // generic launcher notification carries the whole decoded JSON.
            privateChatDao.insert(chatMessage);
            showNotification(ctx, jsonString);
          }
        }

      } else if (type == 22) {
        // 群消息
        int serverId = data.optInt("serverid");
        String relation = data.optString("uid");
        String groupId = data.optString("mgid");
        String gname = data.optString("gname");
        String gface = data.optString("gface");
        String senderId = data.optString("mbuid");
        String face = data.optString("face");
        String name = data.optString("name");
        String chatContent = data.optString("content");
        String addTime = data.optString("addtime");
        int contenttype = data.optInt("contenttype");
        String voiceTime = data.optString("voicetime");
        String preId = data.optString("pre_id");//服务器消息id


        String msg_content = "";

        // The sender's mbuid goes into the ChatMessage, while the list entry below is keyed on the
        // group id.
        ChatMessage chatMessage = new ChatMessage(relation, serverId, senderId, name, face, addTime, chatContent, contenttype, 2, 0, voiceTime, "", 0, "", "", "", "");

        ChatListDao chatListDao = new ChatListDao(ctx);
        GroupChatDao groupChatDao = new GroupChatDao(ctx, groupId);
        // Group duplicates are keyed on serverid plus the stored content, not addtime.
        boolean isExist = groupChatDao.exists(serverId, chatContent);
        // 转换消息类型值
        if (contenttype == 1) {
          // Unlike the private path there is no case for 102, so 102 and any other unlisted value
          // leave msg_content empty.
          msg_content = chatContent;
        } else if (contenttype == 99) {
          msg_content = "[图片]";
        } else if (contenttype == 100) {
          msg_content = "[语音]";
        } else if (contenttype == 101) {
          msg_content = "[分享]";
        }

        // 保存最后一条记录
        if (isExist) {

          // The group list entry uses the group's face and name with kind 2, so it is the group
          // that appears in the chat list, not the sender.
          chatListDao.saveChat(new ChatListItem(relation, "", gface, gname, msg_content,
              -1, addTime, 2, groupId, "", "", ""));

        } else {

          chatListDao.saveChat(new ChatListItem(relation, "", gface, gname, msg_content, 0,
              addTime, 2, groupId, "", "", ""));

        }

        if (!isExist) {

          // The same login and uid conditions apply as on the private path. Here the open-group
          // check compares currentChat with "groupChat" + mgid, for example "groupChat7".
          if (mApp.notifyEnabled) {
            // The group counts as open when currentChat equals "groupChat" + mgid.
            if (mApp.loggedIn && relation.equals(mApp.user.uid) && ("groupChat" + groupId).equals(WBYApplication.instance.currentChat)) {
              // 直接在列表和聊天页更新
              Intent intent = new Intent("intent_action_get_msg");
              intent.putExtra("pre_id",preId);

              ctx.sendBroadcast(intent);
              //更新最后一条记录的未读数
              chatListDao.clearUnreadForFriend(relation, groupId);

              // Sound is switched off around notifyDefault and then restored, so a stored true
              // becomes false for the call and true again afterwards. If notifyDefault throws, the
              // restore is skipped.
              boolean isSounds = PrefsHelper.getInstance(ctx).getBoolean("settingSound", true);
              if (isSounds)
                PrefsHelper.getInstance(ctx).putBoolean2("settingSound", false);

              NotificationHelper.getInstance(ctx).notifyDefault();

              PrefsHelper.getInstance(ctx).putBoolean2("settingSound", isSounds);

            } else if (mApp.loggedIn && relation.equals(mApp.user.uid)) {
              // 显示通知，并直接跳转到该群会话框
              groupChatDao.insert(chatMessage);
              Intent intent3 = new Intent(ctx, ChatActivity.class);
              intent3.putExtra("name", gname);
              intent3.putExtra("relationalType", "2");
              intent3.putExtra("md_buid", groupId);
              NotificationHelper.getInstance(ctx).showNotification("快速问病友", gname + ":" + msg_content, intent3);

              Intent intent4 = new Intent("intent_action_new_msg");
              ctx.sendBroadcast(intent4);
            }
          } else {
            // With notifications disabled, the group message is stored and the generic launcher
            // notification is shown, as on the private path.
            groupChatDao.insert(chatMessage);
            showNotification(ctx, jsonString);
          }
        }

      } else if (type == 30) {
        // 系统通知
        if (mApp.notifyEnabled) {
          // Only type 30 reads "link" from data, so a missing data object fails only here and only
          // when notifications are enabled.
          String link = data.optString("link");
          Intent intent = new Intent(ctx, DialogMsgShowActivity.class);
          intent.putExtra("type", type);
          intent.putExtra("title", title);
          intent.putExtra("content", content);
          intent.putExtra("link", link);
          NotificationHelper.getInstance(ctx).showNotification(title, content, intent);
        } else {
          showNotification(ctx, jsonString);
        }
      } else if (type == 99) {
        // 系统通知
        if (mApp.notifyEnabled) {
          // Type 99 opens the same dialog activity as type 30 but passes no link.
          Intent intent = new Intent(ctx, DialogMsgShowActivity.class);
          intent.putExtra("type", type);
          intent.putExtra("title", title);
          intent.putExtra("content", content);
          NotificationHelper.getInstance(ctx).showNotification(title, content, intent);
        } else {
          showNotification(ctx, jsonString);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Builds a notification that starts LoadingLauncherActivity in a new task, with the decoded JSON
   * as the "msg" extra.
   */
  private static void showNotification(Context ctx, String jsonString) {
    Intent intent = new Intent(ctx, LoadingLauncherActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("msg", jsonString);
    String jsonMsg = "您有一条新消息";
    try {
      // The default text survives only an empty or unparsable payload. A parsed payload without
      // "message" gives an empty string, because optString returns "" for an absent field.
      if (!TextUtils.isEmpty(jsonString)) {
        JSONObject jsonObject = new JSONObject(jsonString);
        jsonMsg = jsonObject.optString("message");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    NotificationHelper.getInstance(ctx).showNotification("快速问病友", jsonMsg, intent);
  }
}
