/*
 * Chat list adapter that turns ChatMessage objects into bubbles and also drives voice playback and
 * a per-message action sheet. getView picks one of two row layouts by message direction, resets
 * every optional view and decides whether to show a time label. It then binds by message type:
 * text, a link card cut out of the content, a notice, an image, a voice clip, or one of two JSON
 * cards. The static helpers take the adapter as an explicit argument and work on its fields. mode
 * selects private ("1"), group ("2") or mode "3" behaviour.
 */
package com.ts.wby.adapter;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.image.loader.core.DataManager;
import com.alibaba.fastjson.JSONObject;
import com.ts.wby.bean.ChatMessage;
import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.chat.db.PrivateChatDao;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.EmojiParser;
import com.ts.wby.support.TimeUtils;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.ui.message.ChatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ChatMessageAdapter extends BaseAdapter
{
  /**
   * Five minutes in milliseconds; messages further apart than this get a time label.
   */
  private static int timeGapMillis = 300000;
  /**
   * Static, so every adapter instance shares it, and each constructor call overwrites it with its
   * own activity.
   */
  static ChatActivity chatActivity;
  Dialog actionDialog;
  MediaPlayer audioPlayer;
  private float density;
  private DataManager imageLoader;
  private LayoutInflater inflater;
  /**
   * Time of the last message labelled by the first-time check; it follows the order in which rows
   * are bound, not list order.
   */
  private long lastTimestamp = 0L;
  private String mode;
  private List<ChatMessage> messages = new ArrayList();
  GroupChatDao helper;
  private String ownerId;
  private String otherAvatar;
  boolean playing;
  boolean ready;
  /**
   * Index into messages whose playing flag stopPlaying clears; it must be valid whenever messages
   * is not empty.
   */
  int selectedPosition;
  PrivateChatDao textHelper;
  /**
   * Created up front; clearVoicePlayer can null it, and playVoice then builds a new one.
   */
  MediaPlayer voicePlayer = new MediaPlayer();

  public ChatMessageAdapter(ChatActivity activity, String mode, DataManager imageLoader, String otherAvatar, String ownerId)
  {
    chatActivity = activity;
    this.imageLoader = imageLoader;
    this.mode = mode;
    this.otherAvatar = otherAvatar;
    this.inflater = LayoutInflater.from(activity);
    this.density = activity.getResources().getDisplayMetrics().density;
    this.ownerId = ownerId;
    // Only non-group chats get a PrivateChatDao here; the group chat's GroupChatDao is created
    // later, in setMessages.
    if (!isGroupChat())
      this.textHelper = new PrivateChatDao(chatActivity);
  }

  /**
   * Rounds dp to pixels: 10 dp at density 1.5 gives 15 + 0.5 = 15.5, truncated to 15.
   */
  private int dpToPx(float dp)
  {
    return (int)(0.5F + dp * this.density);
  }

  // Shows the bottom action sheet for a message
  static void showActionDialog(ChatMessageAdapter adapter, ChatMessage message)
  {
    // The dialog is stored on the adapter, so code that holds the adapter can reach it after show.
    View view = chatActivity.getLayoutInflater().inflate(2130903072, null);
    adapter.actionDialog = new Dialog(chatActivity, 2131427341);
    adapter.actionDialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
    Window window = adapter.actionDialog.getWindow();
    window.setWindowAnimations(2131427342);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.x = 0;
    // Setting y to the display height, width to -1 (MATCH_PARENT) and height to -2 (WRAP_CONTENT)
    // gives a full-width sheet pushed to the bottom edge.
    attributes.y = chatActivity.getWindowManager().getDefaultDisplay().getHeight();
    attributes.width = -1;
    attributes.height = -2;
    adapter.actionDialog.onWindowAttributesChanged(attributes);
    adapter.actionDialog.setCanceledOnTouchOutside(true);
    // Each button gets its own listener bound to this adapter and message; the last button's
    // listener receives only the adapter.
    view.findViewById(2131361954).setOnClickListener(new ShowHomeClickListener(adapter, message));
    view.findViewById(2131361955).setOnClickListener(new ConsultClickListener(adapter, message));
    view.findViewById(2131361956).setOnClickListener(new CallClickListener(adapter, message));
    view.findViewById(2131361957).setOnClickListener(new OpenChatClickListener(adapter, message));
    view.findViewById(2131361958).setOnClickListener(new DismissClickListener(adapter));
    adapter.actionDialog.show();
  }

  static void playVoice(ChatMessageAdapter adapter, String path, ChatMessage message)
  {
    if (adapter.voicePlayer == null)
      adapter.voicePlayer = new MediaPlayer();
    try
    {
      // Playback already in progress is stopped first, and the message passed in is marked not
      // playing before the new source loads.
      if (adapter.voicePlayer.isPlaying())
      {
        adapter.voicePlayer.stop();
        message.playing = false;
        adapter.notifyDataSetChanged();
      }
      // reset returns the player to idle, which setDataSource needs after an earlier clip; prepare
      // then loads the file synchronously on this thread.
      adapter.voicePlayer.reset();
      adapter.voicePlayer.setDataSource(path);
      adapter.voicePlayer.prepare();
      adapter.voicePlayer.setOnPreparedListener(new MediaPreparedListener(adapter, message));
      adapter.voicePlayer.setOnCompletionListener(new MediaCompletionListener(adapter, message));
    }
    catch (Exception e)
    {
      // Any failure here marks the message failed, and getView shows that as the dot on voice
      // rows.
      e.printStackTrace();
      ToastUtils.showShortToast(chatActivity, "语音文件已损坏或点击过快，无法播放");
      message.failed = true;
      message.playing = false;
      adapter.notifyDataSetChanged();
    }
  }

  final boolean isGroupChat()
  {
    // Mode "2" is a group chat; mode must be non-null here.
    return this.mode.equals("2");
  }

  /**
   * Drops the reference without stopping or releasing the player; playVoice builds a new one when
   * it next finds null.
   */
  static void clearVoicePlayer(ChatMessageAdapter adapter)
  {
    adapter.voicePlayer = null;
  }

  final void releasePlayer()
  {
    clearVoicePlayer(this);
  }

  final void openMoreActions(ChatMessage message)
  {
    showActionDialog(this, message);
  }

  public final void stopPlaying()
  {
    // The flag at selectedPosition is cleared first; the size check only guards against an empty
    // list.
    if (this.messages.size() != 0)
      this.messages.get(this.selectedPosition).playing = false;
    // audioPlayer is stopped, released and dropped only while it is playing; an idle or paused
    // player is left as it is.
    if ((this.audioPlayer != null) && (this.audioPlayer.isPlaying()))
    {
      this.audioPlayer.stop();
      try
      {
        this.audioPlayer.release();
      }
      catch (Exception ignored)
      {
      }
      this.playing = false;
      this.audioPlayer = null;
    }
    // voicePlayer is released and replaced by a fresh MediaPlayer rather than left null, so
    // playVoice can use it straight away.
    if ((this.voicePlayer != null) && (this.voicePlayer.isPlaying()))
    {
      try
      {
        this.voicePlayer.stop();
        try
        {
          this.voicePlayer.release();
        }
        catch (Exception ignored)
        {
        }
        this.playing = false;
        this.voicePlayer = null;
        this.voicePlayer = new MediaPlayer();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public final void setMessages(List<ChatMessage> list)
  {
    // The caller's list is held by reference, so later changes to it show after the next redraw.
    this.messages = list;
    // The group DAO is built only once, on the first list set, using ownerId.
    if ((isGroupChat()) && (this.helper == null))
      this.helper = new GroupChatDao(chatActivity, this.ownerId);
    notifyDataSetChanged();
  }

  @Override
  public final int getCount()
  {
    if (this.messages == null)
      return 0;
    return this.messages.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.messages.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final int getItemViewType(int position)
  {
    // Direction 2 maps to type 0 and anything else to 1, matching the two layouts getView
    // inflates, so the list only hands back a convertView built from the same layout.
    if (this.messages.get(position).direction == 2)
      return 0;
    return 1;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ChatMessage message = this.messages.get(position);
    MessageViewHolder holder;
    // This is the same direction test as getItemViewType, so a reused view carries a holder built
    // from the matching layout.
    if (message.direction == 2)
    {
      if (convertView == null)
      {
        convertView = this.inflater.inflate(2130903086, null);
        holder = new MessageViewHolder(convertView);
        // This mode-specific setup runs only when a row is inflated; a reused row keeps the icon
        // and listener it got when it was made.
        if (this.mode.equals("3"))
          holder.playIconView.setImageResource(2130837711);
        else if (this.mode.equals("1"))
        {
          this.imageLoader.loadAvatar(holder.playIconView, message.friendFace, 2130837690);
          holder.playIconView.setOnTouchListener(new HomePageTouchListener(this, message));
        }
        else if (isGroupChat())
          holder.summaryView.setVisibility(0);
        convertView.setTag(holder);
      }
      else
      {
        holder = (MessageViewHolder) convertView.getTag();
      }
      holder.voiceIcon.setVisibility(8);
      // Group rows rebind the sender name and the touch listener on every bind, unlike the
      // inflate-time setup above.
      if (isGroupChat())
      {
        holder.summaryView.setText(message.friendName);
        holder.playIconView.setOnTouchListener(new OpenDetailTouchListener(this, message));
      }
    }
    else
    {
      if (convertView == null)
      {
        convertView = this.inflater.inflate(2130903087, null);
        holder = new MessageViewHolder(convertView);
        this.imageLoader.loadAvatar(holder.playIconView, this.otherAvatar, 2130837690);
        holder.playIconView.setOnTouchListener(new HomePageDefaultTouchListener(this));
        convertView.setTag(holder);
      }
      else
      {
        holder = (MessageViewHolder) convertView.getTag();
      }
      holder.loadingProgress.setVisibility(8);
      holder.sendingProgress.setVisibility(8);
      holder.statusIconView.setVisibility(8);
      holder.avatarView.setVisibility(8);
    }
    holder.unreadDot.setVisibility(8);
    if ((isGroupChat()) && (message.direction == 2))
      this.imageLoader.loadAvatar(holder.playIconView, message.friendFace, 2130837690);
    // Optional parts are set to GONE (8) or VISIBLE (0) here, before the type branch turns on what
    // it needs, because a reused row may still show parts of its previous message.
    holder.bodyLayout.setVisibility(8);
    holder.rootLayout.setVisibility(0);
    holder.voiceContainer.setVisibility(8);
    holder.durationView.setVisibility(8);
    holder.imageView.setVisibility(8);
    holder.errorIconView.setVisibility(8);
    // time holds seconds, and appending "000" as text multiplies it by 1000, so "123" becomes
    // 123000 ms.
    long timeMillis = CommonUtils.toLong(message.time + "000");
    // timeState: 0 = not decided yet, 1 = time label shown, 2 = time label hidden
    if (message.timeState == 0)
    {
      // With lastTimestamp starting at 0, the first row bound shows a label for any time above
      // 300000 ms and moves lastTimestamp to its own time.
      if (Math.abs(this.lastTimestamp - timeMillis) > timeGapMillis)
      {
        this.lastTimestamp = timeMillis;
        try
        {
          String str = TimeUtils.formatDate(timeMillis);
          holder.titleView.setVisibility(0);
          holder.titleView.setText(str);
          message.timeState = 1;
        }
        catch (Exception e)
        {
          // If formatting throws, the label is hidden and the row is fixed as unlabelled.
          holder.titleView.setVisibility(8);
          message.timeState = 2;
        }
      }
      else if (position != 0 && timeMillis - CommonUtils.toLong(this.messages.get(position - 1).time + "000") > timeGapMillis)
      {
        String str = TimeUtils.formatDate(timeMillis);
        holder.titleView.setVisibility(0);
        holder.titleView.setText(str);
        message.timeState = 1;
      }
      else
      {
        holder.titleView.setVisibility(8);
        message.timeState = 2;
      }
    }
    else if (message.timeState == 1)
    {
      // A decided label is redrawn from the same time; only the hidden state is checked again
      // against the previous message, and that check can turn it on.
      String str = TimeUtils.formatDate(timeMillis);
      holder.titleView.setVisibility(0);
      holder.titleView.setText(str);
    }
    else
    {
      holder.titleView.setVisibility(8);
      if (position != 0 && timeMillis - CommonUtils.toLong(this.messages.get(position - 1).time + "000") > timeGapMillis)
      {
        String str = TimeUtils.formatDate(timeMillis);
        holder.titleView.setVisibility(0);
        holder.titleView.setText(str);
        message.timeState = 1;
      }
    }
    switch (message.type)
    {
    case 1:
      holder.contentView.setVisibility(0);
      holder.contentView.setText(EmojiParser.parseEmoji(chatActivity, message.content + " "));
      // sendState 1 shows the upload spinner and stops there; an outgoing message (direction 1)
      // with sendState 2 instead gets a resend listener on avatarView for this position.
      if (message.sendState == 1)
      {
        holder.uploadProgress.setVisibility(0);
        break;
      }
      holder.uploadProgress.setVisibility(8);
      if (message.direction == 1 && message.sendState == 2)
      {
        holder.avatarView.setVisibility(0);
        holder.avatarView.setOnTouchListener(new ResendTextTouchListener(this, position));
      }
      break;
    case 3:
    {
      // Content is split at the first occurrence of its own timestamp, then of separator, then of
      // delimiter, so a name holding the delimiter stays whole. String.split treats the timestamp
      // and separator as regular expressions. Content not in this form is shown as plain text.
      try {
        // For content "Hi10uL{}7N" with time "10", mdBuid "L" and serverId 7, parts are "Hi" and
        // "uL{}7N", linkParts are "u" and "{}7N", and infoParts are "{}" and "N". infoParts[0]
        // must parse as a JSON object.
        String[] parts = message.content.split(message.time, 2);
        String[] linkParts = parts[1].split(message.mdBuid, 2);
        String[] infoParts = linkParts[1].split(String.valueOf(message.serverId), 2);
        String headImageUrl = JSONObject.parseObject(infoParts[0]).getString("headimgurl");
        holder.contentView.setVisibility(8);
        holder.uploadProgress.setVisibility(8);
        holder.bodyLayout.setVisibility(0);
        // parts[0] fills timeView, infoParts[1] fills nameView, and both link pieces go to the
        // touch listener.
        holder.timeView.setText(parts[0]);
        this.imageLoader.loadAvatar(holder.avatarImage, headImageUrl, 2130837690);
        holder.nameView.setText(infoParts[1]);
        holder.statusText.setOnTouchListener(new UrlArrayTouchListener(this, linkParts));
      } catch (Exception e) {
        holder.bodyLayout.setVisibility(8);
        holder.contentView.setVisibility(0);
        holder.contentView.setText(message.content);
      }
      break;
    }
    case 98:
      // Type 98 hides the bubble and puts the content in the title view, overriding the time-label
      // decision made above.
      holder.rootLayout.setVisibility(8);
      holder.titleView.setVisibility(0);
      holder.titleView.setText(message.content);
      break;
    case 99:
      holder.contentView.setVisibility(8);
      holder.uploadProgress.setVisibility(8);
      holder.imageView.setVisibility(0);
      // Outgoing images show the loading spinner for sendState 1, and for sendState 2 a resend
      // icon bound to this position.
      if (message.direction == 1)
      {
        if (message.sendState == 1)
          holder.loadingProgress.setVisibility(0);
        else
        {
          holder.loadingProgress.setVisibility(8);
          if (message.sendState == 2)
          {
            holder.statusIconView.setVisibility(0);
            holder.statusIconView.setOnTouchListener(new ResendImageTouchListener(this, position));
          }
        }
      }
      // Incoming images always load the "_big.jpg" name: "a.jpg" becomes "a_big.jpg", and replace
      // changes every ".jpg" in the url. Outgoing images use the local temp file first, while it
      // still exists on disk.
      if (message.direction == 2)
      {
        if (message.content.endsWith("_big.jpg"))
          this.imageLoader.loadImage(holder.imageView, message.content, 2130837714);
        else
          this.imageLoader.loadImage(holder.imageView, message.content.replace(".jpg", "_big.jpg"), 2130837714);
      }
      else if ((!TextUtils.isEmpty(message.imageTempName)) && (new File(message.imageTempName).exists()))
        this.imageLoader.loadImage(holder.imageView, message.imageTempName, 2130837714);
      else if (message.content.endsWith("_big.jpg"))
        this.imageLoader.loadImage(holder.imageView, message.content, 2130837714);
      else
        this.imageLoader.loadImage(holder.imageView, message.content.replace(".jpg", "_big.jpg"), 2130837714);
      holder.imageView.setOnTouchListener(new ImagePreviewTouchListener(this, message));
      break;
    case 100:
    {
      holder.contentView.setVisibility(8);
      holder.uploadProgress.setVisibility(8);
      // voiceTime is read as whole seconds to size the bubble.
      int seconds = CommonUtils.toInt(message.voiceTime);
      // The voice bubble grows with the clip length, capped at 10 seconds
      if (message.direction == 1)
      {
        // The width in dp is 40 plus 5 per second, so 4 s gives 60 dp and 10 s or more gives 90
        // dp. Outgoing rows put this width in the left padding.
        ImageView idleIcon = holder.errorIconView;
        int iconWidth;
        if (seconds > 10)
          iconWidth = 50;
        else
          iconWidth = seconds * 5;
        iconWidth += 40;
        idleIcon.setPadding(dpToPx(iconWidth), dpToPx(10.0F), dpToPx(20.0F), dpToPx(10.0F));
        FrameLayout playingFrame = holder.voiceContainer;
        int frameWidth;
        if (seconds > 10)
          frameWidth = 50;
        else
          frameWidth = seconds * 5;
        frameWidth += 40;
        playingFrame.setPadding(dpToPx(frameWidth), dpToPx(9.0F), dpToPx(20.0F), dpToPx(9.0F));
      }
      else
      {
        // Incoming rows mirror this, with the growing width in the right padding.
        ImageView idleIcon = holder.errorIconView;
        int iconLeft = dpToPx(20.0F);
        int iconTop = dpToPx(10.0F);
        int iconWidth;
        if (seconds > 10)
          iconWidth = 50;
        else
          iconWidth = seconds * 5;
        iconWidth += 40;
        idleIcon.setPadding(iconLeft, iconTop, dpToPx(iconWidth), dpToPx(10.0F));
        FrameLayout playingFrame = holder.voiceContainer;
        int frameLeft = dpToPx(20.0F);
        int frameTop = dpToPx(9.0F);
        int frameWidth;
        if (seconds > 10)
          frameWidth = 50;
        else
          frameWidth = seconds * 5;
        frameWidth += 40;
        playingFrame.setPadding(frameLeft, frameTop, dpToPx(frameWidth), dpToPx(9.0F));
      }
      // playing swaps the idle icon (errorIconView) for the playing frame (voiceContainer).
      if (message.playing)
      {
        holder.voiceContainer.setVisibility(0);
        holder.errorIconView.setVisibility(8);
      }
      else
      {
        holder.voiceContainer.setVisibility(8);
        holder.errorIconView.setVisibility(0);
      }
      if (message.sendState == 1)
        holder.sendingProgress.setVisibility(0);
      // The dot marks a failed playback here; further down it also marks a failed outgoing send
      // and gets a resend listener.
      if (message.failed)
        holder.unreadDot.setVisibility(0);
      holder.durationView.setVisibility(0);
      holder.durationView.setText(message.voiceTime + "\"");
      // Incoming clips show voiceIcon until isRead becomes non-zero.
      if (message.direction == 2)
      {
        if (message.isRead == 0)
          holder.voiceIcon.setVisibility(0);
        else
          holder.voiceIcon.setVisibility(8);
      }
      else if (message.sendState == 2)
      {
        holder.unreadDot.setVisibility(0);
        holder.unreadDot.setOnTouchListener(new ResendVoiceTouchListener(this, position));
      }
      // These listeners are attached on every bind, so they refer to this row's message and
      // position.
      holder.errorIconView.setOnTouchListener(new VoiceClickListener(this, position, message));
      holder.voiceContainer.setOnTouchListener(new ClickToggleTouchListener(this, message));
      break;
    }
    case 101:
      // The card takes title, logo and intro from JSON; content that fails to parse leaves the row
      // with only the resets above.
      try
      {
        JSONObject json = JSONObject.parseObject(message.content);
        holder.contentView.setVisibility(8);
        holder.uploadProgress.setVisibility(8);
        holder.bodyLayout.setVisibility(0);
        holder.timeView.setText(json.getString("title"));
        this.imageLoader.loadAvatar(holder.avatarImage, json.getString("logo"), 2130837690);
        holder.nameView.setText(json.getString("intro"));
        holder.statusText.setOnTouchListener(new JsonUrlTouchListener(this, json));
      }
      catch (Exception ignored)
      {
      }
      break;
    // Same card layout, filled from title, img and content, with its own touch listener.
    case 102:
      try
      {
        JSONObject json = JSONObject.parseObject(message.content);
        holder.contentView.setVisibility(8);
        holder.uploadProgress.setVisibility(8);
        holder.bodyLayout.setVisibility(0);
        holder.timeView.setText(json.getString("title"));
        this.imageLoader.loadAvatar(holder.avatarImage, json.getString("img"), 2130837690);
        holder.nameView.setText(json.getString("content"));
        holder.statusText.setOnTouchListener(new JsonUrlAltTouchListener(this, json));
      }
      catch (Exception ignored)
      {
      }
      break;
    default:
      break;
    }
    return convertView;
  }

  @Override
  public final int getViewTypeCount()
  {
    // Must match the two values getItemViewType returns.
    return 2;
  }
}
