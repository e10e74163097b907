/*
 * Stores and reads one group's chat messages in a SQLite table of its own, whose name is built
 * from the group id. The constructor creates that table if it is missing, and the other methods
 * reach the same table through tableName(). Message operations fetch the database from the helper,
 * run one insert, update, delete or query, and close the database before returning. Failures are
 * swallowed or only printed, so callers get defaults instead: a 0 id or count, false, an empty
 * list, or {0, 0}.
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
 * "群"聊消息记录
 */
public final class GroupChatDao {

    private DatabaseHelper dbHelper;
    /**
     * Group id the table name is built from. It is set once in the constructor, so one instance
     * only ever reads and writes one group's table.
     */
    private String groupId;

    public GroupChatDao(Context context, String groupId) {
        this.groupId = groupId;
        dbHelper = new DatabaseHelper(context);

        // The table is created in the constructor, so a group's table exists once its DAO is
        // built. If execSQL fails the error is ignored, and later calls against the missing table
        // fail inside their own catch blocks and return defaults.
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            String tableName = tableName();
            String createTableString = "CREATE TABLE IF NOT EXISTS "
                    + tableName
                    + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "my_id TEXT NOT NULL,"
                    + "serverid INTEGER,"
                    + "md_buid TEXT,"
                    + "friend_name TEXT,"
                    + "friend_face TEXT,"
                    + "time TEXT,"
                    + "msg_content TEXT,"
                    + "msg_type INTEGER,"
                    + "who_send INTEGER,"
                    + "send_status INTEGER,"
                    + "voice_time TEXT,"
                    + "voice_temp_name TEXT,"
                    + "is_read INTEGER,"
                    + "image_temp_name TEXT,"
                    + "dn_remark_01 TEXT,"
                    + "dn_remark_02 TEXT,"
                    + "dn_remark_03 TEXT"
                    + ");";
            wdb.execSQL(createTableString);
        } catch (Exception e) {
            // do nothing
        } finally {
            wdb.close();
        }

    }

    private String tableName() {
        // Quotes the id as a SQL identifier and doubles any embedded double quote, because a table
        // name can't be bound as a ? parameter. For example, id 12 gives "t_group_chat_content_12"
        // and id a"b gives "t_group_chat_content_a""b". A null id becomes the text null.
        return "\"t_group_chat_content_" + String.valueOf(groupId).replace("\"", "\"\"") + "\"";
    }

    /**
     * 新增一条记录
     *
     * @return _id
     */
    public final int insert(ChatMessage msg) {
        // Stays 0 when the insert throws or the id query returns no row.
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
            wdb.insert(tableName(), null, args);
            // The query has no aggregate, so it returns last_insert_rowid() once per table row,
            // and every row carries the same value; reading the first is enough. That value is the
            // rowid of this connection's latest insert, which is the new _id because _id is the
            // INTEGER PRIMARY KEY.
            String sql = "select last_insert_rowid() from " + tableName();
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
     * 删除某(我)的所有数据
     *
     * @param my_id 我的id
     * @return 受影响的行数
     */
    public final int deleteByMyId(String my_id) {
        int cnt = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            // Removes only rows of the given my_id in this group's table. The count is 0 if none
            // match or the delete throws.
            cnt = wdb.delete(tableName(), "my_id=?", new String[]{my_id});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }
        return cnt;
    }

    /**
     * Same as deleteByMyId.
     */
    public final int deleteMessages(String my_id) {
        return deleteByMyId(my_id);
    }

    /**
     * Same as updateMsgContent.
     */
    public final int updateContent(String _id, String msgContent) {
        return updateMsgContent(_id, msgContent);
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
            // An empty or null time leaves the stored time unchanged, and a serverId of 0 leaves
            // serverid unchanged; send_status is written every time. For example, ("5", 2, "", 0)
            // changes only send_status of row 5.
            if (!TextUtils.isEmpty(time)) {
                args.put("time", time);
            }
            if (serverId != 0) {
                args.put("serverid", serverId);
            }
            // _id is bound as text, and SQLite applies the key's integer affinity before
            // comparing, so "5" matches row 5. A non-numeric id matches nothing and the count is
            // 0.
            cnt = wdb.update(tableName(), args, "_id=?", new String[]{String.valueOf(_id)});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }
        return cnt;
    }

    public final int updateMsgContent(String _id, String msgContent) {
        int cnt = 0;
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            ContentValues args = new ContentValues();
            args.put("msg_content", msgContent);
            cnt = wdb.update(tableName(), args, "_id=?", new String[]{String.valueOf(_id)});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }
        return cnt;
    }

    /**
     * 分页查询，偏移量为 (pageNum-1)*pageSize
     *
     * @param my_id    标识属于谁的聊天记录
     * @param lastId   查询的最大_id
     * @param pageNum  第几页
     * @param pageSize 分页大小
     * @return result
     */
    public final List<ChatMessage> queryPage(String my_id, int lastId, int pageNum, int pageSize) {
        List<ChatMessage> result = new ArrayList<ChatMessage>();

        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            // Keeps my_id's rows with _id up to lastId and sorts them newest first by serverid,
            // with ties broken by _id. LIMIT and OFFSET then cut out one page. For example,
            // pageNum 3 and pageSize 20 give OFFSET 40, so rows 41 to 60 in that order. Holding
            // lastId fixed across pages keeps rows inserted later from shifting the offsets.
            Cursor c = wdb.rawQuery("SELECT * FROM " + tableName() + " WHERE my_id=? AND _id <= ? ORDER BY serverid desc,_id desc LIMIT ? OFFSET ?", new String[]{my_id, String.valueOf(lastId), String.valueOf(pageSize), String.valueOf((pageNum - 1) * pageSize)});
            try {
                // Template whose copy() is taken once per row, so each list entry is its own
                // object.
                ChatMessage model = new ChatMessage();
                int _id;
                int serverid;
                String md_buid;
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
                    md_buid = c.getString(c.getColumnIndex("md_buid"));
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
                    // myId comes from the argument, which equals the column because of the WHERE
                    // clause. The dn_remark columns are not read back.
                    _tmp.myId = my_id;
                    _tmp.serverId = serverid;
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
                    // Inserting at index 0 reverses the descending cursor order, so the returned
                    // page runs oldest to newest.
                    result.add(0, _tmp);
                }
            } catch (Exception e) {
            } finally {
                // Runs after a mid-loop exception too, and rows already added stay in the result.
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
     * @param serverId      serverId
     * @param serverContent 消息内容
     * @return true 存在
     */
    public final boolean exists(int serverId, String serverContent) {
        boolean result = false;
        try {
            SQLiteDatabase wdb = dbHelper.getWritableDatabase();
            // Matches on content and serverid in this group's table regardless of my_id. One
            // matching row is enough to return true.
            Cursor c = wdb.rawQuery("SELECT * FROM " + tableName() + " WHERE msg_content=? AND serverid=?", new String[]{serverContent, String.valueOf(serverId)});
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
            // Reads all of my_id's rows and takes the _id and serverid of the cursor's last row.
            Cursor c = wdb.rawQuery("SELECT * FROM " + tableName() + " WHERE my_id=?", new String[]{String.valueOf(my_id)});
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
            // Sets is_read to 1 on the row with this _id. Returns 0 if no row matches or the
            // update throws.
            args.put("is_read", 1);
            cnt = wdb.update(tableName(), args, "_id=?", new String[]{String.valueOf(_id)});
        } catch (Exception e) {
        } finally {
            wdb.close();
        }

        return cnt;
    }

}
