/*
 * Mutable public-field model of one chat message: the long constructor fills the stored columns
 * except id, and copy rebuilds a message through that constructor, then carries over id and the
 * display-only fields so the clone matches the original in every field.
 */
package com.ts.wby.bean;

/**
 * 一条聊天消息(私聊或群聊)。前十七个字段对应聊天表的列，其余只在界面上使用。
 */
public class ChatMessage {
    /** 本地自增_id */
    public int id;
    /** 这条记录属于谁(我的uid) */
    public String myId;
    /** 服务器消息id */
    public int serverId;
    /** 私聊为对方的id，群聊为发送者的id */
    public String mdBuid;
    public String friendName;
    public String friendFace;
    /** 秒 */
    public String time;
    /** 文字、图片地址、语音地址或json */
    public String content;
    /** 1文字 3卡片 98提示 99图片 100语音 101分享 102自定义 */
    public int type;
    /** 1我发出的 2对方发来的 */
    public int direction;
    /** 0已发送 1发送中 2发送失败 */
    public int sendState;
    /** 语音秒数 */
    public String voiceTime;
    /** 本地语音文件 */
    public String voiceTempName;
    /** 0未读 1已读 */
    public int isRead;
    /** 本地图片文件 */
    public String imageTempName;
    public String dnRemark01;
    public String dnRemark02;
    public String dnRemark03;

    /** 正在播放语音 */
    public boolean playing;
    /** 语音加载或播放失败 */
    public boolean failed;
    /** 0未判断 1显示时间 2不显示时间 */
    public int timeState;

    /**
     * Leaves ints at 0 and strings null; by the field notes, 0 reads as sent and unread, and
     * direction 0 matches neither side.
     */
    public ChatMessage() {
    }

    /**
     * id is not a parameter; it stays 0 until it is set, as copy does after construction.
     */
    public ChatMessage(String myId, int serverId, String mdBuid, String friendName, String friendFace,
                       String time, String content, int type, int direction, int sendState,
                       String voiceTime, String voiceTempName, int isRead, String imageTempName,
                       String dnRemark01, String dnRemark02, String dnRemark03) {
        this.myId = myId;
        this.serverId = serverId;
        this.mdBuid = mdBuid;
        this.friendName = friendName;
        this.friendFace = friendFace;
        this.time = time;
        this.content = content;
        this.type = type;
        this.direction = direction;
        this.sendState = sendState;
        this.voiceTime = voiceTime;
        this.voiceTempName = voiceTempName;
        this.isRead = isRead;
        this.imageTempName = imageTempName;
        this.dnRemark01 = dnRemark01;
        this.dnRemark02 = dnRemark02;
        this.dnRemark03 = dnRemark03;
    }

    public ChatMessage copy() {
        ChatMessage msg = new ChatMessage(myId, serverId, mdBuid, friendName, friendFace, time, content,
                type, direction, sendState, voiceTime, voiceTempName, isRead, imageTempName,
                dnRemark01, dnRemark02, dnRemark03);
        // Set after construction because the constructor takes none of these four; changing the
        // copy leaves the original untouched, and the shared strings cannot change.
        msg.id = id;
        msg.playing = playing;
        msg.failed = failed;
        msg.timeState = timeState;
        return msg;
    }
}
