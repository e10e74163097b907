/*
 * Adds nothing to ViewPager's page-change callback; it only gives it a local name.
 */
package com.ts.wby.view;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
