package com.ts.chat;

/**
 * Boolean resource ids with type byte 0x07, entries 0 and 1.
 */
public final class R$bool {
    public static final int emoji_circle_indicator_centered = 0x7f070000;
    public static final int emoji_circle_indicator_snap = 0x7f070001;
}
