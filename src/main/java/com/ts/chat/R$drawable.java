package com.ts.chat;

/**
 * Drawable resource ids, all with type byte 0x02. Names sort alphabetically, but one entry does
 * not follow that order, so code must not infer one drawable's id from a neighbour's name. Ids are
 * assigned anew on every build. Persisting them, for example in stored messages or preferences,
 * can point to a different image after resources change.
 */
public final class R$drawable {
    /**
     * amp1 to amp7 are seven consecutive entries, 0x7f020000 to 0x7f020006. Stepping from amp1 by
     * n reaches amp(n+1) only while no drawable sorting between them is added.
     */
    public static final int amp1 = 0x7f020000;
    public static final int amp2 = 0x7f020001;
    public static final int amp3 = 0x7f020002;
    public static final int amp4 = 0x7f020003;
    public static final int amp5 = 0x7f020004;
    public static final int amp6 = 0x7f020005;
    public static final int amp7 = 0x7f020006;
    public static final int bg_btn_green = 0x7f020007;
    public static final int bg_btn_selector_color = 0x7f020008;
    public static final int bg_btn_send = 0x7f020009;
    public static final int bg_chat = 0x7f02000a;
    public static final int bg_chat_edittext = 0x7f02000b;
    public static final int bg_chat_message = 0x7f02000c;
    public static final int bg_chat_message_left = 0x7f02000d;
    public static final int bg_chat_message_right = 0x7f02000e;
    public static final int bg_checkbox_normal = 0x7f02000f;
    public static final int bg_checkbox_pressed = 0x7f020010;
    public static final int bg_checkbox_selector = 0x7f020011;
    public static final int bg_dialog = 0x7f020012;
    public static final int bg_dialog_cancel = 0x7f020013;
    public static final int bg_dialog_chat_setting = 0x7f020014;
    public static final int bg_dialog_ok = 0x7f020015;
    public static final int bg_edittext = 0x7f020016;
    public static final int bg_friend_message_red_point = 0x7f020017;
    public static final int bg_green_button = 0x7f020018;
    public static final int bg_group_level = 0x7f020019;
    public static final int bg_image_big = 0x7f02001a;
    public static final int bg_image_big_title = 0x7f02001b;
    public static final int bg_item_level = 0x7f02001c;
    public static final int bg_loading = 0x7f02001d;
    public static final int bg_login_input = 0x7f02001e;
    public static final int bg_mien_head = 0x7f02001f;
    public static final int bg_mine_exit = 0x7f020020;
    public static final int bg_mine_myhead = 0x7f020021;
    public static final int bg_radiobtn_selecor = 0x7f020022;
    public static final int bg_reward_normal = 0x7f020023;
    public static final int bg_reward_pressed = 0x7f020024;
    public static final int bg_search_disease_related = 0x7f020025;
    public static final int bg_tab = 0x7f020026;
    public static final int bg_title = 0x7f020027;
    public static final int bg_title_press_color = 0x7f020028;
    public static final int bg_togglebtn_normal = 0x7f020029;
    public static final int bg_togglebtn_pressed = 0x7f02002a;
    public static final int bg_togglebutton_selector = 0x7f02002b;
    public static final int bg_voice_show = 0x7f02002c;
    public static final int chat_item_icon_bg_selector = 0x7f02002d;
    /**
     * chatfrom_voice_playing is entry 0x2e, and its frames f1, f2 and f3 follow at 0x2f, 0x30 and
     * 0x31.
     */
    public static final int chatfrom_voice_playing = 0x7f02002e;
    public static final int chatfrom_voice_playing_f1 = 0x7f02002f;
    public static final int chatfrom_voice_playing_f2 = 0x7f020030;
    public static final int chatfrom_voice_playing_f3 = 0x7f020031;
    public static final int chatfrom_voice_playing_right = 0x7f020032;
    /**
     * The chatto_ frames mirror the chatfrom_ block: chatto_voice_playing is 0x33, with f1 to f3
     * at 0x34 to 0x36.
     */
    public static final int chatto_voice_playing = 0x7f020033;
    public static final int chatto_voice_playing_f1 = 0x7f020034;
    public static final int chatto_voice_playing_f2 = 0x7f020035;
    public static final int chatto_voice_playing_f3 = 0x7f020036;
    public static final int chatto_voice_playing_left = 0x7f020037;
    /**
     * This is entry 0x105, the highest drawable index, one past voice_to_short at 0x104. It is the
     * only constant here whose id breaks alphabetical order.
     */
    public static final int common_title_icon_press_color = 0x7f020105;
    public static final int emotion_del_down = 0x7f020038;
    public static final int emotion_del_normal = 0x7f020039;
    public static final int emotion_del_selector = 0x7f02003a;
    /**
     * face_0_000 to face_0_104 are 105 consecutive entries, 0x7f02003b to 0x7f0200a3: 0xa3 minus
     * 0x3b is 104. So face_0_000 + n equals face_0_n for n from 0 to 104. This only holds while no
     * drawable is inserted between them in sort order; a face index outside 0 to 104 lands on an
     * unrelated drawable.
     */
    public static final int face_0_000 = 0x7f02003b;
    public static final int face_0_001 = 0x7f02003c;
    public static final int face_0_002 = 0x7f02003d;
    public static final int face_0_003 = 0x7f02003e;
    public static final int face_0_004 = 0x7f02003f;
    public static final int face_0_005 = 0x7f020040;
    public static final int face_0_006 = 0x7f020041;
    public static final int face_0_007 = 0x7f020042;
    public static final int face_0_008 = 0x7f020043;
    public static final int face_0_009 = 0x7f020044;
    public static final int face_0_010 = 0x7f020045;
    public static final int face_0_011 = 0x7f020046;
    public static final int face_0_012 = 0x7f020047;
    public static final int face_0_013 = 0x7f020048;
    public static final int face_0_014 = 0x7f020049;
    public static final int face_0_015 = 0x7f02004a;
    public static final int face_0_016 = 0x7f02004b;
    public static final int face_0_017 = 0x7f02004c;
    public static final int face_0_018 = 0x7f02004d;
    public static final int face_0_019 = 0x7f02004e;
    public static final int face_0_020 = 0x7f02004f;
    public static final int face_0_021 = 0x7f020050;
    public static final int face_0_022 = 0x7f020051;
    public static final int face_0_023 = 0x7f020052;
    public static final int face_0_024 = 0x7f020053;
    public static final int face_0_025 = 0x7f020054;
    public static final int face_0_026 = 0x7f020055;
    public static final int face_0_027 = 0x7f020056;
    public static final int face_0_028 = 0x7f020057;
    public static final int face_0_029 = 0x7f020058;
    public static final int face_0_030 = 0x7f020059;
    public static final int face_0_031 = 0x7f02005a;
    public static final int face_0_032 = 0x7f02005b;
    public static final int face_0_033 = 0x7f02005c;
    public static final int face_0_034 = 0x7f02005d;
    public static final int face_0_035 = 0x7f02005e;
    public static final int face_0_036 = 0x7f02005f;
    public static final int face_0_037 = 0x7f020060;
    public static final int face_0_038 = 0x7f020061;
    public static final int face_0_039 = 0x7f020062;
    public static final int face_0_040 = 0x7f020063;
    public static final int face_0_041 = 0x7f020064;
    public static final int face_0_042 = 0x7f020065;
    public static final int face_0_043 = 0x7f020066;
    public static final int face_0_044 = 0x7f020067;
    public static final int face_0_045 = 0x7f020068;
    public static final int face_0_046 = 0x7f020069;
    public static final int face_0_047 = 0x7f02006a;
    public static final int face_0_048 = 0x7f02006b;
    public static final int face_0_049 = 0x7f02006c;
    public static final int face_0_050 = 0x7f02006d;
    public static final int face_0_051 = 0x7f02006e;
    public static final int face_0_052 = 0x7f02006f;
    public static final int face_0_053 = 0x7f020070;
    public static final int face_0_054 = 0x7f020071;
    public static final int face_0_055 = 0x7f020072;
    public static final int face_0_056 = 0x7f020073;
    public static final int face_0_057 = 0x7f020074;
    public static final int face_0_058 = 0x7f020075;
    public static final int face_0_059 = 0x7f020076;
    public static final int face_0_060 = 0x7f020077;
    public static final int face_0_061 = 0x7f020078;
    public static final int face_0_062 = 0x7f020079;
    public static final int face_0_063 = 0x7f02007a;
    public static final int face_0_064 = 0x7f02007b;
    public static final int face_0_065 = 0x7f02007c;
    public static final int face_0_066 = 0x7f02007d;
    public static final int face_0_067 = 0x7f02007e;
    public static final int face_0_068 = 0x7f02007f;
    public static final int face_0_069 = 0x7f020080;
    public static final int face_0_070 = 0x7f020081;
    public static final int face_0_071 = 0x7f020082;
    public static final int face_0_072 = 0x7f020083;
    public static final int face_0_073 = 0x7f020084;
    public static final int face_0_074 = 0x7f020085;
    public static final int face_0_075 = 0x7f020086;
    public static final int face_0_076 = 0x7f020087;
    public static final int face_0_077 = 0x7f020088;
    public static final int face_0_078 = 0x7f020089;
    public static final int face_0_079 = 0x7f02008a;
    public static final int face_0_080 = 0x7f02008b;
    public static final int face_0_081 = 0x7f02008c;
    public static final int face_0_082 = 0x7f02008d;
    public static final int face_0_083 = 0x7f02008e;
    public static final int face_0_084 = 0x7f02008f;
    public static final int face_0_085 = 0x7f020090;
    public static final int face_0_086 = 0x7f020091;
    public static final int face_0_087 = 0x7f020092;
    public static final int face_0_088 = 0x7f020093;
    public static final int face_0_089 = 0x7f020094;
    public static final int face_0_090 = 0x7f020095;
    public static final int face_0_091 = 0x7f020096;
    public static final int face_0_092 = 0x7f020097;
    public static final int face_0_093 = 0x7f020098;
    public static final int face_0_094 = 0x7f020099;
    public static final int face_0_095 = 0x7f02009a;
    public static final int face_0_096 = 0x7f02009b;
    public static final int face_0_097 = 0x7f02009c;
    public static final int face_0_098 = 0x7f02009d;
    public static final int face_0_099 = 0x7f02009e;
    /**
     * face_0_100 to face_0_104 are the last five faces. The next id, 0x7f0200a4, belongs to ic_a,
     * not to another face.
     */
    public static final int face_0_100 = 0x7f02009f;
    public static final int face_0_101 = 0x7f0200a0;
    public static final int face_0_102 = 0x7f0200a1;
    public static final int face_0_103 = 0x7f0200a2;
    public static final int face_0_104 = 0x7f0200a3;
    public static final int ic_a = 0x7f0200a4;
    public static final int ic_about_logo = 0x7f0200a5;
    public static final int ic_add = 0x7f0200a6;
    /**
     * ic_app_download_anim0 to anim5 are six consecutive frames, 0xa7 to 0xac.
     */
    public static final int ic_app_download_anim0 = 0x7f0200a7;
    public static final int ic_app_download_anim1 = 0x7f0200a8;
    public static final int ic_app_download_anim2 = 0x7f0200a9;
    public static final int ic_app_download_anim3 = 0x7f0200aa;
    public static final int ic_app_download_anim4 = 0x7f0200ab;
    public static final int ic_app_download_anim5 = 0x7f0200ac;
    public static final int ic_arrow2_right = 0x7f0200ad;
    public static final int ic_arrows_right = 0x7f0200ae;
    public static final int ic_ask_the_experts = 0x7f0200af;
    public static final int ic_bbs_baby = 0x7f0200b0;
    public static final int ic_bbs_gynecologic = 0x7f0200b1;
    /**
     * Both ic_bbs_nomal and ic_bbs_pressed are distinct entries, spelled as they stand. A selector
     * that refers to one of them by name must use that exact spelling.
     */
    public static final int ic_bbs_nomal = 0x7f0200b2;
    public static final int ic_bbs_pressed = 0x7f0200b3;
    public static final int ic_bbs_skin = 0x7f0200b4;
    public static final int ic_bbs_slimming = 0x7f0200b5;
    public static final int ic_bindphone = 0x7f0200b6;
    public static final int ic_chatto_voice_playing = 0x7f0200b7;
    public static final int ic_circle_comment_img = 0x7f0200b8;
    public static final int ic_close = 0x7f0200b9;
    public static final int ic_default_face_small = 0x7f0200ba;
    public static final int ic_del_gray = 0x7f0200bb;
    public static final int ic_delete_red = 0x7f0200bc;
    public static final int ic_discover_nomal = 0x7f0200bd;
    public static final int ic_discover_pressed = 0x7f0200be;
    public static final int ic_emoji = 0x7f0200bf;
    public static final int ic_group_mark = 0x7f0200c0;
    public static final int ic_health_application = 0x7f0200c1;
    public static final int ic_health_encyclopedia = 0x7f0200c2;
    public static final int ic_health_value_mall = 0x7f0200c3;
    public static final int ic_iem_comment = 0x7f0200c4;
    public static final int ic_illness_query = 0x7f0200c5;
    public static final int ic_index_bbs = 0x7f0200c6;
    public static final int ic_index_default_near = 0x7f0200c7;
    public static final int ic_index_group = 0x7f0200c8;
    public static final int ic_index_mypatient = 0x7f0200c9;
    public static final int ic_index_nomal = 0x7f0200ca;
    public static final int ic_index_pressed = 0x7f0200cb;
    public static final int ic_input_seek = 0x7f0200cc;
    public static final int ic_item_female = 0x7f0200cd;
    public static final int ic_item_male = 0x7f0200ce;
    public static final int ic_launcher = 0x7f0200cf;
    public static final int ic_loading = 0x7f0200d0;
    public static final int ic_loading_failure = 0x7f0200d1;
    public static final int ic_loading_image_default = 0x7f0200d2;
    public static final int ic_loading_launcher = 0x7f0200d3;
    public static final int ic_login_account = 0x7f0200d4;
    public static final int ic_login_pwd = 0x7f0200d5;
    public static final int ic_medicament_stocks = 0x7f0200d6;
    public static final int ic_message_logo = 0x7f0200d7;
    public static final int ic_mine_bbs = 0x7f0200d8;
    public static final int ic_mine_default_myhead = 0x7f0200d9;
    public static final int ic_mine_feedback = 0x7f0200da;
    public static final int ic_mine_group = 0x7f0200db;
    public static final int ic_mine_health = 0x7f0200dc;
    public static final int ic_mine_information = 0x7f0200dd;
    public static final int ic_mine_post = 0x7f0200de;
    public static final int ic_mine_setting = 0x7f0200df;
    public static final int ic_mine_signin = 0x7f0200e0;
    public static final int ic_mine_wardmate = 0x7f0200e1;
    public static final int ic_msg_nomal = 0x7f0200e2;
    public static final int ic_msg_pressed = 0x7f0200e3;
    public static final int ic_net_friend_hot_bbs = 0x7f0200e4;
    public static final int ic_patient_experience = 0x7f0200e5;
    public static final int ic_phone = 0x7f0200e6;
    public static final int ic_photo = 0x7f0200e7;
    public static final int ic_photo_samll = 0x7f0200e8;
    public static final int ic_qq = 0x7f0200e9;
    public static final int ic_quick_ask_doctor = 0x7f0200ea;
    public static final int ic_reward = 0x7f0200eb;
    public static final int ic_send_bg = 0x7f0200ec;
    public static final int ic_sina = 0x7f0200ed;
    /**
     * The tab selector drawables ic_tab_bbs_selector to ic_tab_selector are consecutive entries,
     * 0xee to 0xf2.
     */
    public static final int ic_tab_bbs_selector = 0x7f0200ee;
    public static final int ic_tab_discover_selector = 0x7f0200ef;
    public static final int ic_tab_index_selector = 0x7f0200f0;
    public static final int ic_tab_msg_selector = 0x7f0200f1;
    public static final int ic_tab_selector = 0x7f0200f2;
    public static final int ic_take_photo = 0x7f0200f3;
    public static final int ic_title_back = 0x7f0200f4;
    public static final int ic_title_more = 0x7f0200f5;
    public static final int ic_voice = 0x7f0200f6;
    public static final int ic_voice_error = 0x7f0200f7;
    public static final int ic_voice_new = 0x7f0200f8;
    public static final int ic_voice_samll = 0x7f0200f9;
    public static final int ic_voice_show = 0x7f0200fa;
    public static final int ic_wechat = 0x7f0200fb;
    public static final int ic_word = 0x7f0200fc;
    public static final int item_selector = 0x7f0200fd;
    /**
     * rcd_cancel_icon through voice_to_short close the alphabetical run at entries 0xfe to 0x104.
     */
    public static final int rcd_cancel_icon = 0x7f0200fe;
    public static final int trash = 0x7f0200ff;
    public static final int voice_rcd_cancel_bg = 0x7f020100;
    public static final int voice_rcd_cancel_bg_focused = 0x7f020101;
    public static final int voice_rcd_hint = 0x7f020102;
    public static final int voice_rcd_hint_bg = 0x7f020103;
    public static final int voice_to_short = 0x7f020104;
}
