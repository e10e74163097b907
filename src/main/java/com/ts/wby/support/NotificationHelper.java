package com.ts.wby.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ts.chat.R;

/**
 * 工具包 - 通知
 *
 */
public final class NotificationHelper {
	/**
	 * The singleton keeps the first context it receives. Later contexts are ignored.
	 */
	private static NotificationHelper instance;

	private Context context;//上下文
	private Notification notification;// 通知对象
	private int iconResId; // 通知图标
	private NotificationManager notificationManager;// 通知管理器

	private NotificationHelper(Context context) {
		this.context = context;
		// 获取通知服务
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知图标
		this.iconResId = R.drawable.ic_launcher;
	}

	/**
	 * 单例
	 * 
	 * @param context
	 *            上下文件对象
	 * @return NotificationHelper 通知工具类
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}

		return instance;
	}

    /**
     * 通知是否可用
     * @return 标示位：通知是否可用
     */
    private boolean isNotifyEnabled() {
        return PrefsHelper.getInstance(this.context).getBoolean("settingNotify", true);
    }

    /**
     * 是否不在免打扰时段(23点到8点)
     * @return 标示位：是否不在免打扰时段
     */
    private boolean isOutsideQuietTime() {
        // Quiet hours apply only when "settingSilent" is on, which is the default. Quiet time runs
        // from hour 23 through 7. For example, 22 is outside, while 23 and 7 are quiet.
        boolean isOutsideQuietTime = true;

        if (PrefsHelper.getInstance(this.context).getBoolean("settingSilent", true)) {
            int currentTime = CommonUtils.toInt(TimeUtils.formatNow("HH"));

            isOutsideQuietTime = currentTime >= 8 && currentTime < 23 ? true : false;
        }

        return isOutsideQuietTime;
    }

    /**
	 * 显示一个只有默认效果(声音、震动)的通知
	 */
	public void notifyDefault() {
		// This notification is posted even when notifications are disabled or it is quiet time. In
		// that case it carries no sound or vibration.
		Notification notification = new Notification();

		if (isNotifyEnabled() && isOutsideQuietTime()) {
			// 添加声音
			if (PrefsHelper.getInstance(this.context).getBoolean("settingSound", true)) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}

			// 添加振动
			if (PrefsHelper.getInstance(this.context).getBoolean("settingShake", true)) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
		}

		// 只有默认效果
		this.notificationManager.notify(1, notification);
	}

	/**
	 * 显示一个通知(用于显示消息等情况 默认点击自动消失)
	 * 
	 * @param title
	 *            通知标题
	 * @param content
	 *            通知内容
	 * @param intent
	 *            要启动的activity
	 */
	public void showNotification(String title, String content, Intent intent) {
		// set the notification bar icon
		int icon = this.iconResId;

		// the ticker message, which is Scrolling text to display in the status
		// bar.
		String tickerText = content;

		// set the time that the event occurred. The notifications in the
		// status bar are being sorted by this value
		long when = System.currentTimeMillis();

		// 通知图标、描述文字、通知时间
		notification = new Notification();
		notification.icon = icon;
		notification.tickerText = tickerText;
		notification.when = when;

		// When disabled or in quiet hours nothing is posted at all, unlike notifyDefault.
		if (isNotifyEnabled() && isOutsideQuietTime()) {
			// 添加声音
			if (PrefsHelper.getInstance(this.context).getBoolean("settingSound", true)) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}

			// 添加振动
			if (PrefsHelper.getInstance(this.context).getBoolean("settingShake", true)) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			//实现点击后消失
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			// the PendingIntent to launch our activity if the user selects this
			// notification
			// 操作可以是startActivity、broadcast、startService等等
			PendingIntent pendingIntent = null;

			// Fixed to "act", so only the activity branch below ever runs.
			final String intentType = "act";

			if ("act".equals(intentType)) {
				// Request code 0 with FLAG_UPDATE_CURRENT means the newest intent's extras
				// overwrite those of an earlier pending intent for the same target.
				pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else if ("receiver".equals(intentType)) {
				pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			} else if ("service".equals(intentType)) {
				pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			notification.setLatestEventInfo(context, title, content, pendingIntent);

			this.notificationManager.notify(1, notification);
		}
	}
}
