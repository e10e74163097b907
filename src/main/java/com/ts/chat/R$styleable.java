package com.ts.chat;

/**
 * Each int constant is an index into the matching int[] array below. After obtainStyledAttributes
 * is called with that array, it reads the value at the same index in the returned TypedArray. The
 * arrays are sorted by ascending attribute id. This is why framework ids (0x0101…) come before the
 * app's 0x7f01… ids, and why offsets do not follow name order.
 */
public final class R$styleable {
    /**
     * android:background is index 1 and android:orientation is index 0, because orientation's
     * framework id 0x010100c4 is lower than background's 0x010100d4.
     */
    public static final int CirclePageIndicator_android_background = 1;
    public static final int CirclePageIndicator_android_orientation = 0;
    /**
     * From index 2 onward the offsets follow the R$attr entry order. For example, centered
     * (0x7f01000b) is index 2 and strokeWidth (0x7f010011) is index 8, the last of the nine.
     */
    public static final int CirclePageIndicator_centered = 2;
    public static final int CirclePageIndicator_fillColor = 3;
    public static final int CirclePageIndicator_pageColor = 4;
    public static final int CirclePageIndicator_radius = 5;
    public static final int CirclePageIndicator_snap = 6;
    public static final int CirclePageIndicator_strokeColor = 7;
    public static final int CirclePageIndicator_strokeWidth = 8;
    /**
     * border_width is 0x7f010013, one below border_color at 0x7f010014. So border_width takes
     * index 0 and border_color index 1, even though the names sort the other way.
     */
    public static final int CircularImageView_border_color = 1;
    public static final int CircularImageView_border_width = 0;
    /**
     * NumberProgressBar offsets equal the R$attr entry numbers. For example, progress is
     * 0x7f010000 at index 0 and progress_text_visibility is 0x7f010009 at index 9, the last of the
     * ten.
     */
    public static final int NumberProgressBar_max = 1;
    public static final int NumberProgressBar_progress = 0;
    public static final int NumberProgressBar_progress_reached_bar_height = 4;
    public static final int NumberProgressBar_progress_reached_color = 3;
    public static final int NumberProgressBar_progress_text_color = 7;
    public static final int NumberProgressBar_progress_text_offset = 8;
    public static final int NumberProgressBar_progress_text_size = 6;
    public static final int NumberProgressBar_progress_text_visibility = 9;
    public static final int NumberProgressBar_progress_unreached_bar_height = 5;
    public static final int NumberProgressBar_progress_unreached_color = 2;
    /**
     * Index 0 of Themes holds 0x7f01000a, the id of R$attr.numberProgressBarStyle.
     */
    public static final int Themes_numberProgressBarStyle = 0;

    /** Attribute ids read by the circle page indicator, indexed by the CirclePageIndicator_* offsets. */
    public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011
    };
    /** Attribute ids read by the circular image view, indexed by the CircularImageView_* offsets. */
    public static final int[] CircularImageView = {
            0x7f010013, 0x7f010014
    };
    /** Attribute ids read by the number progress bar, indexed by the NumberProgressBar_* offsets. */
    public static final int[] NumberProgressBar = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009
    };
    /** Theme attribute ids, indexed by the Themes_* offsets. */
    public static final int[] Themes = {
            0x7f01000a
    };
}
