package com.ts.chat;

/**
 * String resource ids, all with type byte 0x09, covering 96 entries from 0x00 to 0x5f. Entry order
 * is not alphabetical: app_name is entry 0 and app_version is entry 1, while about_us is 0x33. The
 * constant is only an id; the text comes from the resources at run time and can differ by locale,
 * so code must compare strings by content, never by id.
 */
public final class R$string {
    public static final int about_us = 0x7f090033;
    public static final int account = 0x7f090034;
    public static final int account_and_safety = 0x7f090028;
    public static final int app_name = 0x7f090000;
    /**
     * app_version is a string resource looked up like any other, separate from the version the
     * package manager reports.
     */
    public static final int app_version = 0x7f090001;
    public static final int ask_the_experts = 0x7f090014;
    public static final int baby_illness = 0x7f090019;
    public static final int bbs = 0x7f090003;
    public static final int bbs_hotposts = 0x7f09001d;
    public static final int bind_phone_exist = 0x7f090040;
    public static final int bind_phone_number = 0x7f09003b;
    public static final int bind_success = 0x7f09003d;
    public static final int change_phone = 0x7f090041;
    public static final int change_phone_number = 0x7f09003c;
    public static final int change_pwd = 0x7f090038;
    public static final int change_success = 0x7f09003a;
    public static final int chat_black_list = 0x7f090031;
    public static final int company_profile = 0x7f09004b;
    public static final int concern = 0x7f090022;
    public static final int discover = 0x7f090004;
    public static final int experts_answer_questions_with_patient = 0x7f090015;
    public static final int fans = 0x7f090023;
    public static final int feedback = 0x7f090025;
    public static final int find_my_patients = 0x7f09005f;
    public static final int find_patient = 0x7f090002;
    public static final int forget_pwd = 0x7f090039;
    public static final int get_code = 0x7f090047;
    public static final int get_verification_code = 0x7f09003e;
    public static final int gift = 0x7f090021;
    public static final int groups_notify = 0x7f09002a;
    public static final int gynecologic_illness = 0x7f09001a;
    public static final int health_application = 0x7f090012;
    public static final int health_encyclopedia = 0x7f09000f;
    public static final int health_point = 0x7f090020;
    public static final int health_point_mall = 0x7f090010;
    public static final int health_small_practical_application = 0x7f090013;
    public static final int hint_changepwd_again_newPwd = 0x7f090046;
    public static final int hint_changepwd_newPwd = 0x7f090045;
    public static final int hint_changepwd_nowPwd = 0x7f090044;
    public static final int hint_input_code = 0x7f090043;
    public static final int hint_input_phone = 0x7f090042;
    public static final int hot_bbs = 0x7f090018;
    public static final int illness_query = 0x7f09000c;
    public static final int information = 0x7f090059;
    public static final int input_content = 0x7f090053;
    public static final int input_title = 0x7f090052;
    /**
     * kwId_instruction is entry 0x5e, just before find_my_patients at 0x5f, the last string entry.
     */
    public static final int kwId_instruction = 0x7f09005e;
    public static final int login = 0x7f090048;
    public static final int login_out = 0x7f090027;
    public static final int medicament_stocks = 0x7f09000d;
    public static final int message = 0x7f090005;
    public static final int mine = 0x7f09001e;
    public static final int mine_bbs = 0x7f090009;
    public static final int mine_group = 0x7f090008;
    public static final int mine_groups = 0x7f090007;
    public static final int mine_patient = 0x7f090006;
    public static final int mine_points = 0x7f090024;
    public static final int near_patient = 0x7f09000b;
    public static final int near_people_can_see = 0x7f09002f;
    public static final int news_notify = 0x7f090029;
    public static final int next = 0x7f09005d;
    public static final int no_net_connect = 0x7f09004c;
    public static final int not_disturb_mode = 0x7f09002d;
    public static final int patient = 0x7f09001f;
    public static final int patient_experience = 0x7f09000e;
    public static final int patient_hot_bbs_selected = 0x7f090016;
    public static final int patient_hot_bbs_topic_selected = 0x7f090017;
    public static final int phone_cannot_used = 0x7f09004a;
    public static final int phone_number = 0x7f090036;
    public static final int publish = 0x7f090051;
    public static final int publish_topic = 0x7f090050;
    /**
     * qqappid, sina_key and sina_redirecturl are consecutive entries, 0x5a to 0x5c. Each one
     * resolves to whatever text the string resources hold for it.
     */
    public static final int qqappid = 0x7f09005a;
    public static final int quick_ask_account = 0x7f090035;
    public static final int recommend_group = 0x7f09000a;
    public static final int regist = 0x7f090049;
    public static final int reset_pwd = 0x7f09003f;
    public static final int reward = 0x7f090054;
    public static final int reward_explain = 0x7f090057;
    public static final int same_patient_display = 0x7f090030;
    public static final int select_reward_end = 0x7f090056;
    public static final int select_reward_start = 0x7f090055;
    public static final int setting = 0x7f090026;
    public static final int shake = 0x7f09002c;
    public static final int signin = 0x7f090058;
    public static final int sina_key = 0x7f09005b;
    public static final int sina_redirecturl = 0x7f09005c;
    public static final int skin_illness = 0x7f09001b;
    public static final int slimming = 0x7f09001c;
    public static final int sound = 0x7f09002b;
    public static final int tips_bind_phone = 0x7f090037;
    public static final int tips_chat_black_list = 0x7f090032;
    public static final int tips_not_disturb_mode = 0x7f09002e;
    public static final int to_exchange_gifts_with_healthy_point = 0x7f090011;
    /**
     * The three weibosdk_demo_toast_ entries are numbered in reverse of their name order:
     * auth_success is 0x4d, auth_failed is 0x4e and auth_canceled is 0x4f.
     */
    public static final int weibosdk_demo_toast_auth_canceled = 0x7f09004f;
    public static final int weibosdk_demo_toast_auth_failed = 0x7f09004e;
    public static final int weibosdk_demo_toast_auth_success = 0x7f09004d;
}
