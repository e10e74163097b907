/*
 * Stores and reads private chat messages, with all conversations sharing the single table
 * t_pri_chat_content. Conversations are told apart by my_id and the other party's md_buid. Each
 * operation fetches the database from the helper, runs one statement and closes the database
 * before returning. Errors are swallowed or printed, so callers get defaults: 0 for ids and
 * counts, false, an empty list or {0, 0}. queryPage and deleteByPair are scoped to a (my_id,
 * md_buid) pair; queryLastIds is scoped only to my_id, and exists to time and serverid.
 */
package com.ts.wby.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.chat.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * "私"聊记录
 */
public final class PrivateChatDao {
    /**
     * Shared by all methods; each call fetches a database from it and closes that database
     * afterwards.
     */
    private DatabaseHelper dbHelper;

    public PrivateChatDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 新增一条记录
     */
    public final int insert(ChatMessage msg) {
        // Stays 0 when the insert throws or the id query yields no row.
        int _id = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            ContentValues args = new ContentValues();
            args.put("my_id", msg.myId);
            args.put("serverid", msg.serverId);
            args.put("md_buid", msg.mdBuid);
            args.put("friend_name", msg.friendName);
            args.put("friend_face", msg.friendFace);
            args.put("time", msg.time);
            args.put("msg_content", msg.content);
            args.put("msg_type", msg.type);
            args.put("who_send", msg.direction);
            args.put("send_status", msg.sendState);
            args.put("voice_time", msg.voiceTime);
            args.put("voice_temp_name", msg.voiceTempName);
            args.put("is_read", msg.isRead);
            args.put("image_temp_name", msg.imageTempName);
            args.put("dn_remark_01", msg.dnRemark01);
            args.put("dn_remark_02", msg.dnRemark02);
            args.put("dn_remark_03", msg.dnRemark03);
            wdb.insert("t_pri_chat_content", null, args);

            // Without an aggregate this yields last_insert_rowid() once per table row, all equal,
            // and the first is read. It is the connection's latest inserted rowid, which is the
            // new message's _id.
            String sql = "select last_insert_rowid() from t_pri_chat_content";
            Cursor c = wdb.rawQuery(sql, null);
            if (c.moveToFirst()) {
                _id = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            wdb.close();
        }

        return _id;
    }

    /**
     * 更新消息的时间、状态
     *
     * @param _id          通过本地自增id标识
     * @param msgSendState 发送状态
     * @param time         时间
     * @param serverId     serverId
     * @return 更新的消息数
     */
    public final int updateStatus(String _id, int msgSendState, String time, int serverId) {
        int cnt = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            ContentValues args = new ContentValues();
            args.put("send_status", msgSendState);
            // An empty or null time and a serverId of 0 leave those columns unchanged, while
            // send_status is always written. For example, ("7", 1, "10:02", 88) writes all three
            // columns of row 7, and ("7", 1, null, 0) writes only send_status.
            if (!TextUtils.isEmpty(time)) {
                args.put("time", time);
            }
            if (serverId != 0) {
                args.put("serverid", serverId);
            }
            cnt = wdb.update("t_pri_chat_content", args, "_id=?", new String[]{String.valueOf(_id)});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }

