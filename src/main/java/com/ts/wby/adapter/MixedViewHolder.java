/*
 * Cached child views of one nearby list row. Group rows fill the six group fields and person rows
 * fill the other six, so any one holder has only half of its fields set.
 */
package com.ts.wby.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MixedViewHolder {
    ImageView groupImage;
    ImageView statusIcon;
    TextView groupLevel;
    TextView groupTitle;
    ImageView avatar;
    TextView experienceText;
    TextView levelText;
    TextView title;
    TextView subtitle;
    TextView groupExtra1;
    TextView groupExtra2;
    TextView groupExtra3;

    MixedViewHolder() {}
}
