/*
 * Stores the conversation list in t_chat_list, one row per (user_id, md_buid) pair, holding the
 * last message, its time and an unread count. Every method opens the database through its own
 * DatabaseHelper, does one query or change, and closes it in finally, so no connection is held
 * between calls. saveChat reads the old row before writing so it can work out the unread count.
 * getChats and getUnreadCount read rows back, and the delete and clearUnread methods share two
 * private helpers that take a where clause and its arguments.
 */
package com.ts.wby.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ts.wby.bean.ChatListItem;
import com.ts.wby.chat.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：每个用户与每个对方(或群)一行，保存最后一条消息和未读数
 */
public final class ChatListDao {
    private DatabaseHelper dbHelper;

    public ChatListDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 保存一个会话的最后一条消息，按(user_id, md_buid)新增或更新。
     * 服务器的列表(chatId不为空)带来未读数；本地的消息中未读数0表示新收到一条(+1)，-1表示不变。
     * 空的chatId和头像不覆盖已保存的值。
     */
    public final void saveChat(ChatListItem item) {
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            // The same two arguments serve the lookup below and the where clause of the update.
            String[] pair = new String[]{item.userId, item.mdBuid};
            boolean exists = false;
            int unread = 0;
            // The stored count is read first because a local message adds to it instead of
            // replacing it.
            Cursor c = wdb.rawQuery("SELECT unread_count FROM t_chat_list WHERE user_id=? AND md_buid=?", pair);
            try {
                if (c.moveToFirst()) {
                    exists = true;
                    unread = c.getInt(0);
                }
            } finally {
                c.close();
            }
            // Worked cases with 5 stored: a server item with chatId set and unreadCount 2 gives 2;
            // a local item with unreadCount 0 gives 6, and a new row gives 1; a local item with
            // any other value, such as -1, leaves 5.
            if (!TextUtils.isEmpty(item.chatId)) {
                unread = item.unreadCount;
            } else if (item.unreadCount == 0) {
                unread++;
            }

            ContentValues args = new ContentValues();
            if (!TextUtils.isEmpty(item.chatId)) {
                args.put("chat_id", item.chatId);
            }
            if (!TextUtils.isEmpty(item.avatarUrl)) {
                args.put("avatar_url", item.avatarUrl);
            }
            // name, last_message, time and from_id are written every time, even when null, so they
            // always overwrite the stored values.
            args.put("name", item.name);
            args.put("last_message", item.lastMessage);
            args.put("unread_count", unread);
            args.put("time", item.time);
            args.put("from_id", item.fromId);
            // exists chooses update or insert; user_id and md_buid are added only on insert, since
            // the where clause of the update already fixes them.
            if (exists) {
                wdb.update("t_chat_list", args, "user_id=? AND md_buid=?", pair);
            } else {
                args.put("user_id", item.userId);
                args.put("md_buid", item.mdBuid);
                wdb.insert("t_chat_list", null, args);
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown, so a failed save returns normally and the
            // stored row keeps its old values.
            e.printStackTrace();
        } finally {
            wdb.close();
        }
    }

    /**
     * 某用户的所有会话，最近的在前；同一秒的按保存的先后，即服务器列表的顺序
     */
    public final List<ChatListItem> getChats(String userId) {
        List<ChatListItem> result = new ArrayList<ChatListItem>();
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            // time is stored as text, so CAST makes the order numeric: as text "99" would sort
            // above "100" in descending order, but cast to integers 100 comes first. Rows with
            // equal times keep insertion order through ascending _id.
            Cursor c = wdb.rawQuery("SELECT * FROM t_chat_list WHERE user_id=? ORDER BY CAST(time AS INTEGER) DESC,_id", new String[]{userId});
            try {
                while (c.moveToNext()) {
                    // A NULL chat_id or avatar_url becomes an empty string, the same empty value
                    // that saveChat never writes over a stored one.
                    String chatId = c.getString(c.getColumnIndex("chat_id"));
                    String avatarUrl = c.getString(c.getColumnIndex("avatar_url"));
                    result.add(new ChatListItem(userId,
                            chatId == null ? "" : chatId,
                            avatarUrl == null ? "" : avatarUrl,
                            c.getString(c.getColumnIndex("name")),
                            c.getString(c.getColumnIndex("last_message")),
                            c.getInt(c.getColumnIndex("unread_count")),
                            c.getString(c.getColumnIndex("time")),
                            c.getInt(c.getColumnIndex("from_id")),
                            c.getString(c.getColumnIndex("md_buid")),
                            "", "", ""));
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            wdb.close();
        }
        // After an error the rows read so far are returned, which may be none.
        return result;
    }

    /**
     * 删除某用户的所有会话(用服务器的列表重新填充前)
     */
    public final void deleteChats(String userId) {
        delete("user_id=?", new String[]{userId});
    }

    /**
     * 删除一个会话
     */
    public final void deleteChat(String userId, String mdBuid) {
        delete("user_id=? AND md_buid=?", new String[]{userId, mdBuid});
    }

    /**
     * 某用户的所有会话全部已读
     */
    public final void clearUnread(String userId) {
        clearUnread("user_id=?", new String[]{userId});
    }

    /**
     * 一个会话已读(该聊天页正开着时收到消息)
     */
    public final void clearUnreadForFriend(String userId, String mdBuid) {
        clearUnread("user_id=? AND md_buid=?", new String[]{userId, mdBuid});
    }

    /**
     * 打开聊天页时调用：这个会话已读
     */
    public final void init(String ownerId, String buid) {
        // Same as clearUnreadForFriend, with ownerId used as the user id.
        clearUnreadForFriend(ownerId, buid);
    }

    /**
     * 某用户所有会话的未读数之和
     */
    public final int getUnreadCount(String userId) {
        int count = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            // SUM always returns exactly one row, which holds NULL when the user has no
            // conversations.
            Cursor c = wdb.rawQuery("SELECT SUM(unread_count) FROM t_chat_list WHERE user_id=?", new String[]{userId});
            try {
                if (c.moveToFirst()) {
                    count = c.getInt(0);
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            wdb.close();
        }
        return count;
    }

    /**
     * Shared by deleteChats and deleteChat; a failure is dropped without being printed, and the
     * database is closed either way.
     */
    private void delete(String where, String[] args) {
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            wdb.delete("t_chat_list", where, args);
        } catch (Exception e) {
        } finally {
            wdb.close();
        }
    }

    /**
     * Sets unread_count to 0 on every row the where clause matches; the last message and time are
     * left untouched.
     */
    private void clearUnread(String where, String[] args) {
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("unread_count", 0);
            wdb.update("t_chat_list", values, where, args);
        } catch (Exception e) {
        } finally {
            wdb.close();
        }
    }
}
