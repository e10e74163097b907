package com.ts.chat;

/**
 * Layout resource ids, all with type byte 0x03. The 65 entries, 0x00 to 0x40, are numbered in
 * alphabetical order. Adding a layout therefore shifts the id of every layout that sorts after it.
 * Any copy of these values compiled into another class goes stale until that class is rebuilt.
 */
public final class R$layout {
    public static final int activity_aboutus = 0x7f030000;
    public static final int activity_base_fragment_layout = 0x7f030001;
    public static final int activity_base_layout = 0x7f030002;
    public static final int activity_bindphone = 0x7f030003;
    public static final int activity_changepwd = 0x7f030004;
    public static final int activity_chat = 0x7f030005;
    public static final int activity_loading_launcher_layout = 0x7f030006;
    public static final int activity_login = 0x7f030007;
    public static final int activity_login_small = 0x7f030008;
    public static final int activity_main = 0x7f030009;
    public static final int activity_mine = 0x7f03000a;
    public static final int activity_photo_view = 0x7f03000b;
    public static final int activity_publish = 0x7f03000c;
    public static final int activity_register = 0x7f03000d;
    public static final int activity_register_verify = 0x7f03000e;
    public static final int activity_removephone = 0x7f03000f;
    public static final int activity_resetpwd = 0x7f030010;
    public static final int activity_security = 0x7f030011;
    public static final int activity_setting = 0x7f030012;
    public static final int activity_showphone = 0x7f030013;
    public static final int activity_webview_layout = 0x7f030014;
    public static final int adapter_contacts_childrens = 0x7f030015;
    public static final int adapter_contacts_group = 0x7f030016;
    public static final int adapter_discover_bottom_layout = 0x7f030017;
    public static final int adapter_discover_top_layout = 0x7f030018;
    public static final int adapter_face = 0x7f030019;
    /**
     * adapter_hot_posts_tiem at 0x1a sorts before adapter_hotposts_item_photos at 0x1b because '_'
     * is lower than 'p'. The names must be used exactly as spelled.
     */
    public static final int adapter_hot_posts_tiem = 0x7f03001a;
    public static final int adapter_hotposts_item_photos = 0x7f03001b;
    public static final int adapter_message_layout = 0x7f03001c;
    public static final int adapter_mine_bbs = 0x7f03001d;
    public static final int adapter_nearby_group = 0x7f03001e;
    public static final int adapter_nearby_patient = 0x7f03001f;
    public static final int dialog_chat_group_member = 0x7f030020;
    public static final int dialog_chat_setting = 0x7f030021;
    public static final int dialog_contacts_layout = 0x7f030022;
    public static final int dialog_loading = 0x7f030023;
    public static final int dialog_prompt_layout = 0x7f030024;
    public static final int dialog_publish_reward = 0x7f030025;
    public static final int dialog_select_file = 0x7f030026;
    public static final int dialog_verify = 0x7f030027;
    public static final int fragment_tab_bbs_layout = 0x7f030028;
    public static final int fragment_tab_discover_layout = 0x7f030029;
    public static final int fragment_tab_index_layout = 0x7f03002a;
    public static final int fragment_tab_message_layout = 0x7f03002b;
    public static final int image_big = 0x7f03002c;
    public static final int image_big_adapter = 0x7f03002d;
    /**
     * The left and right chat item layouts are adjacent entries, 0x2e and 0x2f.
     */
    public static final int item_chatting_left = 0x7f03002e;
    public static final int item_chatting_right = 0x7f03002f;
    /**
     * The notification layout is entry 0x30. Its child ids (notificationImage, notificationTitle,
     * notificationPercent and notificationProgress) are 0xe6 to 0xe9 in R$id.
     */
    public static final int notification_app_download = 0x7f030030;
    public static final int page_bottom_default_layout = 0x7f030031;
    public static final int page_hint_layout = 0x7f030032;
    public static final int page_loading_layout = 0x7f030033;
    public static final int page_net_error_layout = 0x7f030034;
    public static final int page_top_default_layout = 0x7f030035;
    public static final int view_bbs_header_layout = 0x7f030036;
    public static final int view_chat_layout = 0x7f030037;
    public static final int view_chat_pull_to_refresh = 0x7f030038;
    public static final int view_fragment_title_layout = 0x7f030039;
    public static final int view_index_header_layout = 0x7f03003a;
    public static final int view_input_pic_voice_show = 0x7f03003b;
    public static final int view_layout_face_header = 0x7f03003c;
    public static final int view_loading_layout = 0x7f03003d;
    public static final int view_movie_recorder = 0x7f03003e;
    public static final int view_title_layout = 0x7f03003f;
    public static final int voice_rcd_hint_window = 0x7f030040;
}
