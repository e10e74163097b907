/*
 * Cached child views of one user status row, looked up once when the row is inflated and reused
 * through the row's tag. The grid holds the row's post thumbnails.
 */
package com.ts.wby.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class UserViewHolder {
    ImageView avatar;
    ImageView sexIcon;
    TextView nameText;
    TextView infoText;
    TextView diseaseText;
    TextView summaryText;
    TextView priceText;
    TextView timeText;
    TextView cityText;
    GridView imageGrid;

    UserViewHolder() {}
}
