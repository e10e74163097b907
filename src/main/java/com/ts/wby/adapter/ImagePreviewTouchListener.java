/*
 * Touch handler on an image message. On a tap, it builds an ImagePreviewDialog over the shared
 * chat activity for the best source of the picture: either the large remote version, or a local
 * temp file for messages that are not incoming. Every dialog gets AppConfig.baseDir plus "image/"
 * as its directory argument.
 */
package com.ts.wby.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.ImagePreviewDialog;

import java.io.File;

final class ImagePreviewTouchListener implements android.view.View.OnTouchListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;
    float downX;
    float downY;

    ImagePreviewTouchListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
        downX = 0.0F;
        downY = 0.0F;
    }

    public final boolean onTouch(View view, MotionEvent event)
      {
        // Stays empty unless a remote branch is taken. The local file branch passes its path
        // directly.
        String imageUrl = "";

        if (event.getAction() == 0) {
            downX = event.getX();
            downY = event.getY();
        }
        // a cancel without a recorded press, or a release within 5px of the press, counts as a tap
        if ((event.getAction() == 3 && downX == 0.0F && downY == 0.0F) || (event.getAction() == 1 && Math.abs(downX - event.getX()) < 5F && Math.abs(downY - event.getY()) < 5F)) {
            // An incoming image (direction 2) always previews the remote URL. Others use the local
            // file if one exists, and otherwise fall back to the URL.
            if (profile.direction == 2) {
                if (profile.content.endsWith("_big.jpg")) {
                    imageUrl = profile.content;
                } else {
                    // String.replace swaps every ".jpg", so "x/a.jpg" becomes "x/a_big.jpg".
                    // Content without ".jpg" passes through unchanged.
                    imageUrl = profile.content.replace(".jpg", "_big.jpg");
                }
                new ImagePreviewDialog(ChatMessageAdapter.chatActivity, imageUrl, (new StringBuilder()).append(AppConfig.baseDir).append("image/").toString());
            } else if (!TextUtils.isEmpty(profile.imageTempName) && (new File(profile.imageTempName)).exists()) {
                new ImagePreviewDialog(ChatMessageAdapter.chatActivity, profile.imageTempName, (new StringBuilder()).append(AppConfig.baseDir).append("image/").toString());
            } else {
                if (profile.content.endsWith("_big.jpg")) {
                    imageUrl = profile.content;
                } else {
                    imageUrl = profile.content.replace(".jpg", "_big.jpg");
                }
                new ImagePreviewDialog(ChatMessageAdapter.chatActivity, imageUrl, (new StringBuilder()).append(AppConfig.baseDir).append("image/").toString());
            }
        }
        // Consumes every event, whether or not it was a tap.
        return true;
    }
}
