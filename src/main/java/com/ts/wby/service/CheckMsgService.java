/*
 * Asks the server once whether the logged-in user has unread reminders, then ends. MessageCallback
 * receives the reply, broadcasts the new-message action when the count is positive and calls
 * stopSelf on every outcome, so the service lives for one request.
 */
package com.ts.wby.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.a.a.http.FinalHttp;
import com.a.a.http.request.RequestParams;
import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;
import com.ts.chat.WBYApplication;
import com.ts.wby.support.DeviceUtil;

public class CheckMsgService extends Service {
	
    private ResponseCallback<ApiResult> msgCallback;

    public CheckMsgService() {
        // The callback is built in the constructor because it needs this service in order to stop
        // it later.
        msgCallback = new MessageCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WBYApplication app = (WBYApplication)getApplication();
        // With no logged-in user there is no uid to send, so the service asks to stop without
        // making a request.
        if(!app.loggedIn)
        {
        	stopSelf();
        } else
        {
        	FinalHttp apiClient = new FinalHttp(this, "YOUR_APP_KEY", "YOUR_APP_SECRET",
					String.valueOf(app.versionCode),
					app.channel,
					DeviceUtil.getDeviceIdentifier(this));
			RequestParams params = new RequestParams();
			params.put("uid", app.user.uid);
			apiClient.getWithCommonParams("http://msg.example/user/show/all_remind", params, msgCallback, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
