/*
 * Runs when a voice clip finishes: it stops and releases the adapter's player, nulls the player,
 * clears the playing flags on both the adapter and the message, and redraws the list so the row
 * leaves its playing state.
 */
package com.ts.wby.adapter;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceDownloadTask task;
    PlaybackCompletionListener(VoiceDownloadTask task) {
		super();
		this.task = task;
	}

	@Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        task.adapter.audioPlayer.stop();
        task.adapter.audioPlayer.release();
        task.adapter.audioPlayer = null;
        task.adapter.playing = false;
        task.message.playing = false;
        task.adapter.notifyDataSetChanged();
    }
}
