package com.ts.wby.view;

/**
 * Declares no methods; it is the type of WaderScrollLayout's touchDownListener field.
 */
public interface TouchDownListener {
}
