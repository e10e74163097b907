/*
 * Callback run once the player is prepared. It starts the adapter's voicePlayer, not the player
 * passed in, marks the message as playing and refreshes the list so rows redraw with that state.
 */
package com.ts.wby.adapter;

import android.media.MediaPlayer;

import com.ts.wby.bean.ChatMessage;

final class MediaPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;

    MediaPreparedListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
    }

    public final void onPrepared(MediaPlayer mediaplayer) {
        adapter.voicePlayer.start();
        profile.playing = true;
        adapter.notifyDataSetChanged();
    }
}
