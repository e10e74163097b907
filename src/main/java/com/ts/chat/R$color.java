package com.ts.chat;

/**
 * Color resource ids, all with type byte 0x05. Entry order is not alphabetical: color_bg_f6f7f8 is
 * entry 0, while backgroundColorPress is entry 0x17, which is 23. The id is only a handle; the
 * color itself is resolved through the resources at run time. Because the values are inlined at
 * compile time, any class that reads them must be rebuilt together with this class.
 */
public final class R$color {
    public static final int backgroundColorPress = 0x7f050017;
    public static final int color_bg_f6f7f8 = 0x7f050000;
    public static final int color_black_333333 = 0x7f050003;
    public static final int color_blue_007aff = 0x7f050007;
    public static final int color_brown_19181e = 0x7f050011;
    public static final int color_dialog_prompt_button = 0x7f05001b;
    public static final int color_gold_91671f = 0x7f05000d;
    public static final int color_gold_eac688 = 0x7f05000e;
    public static final int color_gray_bcbbbb = 0x7f050004;
    public static final int color_gray_text_666666 = 0x7f050005;
    public static final int color_gray_text_999999 = 0x7f050006;
    public static final int color_green_3daa0d = 0x7f05000a;
    public static final int color_green_4dd185 = 0x7f05000b;
    public static final int color_green_text_4fa413 = 0x7f05000c;
    public static final int color_line = 0x7f050012;
    public static final int color_orange_f0684e = 0x7f05000f;
    public static final int color_purple_c31752 = 0x7f050010;
    public static final int color_red_e94d4d = 0x7f050009;
    public static final int color_text_black_gray = 0x7f05001c;
    public static final int color_text_label_black_red = 0x7f05001d;
    public static final int color_text_white_blue = 0x7f05001e;
    public static final int color_white_ffffff = 0x7f050001;
    public static final int color_white_light_ff89b1 = 0x7f050002;
    public static final int color_yellow_e9bf4d = 0x7f050008;
    public static final int emoji_circle_indicator_fill_color = 0x7f050018;
    public static final int emoji_circle_indicator_page_color = 0x7f050019;
    public static final int emoji_circle_indicator_stroke_color = 0x7f05001a;
    public static final int possible_result_points = 0x7f050016;
    public static final int result_view = 0x7f050014;
    public static final int thirty_transparent_black = 0x7f050013;
    public static final int viewfinder_mask = 0x7f050015;
}
