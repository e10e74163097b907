package com.ts.chat;

public final class R {
}
