/*
 * Handles the version-check reply for CheckNewVersionService. A 200 result is parsed into a
 * ChatBean holding the version data, and its version name is compared with the installed one. If
 * the server's version is newer and UpdateService is not already running, the new-version dialog
 * is opened with message, URL, size and name. Every path ends with stopSelf.
 */
package com.ts.wby.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiError;
import com.app.core.http.response.ApiResult;
import com.ts.wby.bean.ResultBean;
import com.ts.wby.bean.chat.ChatBean;
import com.ts.wby.parse.ResultParser;
import com.ts.wby.parse.VersionParser;
import com.ts.wby.support.VersionUtil;
import com.ts.wby.ui.message.DialogNewVersionActivity;

import java.util.List;

final class VersionCallback extends ResponseCallback<ApiResult> {
	
	CheckNewVersionService service;

	VersionCallback(CheckNewVersionService service) {
		this.service = service;
	}

	@Override
	public void onFailure(int errorNo, ApiError error) {
		service.stopSelf();
	}

	@Override
	public void onSuccess(Object object) {
		ApiResult r = (ApiResult) object;
		ResultBean apiResult = ResultParser.getInstance().parseResult(r.content);
		ChatBean versionBean;
		try {
			// Non-200 codes and parse failures end the service without showing any dialog.
			if (apiResult.getCode() != 200) {
				service.stopSelf();
				return;
			}
			versionBean = VersionParser.getInstance().parseVersion(
					apiResult.getData());
		} catch (Exception e) {
			e.printStackTrace();
			service.stopSelf();
			return;
		}
		// String.valueOf turns a null version name into the text null instead of throwing.
		String sVersion = String.valueOf(VersionUtil.getVersionName(service.getApplicationContext()));
		
		// 版本名按各段数字比较
		if (VersionUtil.compareVersionNames(sVersion, versionBean.getNickname()) < 0) {
			ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for all running services; the exact UpdateService class name
			// is matched, so a download already in progress suppresses the dialog.
			List<ActivityManager.RunningServiceInfo> lstRuns = am.getRunningServices(Integer.MAX_VALUE);
			boolean isRunning = false;
			for (ActivityManager.RunningServiceInfo item : lstRuns) {
				if ("com.ts.wby.service.UpdateService".equals(item.service.getClassName())) {
					isRunning = true;
					break;
				}
			}
			if (!isRunning) {
				Intent intent = new Intent(service.getApplicationContext(), DialogNewVersionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The ChatBean getters carry the version fields: signature holds the message,
				// location the URL, sex the size and avatar the name.
				intent.putExtra("version_msg", versionBean.getSignature());
				intent.putExtra("version_url", versionBean.getLocation());
				intent.putExtra("version_size", versionBean.getSex());
				intent.putExtra("version_name", versionBean.getAvatar());
				service.startActivity(intent);
			}
		}
		service.stopSelf();
	}
}
