package com.ts.wby.view;

/**
 * Declares no methods; WaderScrollLayout's scrollListener field has this type.
 */
public interface ScrollBeginListener {
}
