package com.ts.wby.view;

/**
 * Declares no methods; it is the type of WaderScrollLayout's touchUpListener field.
 */
public interface TouchUpListener {
}
