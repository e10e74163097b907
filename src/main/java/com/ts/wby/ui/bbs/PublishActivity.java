/*
 * Screen for writing and publishing a forum topic. A topic has a title, text that can hold emoji
 * tokens and @-mentions of friends, image or voice attachments, and an optional bounty taken from
 * the user's health score. On creation it requests the friend list (request 0) and the health
 * score (request 4), and every server reply arrives in showContent keyed by request code.
 * Publishing strips mentions and bracket tokens to get the plain text and the friend uid list. It
 * then uploads attachments one at a time through uploadNext, where each reply (codes 2 and 3)
 * starts the next upload, and finally sends the topic (code 1). Button and dialog clicks are
 * dispatched by view id in onBackClicked.
 */
package com.ts.wby.ui.bbs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ts.chat.BaseChatActivity;
import com.ts.chat.R;
import com.ts.chat.WBYApplication;
import com.ts.wby.adapter.SelectableExpandableAdapter;
import com.ts.wby.bean.ContactsGroup;
import com.ts.wby.bean.ContactsList;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.BitmapUtil;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.DialogUtil;
import com.ts.wby.support.TextImageSpan;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.TransitionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.a.a.http.request.RequestParams;

/**
 * Registered as the touch listener of both text fields, so a press on either one hides the emoji
 * panel.
 */
public class PublishActivity extends BaseChatActivity implements View.OnTouchListener
{
	private View rootView2;
	TextView healthScoreView;
	private EditText titleEdit;
	EditText searchEdit;
	/**
	 * typeId comes from the gid entry of the defaultValue extra; uid, uuid and uname are set only
	 * for a logged-in user; title, content and friends are filled in when publishing.
	 */
	private String typeId, uid, uuid, uname, title, content, friends, defaultValue;
	/**
	 * Comma-separated URLs of uploaded images, reset before each publish attempt and extended as
	 * each image reply arrives.
	 */
	private String imageUrls = "";
	private String voiceUrl = "";
	/**
	 * Health score as a decimal string, first read from the session and then replaced by the user
	 * info reply; bounty choices are compared against it.
	 */
	String healthScore;
	private HashMap<String, String> params = new HashMap<String, String>();
	private View friendSelectView, healthDialogView;
	private Dialog friendDialog;
	Dialog healthDialog;
	ExpandableListView friendListView;
	SelectableExpandableAdapter friendAdapter;
	/**
	 * Maps a whole bracketed token to a drawable resource id; loaded in onCreate from the
	 * application.
	 */
	private Map<String, Integer> emojiResources;
	private String TAG = "PublishActivity";

	/**
	 * Cleared by insertMentions while it rewrites the message text, and set back to true when it
	 * is done.
	 */
	public static boolean updatingText = true;

	// 当前的补血量
	String bounty = "0";

	// 各种类型的补血量
	private final String bountyNone = "0";
	private final String bountyLow = "500";
	private final String bountyMid = "600";
	private final String bountyHigh = "800";
	private final String bountyMax = "1000";

