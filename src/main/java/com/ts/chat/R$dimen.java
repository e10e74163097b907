package com.ts.chat;

/**
 * Dimension resource ids, all with type byte 0x06. The text sizes run from text_size_40sp at entry
 * 0 and text_size_45sp at entry 1, then down from 30sp at entry 2 to 10sp at entry 0x0b. No code
 * should assume that a larger id means a larger size. The dp_ constants start at entry 0x0d.
 */
public final class R$dimen {
    public static final int dp_eight = 0x7f060013;
    public static final int dp_eightteen = 0x7f060018;
    public static final int dp_fifteen = 0x7f060017;
    public static final int dp_fifty = 0x7f06001c;
    public static final int dp_five = 0x7f060012;
    public static final int dp_forty_five = 0x7f06001d;
    public static final int dp_four = 0x7f060011;
    public static final int dp_fourty = 0x7f06001e;
    public static final int dp_line = 0x7f06000d;
    public static final int dp_ninety = 0x7f060021;
    public static final int dp_one = 0x7f06000e;
    public static final int dp_seventy = 0x7f06001b;
    public static final int dp_sixty = 0x7f06001a;
    public static final int dp_ten = 0x7f060014;
    public static final int dp_thirteen = 0x7f060016;
    public static final int dp_thirty = 0x7f06001f;
    public static final int dp_three = 0x7f060010;
    public static final int dp_twelve = 0x7f060015;
    public static final int dp_twenty = 0x7f060019;
    public static final int dp_twenty_five = 0x7f060020;
    public static final int dp_two = 0x7f06000f;
    public static final int emoji_circle_indicator_radius = 0x7f060024;
    public static final int emoji_circle_indicator_stroke_width = 0x7f060025;
    public static final int medicine_comment_content = 0x7f060023;
    public static final int medicine_comment_title = 0x7f060022;
    public static final int text_line_spacing = 0x7f06000c;
    public static final int text_size_10sp = 0x7f06000b;
    public static final int text_size_12sp = 0x7f06000a;
    public static final int text_size_14sp = 0x7f060009;
    public static final int text_size_16sp = 0x7f060008;
    public static final int text_size_18sp = 0x7f060007;
    public static final int text_size_20sp = 0x7f060006;
    public static final int text_size_22sp = 0x7f060005;
    public static final int text_size_23sp = 0x7f060004;
    public static final int text_size_25sp = 0x7f060003;
    public static final int text_size_30sp = 0x7f060002;
    public static final int text_size_40sp = 0x7f060000;
    public static final int text_size_45sp = 0x7f060001;
}
