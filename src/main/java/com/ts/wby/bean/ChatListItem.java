/*
 * Mutable public-field model of a conversation row; the twelve-argument constructor stores the
 * first nine values unchanged with no checks, so an empty chatId or a negative unreadCount passes
 * straight through.
 */
package com.ts.wby.bean;

/**
 * 会话列表的一行：与一个人或一个群的最后一条消息。
 */
public class ChatListItem {
    /** 列表属于谁(我的uid) */
    public String userId;
    /** 服务器的会话id，本地新建的会话为"" */
    public String chatId;
    public String avatarUrl;
    public String name;
    public String lastMessage;
    /**
     * 未读数。保存时：chatId不为空时为服务器的未读数；否则0表示新收到一条，-1表示不变。
     */
    public int unreadCount;
    /** 秒 */
    public String time;
    /** 1私聊 2群聊 3系统消息 */
    public int fromId;
    /** 对方的id或群id */
    public String mdBuid;

    /**
     * The last three strings are spare values that every caller leaves empty and nothing reads.
     */
    public ChatListItem(String userId, String chatId, String avatarUrl, String name, String lastMessage,
                        int unreadCount, String time, int fromId, String mdBuid,
                        String remark01, String remark02, String remark03) {
        this.userId = userId;
        this.chatId = chatId;
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.time = time;
        this.fromId = fromId;
        // fromId selects the kind of row; for example, 2 marks mdBuid as a group id.
        this.mdBuid = mdBuid;
    }
}
