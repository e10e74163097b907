/*
 * Finishes a CheckMsgService request: a news_total above zero in the JSON reply triggers the
 * new-message broadcast, and failure, parse errors and success all end with stopSelf.
 */
package com.ts.wby.service;

import android.content.Intent;

import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiError;
import com.app.core.http.response.ApiResult;

import org.json.JSONObject;

final class MessageCallback extends ResponseCallback<ApiResult> {
	
	CheckMsgService service;

	MessageCallback(CheckMsgService service) {
		this.service = service;
	}

	@Override
	public void onFailure(int errorNo, ApiError error) {
		service.stopSelf();
	}

	@Override
	public void onSuccess(Object object) {
		ApiResult r = (ApiResult) object;
		try {
			JSONObject json = new JSONObject(r.content);
			// optInt returns 0 when news_total is absent or not a number, so no broadcast is sent
			// then.
			if (json.optInt("news_total") > 0) {
				service.sendBroadcast(new Intent("intent_action_new_msg"));
			}
			service.stopSelf();

		} catch (Exception e) {
			e.printStackTrace();
			service.stopSelf();
		}
	}
}
