package com.ts.chat;

/**
 * Custom attribute ids, all with type byte 0x01. Entry numbers do not follow name order: progress
 * is entry 0 and max is entry 1. The R$styleable arrays list these ids in ascending numeric order,
 * and their index offsets depend on that order.
 */
public final class R$attr {
    public static final int border_color = 0x7f010014;
    public static final int border_width = 0x7f010013;
    public static final int centered = 0x7f01000b;
    public static final int fillColor = 0x7f01000c;
    public static final int max = 0x7f010001;
    public static final int numberProgressBarStyle = 0x7f01000a;
    public static final int pageColor = 0x7f01000d;
    /**
     * Entry 0 of this type, and also index 0 of the NumberProgressBar styleable array.
     */
    public static final int progress = 0x7f010000;
    public static final int progress_reached_bar_height = 0x7f010004;
    public static final int progress_reached_color = 0x7f010003;
    public static final int progress_text_color = 0x7f010007;
    public static final int progress_text_offset = 0x7f010008;
    public static final int progress_text_size = 0x7f010006;
    public static final int progress_text_visibility = 0x7f010009;
    public static final int progress_unreached_bar_height = 0x7f010005;
    public static final int progress_unreached_color = 0x7f010002;
    public static final int radius = 0x7f01000e;
    public static final int snap = 0x7f01000f;
    public static final int strokeColor = 0x7f010010;
    public static final int strokeWidth = 0x7f010011;
    public static final int vpiCirclePageIndicatorStyle = 0x7f010012;
}
