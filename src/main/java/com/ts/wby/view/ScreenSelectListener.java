package com.ts.wby.view;

/**
 * Declares no methods; WaderScrollLayout's screenSelectListener field has this type.
 */
public interface ScreenSelectListener {
}
