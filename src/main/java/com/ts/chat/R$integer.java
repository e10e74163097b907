package com.ts.chat;

/**
 * Integer resource id with type byte 0x08. It is the only entry of that type.
 */
public final class R$integer {
    public static final int emoji_circle_indicator_orientation = 0x7f080000;
}