	/**
	 * Keys read from the friend-list reply, in the order groups are built; a letter absent from
	 * the reply yields no group.
	 */
	private String[] indexLetters = new String[]
	{ "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	List<ContactsGroup> friendGroups = new ArrayList<ContactsGroup>();

	/**
	 * Friends chosen in the mention dialog, replaced from the adapter each time it is confirmed;
	 * stripMarkup matches them against the content.
	 */
	private List<ContactsList> selectedFriends = new ArrayList<ContactsList>();

	Handler handler = new Handler();
	Runnable searchTask = new PublishRefreshRunnable(this);

	/**
	 * Wraps the text in a SpannableString and covers each known [token] with its emoji image. Any
	 * exception is swallowed, so the caller still gets the text with whatever spans were set
	 * before the failure.
	 */
	private SpannableString buildEmojiText(Context context, String source)
	{
		SpannableString spanString = new SpannableString(source);

		// Matches a [ followed by one or more characters other than ] and then a closing ], e.g.
		// "[ab]" inside "x[ab]y".
		Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		int onlyOne = 0;

		try
		{
			applyEmojiSpans(context, spanString, pattern, onlyOne);
		}
		catch (Exception e)
		{
		}

		return spanString;
	}

	/**
	 * Sends the topic as request 1. flags[1] is set first, and the publish button refuses to start
	 * again while it is set. The optional keys are used only when bounty is not "0" and when
	 * friends, voiceUrl or imageUrls are non-empty.
	 */
	private void sendTopic()
	{
		flags[1] = true;
		showLoading();
		RequestParams params = new RequestParams();
		params.a("type_id", typeId);
		params.a("uid", uid);
		params.a("uname", uname);
		params.a("uuid", uuid);
		if (!bounty.equals("0"))
		{
			params.a("bounty", bounty);
		}
		if (!friends.equals(""))
		{
			params.a("friends", friends);
		}
		if (!voiceUrl.equals(""))
		{
			params.a("voice_url", voiceUrl);
		}
		if (!imageUrls.equals(""))
		{
			params.a("img_url", imageUrls);
		}
		params = apiClient.addCommonParams(params);
		params.a("title", title);
		params.a("content", content);
		apiClient
				.post("http://bbs.example/api/topic/send", params, responseCallback, 1);
	}

	// 把[xxx]形式的表情替换成图片，从onlyOne位置开始处理
	private void applyEmojiSpans(Context context, SpannableString spanString,
			Pattern pattern, int onlyOne)
	{
		// After each span is set, the inner loop breaks and a fresh matcher scans from the start,
		// skipping matches that begin before onlyOne. For "[a]x[b]" with both tokens known, the
		// first pass spans 0..3. The rescan skips the match at 0 and spans 4..7, and since 7
		// equals the length the method returns.
		while (true)
		{
			Matcher matcher = pattern.matcher(spanString);
			while (true)
			{
				if (matcher.find())
				{
					String key = matcher.group();
					// Tokens before onlyOne were handled on an earlier pass; continue goes back to
					// find for the next match.
					if (matcher.start() < onlyOne)
						continue;
					// A bracketed token with no entry in the emoji map is left as text.
					Integer imgRes = emojiResources.get(key);
					if (imgRes == null || imgRes == 0)
						continue;

					Bitmap original = BitmapFactory.decodeResource(
							PublishActivity.this.getResources(), imgRes);

					int scaleHeight = original.getHeight();
					int scaleWidth = original.getWidth();

					Matrix matrix = new Matrix();
					float sx = (float) scaleHeight / scaleHeight;
					float sy = (float) scaleWidth / scaleWidth;
					matrix.postScale(sx, sy);

					Bitmap resized = Bitmap.createBitmap(original, 0, 0, scaleWidth,
							scaleHeight, matrix, true);

					ImageSpan span = new ImageSpan(context, resized);

					// onlyOne becomes the end index of this token, the point from which the next
					// pass resumes.
					int keySize = key.length();
					onlyOne = matcher.start() + keySize;
					spanString.setSpan(span, matcher.start(), onlyOne,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (onlyOne < spanString.length())
					{
						break;
					}
				}
				// Reached when find fails, or when the last span ends exactly at the end of the
				// text.
				return;
			}
		}
	}

	// 显示全部好友并展开所有分组
	static void showAllFriends(PublishActivity activity)
	{
		int size = activity.friendGroups.size();
		for (int i = 0; i < size; i++)
		{
			int count = activity.friendGroups.get(i).getContacts().size();
			activity.friendListView.expandGroup(i);
			for (int j = 0; j < count; j++)
			{
				activity.friendGroups.get(i).getContacts().get(j).hidden = false;
			}
		}
	}

	// 选择补血量，健康值不够时提示
	static void selectBounty(PublishActivity activity, String bounty)
	{
		// Both values are parsed as integers. With a health score of "550", choosing "600" shows
		// the toast and leaves the dialog open, while choosing "500" stores it and closes the
		// dialog.
		if (Integer.parseInt(bounty) > Integer.parseInt(activity.healthScore))
		{
			ToastUtils.showShortToast(activity, "您的健康值不足!");
		}
		else
		{
			activity.bounty = bounty;
			activity.healthDialog.dismiss();
			if (bounty == "0")
			{
				activity.findViewById(R.id.bountyLayout).setVisibility(View.GONE);
			}
			else
			{
				activity.findViewById(R.id.bountyLayout).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.bountyIcon).setVisibility(View.VISIBLE);
				// The bar shows the chosen amount followed by the health-value label.
				activity.healthScoreView.setText(bounty + "健康值");
			}
		}
	}

	// 按昵称筛选好友，只展开有匹配好友的分组
	static void searchFriends(PublishActivity activity, String keyword)
	{
		// Every group is collapsed and every contact hidden first. A group is then expanded again
		// as soon as one of its nicknames contains the keyword. String.contains is case-sensitive,
		// and an empty keyword matches every contact.
		int size = activity.friendGroups.size();
		for (int i = 0; i < size; i++)
		{
			int count = activity.friendGroups.get(i).getContacts().size();
			activity.friendListView.collapseGroup(i);
			for (int j = 0; j < count; j++)
			{
				ContactsList contact = activity.friendGroups.get(i).getContacts().get(j);
				contact.hidden = true;
				if (contact.getNickname().contains(keyword))
				{
					contact.hidden = false;
					activity.friendListView.expandGroup(i);
				}
			}
		}
	}

	// 按昵称筛选好友
	void searchFriends(String keyword)
	{
		searchFriends(this, keyword);
	}

	// 显示全部好友
	void clearSearch()
	{
		showAllFriends(this);
	}

	// 选择补血量
	void setSendRange(String bounty)
	{
		selectBounty(this, bounty);
	}

	/**
	 * Parses a query-style string such as "gid=5&x=&a=b=c" into params. Only gid is kept: x has an
	 * empty value, and a=b=c splits into three parts. A null argument leaves params as it was.
	 */
	private void parseParams(String defaultValue)
	{
		if ((defaultValue != null))
		{
			params = new HashMap<String, String>();
			String[] kvs = defaultValue.split("&");
			if (kvs != null)
			{
				for (int i = 0; i < kvs.length; i++)
				{
					String[] kv = kvs[i].split("=");
					if (kv.length == 2)
					{
						if (TextUtils.isEmpty(kv[1]) == false)
						{
							params.put(kv[0], kv[1]);
						}
					}
				}
			}
		}
	}

	/**
	 * A mention is "@" plus the nickname plus an ideographic space (U+3000). insertMentions' regex
	 * uses that trailing space as the delimiter when removing mentions, and stripMarkup looks for
	 * this exact string.
	 */
	static String mentionTag(String friendName)
	{
		return new StringBuilder("@").append(friendName).append("\u3000").toString();
	}

	/**
	 * 去掉@好友标记并记下好友的uid，再去掉[]包围的部分
	 */
	private String stripMarkup()
	{
		// friends is rebuilt on every call as uids each followed by a comma, e.g. "7,12," for two
		// selected friends whose tags still appear in the content. A selected friend whose tag was
		// deleted from the text is left out.
		friends = "";
		String str = content;
		int size = selectedFriends.size();
		if (size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				String friendName = mentionTag(selectedFriends.get(i).getNickname());
				if (str.contains(friendName))
				{
					friends = new StringBuilder(friends).append(
							selectedFriends.get(i).getUid()).append(",").toString();
					// String.replace removes every occurrence of the tag, not only the first.
					str = str.replace(friendName, "");
				}
			}
		}

		// Removes bracket segments one at a time, so "hi[a]x[b]" becomes "hix". The loop stops
		// when no [ remains (start is -1) or when a [ has no ] after it (end is 0).
		while (true)
		{
			int start = str.indexOf('[');
			int end = str.indexOf(']', start) + 1;

			if (start != -1 && end > 0)
			{
				str = str.replace(str.substring(start, end), "");
			}
			else
			{
				break;
			}
		}

		return str;
	}

