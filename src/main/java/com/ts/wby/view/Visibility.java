/*
 * Two states, Visible and Invisible, with no data or behavior attached.
 */
package com.ts.wby.view;

public enum Visibility {
    Visible, Invisible
}
