/*
 * Sends one version-check request when created and leaves the rest to VersionCallback, which may
 * open the new-version dialog and always stops this service once a reply or failure arrives. The
 * request is sent for anonymous users too; only the uid parameter depends on login state.
 */
package com.ts.wby.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.a.a.http.FinalHttp;
import com.a.a.http.request.RequestParams;
import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiResult;
import com.ts.chat.WBYApplication;
import com.ts.wby.support.DeviceUtil;

public class CheckNewVersionService extends Service
{

	private final String TAG;
	
    private ResponseCallback<ApiResult> versionCallback;

    public CheckNewVersionService() {
        TAG = "CheckNewVersionService";
        versionCallback = new VersionCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WBYApplication app = (WBYApplication)getApplication();
        Context context = getApplicationContext();
        FinalHttp apiClient = new FinalHttp(context, "YOUR_APP_KEY", "YOUR_APP_SECRET",
				String.valueOf(app.versionCode),
				app.channel,
				DeviceUtil.getDeviceIdentifier(getApplicationContext()));
        RequestParams params = new RequestParams();
        params.put("app", "wby_apk");
        // app.user is read only after the login check, as in CheckMsgService.
        if(app.loggedIn) {
        	params.put("uid", app.user.uid);
        }
        apiClient.getWithCommonParams("http://update.example/check_version", params, versionCallback, 0);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
