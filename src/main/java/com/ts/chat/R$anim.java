package com.ts.chat;

/**
 * Animation resource ids. Each value packs the package byte 0x7f, a type byte (0x04 for every
 * constant here) and a 16-bit entry index. For example, alpha0_1 is entry 0 and zoomout is entry
 * 0x11, which is 17. These are static final ints, so the compiler copies each value into every
 * class that reads it, and a changed id only reaches callers that are rebuilt.
 */
public final class R$anim {
    public static final int alpha0_1 = 0x7f040000;
    public static final int alpha1_0 = 0x7f040001;
    public static final int anim_app_download = 0x7f040002;
    public static final int anim_down_up = 0x7f040003;
    public static final int anim_loading_rotate = 0x7f040004;
    public static final int anim_up_down = 0x7f040005;
    public static final int cancel_rc = 0x7f040006;
    public static final int cancel_rc2 = 0x7f040007;
    public static final int chat_setting_dialog_in_anim = 0x7f040008;
    public static final int chat_setting_dialog_out_anim = 0x7f040009;
    public static final int left_slip_in = 0x7f04000a;
    public static final int left_slip_out = 0x7f04000b;
    public static final int right_slip_in = 0x7f04000c;
    public static final int right_slip_out = 0x7f04000d;
    public static final int voice_playing_left = 0x7f04000e;
    public static final int voice_playing_right = 0x7f04000f;
    public static final int zoomin = 0x7f040010;
    public static final int zoomout = 0x7f040011;
}
