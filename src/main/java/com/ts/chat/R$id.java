package com.ts.chat;

/**
 * View id resources, all with type byte 0x0a. They share one namespace across every layout, so the
 * same id may appear in several layouts. findViewById returns the first match in the hierarchy it
 * searches. When two included layouts both use a name such as listview or imageView1, the lookup
 * must start from the right parent view.
 */
public final class R$id {
    /**
     * The webview error ids, 0x77 and 0x78, sit right after activity_main_webview at 0x75 and its
     * progress text at 0x76.
     */
    public static final int act_webview_error = 0x7f0a0077;
    public static final int act_webview_error_btn = 0x7f0a0078;
    /**
     * Entries 0x04 to 0x06 are the about-us text views.
     */
    public static final int activity_aboutus_tv_agreement = 0x7f0a0005;
    public static final int activity_aboutus_tv_evaluate = 0x7f0a0006;
    public static final int activity_aboutus_tv_service = 0x7f0a0004;
    public static final int activity_bindphone_btn_getcode = 0x7f0a0012;
    public static final int activity_bindphone_et_code = 0x7f0a0011;
    public static final int activity_bindphone_et_phone = 0x7f0a0010;
    public static final int activity_changepwd_et_newPwd = 0x7f0a0014;
    public static final int activity_changepwd_et_newPwdAgain = 0x7f0a0015;
    public static final int activity_changepwd_et_nowPwd = 0x7f0a0013;
    /**
     * activity_chat_lv_chat is entry 0x17, next to swipe_container at 0x16.
     */
    public static final int activity_chat_lv_chat = 0x7f0a0017;
    public static final int activity_layout_edit_pic_voices = 0x7f0a0046;
    public static final int activity_login_btn_forget = 0x7f0a001a;
    public static final int activity_login_btn_login = 0x7f0a001b;
    public static final int activity_login_edt_account = 0x7f0a0018;
    public static final int activity_login_edt_pwd = 0x7f0a0019;
    public static final int activity_login_iv_qq = 0x7f0a001c;
    public static final int activity_login_iv_sinaweibo = 0x7f0a001e;
    public static final int activity_login_iv_wechat = 0x7f0a001d;
    public static final int activity_main_webview = 0x7f0a0075;
    public static final int activity_main_webview_tv_progress = 0x7f0a0076;
    public static final int activity_mine_btn_loginout = 0x7f0a003b;
    public static final int activity_mine_img_face = 0x7f0a0029;
    public static final int activity_mine_layout_attentionNum = 0x7f0a0031;
    public static final int activity_mine_layout_fansNum = 0x7f0a0033;
    public static final int activity_mine_layout_giftNum = 0x7f0a002f;
    public static final int activity_mine_layout_healthValue = 0x7f0a002d;
    public static final int activity_mine_layout_info = 0x7f0a0028;
    public static final int activity_mine_layout_labelGroup = 0x7f0a002c;
    public static final int activity_mine_tv_attentionNum = 0x7f0a0032;
    public static final int activity_mine_tv_bbs = 0x7f0a0037;
    public static final int activity_mine_tv_fansNum = 0x7f0a0034;
    public static final int activity_mine_tv_feedback = 0x7f0a0039;
    public static final int activity_mine_tv_giftNum = 0x7f0a0030;
    public static final int activity_mine_tv_gruop = 0x7f0a0036;
    public static final int activity_mine_tv_healthValue = 0x7f0a002e;
    public static final int activity_mine_tv_information = 0x7f0a0026;
    public static final int activity_mine_tv_kwId = 0x7f0a002b;
    public static final int activity_mine_tv_nickname = 0x7f0a002a;
    public static final int activity_mine_tv_patient = 0x7f0a0035;
    public static final int activity_mine_tv_points = 0x7f0a0038;
    public static final int activity_mine_tv_setting = 0x7f0a003a;
    public static final int activity_mine_tv_signin = 0x7f0a0027;
    /**
     * The three net-error ids are consecutive but not in name order: the image is 0xed, the text
     * is 0xee and the button is 0xef.
     */
    public static final int activity_net_error_btn = 0x7f0a00ef;
    public static final int activity_net_error_img = 0x7f0a00ed;
    public static final int activity_net_error_text = 0x7f0a00ee;
    public static final int activity_publish_et_msg = 0x7f0a003f;
    public static final int activity_publish_et_title = 0x7f0a003e;
    public static final int activity_publish_ib_a = 0x7f0a0044;
    public static final int activity_publish_ib_emoji = 0x7f0a0040;
    public static final int activity_publish_ib_photo = 0x7f0a0041;
    public static final int activity_publish_ib_reward = 0x7f0a0043;
    public static final int activity_publish_ib_voice = 0x7f0a0042;
    public static final int activity_publish_layout_root = 0x7f0a003d;
    public static final int activity_publish_layout_selValue = 0x7f0a0047;
    public static final int activity_publish_line_bottom = 0x7f0a0049;
    public static final int activity_publish_line_viewstubTop = 0x7f0a0045;
    public static final int activity_publish_tv_selValue = 0x7f0a0048;
    public static final int activity_register_btn_item = 0x7f0a004d;
    public static final int activity_register_btn_register = 0x7f0a004e;
    public static final int activity_register_edt_account = 0x7f0a004a;
    public static final int activity_register_edt_name = 0x7f0a004b;
    public static final int activity_register_edt_pwd = 0x7f0a004c;
    public static final int activity_register_verify_btn_getcode = 0x7f0a0051;
    public static final int activity_register_verify_btn_verify = 0x7f0a0052;
    public static final int activity_register_verify_et_code = 0x7f0a0050;
    public static final int activity_register_verify_tv_phone = 0x7f0a004f;
    public static final int activity_removephone_btn_cannotUsed = 0x7f0a0056;
    public static final int activity_removephone_btn_getcode = 0x7f0a0055;
    public static final int activity_removephone_et_code = 0x7f0a0054;
    public static final int activity_removephone_tv_phoneNum = 0x7f0a0053;
    public static final int activity_resetpwd_btn_cannotUsed = 0x7f0a005c;
    public static final int activity_resetpwd_btn_getcode = 0x7f0a005b;
    public static final int activity_resetpwd_et_code = 0x7f0a005a;
    public static final int activity_resetpwd_et_phone = 0x7f0a0059;
    public static final int activity_resetpwd_layout_noLogin = 0x7f0a0058;
    public static final int activity_resetpwd_tv_myPhone = 0x7f0a0057;
    public static final int activity_security_layout_bindPhone = 0x7f0a0061;
    public static final int activity_security_layout_isKwLogin = 0x7f0a0060;
    public static final int activity_security_tv_bindState = 0x7f0a0062;
    public static final int activity_security_tv_changePwd = 0x7f0a0063;
    public static final int activity_security_tv_forgetPwd = 0x7f0a0064;
    public static final int activity_security_tv_kwId = 0x7f0a005f;
    public static final int activity_security_tv_text = 0x7f0a005e;
    public static final int activity_security_tv_type = 0x7f0a005d;
    public static final int activity_setting_layout_blacklist = 0x7f0a0071;
    public static final int activity_setting_layout_shake = 0x7f0a006b;
    public static final int activity_setting_layout_silent = 0x7f0a006d;
    public static final int activity_setting_layout_sound = 0x7f0a0068;
    public static final int activity_setting_line_shake = 0x7f0a006a;
    public static final int activity_setting_line_sound = 0x7f0a0067;
    public static final int activity_setting_tglbtn_notify = 0x7f0a0066;
    public static final int activity_setting_tglbtn_sameDisplay = 0x7f0a0070;
    public static final int activity_setting_tglbtn_shake = 0x7f0a006c;
    public static final int activity_setting_tglbtn_silent = 0x7f0a006e;
    public static final int activity_setting_tglbtn_sound = 0x7f0a0069;
    public static final int activity_setting_tv_aboutUs = 0x7f0a0072;
    public static final int activity_setting_tv_groupsMsg = 0x7f0a006f;
    public static final int activity_setting_tv_safety = 0x7f0a0065;
    public static final int activity_showphone_btn_change = 0x7f0a0074;
    public static final int activity_showphone_tv_phone = 0x7f0a0073;
    /**
     * This is entry 0xd9, placed between fl_voice at 0xd8 and item_chatting_voice_time at 0xda,
     * not with the adapter_ ids, which run from 0x79 to 0xa1.
     */
    public static final int adapter_chat_record_pb_you_voice_playing = 0x7f0a00d9;
    public static final int adapter_contacts_iv_head = 0x7f0a007a;
    public static final int adapter_contacts_iv_select = 0x7f0a007c;
    public static final int adapter_contacts_layout_item = 0x7f0a0079;
    public static final int adapter_contacts_tv_group = 0x7f0a007d;
    public static final int adapter_contacts_tv_nickname = 0x7f0a007b;
    public static final int adapter_discover_iv_icon = 0x7f0a007e;
    public static final int adapter_discover_iv_title = 0x7f0a0081;
    public static final int adapter_discover_tv_description = 0x7f0a0080;
    public static final int adapter_discover_tv_title = 0x7f0a007f;
    public static final int adapter_hotposts_gv_photos = 0x7f0a0089;
    public static final int adapter_hotposts_iv_head = 0x7f0a0083;
    public static final int adapter_hotposts_iv_sex = 0x7f0a0085;
    public static final int adapter_hotposts_tv_commentNum = 0x7f0a008c;
    public static final int adapter_hotposts_tv_context = 0x7f0a0088;
    public static final int adapter_hotposts_tv_location = 0x7f0a0086;
    public static final int adapter_hotposts_tv_nickname = 0x7f0a0084;
    public static final int adapter_hotposts_tv_time = 0x7f0a008b;
    public static final int adapter_hotposts_tv_title = 0x7f0a0087;
    public static final int adapter_hotposts_tv_type = 0x7f0a008a;
    public static final int adapter_message_layout_body = 0x7f0a008e;
    public static final int adapter_message_layout_iv_face = 0x7f0a008f;
    public static final int adapter_message_layout_tv_message = 0x7f0a0092;
    public static final int adapter_message_layout_tv_name = 0x7f0a0091;
    public static final int adapter_message_layout_tv_new_num = 0x7f0a0090;
    public static final int adapter_message_layout_tv_time = 0x7f0a0093;
    public static final int adapter_minebbs_iv_icon = 0x7f0a0094;
    public static final int adapter_minebbs_tv_name = 0x7f0a0095;
    public static final int adapter_nearby_iv_groupLogo = 0x7f0a0096;
    public static final int adapter_nearby_iv_head = 0x7f0a009c;
    public static final int adapter_nearby_iv_sex = 0x7f0a009e;
    public static final int adapter_nearby_tv_detail = 0x7f0a009b;
    public static final int adapter_nearby_tv_exp = 0x7f0a00a1;
    public static final int adapter_nearby_tv_groupLevel = 0x7f0a0098;
    public static final int adapter_nearby_tv_groupName = 0x7f0a0097;
    public static final int adapter_nearby_tv_level = 0x7f0a00a0;
    public static final int adapter_nearby_tv_location = 0x7f0a009f;
    public static final int adapter_nearby_tv_maxPeople = 0x7f0a009a;
    public static final int adapter_nearby_tv_nickname = 0x7f0a009d;
    public static final int adapter_nearby_tv_nowPeople = 0x7f0a0099;
    public static final int adapter_photos_img = 0x7f0a008d;
    public static final int bbs_header_layout_hotbbs = 0x7f0a00f3;
    public static final int bbs_header_tv_baby = 0x7f0a00f4;
    public static final int bbs_header_tv_gynecologic = 0x7f0a00f5;
    public static final int bbs_header_tv_hotTopic = 0x7f0a00f8;
    public static final int bbs_header_tv_skin = 0x7f0a00f6;
    public static final int bbs_header_tv_slimming = 0x7f0a00f7;
    /**
     * btn_rcd is 0x102, btn_emoji is 0x103 and btn_send is 0x104. Their id order differs from
     * their name order.
     */
    public static final int btn_emoji = 0x7f0a0103;
    public static final int btn_rcd = 0x7f0a0102;
    public static final int btn_send = 0x7f0a0104;
    public static final int chat_tv_photo = 0x7f0a010a;
    public static final int chat_tv_take_photo = 0x7f0a010b;
    public static final int del_re = 0x7f0a0137;
    public static final int dialog_chat_group_member_at_he = 0x7f0a00a4;
    public static final int dialog_chat_group_member_cancel = 0x7f0a00a6;
    public static final int dialog_chat_group_member_chat_to_he = 0x7f0a00a3;
    public static final int dialog_chat_group_member_complaint = 0x7f0a00a5;
    public static final int dialog_chat_group_member_his_home = 0x7f0a00a2;
    public static final int dialog_chat_setting_add_black_list = 0x7f0a00a8;
    public static final int dialog_chat_setting_cancel = 0x7f0a00ab;
    public static final int dialog_chat_setting_clear_chat_log = 0x7f0a00a7;
    public static final int dialog_chat_setting_complaint = 0x7f0a00aa;
    public static final int dialog_chat_setting_line = 0x7f0a00a9;
    public static final int dialog_contacts_btn_ok = 0x7f0a00b0;
    public static final int dialog_contacts_et_seek = 0x7f0a00ae;
    public static final int dialog_contacts_ib_close = 0x7f0a00ad;
    public static final int dialog_contacts_listview = 0x7f0a00af;
    public static final int dialog_contacts_view_null = 0x7f0a00ac;
    public static final int dialog_loading_imageview = 0x7f0a00b1;
    public static final int dialog_prompt_btn_cancel = 0x7f0a00b5;
    public static final int dialog_prompt_btn_ok = 0x7f0a00b6;
    public static final int dialog_prompt_layout = 0x7f0a00b2;
    public static final int dialog_prompt_tv_msg = 0x7f0a00b4;
    public static final int dialog_prompt_tv_title = 0x7f0a00b3;
    public static final int dialog_reward_ib_close = 0x7f0a00b7;
    public static final int dialog_reward_layout_privilege = 0x7f0a00b9;
    /**
     * The reward radio buttons are consecutive entries: rb_0 is 0xbb, rb_500 is 0xbc, rb_600 is
     * 0xbd, rb_800 is 0xbe and rb_1000 is 0xbf. Their ids follow the numeric suffix, not the
     * alphabetical order in which rb_1000 is listed first. The checked id returned by the group is
     * one of these five values.
     */
    public static final int dialog_reward_rb_0 = 0x7f0a00bb;
    public static final int dialog_reward_rb_1000 = 0x7f0a00bf;
    public static final int dialog_reward_rb_500 = 0x7f0a00bc;
    public static final int dialog_reward_rb_600 = 0x7f0a00bd;
    public static final int dialog_reward_rb_800 = 0x7f0a00be;
    /**
     * The radio group, at 0xba, comes one entry before its first button.
     */
    public static final int dialog_reward_rg_selValue = 0x7f0a00ba;
    public static final int dialog_reward_tv_healthValue = 0x7f0a00b8;
    public static final int dialog_select_file_btn_cancel = 0x7f0a00c2;
    public static final int dialog_select_file_btn_select = 0x7f0a00c1;
    public static final int dialog_select_file_btn_start = 0x7f0a00c0;
    public static final int dialog_verify_btn_cancel = 0x7f0a00c5;
    public static final int dialog_verify_btn_ok = 0x7f0a00c6;
    public static final int dialog_verify_et_input = 0x7f0a00c4;
    public static final int dialog_verify_tv_title = 0x7f0a00c3;
    public static final int et_sendmessage = 0x7f0a0101;
    /**
     * face_iv is entry 0x82, inside the adapter_ block, not next to the other face ids.
     */
    public static final int face_iv = 0x7f0a0082;
    public static final int face_pager = 0x7f0a0107;
    public static final int fl_voice = 0x7f0a00d8;
    public static final int fragment_bbs_listview_topic = 0x7f0a00c7;
    public static final int fragment_index_list_nearby = 0x7f0a00ca;
    public static final int gv_discover = 0x7f0a00c8;
    public static final int ib_photo = 0x7f0a0105;
    public static final int ib_voice_or_word = 0x7f0a0100;
    public static final int imageView1 = 0x7f0a0134;
    public static final int image_big_adapter_iv = 0x7f0a00ce;
    public static final int image_big_gll = 0x7f0a00cd;
    public static final int image_big_view = 0x7f0a00cc;
    public static final int img1 = 0x7f0a0136;
    public static final int index_header_iv_hotChat = 0x7f0a0119;
    public static final int index_header_iv_nearby = 0x7f0a011b;
    public static final int index_header_layout_hotChat = 0x7f0a0118;
    public static final int index_header_layout_nearby = 0x7f0a011a;
    public static final int index_header_tv_bbs = 0x7f0a0116;
    public static final int index_header_tv_gruops = 0x7f0a0115;
    public static final int index_header_tv_patient = 0x7f0a0114;
    public static final int index_header_view_null = 0x7f0a0117;
    public static final int index_header_view_nullBottom = 0x7f0a011c;
    public static final int indicator = 0x7f0a0108;
    /**
     * invisible and visible are low entries, 2 and 3. These are id resources and are unrelated to
     * the View.VISIBLE and View.INVISIBLE flag values.
     */
    public static final int invisible = 0x7f0a0002;
    public static final int item_chat_chatting_share_content = 0x7f0a00e0;
    public static final int item_chat_chatting_title = 0x7f0a00df;
    public static final int item_chat_system_tip_head = 0x7f0a00de;
    public static final int item_chatting_fl = 0x7f0a00d6;
    public static final int item_chatting_gift = 0x7f0a00dd;
    public static final int item_chatting_iv_image_error = 0x7f0a00e4;
    public static final int item_chatting_iv_text_error = 0x7f0a00e2;
    public static final int item_chatting_iv_voice_error = 0x7f0a00dc;
    public static final int item_chatting_iv_voice_new = 0x7f0a00db;
    public static final int item_chatting_pb_tv = 0x7f0a00d4;
    public static final int item_chatting_pb_voice = 0x7f0a00e5;
    public static final int item_chatting_right_pb_iv = 0x7f0a00e3;
    public static final int item_chatting_tv_gift_check = 0x7f0a00e1;
    public static final int item_chatting_voice_time = 0x7f0a00da;
    public static final int iv_chatimg = 0x7f0a00d5;
    public static final int iv_photo = 0x7f0a003c;
    public static final int iv_userhead = 0x7f0a00d1;
    public static final int iv_voice = 0x7f0a00d7;
    public static final int layout_edit = 0x7f0a00fb;
    public static final int layout_face_iv_keyboard = 0x7f0a012d;
    public static final int layout_fragm = 0x7f0a001f;
    public static final int layout_table = 0x7f0a0020;
    public static final int listview = 0x7f0a00cb;
    public static final int loading_layout = 0x7f0a012e;
    public static final int loading_pb_loading = 0x7f0a0130;
    public static final int loading_tv_text = 0x7f0a012f;
    public static final int lv_discover = 0x7f0a00c9;
    public static final int notificationImage = 0x7f0a00e6;
    public static final int notificationPercent = 0x7f0a00e8;
    public static final int notificationProgress = 0x7f0a00e9;
    public static final int notificationTitle = 0x7f0a00e7;
    /**
     * The page_ container ids run from 0x07 to 0x0f: base, title, top, middle, content, net_error,
     * loading, hint, then bottom. Each page_*_layout file has its own ids elsewhere in this class.
     */
    public static final int page_base = 0x7f0a0007;
    public static final int page_bottom = 0x7f0a000f;
    public static final int page_content = 0x7f0a000b;
    public static final int page_hint = 0x7f0a000e;
    public static final int page_loading = 0x7f0a000d;
    public static final int page_loading_iv_refresh = 0x7f0a00eb;
    public static final int page_loading_text = 0x7f0a00ec;
    public static final int page_middle = 0x7f0a000a;
    public static final int page_net_error = 0x7f0a000c;
    public static final int page_title = 0x7f0a0008;
    public static final int page_top = 0x7f0a0009;
    public static final int page_tv_hint = 0x7f0a00ea;
    public static final int progressBar1 = 0x7f0a013a;
    public static final int progress_bar = 0x7f0a010e;
    public static final int pull_to_refresh_head = 0x7f0a010d;
    public static final int rcChat_popup = 0x7f0a010c;
    public static final int rl_content = 0x7f0a00d0;
    public static final int sc_img1 = 0x7f0a0138;
    public static final int swipe_container = 0x7f0a0016;
    /**
     * The tab ids are consecutive from 0x21 to 0x25: index, bbs, message, the message badge, then
     * discover.
     */
    public static final int tab_bbs = 0x7f0a0022;
    public static final int tab_discover = 0x7f0a0025;
    public static final int tab_index = 0x7f0a0021;
    public static final int tab_message = 0x7f0a0023;
    public static final int tab_message_tv_new_num = 0x7f0a0024;
    /**
     * The title bar ids are consecutive: 0x10f and 0x110 are the left and right images, 0x111 is
     * the right text, 0x112 is the text layout and 0x113 is the title text.
     */
    public static final int title_iv_left = 0x7f0a010f;
    public static final int title_iv_right = 0x7f0a0110;
    public static final int title_layout_text = 0x7f0a0112;
    public static final int title_tv_right = 0x7f0a0111;
    public static final int title_tv_text = 0x7f0a0113;
    public static final int tv_chatcontent = 0x7f0a00d3;
    public static final int tv_name = 0x7f0a00d2;
    public static final int tv_sendtime = 0x7f0a00cf;
    public static final int view_bbs_header_listview = 0x7f0a00f2;
    public static final int view_bbs_header_mineBBS = 0x7f0a00f1;
    public static final int view_bbs_header_root = 0x7f0a00f0;
    public static final int view_chat_layout_body = 0x7f0a00fa;
    public static final int view_chat_layout_body_cover = 0x7f0a00fc;
    /**
     * The edit slots come in groups of four consecutive entries: pv, tv, iv, del. Slot 1 is 0x11d
     * to 0x120 and slot 2 starts at 0x121, so slot n's pv id is 0x11d + 4 × (n − 1). For example,
     * slot 4 gives 0x129. This stride holds only while each slot keeps exactly these four ids.
     */
    public static final int view_chat_layout_edit_del1 = 0x7f0a0120;
    public static final int view_chat_layout_edit_del2 = 0x7f0a0124;
    public static final int view_chat_layout_edit_del3 = 0x7f0a0128;
    public static final int view_chat_layout_edit_del4 = 0x7f0a012c;
    public static final int view_chat_layout_edit_iv1 = 0x7f0a011f;
    public static final int view_chat_layout_edit_iv2 = 0x7f0a0123;
    public static final int view_chat_layout_edit_iv3 = 0x7f0a0127;
    public static final int view_chat_layout_edit_iv4 = 0x7f0a012b;
    public static final int view_chat_layout_edit_line1 = 0x7f0a00fd;
    public static final int view_chat_layout_edit_pic_voices = 0x7f0a00fe;
    /**
     * Slot 1's group begins here at 0x11d, immediately after index_header_view_nullBottom at
     * 0x11c.
     */
    public static final int view_chat_layout_edit_pv1 = 0x7f0a011d;
    public static final int view_chat_layout_edit_pv2 = 0x7f0a0121;
    public static final int view_chat_layout_edit_pv3 = 0x7f0a0125;
    public static final int view_chat_layout_edit_pv4 = 0x7f0a0129;
    public static final int view_chat_layout_edit_tv1 = 0x7f0a011e;
    public static final int view_chat_layout_edit_tv2 = 0x7f0a0122;
    public static final int view_chat_layout_edit_tv3 = 0x7f0a0126;
    public static final int view_chat_layout_edit_tv4 = 0x7f0a012a;
    public static final int view_chat_layout_face = 0x7f0a0106;
    public static final int view_chat_layout_inputLayout = 0x7f0a00ff;
    public static final int view_chat_layout_more = 0x7f0a0109;
    public static final int view_chat_layout_root = 0x7f0a00f9;
    /**
     * The movie recorder surface is 0x131 and its progress bar is 0x132.
     */
    public static final int view_movie_recorder_progressBar = 0x7f0a0132;
    public static final int view_movie_recorder_surfaceview = 0x7f0a0131;
    public static final int visible = 0x7f0a0003;
    /**
     * The voice recording hint ids are spread out: rcding is 0x133, loading is 0x139 and tooshort
     * is 0x13b. Other ids lie between them.
     */
    public static final int voice_rcd_hint_loading = 0x7f0a0139;
    public static final int voice_rcd_hint_rcding = 0x7f0a0133;
    public static final int voice_rcd_hint_tooshort = 0x7f0a013b;
    /**
     * voice_tag_first and voice_tag_second are entries 0 and 1. These ids are valid keys for
     * View.setTag(int, Object), which rejects keys whose top byte is below 2; the 0x7f package
     * byte passes that check.
     */
    public static final int voice_tag_first = 0x7f0a0000;
    public static final int voice_tag_second = 0x7f0a0001;
    public static final int volume = 0x7f0a0135;
}