        return cnt;
    }

    /**
     * 删除我与对方之间的记录
     *
     * @param myId       我
     * @param friend_buid 对方的id
     * @return 受影响的行数
     */
    public final int deleteByPair(String myId, String friend_buid) {
        int cnt = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            // Both ids must match, so only the conversation between myId and friend_buid is
            // removed and myId's other conversations stay. Returns 0 if nothing matches or the
            // delete throws.
            cnt = wdb.delete("t_pri_chat_content", "my_id=? AND md_buid=?", new String[]{myId, friend_buid});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }

        return cnt;
    }

    /**
     * Same as deleteByPair.
     */
    public final int deleteMessages(String myId, String friend_buid) {
        return deleteByPair(myId, friend_buid);
    }

    /**
     * Same as updateMsgContent.
     */
    public final int updateContent(String _id, String msg_content) {
        return updateMsgContent(_id, msg_content);
    }

    public final int updateMsgContent(String _id, String msg_content) {
        int cnt = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            ContentValues args = new ContentValues();
            args.put("msg_content", msg_content);
            cnt = wdb.update("t_pri_chat_content", args, "_id=?", new String[]{String.valueOf(_id)});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }

        return cnt;
    }

    /**
     * 分页查询，偏移量为 (pageNum-1)*pageSize
     * @param my_id    我
     * @param md_buid  对方的id
     * @param lastId   查询的最大_id
     * @param pageNum  第几页
     * @param pageSize 分页大小
     * @return result
     */
    public final List<ChatMessage> queryPage(String my_id, String md_buid, int lastId, int pageNum, int pageSize) {
        List<ChatMessage> result = new ArrayList<ChatMessage>();

        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            // The offset is (pageNum - 1) * pageSize, so pageNum 1 with pageSize 15 gives OFFSET
            // 0: the newest 15 rows with _id up to lastId, ordered by serverid and then _id, both
            // descending. Keeping lastId fixed while paging stops newer rows from shifting later
            // pages.
            Cursor c = wdb.rawQuery("SELECT * FROM t_pri_chat_content WHERE my_id=? AND md_buid=? AND _id <= ? ORDER BY serverid desc,_id desc LIMIT ? OFFSET ?", new String[]{my_id, md_buid, String.valueOf(lastId), String.valueOf(pageSize), String.valueOf((pageNum - 1) * pageSize)});
            try {
                // Template copied once per row so each list entry is a separate object.
                ChatMessage model = new ChatMessage();
                int _id;
                int serverid;
                String friend_name;
                String friend_face;
                String time;
                String msg_content;
                int msg_type;
                int who_send;
                int send_status;
                String voice_time;
                String voice_temp_name;
                int is_read;
                String image_temp_name;
                while (c.moveToNext()) {
                    _id = c.getInt(c.getColumnIndex("_id"));
                    serverid = c.getInt(c.getColumnIndex("serverid"));
                    friend_face = c.getString(c.getColumnIndex("friend_face"));
                    friend_name = c.getString(c.getColumnIndex("friend_name"));
                    time = c.getString(c.getColumnIndex("time"));
                    msg_content = c.getString(c.getColumnIndex("msg_content"));
                    msg_type = c.getInt(c.getColumnIndex("msg_type"));
                    who_send = c.getInt(c.getColumnIndex("who_send"));
                    send_status = c.getInt(c.getColumnIndex("send_status"));
                    voice_time = c.getString(c.getColumnIndex("voice_time"));
                    voice_temp_name = c.getString(c.getColumnIndex("voice_temp_name"));
                    is_read = c.getInt(c.getColumnIndex("is_read"));
                    image_temp_name = c.getString(c.getColumnIndex("image_temp_name"));
                    ChatMessage _tmp = model.copy();
                    _tmp.id = _id;
                    _tmp.myId = my_id;
                    _tmp.serverId = serverid;
                    // myId and mdBuid are taken from the arguments, which equal the columns
                    // because of the WHERE clause; md_buid and the dn_remark columns are not read
                    // from the cursor.
                    _tmp.mdBuid = md_buid;
                    _tmp.friendName = friend_name;
                    _tmp.friendFace = friend_face;
                    _tmp.time = time;
                    _tmp.content = msg_content;
                    _tmp.type = msg_type;
                    _tmp.direction = who_send;
                    _tmp.sendState = send_status;
                    _tmp.voiceTime = voice_time;
                    _tmp.voiceTempName = voice_temp_name;
                    _tmp.isRead = is_read;
                    _tmp.imageTempName = image_temp_name;

                    _tmp.id = _id;
                    // Adding at index 0 reverses the newest-first cursor order, so the page is
                    // returned oldest to newest.
                    result.add(0, _tmp);
                }
            } catch (Exception e) {
            } finally {
                // Runs even if a row read throws midway, and rows already collected are still
                // returned.
                c.close();
                wdb.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断聊天信息记录是否存在
     *
     * @param serverId   serverId
     * @param serverTime 时间
     * @return true 存在
     */
    public final boolean exists(int serverId, String serverTime) {
        boolean result = false;

        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            // Matches on time and serverid over the whole table, across every conversation and
            // my_id. Any one row makes the result true.
            Cursor c = wdb.rawQuery("SELECT * FROM t_pri_chat_content WHERE time=? AND serverid=?", new String[]{serverTime, String.valueOf(serverId)});
            try {
                if (c.moveToNext()) {
                    result = true;
                }
            } catch (Exception e) {
            } finally {
                c.close();
                wdb.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 查询最后一条记录的_id和serverid
     *
     * @param my_id 我的id
     * @return [_id, serverid]
     */
    public final int[] queryLastIds(String my_id) {
        // Stays {0, 0} when my_id has no rows or the query throws.
        int[] ids = new int[2];
        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            // Covers my_id's rows with every friend; the cursor's last row supplies the _id and
            // serverid.
            Cursor c = wdb.rawQuery("SELECT * FROM t_pri_chat_content WHERE my_id=?", new String[]{my_id});
            try {
                if (c.moveToLast()) {
                    ids[0] = c.getInt(c.getColumnIndex("_id"));
                    ids[1] = c.getInt(c.getColumnIndex("serverid"));
                }
            } catch (Exception e) {
            } finally {
                c.close();
                wdb.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ids;
    }

    /**
     * 更新信息已读
     *
     * @param _id 主键
     * @return 受影响的行数
     */
    public final int markRead(String _id) {
        int cnt = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            ContentValues args = new ContentValues();
            // Sets is_read to 1 on the row with this _id. A non-numeric or unknown id updates
            // nothing and returns 0.
            args.put("is_read", 1);
            cnt = wdb.update("t_pri_chat_content", args, "_id=?", new String[]{String.valueOf(_id)});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }

        return cnt;
    }

}
