/*
 * Records microphone audio as mono AMR into the voice folder under AppConfig.basePath, named after
 * the given id, and reports a scaled loudness while recording. Only one MediaRecorder is held:
 * startRecording creates it, getAmplitude reads from it, and stopRecording stops and discards it.
 */
package com.ts.wby.ui.message.recorder;

import android.media.MediaRecorder;
import android.os.Environment;

import com.ts.wby.config.AppConfig;

import java.io.File;
import java.io.IOException;

/**
 * 录音器
 */
public final class VoiceRecorder {
	private MediaRecorder recorder = null;
	private double amplitude = 0.0;

	/**
	 * 
	 * @param userId 录音文件名
	 * @return 返回录音文件的路径
	 */
	public String startRecording(String userId) {
		String voiceFile = AppConfig.basePath + "voice/"
				+ userId + ".amr";
		File mediumFile = new File(AppConfig.basePath + "voice/");
		if (!mediumFile.exists()) {
			try {
				mediumFile.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// start recording
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// If a recorder already exists, no new recording starts; the path is returned in that
			// case and also when external storage is not mounted.
			if (recorder == null) {

				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setAudioChannels(1);
				recorder.setAudioEncodingBitRate(4000);
				recorder.setOutputFile(voiceFile);
				try {
					recorder.prepare();
					recorder.start();
					amplitude = 0.0;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return voiceFile;
	}

	/**
	 * 停止录音调用以释放资源
	 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.setOnErrorListener(null);
				recorder.setPreviewDisplay(null);

				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
				recorder.release();
			}finally{
				// Clearing the field in finally lets the next startRecording build a new recorder
				// even when stop threw.
				recorder = null;
			}
		}
	}

	/**
	 * 获取当前录音的振幅
	 */
	public double getAmplitude() {
		if (recorder != null) {
			// getMaxAmplitude gives the peak since the previous call (0 to 32767), so 13500
			// becomes 5.0 and silence 0.0.
			return (recorder.getMaxAmplitude() / 2700.0);
		} else {
			return 0;
		}

	}
}
