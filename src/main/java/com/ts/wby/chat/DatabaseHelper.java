/*
 * Opens the local chat database and creates its two tables on first use: private chat messages,
 * and the per-user conversation list that ChatListDao reads and writes.
 */
package com.ts.wby.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库：私聊记录和会话列表。群聊记录每个群一张表，由GroupChatDao创建。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "wby_chat.db";
    /**
     * onCreate runs only when the database file does not exist yet; on an existing file a higher
     * version calls onUpgrade instead, which leaves the tables as they are.
     */
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run against a file that already holds the table
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_pri_chat_content("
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
                + ");");
        // There is no unique constraint on (user_id, md_buid); ChatListDao.saveChat keeps one row
        // per pair by querying before it inserts.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_chat_list("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT NOT NULL,"
                + "chat_id TEXT,"
                + "avatar_url TEXT,"
                + "name TEXT,"
                + "last_message TEXT,"
                + "unread_count INTEGER,"
                + "time TEXT,"
                + "from_id INTEGER,"
                + "md_buid TEXT"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
