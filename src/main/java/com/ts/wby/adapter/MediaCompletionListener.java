/*
 * Playback-finished callback for a voice message. It releases the adapter's player, clears that
 * message's playing flag and refreshes the list so the row is redrawn with the flag cleared.
 */
package com.ts.wby.adapter;

import android.media.MediaPlayer;

import com.ts.wby.bean.ChatMessage;

final class MediaCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final ChatMessageAdapter adapter;
    private final ChatMessage profile;

    MediaCompletionListener(ChatMessageAdapter adapter, ChatMessage chatmessage) {
        super();
        this.adapter = adapter;
        profile = chatmessage;
    }

    public final void onCompletion(MediaPlayer mediaplayer) {
        adapter.releasePlayer();
        profile.playing = false;
        adapter.notifyDataSetChanged();
    }
}
