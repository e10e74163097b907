/*
 * Holds the sub-views of one chat message row, looked up by id once, so that an adapter can rebind
 * the row without searching the view tree again. The constructor also sizes the text and the image
 * relative to the screen, using the static ChatMessageAdapter.chatActivity read at construction
 * time.
 */
package com.ts.wby.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ts.chat.R;
import com.ts.wby.support.DensityUtil;
import com.ts.wby.support.ScreenUtils;
import com.ts.wby.view.RoundImageView;

final class MessageViewHolder {
	public TextView titleView;
	public TextView contentView;
	public ImageView avatarView;
	public ImageView playIconView;
	public ImageView imageView;
	public ImageView statusIconView;
	public ImageView errorIconView;
	public ProgressBar uploadProgress;
	public ProgressBar loadingProgress;
	public ProgressBar sendingProgress;
	public FrameLayout voiceContainer;
	public TextView durationView;
	public ImageView voiceIcon;
	public ImageView unreadDot;
	public TextView statusText;
	public TextView nameView;
	public TextView timeView;
	public TextView summaryView;
	public RoundImageView avatarImage;
	public LinearLayout bodyLayout;
	public RelativeLayout rootLayout;
	/**
	 * An id missing from the layout leaves its field null. contentView and imageView are used
	 * below, so the inflated layout must contain tv_chat_content and iv_chat_img.
	 */
	public MessageViewHolder(View view) {
		super();
		titleView = (TextView) view.findViewById(R.id.tv_chat_content_title);
		contentView = (TextView) view.findViewById(R.id.tv_chat_content);
		avatarView = (ImageView) view.findViewById(R.id.ed_chat_avatar);
		playIconView = (ImageView) view.findViewById(R.id.iv_chat_download);
		imageView = (ImageView) view.findViewById(R.id.iv_chat_img);
		statusIconView = (ImageView) view.findViewById(R.id.tv_chat_send_status);
		errorIconView = (ImageView) view.findViewById(R.id.im_chat_re_send);
		uploadProgress = (ProgressBar) view.findViewById(R.id.pb_chat_upload);
		loadingProgress = (ProgressBar) view.findViewById(R.id.pb_chat_load);
		sendingProgress = (ProgressBar) view.findViewById(R.id.pb_chat_sending);
		voiceContainer = (FrameLayout) view.findViewById(R.id.fl_chat_voice_icon);
		durationView = (TextView) view.findViewById(R.id.tv_chat_voice_time);
		voiceIcon = (ImageView) view.findViewById(R.id.iv_chat_voice);
		unreadDot = (ImageView) view.findViewById(R.id.tv_chat_un_read);
		bodyLayout = (LinearLayout) view.findViewById(R.id.ll_chat_content);
		statusText = (TextView) view.findViewById(R.id.tv_chat_state);
		nameView = (TextView) view.findViewById(R.id.tv_chat_name);
		timeView = (TextView) view.findViewById(R.id.tv_chat_time);
		summaryView = (TextView) view.findViewById(R.id.tv_chat_content_summary);
		avatarImage = (RoundImageView) view.findViewById(R.id.iv_chat_avatar);
		rootLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_content_body);
		
		// The text's maximum width is the screen width minus the pixel value DensityUtil gives for
		// 128dp. If that value is 384 px, a 1080 px wide screen leaves 696 px for text.
		contentView.setMaxWidth((int) (ScreenUtils.getScreenSize(ChatMessageAdapter.chatActivity).width - DensityUtil.dpToPx(ChatMessageAdapter.chatActivity, 128f)));
		// Images are capped at a third of the screen width and a quarter of its height, using
		// integer division. A 1080x1920 screen gives at most 360x480 px.
		imageView.setMaxWidth(ScreenUtils.getScreenSize(ChatMessageAdapter.chatActivity).width / 3);
		imageView.setMaxHeight(ScreenUtils.getScreenSize(ChatMessageAdapter.chatActivity).height / 4);
	}
	
}