	/**
	 * Uploads the attachment at pageIndex, then advances pageIndex. The reply handlers for codes 2
	 * and 3 call this method again, so attachments go one request at a time in slot order. Once
	 * pageIndex passes lastItemIndex, the topic is sent instead. With an image in slot 0 and a
	 * voice clip in slot 1, the calls go image, voice, then sendTopic.
	 */
	private void uploadNext()
	{
		// 如果索引没越界
		if (pageIndex <= lastItemIndex)
		{
			// 如果是声音
			if (pageIndex == playingIndex)
			{

				String filename = itemPaths[pageIndex];
				int duration = recordSeconds;
				// While flags[3] is set, no voice request is made for this slot.
				if (!flags[3])
				{
					showLoading();

					RequestParams params = new RequestParams();
					params.a("openid", uuid);
					params = apiClient.addCommonParams(params);
					try
					{
						// A failure while attaching the file is only logged, and the request is
						// still posted.
						params.a("voice", new File(filename));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					apiClient.post("http://bbs.example/api/topic/upload_voice", params,
							responseCallback, 3);
				}
			}
			// 是图片
			else
			{
				String filename = itemPaths[pageIndex];
				if (!flags[2])
				{
					showLoading();
					RequestParams params = new RequestParams();
					params.a("openid", uuid);
					params = apiClient.addCommonParams(params);
					// The image is decoded down-sampled within 800 by 800 bounds and turned into a
					// stream, keeping the original filename.
					params.a( //
							"img", //
							BitmapUtil.bitmapToStream( //
									BitmapUtil.decodeSampledBitmap(800, 800, filename)), //
							filename);

					apiClient.post("http://bbs.example/api/topic/upload_img", params,
							responseCallback, 2);
				}
			}
			pageIndex++;
		}
		// 不用上传了，提交话题
		else
		{
			sendTopic();
		}
	}

	/**
	 * Builds the bounty dialog on first use and reuses it afterwards. Its height is four fifths of
	 * the root view, e.g. 800 px for a 1000 px root, and it sits at the bottom at full width.
	 */
	private void showHealthDialog()
	{
		if (healthDialog == null)
		{
			healthDialogView = inflater.inflate(R.layout.dialog_health, null);
			healthDialogView.findViewById(R.id.done2).setOnClickListener(this);

			((RadioGroup) healthDialogView.findViewById(R.id.healthList))
					.setOnCheckedChangeListener(checkedListener);

			((TextView) healthDialogView.findViewById(R.id.healthScore))
					.setText(healthScore);

			healthDialog = new Dialog(this, R.style.Dialog);
			healthDialog.setCanceledOnTouchOutside(true);

			healthDialog.setContentView(healthDialogView);
			Window mWindow = healthDialog.getWindow();
			mWindow.setWindowAnimations(R.style.bottom_dialog_animation);
			WindowManager.LayoutParams param = mWindow.getAttributes();
			// dialog默认大小跟内容相关，将对话宽度定为满屏
			param.width = WindowManager.LayoutParams.MATCH_PARENT;
			param.height = rootView2.getHeight() * 4 / 5;
			param.gravity = Gravity.BOTTOM;
		}

		healthDialog.show();
	}

	private TextWatcher searchWatcher = new PublishSearchWatcher(this);

	private TextWatcher contentWatcher = new PublishMentionWatcher(this);

	private void insertMentions()
	{
		// updatingText stays false until the whole rewrite is finished.
		updatingText = false;
		selectedFriends = friendAdapter.getSelectedItems();
		int size = selectedFriends.size();

		String str = messageInput.getText().toString();
		str = str.replaceAll("@.+?\u3000", "");
		messageInput.setText(buildEmojiText(PublishActivity.this, str));

		for (int i = 0; i < size; i++)
		{
			String friendName = mentionTag(selectedFriends.get(i).getNickname());

			SpannableString spannableString = new SpannableString(friendName);
			spannableString.setSpan(
					new TextImageSpan(friendName, PublishActivity.this), 0, friendName
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			messageInput.getText().insert(0, spannableString);
		}

		messageInput.setSelection(messageInput.getText().length());
		updatingText = true;
	}

	private RadioGroup.OnCheckedChangeListener checkedListener = new PublishRadioListener(this);

	@Override
	protected final void onLoadError(int requestCode, int errorType)
	{
		super.onLoadError(requestCode, errorType);
	}

	/**
	 * Dispatches server replies by request code: 0 is the friend list, 1 the sent topic, 2 an
	 * uploaded image, 3 the uploaded voice clip and 4 the user info.
	 */
	@Override
	protected final void showContent(int requestCode, String content)
	{
		super.showContent(requestCode, content);
		if (requestCode == 0)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(content);
				JSONObject data = jsonObject.getJSONObject("data");
				for (int index = 0, len = indexLetters.length; index < len; index++)
				{
					try
					{
						// A letter missing from data throws here, and the inner catch skips only
						// that letter.
						JSONArray dataArray = data.getJSONArray(indexLetters[index]);
						int size = dataArray.length();

						List<ContactsList> contacts = new ArrayList<ContactsList>();
						for (int i = 0; i < size; i++)
						{
							JSONObject item = dataArray.getJSONObject(i);
							ContactsList aFriend = new ContactsList();
							aFriend.setUid(item.optString("uid"));
							aFriend.setOpenid(item.optString("openid"));
							aFriend.setNickname(item.optString("nickname"));
							aFriend.setWechatId(item.optString("wechat_id"));
							aFriend.setSex(item.optString("sex"));
							aFriend.setHeadimgurl(item.optString("headimgurl"));
							aFriend.group = indexLetters[index];
							contacts.add(aFriend);
						}
						ContactsGroup group = new ContactsGroup(indexLetters[index],
								contacts);
						friendGroups.add(group);
					}
					catch (Exception e)
					{

					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (requestCode == 1)
		{
			CommonUtils.hideKeyboard(PublishActivity.this);

			String returnId = "";
			try
			{
				JSONObject obj = new JSONObject(content);
				returnId = obj.optString("return_id");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			// optString gives "" when return_id is absent, so the screen then stays open with no
			// success message.
			if (!returnId.equals(""))
			{
				ToastUtils.showLongToast(getApplicationContext(), "发表话题成功！");
				ActivityNavigator.openWebPage(PublishActivity.this,
						"http://bbs.example/topic/show/detail?id=" + returnId, "");
				ActivityNavigator.closeActivity(PublishActivity.this);
			}
		}
		else if (requestCode == 2)
		{
			// 上传图片成功
			try
			{
				JSONObject jsonObj = new JSONObject(content);
				String url = jsonObj.optString("img_big");
				// URLs are joined with commas: "u1" first, then "u1,u2".
				if (imageUrls.equals(""))
				{
					imageUrls = new StringBuilder(imageUrls).append(url).toString();
				}
				else
				{
					imageUrls = new StringBuilder(imageUrls).append(",").append(url)
							.toString();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The chain continues even when the reply could not be parsed; that image's URL is
			// then simply absent.
			uploadNext();
		}
		else if (requestCode == 3)
		{
			// 上传声音成功
			try
			{
				JSONObject jsonObj = new JSONObject(content);
				voiceUrl = jsonObj.optString("src");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Voice replies continue the chain the same way as image replies.
			uploadNext();
		}
		else if (requestCode == 4)
		{
			try
			{
				JSONObject jsonObj = new JSONObject(content);
				// Saved under healthValue, which initViews reads as the starting score the next
				// time the screen opens.
				healthScore = jsonObj.optString("health_score");
				session.putString("healthValue", healthScore);
			}
			catch (Exception e)
			{
			}
		}

	}

	/**
	 * Overridden with an empty body, so this screen takes no action in this hook.
	 */
	@Override
	protected final void hideKeyboardOnTouch(MotionEvent event)
	{
	}

	/**
	 * Takes the next attachment slot for the recording and marks it as the voice slot through
	 * playingIndex. It shows a duration label instead of a thumbnail, e.g. " 12\"" for 12 seconds.
	 */
	@Override
	protected final void onVoiceSaved(String filePath, int duration)
	{
		super.onVoiceSaved(filePath, duration);
		lastItemIndex++;
		refreshItems();
		itemPaths[lastItemIndex] = filePath;
		playingIndex = lastItemIndex;
		itemImages[lastItemIndex].setVisibility(View.GONE);
		itemDurations[lastItemIndex].setVisibility(View.VISIBLE);
		itemDurations[lastItemIndex].setText(" " + duration + "\"");
	}

	/**
	 * Reads the logged-in user, or sends a logged-out user to the login screen and closes this
	 * one. uuid is "app" plus the uid, e.g. "app42". The cached health score defaults to "0".
	 */
	@Override
	protected final void initViews()
	{
		super.initViews();

		if (app.loggedIn)
		{
			uid = app.user.uid;
			uuid = new StringBuilder("app").append(uid).toString();
			uname = app.user.name;
		}
		else
		{
			ToastUtils.showLongToast(getApplicationContext(), "请先登录，只有登录了才能发表话题。");
			ActivityNavigator.openLogin(PublishActivity.this);
			ActivityNavigator.closeActivity(PublishActivity.this);
		}
		defaultValue = getIntent().getStringExtra("defaultValue");
		parseParams(defaultValue);
		typeId = params.get("gid");
		healthScore = session.getString("healthValue", "0");
	}

	/**
	 * Handles the back button and, for every other id, the screen's button and dialog clicks. Back
	 * asks for confirmation when there is text or at least one attachment, and otherwise finishes
	 * with the back transition.
	 */
	@Override
	protected final void onBackClicked(int viewId)
	{
		boolean close = true;

		if (viewId == R.id.header_back_img)
		{
			CommonUtils.hideKeyboard(this);

			content = messageInput.getText().toString().trim();

			if ((content.length() > 0) || (lastItemIndex >= 0))
			{
				close = false;

				DialogUtil.showDialog(PublishActivity.this, "退出此次编辑？", "确定", "取消",
						new PublishCloseClickListener(PublishActivity.this));
			}

			if (close)
			{
				finish();
				TransitionUtil.applyBackTransition(this);
			}
		}
		else
		{
			// The record button is passed to the base handler as the face toggle id; all other ids
			// pass through unchanged.
			super.onBackClicked(viewId == R.id.record ? R.id.chat_face_toggle_btn : viewId);

			switch (viewId)
			{
			case R.id.emotion:
			{
				// Toggles the emoji panel and hides the keyboard from the title field when the
				// panel opens.
				if (facePanel.getVisibility() == View.VISIBLE)
				{
					facePanel.setVisibility(View.GONE);
				}
				else
				{
					facePanel.setVisibility(View.VISIBLE);
					CommonUtils.hideKeyboardFrom(this, titleEdit);
				}
				break;
			}

			case R.id.emotion2:
			{
				facePanel.setVisibility(View.GONE);

				EditText editText = messageInput;

				CommonUtils.toggleKeyboard(this);
				break;
			}

			case R.id.camera:
			{
				showOptionDialog();
				facePanel.setVisibility(View.GONE);
				break;
			}
			case R.id.bounty:
			case R.id.bountyLayout:
			{
				showHealthDialog();
				facePanel.setVisibility(View.GONE);
				break;
			}
			case R.id.at:
			{
				facePanel.setVisibility(View.GONE);

				// The friend dialog is built once and reused; setGroups is called with
				// friendGroups on every open, not only when the dialog is first built.
				if (friendDialog == null)
				{
					friendSelectView = inflater.inflate(R.layout.friend_select, null);
					friendSelectView.findViewById(R.id.cancel).setOnClickListener(this);
					friendDialog = new Dialog(this, R.style.Dialog);
					friendDialog.setCanceledOnTouchOutside(true);

					friendDialog.setContentView(friendSelectView);
					friendSelectView.findViewById(R.id.cancel);
					searchEdit = (EditText) friendSelectView.findViewById(R.id.search);
					searchEdit.addTextChangedListener(searchWatcher);

					Window mWindow = friendDialog.getWindow();
					mWindow.setWindowAnimations(R.style.bottom_dialog_animation);
					WindowManager.LayoutParams param = mWindow.getAttributes();
					// dialog默认大小跟内容相关，将对话宽度定为满屏
					param.width = WindowManager.LayoutParams.MATCH_PARENT;
					param.height = rootView2.getHeight() * 4 / 5;
					param.gravity = Gravity.BOTTOM;

					Button doneButton = (Button) friendSelectView.findViewById(R.id.done);
					doneButton.setOnClickListener(this);

					friendAdapter = new SelectableExpandableAdapter(this, friendGroups,
							doneButton, app.getImageLoader());
					friendListView = (ExpandableListView) friendSelectView
							.findViewById(R.id.contact_list);
					friendListView.setGroupIndicator(null);
					friendListView.setAdapter(friendAdapter);

					for (int i = 0; i < friendGroups.size(); i++)
					{
						friendListView.expandGroup(i);
					}
					friendListView.setOnGroupClickListener(new PublishGroupClickListener(
							PublishActivity.this));
				}

				friendAdapter.setGroups(friendGroups);

				friendDialog.show();

				break;
			}

			case R.id.header_right_text:
			{
				// flags[1] is set by sendTopic; while it is set, a second publish is refused.
				if (flags[1])
				{
					ToastUtils.showLongToast(this, "正在发表帖子，请稍后！");
					break;
				}

				content = messageInput.getText().toString().trim();
				// close is reused here to mean that the content is empty.
				close = TextUtils.isEmpty(content);
				if (close)
				{
					ToastUtils.showLongToast(this, "请输入内容！");
				}

				if (!close)
				{
					// stripMarkup also fills friends with the uids of the mentioned friends.
					String plainText = stripMarkup();
					title = titleEdit.getText().toString().trim();
					if (title.equals(""))
					{
						// An empty title falls back to the plain text, cut to its first 15
						// characters when it is longer; a 20-character text gives its first 15.
						if (plainText.length() > 15)
						{
							title = plainText.substring(0, 15);
						}
						else
						{
							title = plainText;
						}
					}
					// onExtraPanelShown starts the upload chain, or sends the topic directly when
					// there are no attachments.
					onExtraPanelShown();
				}
				break;
			}

			case R.id.done:
			{
				// The selection is applied before the dialog closes.
				insertMentions();
				friendDialog.dismiss();
				break;
			}

			case R.id.done2:
			{
				healthDialog.dismiss();
				break;
			}

			case R.id.cancel:
			{
				friendDialog.dismiss();
				break;
			}
			}
		}
	}

	@Override
	protected final void showMessage(int what, String message)
	{
		super.showMessage(what, message);
	}

	/**
	 * Takes the next slot for the picked image and shows a thumbnail decoded within 400 by 400
	 * bounds, smaller than the 800 by 800 used for upload.
	 */
	@Override
	protected final void onImagePicked(String filename)
	{
		optionDialog.dismiss();
		lastItemIndex++;
		refreshItems();
		itemPaths[lastItemIndex] = filename;
		itemImages[lastItemIndex].setVisibility(View.VISIBLE);
		itemDurations[lastItemIndex].setVisibility(View.GONE);
		itemImages[lastItemIndex].setImageBitmap(BitmapUtil.decodeSampledBitmap(400,
				400, filename));
	}

	@Override
	protected final void loadData()
	{
		super.loadData();
		titleText.setText(R.string.share_title);
		rightText.setText(R.string.str_done);
	}

	/**
	 * Start of publishing: clears URLs left from any earlier attempt and rewinds pageIndex. It
	 * then uploads attachments first when lastItemIndex is 0 or more, or sends the topic straight
	 * away when it is below 0.
	 */
	@Override
	protected final void onExtraPanelShown()
	{
		imageUrls = "";
		voiceUrl = "";
		pageIndex = 0;
		if (lastItemIndex >= 0)
		{
			uploadNext();
		}
		else
		{
			sendTopic();
		}
	}

	@Override
	protected final void initOverlay()
	{
		gridContainer = findViewById(R.id.action_overlay);
	}

	/**
	 * Returns true with a toast when a voice clip already exists (playingIndex is 0 or more) or
	 * when slot 3, the last allowed, is filled; this limits each topic to one voice clip.
	 */
	@Override
	protected final boolean isRecordBlocked()
	{
		boolean result = true;
		if (playingIndex >= 0)
		{
			ToastUtils.showLongToast(this, "每次评论只能发送一个语音文件");
		}
		else if (lastItemIndex == 3)
		{
			ToastUtils.showLongToast(this, "已经达到文件上限");
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Refuses once slot 3 is used; otherwise it defers to the base check.
	 */
	@Override
	protected final boolean checkPermission()
	{
		boolean result = false;
		if (lastItemIndex == 3)
		{
			ToastUtils.showLongToast(this, "上传的图片已经达到上限");
		}
		else
		{
			result = super.checkPermission();
		}
		return result;
	}

	/**
	 * Sets up the layout, listeners and emoji panel. Only when logged in, it requests the friend
	 * list (code 0) and user info (code 4), setting flags[0] and flags[4] first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentLayout(getLayoutInflater().inflate(R.layout.activity_share, null));
		rootView2 = findViewById(R.id.root_view);

		findViewById(R.id.action_bottom).setVisibility(View.GONE);

		titleEdit = (EditText) findViewById(R.id.title);
		messageInput = (EditText) findViewById(R.id.message);
		titleEdit.setOnTouchListener(this);
		messageInput.setOnTouchListener(this);
		messageInput.addTextChangedListener(contentWatcher);

		findViewById(R.id.emotion).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.record).setOnClickListener(this);
		findViewById(R.id.bounty).setOnClickListener(this);
		findViewById(R.id.at).setOnClickListener(this);
		findViewById(R.id.bountyLayout).setOnClickListener(this);
		healthScoreView = (TextView) findViewById(R.id.bountyValue);

		bottomStub = (ViewStub) findViewById(R.id.action_bottom_stub);

		// The chat action panel is placed first inside the emoji panel; its emotion2 button hides
		// the panel and toggles the keyboard.
		View actionPanel = LayoutInflater.from(this).inflate(R.layout.chat_action, null);
		actionPanel.findViewById(R.id.emotion2).setOnClickListener(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		facePanel.setLayoutParams(layoutParams);
		facePanel.addView(actionPanel, 0);

		// 取得我的朋友列表，用于@好友
		if (app.loggedIn)
		{
			flags[0] = true;
			RequestParams params = new RequestParams();
			params.a("openid", uuid);
			params = apiClient.addCommonParams(params);
			apiClient.get("http://bbs.example/api/user/books", params, responseCallback, 0);

			// 取得用户的健康值
			flags[4] = true;
			RequestParams params2 = new RequestParams();
			params2.a("openid", uuid);
			params2 = apiClient.addCommonParams(params2);
			apiClient.get("http://bbs.example/api/user/info", params2, responseCallback, 4);
		}
		// Loads the token-to-image map that buildEmojiText reads.
		emojiResources = WBYApplication.getEmojiMap();
	}

	/**
	 * Returning false lets the text field still handle the press, so focus and cursor placement
	 * work as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			facePanel.setVisibility(View.GONE);
		}
		return false;
	}
}
