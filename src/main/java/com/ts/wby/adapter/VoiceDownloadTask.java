package com.ts.wby.adapter;

import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.ts.wby.bean.ChatMessage;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.FileUtils;
import com.ts.wby.support.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads a voice clip in the background and then plays it. execute takes four arguments in this
 * order: the URL, the target file path, the ChatMessage and the serverId string. The background
 * step writes the response body to the target path in 1024-byte chunks and publishes percentages.
 * onPostExecute then opens savedPath on the UI thread and plays it with a MediaPlayer kept on the
 * adapter, attaching PlaybackCompletionListener to tear the player down at the end. Any failure
 * marks the message failed, clears its playing flag and redraws the list.
 */
final class VoiceDownloadTask
    extends AsyncTask<Object, Object, Object>
{
	
	/**
	 * Stays "" until the target file is created, and is reset to "" on failure; onPostExecute
	 * plays whatever path is left here.
	 */
	String savedPath ;
	ChatMessage message;
	 /**
	  * Holds aobj[3], the serverId string passed by VoiceClickListener.
	  */
	 String filePath;
    final ChatMessageAdapter adapter;
	
    VoiceDownloadTask(ChatMessageAdapter chatmessageadapter)
    {
    	super();
    	savedPath = "";
    	adapter = chatmessageadapter;
    }

    private String download(Object aobj[])
    {
        String s;
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        message = (ChatMessage)aobj[2];
        filePath = (String)aobj[3];
        try
        {
            HttpResponse httpresponse = (new DefaultHttpClient()).execute(new HttpGet((String)aobj[0]));
            // Any status other than 200 shows a toast and returns null, leaving savedPath empty so
            // playback fails afterwards.
            if(httpresponse.getStatusLine().getStatusCode() == 200)
            {
                HttpEntity httpentity = httpresponse.getEntity();
                inputstream = httpentity.getContent();
                long contentLength = httpentity.getContentLength();
                FileUtils.makeDirs((new StringBuilder())
                       .append(AppConfig.rootPath)
                        .append("/voice").toString());
                // The voice directory under rootPath is created first, because VoiceClickListener
                // builds the target path inside it.
                FileUtils.createFile((String)aobj[1]);
                savedPath = (String)aobj[1];
                fileoutputstream = new FileOutputStream((String)aobj[1]);
                byte buffer[] = new byte[1024];
                int totalRead = 0;
                do
                {
                    int count = inputstream.read(buffer);
                    if(count == -1)
                        break;
                    fileoutputstream.write(buffer, 0, count);
                    totalRead += count;
                    // With 512 of 2048 bytes read, the percentage is 25. When the length is
                    // unknown, HttpEntity reports a negative value, which makes the percentage
                    // negative.
                    publishProgress(new Integer[] {
                        Integer.valueOf((int)((float)totalRead / contentLength * 100F))
                    });
                } while(true);
                // Clearing ready once the file is complete lets later taps take the cached-file
                // branch in VoiceClickListener.
                adapter.ready = false;
                fileoutputstream.flush();
                fileoutputstream.close();
                inputstream.close();
                s = savedPath;
            } else
            {
                ToastUtils.showShortToast(ChatMessageAdapter.chatActivity, "语音加载失败");
                return null;
            }
        }
        catch(Exception exception)
        {
            exception.getMessage();
            try
            {
                // Either stream may still be null, depending on where the failure happened; the
                // inner catch swallows the resulting exception.
                fileoutputstream.close();
                inputstream.close();
            }
            catch(Exception closeException) { }
            // A part-written file is removed, so playback fails now and a later tap downloads again.
            new File(savedPath).delete();
            savedPath = "";
            adapter.ready = false;
            message.failed = true;
            message.playing = false;
            // This code runs on the background thread, so the list refresh is posted to the UI
            // thread.
            ChatMessageAdapter.chatActivity.runOnUiThread(adapter::notifyDataSetChanged);
            return null;
        }
        return s;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return download(aobj);
    }

    /**
     * Playback reads savedPath, not the result. After a non-200 status or a failed download the path
     * is "", so opening it throws and the catch marks the message failed.
     */
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((String)obj);
        FileInputStream fileinputstream = null;
        try
        {
            File file = new File(savedPath);
            (new StringBuilder("i wanted opend the path:")).append(savedPath);
            fileinputstream = new FileInputStream(file);
            // The player is stored on the adapter so that adapter code and
            // PlaybackCompletionListener can stop and release it.
            adapter.audioPlayer = new MediaPlayer();
            adapter.audioPlayer.setDataSource(fileinputstream.getFD());
            adapter.audioPlayer.prepare();
            adapter.audioPlayer.start();
            adapter.playing = true;
            message.playing = true;
            adapter.notifyDataSetChanged();
            adapter.audioPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            fileinputstream.close();
        }
        catch(Exception exception)
        {
            // This catch also covers the empty savedPath left by a failed download, so both
            // failures end in the same flag state.
            adapter.playing = false;
            adapter.ready = false;
            message.failed = true;
            message.playing = false;
            adapter.notifyDataSetChanged();
            exception.printStackTrace();
            try
            {
                fileinputstream.close();
            }
            catch(Exception closeException) { }
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object aobj[])
    {
        super.onProgressUpdate((Integer[])aobj);
    }
}
