package com.ts.wby.adapter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.TimeUtils;

import java.io.File;

/**
 * Turns a tap on a voice message into playback. It stops any current playback and records the
 * tapped position. It then plays a local temp file or a cached file, or starts a VoiceDownloadTask
 * that saves the clip to rootPath/voice/<serverId>.mp3 and plays it when done. A received unread
 * message is then marked read through the adapter's group-chat or single-chat helper. The
 * adapter's ready and playing flags are shared with the download task and stop a second download
 * from starting while one is running.
 */
final class VoiceClickListener implements View.OnTouchListener {

	
	/**
	 * The press point starts at (0,0). A cancel that arrives while it is still (0,0) counts as a
	 * tap.
	 */
	float downX,downY;
    private final ChatMessage message;
    final ChatMessageAdapter adapter;
    private final int position;
    VoiceClickListener(ChatMessageAdapter chatMessageAdapter, int i, ChatMessage chatMessage) {
		super();
		this.adapter = chatMessageAdapter;
		this.position =i;
		this.message = chatMessage;
		downX = 0 ;
		downY = 0;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	
        
        if(event.getAction() == MotionEvent.ACTION_DOWN){
        	downX = event.getX();
        	downY = event.getY();
        }
        // treat a cancel without movement or a short tap as a click
        if((event.getAction()==MotionEvent.ACTION_CANCEL && downX==0&& downY==0)
        		||((event.getAction()==MotionEvent.ACTION_UP && (Math.abs(downX -event.getX()))<5 && Math.abs(downY-event.getY())<5)) ){
        // An up event counts as a tap only if it lands within 5 px of the press on both axes. A
        // press at (100,50) and release at (103,54) passes; a release at (106,50) does not. Even
        // then, the tap acts only when TimeUtils.isTickDue returns true.
        if(TimeUtils.isTickDue()){
        	
		adapter.stopPlaying();
        adapter.selectedPosition = position;
        String filePath = AppConfig.rootPath + "/" + "voice" + "/" + message.serverId + ".mp3";
        if (TextUtils.isEmpty(message.voiceTempName)) {

            // play cached remote voice file
            if (new File(filePath).exists() || adapter.ready || adapter.playing) {
                // While a download has set ready or playing and the file does not exist yet, a tap
                // only stops playback and starts nothing new.
                if (new File(filePath).exists()) {
                    ChatMessageAdapter.playVoice(adapter, filePath, message);
                }
            } else {
                // download and play remote voice file
                adapter.ready = true;
                // The flags are set before execute, so taps made before the download finishes take
                // the guarded branch above.
                adapter.playing = true;
                new VoiceDownloadTask(adapter).execute(message.content, filePath, message, String.valueOf(message.serverId));
            }
        } else {
            // A non-empty voiceTempName is a local path that is played directly. If that file is
            // gone, the clip is downloaded into the cached path instead.
            if (new File(message.voiceTempName).exists()) {
                ChatMessageAdapter.playVoice(adapter, message.voiceTempName, message);
            } else {
                // download and play remote voice file
                adapter.ready = true;
                adapter.playing = true;
                new VoiceDownloadTask(adapter).execute(message.content, filePath, message, String.valueOf(message.serverId));
            }
        }

        // mark an unread received message as read
        if (message.direction == 2 && message.isRead == 0) {
            message.isRead = 1;
            if (adapter.isGroupChat()) {
                adapter.helper.markRead("" + message.id);
            } else {
                adapter.textHelper.markRead("" + message.id);
            }

            adapter.notifyDataSetChanged();
        }
        }
        }
        // Returning true consumes every event, so this listener receives the whole gesture,
        // including the up event.
        return true;
    }
}
