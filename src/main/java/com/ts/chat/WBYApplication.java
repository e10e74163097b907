/*
 * Holds process-wide state: onCreate publishes the instance, reads the version code, creates the
 * cache and camera folders, restores the saved login from preferences and builds the image loader.
 * The emoji table is a static map filled on first use, and the push helpers forward to
 * XGPushManager.
 */
package com.ts.chat;

import android.app.Application;
import android.content.pm.PackageManager;

import com.image.loader.core.DataManager;
import com.tencent.android.tpush.XGPushManager;
import com.ts.wby.bean.UserInfo;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.DeviceUtil;
import com.ts.wby.support.EmojiParser;
import com.ts.wby.support.PrefsHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用：登录状态、当前用户、表情表和全局开关
 */
public class WBYApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	public static WBYApplication instance;

	/** 表情面板一页的表情数，后面跟一个删除键 */
	public static int emojiPageSize = 20;

	private static final Map<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

	public int versionCode;
	public String channel = "official";
	public String uuid;

	public boolean loggedIn;
	public UserInfo user = new UserInfo();

	/** 应用在前台时为true，推送消息不再弹通知 */
	public boolean notifyEnabled;
	/** 已取得位置 */
	public boolean pushEnabled;
	/** 位置信息的JSON */
	public String deviceIdentifier;
	/** 正在打开的会话，"privateChat"+id 或 "groupChat"+id */
	public String currentChat;

	public boolean pendingReload;
	public boolean avatarChanged;
	public boolean groupHistoryChanged;
	public boolean uploadImageCached;

	public String cacheDir = AppConfig.basePath + "cache/";
	public String cameraDir = AppConfig.imageDir;

	private DataManager imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			// If the lookup fails, versionCode stays 0.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		uuid = DeviceUtil.getDeviceId(this);
		// mkdirs also creates missing parents; its false result when the folder already exists is
		// ignored.
		new File(cacheDir).mkdirs();
		new File(cameraDir).mkdirs();

		// 恢复 LoginActivity 保存的登录状态
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		loggedIn = prefs.getBoolean("isLogin", false);
		// Without a saved login the user keeps its default fields; keys missing from prefs read as
		// empty strings.
		if (loggedIn) {
			user.uid = prefs.getString("uid", "");
			user.name = prefs.getString("uname", "");
			user.avatarUrl = prefs.getString("uFace", "");
		}
		imageLoader = new DataManager(this);
	}

	/** 表情代码（如"[微笑]"）到图片的表，按面板顺序 */
	public static Map<String, Integer> getEmojiMap() {
		// Filled once from the first 105 table rows; a LinkedHashMap keeps insertion order, which
		// gives the panel order.
		if (emojiMap.isEmpty()) {
			for (int i = 0; i < 105; i++) {
				emojiMap.put(EmojiParser.EMOJI_TABLE[i][1], EmojiParser.EMOJI_RES_IDS[i]);
			}
		}
		return emojiMap;
	}

	public DataManager getImageLoader() {
		return imageLoader;
	}

	/** 推送账号；null 注销推送 */
	public void registerPush(String account) {
		XGPushManager.registerPush(this, account);
	}

	public void setAlias(String alias) {
		// An alias is registered the same way as an account.
		registerPush(alias);
	}

	public void setPushTag(String tag) {
		XGPushManager.setTag(this, tag);
	}
}
