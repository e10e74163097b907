/*
 * Drives a chat screen's bottom bar. It toggles between a text box and a hold-to-talk voice mode,
 * opens and closes the face and extra panels, and records voice notes from raw touch events. It
 * also gets pictures from the camera or gallery through a bottom dialog and lays out up to four
 * attachment slots in a lazily inflated stub. onCreate sets the layout and then calls
 * setupListeners, which binds every view and creates the recorder, so the other methods assume
 * both have run. Subclasses receive results through overridable hooks such as onVoiceSaved,
 * onImagePicked and onExtraPanelShown. They can allow recording by overriding isRecordBlocked and
 * veto pickers through checkPermission.
 */
package com.ts.chat;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.wby.adapter.FaceGridAdapter;
import com.ts.wby.adapter.PageListAdapter;
import com.ts.wby.config.AppConfig;
import com.ts.wby.support.BitmapUtil;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.ui.message.recorder.VoiceRecorder;
import com.ts.wby.view.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * The helper objects created in the constructor receive this activity. They reach its private
 * state through the static bridge methods below.
 */
public abstract class BaseChatActivity extends BaseActivity {
    public ViewGroup contentView;
    protected EditText messageInput;
    protected ImageButton faceToggleButton;
    protected ImageButton sendButton;
    protected Button sendTextButton;
    protected ImageButton extraToggleButton;
    protected LinearLayout extraPanel;
    protected LinearLayout facePanel;
    /**
     * These flags are set together with the panels' visibility by the click handlers, and
     * hideAllPanels acts on the flags rather than on the views' real visibility.
     */
    protected boolean extraPanelShown;
    protected boolean facePanelShown;

    protected ViewStub bottomStub;
    protected ViewGroup bottomView;
    protected View gridContainer;

    /**
     * Slots 0 through lastItemIndex hold paths. removeItem nulls the freed trailing entry.
     */
    protected String[] itemPaths;
    protected LinearLayout[] itemLayouts;
    protected ImageView[] itemImages;
    protected TextView[] itemDurations;
    protected ImageView[] itemDeleteButtons;
    /**
     * -1 means no slot is in use, and refreshItems then hides the whole bottom stub. Values above
     * 3 would index past the four-element slot arrays.
     */
    protected int lastItemIndex;
    /**
     * The slot at this index shows duration text instead of a thumbnail. -1 means no slot is
     * marked.
     */
    protected int playingIndex;
    /**
     * Set from recorder.startRecording on press and read again on release, either to deliver the
     * file or to delete it.
     */
    protected String recordPath;
    private ImageView micIcon;
    ImageView volumeIcon;
    TextView hintText;
    View recordOverlay;
    /**
     * True while the text input is visible; false while the hint text is shown and onTouchEvent
     * drives recording. It starts true.
     */
    private boolean voiceMode;
    LinearLayout recordingLayout;
    LinearLayout cancelLayout;
    LinearLayout tooShortLayout;
    private LinearLayout recordButton;
    private ImageView pressIcon;
    /**
     * Timestamp of the last accepted click, used for the 300 ms debounce in onBackClicked.
     */
    private long lastClickTime;
    /**
     * Reset to 0 on each press. On release, values below 2 are treated as too short and nothing is
     * delivered.
     */
    protected int recordSeconds;
    protected Dialog optionDialog;
    private View dialogView;
    /**
     * Replaced with a timestamp-based name on each camera launch, so onActivityResult can rebuild
     * the same path afterwards.
     */
    private String photoFileName;
    protected int pageIndex;
    int emojiPageIndex;
    List<String> keyList;
    Object[] appValues;

    private ViewPager emojiPager;
    private ViewGroup panelContainer;
    Timer countdownTimer;
    VoiceRecorder recorder;
    /**
     * 1 means idle and 2 means recording. A press only starts recording in state 1, and a release
     * only finishes it in state 2.
     */
    int recordState;
    Vibrator vibrator;
    /**
     * Set when a recording is rejected as too short, and cleared again by resetRecordViews.
     */
    boolean cancelPending;
    /**
     * Restored to 60 at every press before the countdown timer is scheduled.
     */
    int countdownSeconds;
    Handler chatPanelHandler;
    private Runnable stopRecordingTask;
    Runnable volumeSampleTask;
    Handler uiHandler;
    Handler countdownHandler;

    /**
     * Handlers created with the no-argument constructor attach to the constructing thread's
     * looper, which for an activity is the main thread. This is why their runnables may touch
     * views.
     */
    public BaseChatActivity() {
        this.emojiPageIndex = 0;
        this.voiceMode = true;
        this.recordState = 1;
        this.uiHandler = new Handler();
        this.cancelPending = false;
        this.photoFileName = "cloud_img_temp.jpg";
        this.lastItemIndex = -1;
        this.playingIndex = -1;
        this.chatPanelHandler = new ChatPanelHandler(this);
        this.stopRecordingTask = new StopRecordingRunnable(this);
        this.volumeSampleTask = new VolumeSampleRunnable(this);
        this.countdownSeconds = 60;
        this.countdownHandler = new RecordCountdownHandler(this);
    }

    // 停止录音并重置音量图标
    private void stopRecording() {
        // Pending stop and volume-sample callbacks are removed before stopping, so neither can run
        // against a recorder that has already stopped.
        this.uiHandler.removeCallbacks(this.stopRecordingTask);
        this.uiHandler.removeCallbacks(this.volumeSampleTask);
        this.recorder.stopRecording();
        this.volumeIcon.setImageResource(R.drawable.before_record_error);
    }

    // 根据音量大小切换音量图标
    private void updateVolumeIcon(double volume) {
        // The level is truncated, not rounded, and each pair of integers shares one image. For
        // example 5.9 becomes 5 and shows record_volume_2. Anything outside 0 to 11, such as 12 or
        // more, falls to the default record_volume_6.
        switch ((int) volume) {
            case 0:
            case 1:
                this.volumeIcon.setImageResource(R.drawable.before_record_error);
                break;
            case 2:
            case 3:
                this.volumeIcon.setImageResource(R.drawable.record_volume_1);
                break;
            case 4:
            case 5:
                this.volumeIcon.setImageResource(R.drawable.record_volume_2);
                break;
            case 6:
            case 7:
                this.volumeIcon.setImageResource(R.drawable.record_volume_3);
                break;
            case 8:
            case 9:
                this.volumeIcon.setImageResource(R.drawable.record_volume_4);
                break;
            case 10:
            case 11:
                this.volumeIcon.setImageResource(R.drawable.record_volume_5);
                break;
            default:
                this.volumeIcon.setImageResource(R.drawable.record_volume_6);
                break;
        }
    }

    /**
     * Left empty so the inherited keyboard hiding does not run on every touch. handleTouchOutside
     * calls the super version itself, and only for touches at or above the content panel.
     */
    @Override
    protected void hideKeyboardOnTouch(MotionEvent event) {
    }

    /**
     * Appends to whichever container is current. After switchToOverlay this is chat_bottom_panel
     * rather than chat_panel_container.
     */
    protected final void addBottomView(View panelView) {
        this.panelContainer.addView(panelView);
    }

    /**
     * Like addBottomView, filling the container: the chat bar bound in onCreate stays in the content.
     */
    protected final void setContentLayout(View panelView) {
        // The two -1 values are MATCH_PARENT for both width and height.
        this.panelContainer.addView(panelView, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Static bridge that takes the activity explicitly and forwards to the private stopRecording.
     */
    static void stopRecording(BaseChatActivity activity) {
        activity.stopRecording();
    }

    /**
     * Returns the record views to their idle look: the mic icon is shown and the press-to-talk
     * button is hidden. It also clears the too-short flag.
     */
    static void resetRecordViews(BaseChatActivity activity) {
        activity.cancelPending = false;
        activity.micIcon.setVisibility(View.VISIBLE);
        activity.recordButton.setVisibility(View.GONE);
    }

    /**
     * Puts the recorder back in the idle state, so the next ACTION_DOWN in onTouchEvent can start
     * recording again.
     */
    static void resetRecordState(BaseChatActivity activity) {
        activity.recordState = 1;
    }

    static void updateVolume(BaseChatActivity activity, double volume) {
        activity.updateVolumeIcon(volume);
    }

    /**
     * Hook that onTouchEvent calls only after a release outside the press button, when at least 2
     * seconds were counted and the file at recordPath exists.
     */
    protected void onVoiceSaved(String filePath, int durationSeconds) {
    }

    @Override
    protected void initViews() {
        // Copies the emoji map's keys into a list. onCreate separately snapshots the same map's
        // values into appValues.
        Set<String> keys = WBYApplication.getEmojiMap().keySet();
        this.keyList = new ArrayList<String>();
        this.keyList.addAll(keys);
    }

    /**
     * 点击事件处理
     * @param button
     */
    @Override
    protected void onBackClicked(int button) {
        // super runs before the debounce, so it still sees clicks that are ignored here. With
        // clicks at 1000 ms and 1200 ms, the second is dropped because 200 is less than 300.
        // lastClickTime stays at 1000, so a click at 1350 is accepted.
        super.onBackClicked(button);
        long now = System.currentTimeMillis();
        if (now - this.lastClickTime < 300) {
            return;
        }
        this.lastClickTime = now;
        Intent pickIntent;
        switch (button) {
            // The dialog's crop_back_btn shares this camera path with take_photo_btn.
            case R.id.crop_back_btn:
            case R.id.take_photo_btn: {
                if (checkPermission()) {
                    try {
                        // "mounted" is the external-storage state for usable storage. Any other
                        // state only shows a toast.
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                            this.photoFileName = System.currentTimeMillis() + ".jpg";
                            // "output" is the image-capture extra that tells the camera app where
                            // to write the full-size photo. Request code 2332 is matched in
                            // onActivityResult.
                            cameraIntent.putExtra("output", Uri.fromFile(new File(this.app.cameraDir, this.photoFileName)));
                            this.startActivityForResult(cameraIntent, 2332);
                            return;
                        } else {
                            ToastUtils.showShortToast(this, "存储卡不可用");
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.showShortToast(this, "拍照程序启动失败");
                    }
                }
                return;
            }
            case R.id.crop_confirm_btn:
            // The dialog's crop_confirm_btn shares this gallery path. Request code 2331 is matched
            // in onActivityResult.
            case R.id.take_from_library_btn: {
                if (checkPermission()) {
                    try {
                        pickIntent = new Intent("android.intent.action.GET_CONTENT");
                        pickIntent.setType("image/*");
                        pickIntent.addCategory("android.intent.category.OPENABLE");
                        this.startActivityForResult(pickIntent, 2331);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastUtils.showShortToast(this, "图片选择程序启动失败");
                        return;
                    }
                }
                return;
            }
            case R.id.cancel_btn: {
                // optionDialog exists here because only showOptionDialog registers cancel_btn, and
                // it creates the dialog first.
                this.optionDialog.dismiss();
                return;
            }
            case R.id.chat_send_btn: {
                // Only delegates to the overridable hook; the base does nothing further for this
                // button.
                this.onExtraPanelShown();
                return;
            }
            //切换扩展面板
            case R.id.chat_voice_toggle_btn: {
                // A second tap on this button closes the extra panel. Otherwise the face panel is
                // closed first, so at most one of the two flags is left set.
                if (this.extraPanelShown) {
                    this.extraPanelShown = false;
                    this.extraPanel.setVisibility(8);
                    return;
                }
                if (this.facePanelShown) {
                    this.facePanelShown = false;
                    this.facePanel.setVisibility(8);
                }
                CommonUtils.hideKeyboard(this, this.messageInput);
                // Message 0 goes to ChatPanelHandler 150 ms after the keyboard-hide request,
                // rather than being acted on in the same pass.
                this.chatPanelHandler.sendEmptyMessageDelayed(0, 150);
                return;
            }
            //切换表情面板
            case R.id.chat_more_btn: {
                // From hold-to-talk, a single tap restores the text input and opens the face panel
                // directly, without the delayed message.
                if (!this.voiceMode) {
                    this.hintText.setVisibility(8);
                    this.messageInput.setVisibility(0);
                    this.facePanel.setVisibility(0);
                    this.facePanelShown = true;
                    this.extraToggleButton.setBackgroundResource(R.drawable.chat_face_toggle_selector);
                    this.voiceMode = true;
                    this.messageInput.setSelection(this.messageInput.getText().toString().length());
                    this.faceToggleButton.setBackgroundResource(R.drawable.chat_voice_toggle_selector);
                    return;
                }
                // Closing the face panel hands focus back to the text box and toggles the
                // keyboard. The cursor is moved to the end of the existing text.
                if (this.facePanelShown) {
                    this.facePanelShown = false;
                    this.facePanel.setVisibility(8);
                    this.extraToggleButton.setBackgroundResource(R.drawable.face_btn_bg_normal);
                    CommonUtils.toggleKeyboard(this);
                    this.messageInput.requestFocus();
                    this.messageInput.setSelection(this.messageInput.getText().toString().length());
                    return;
                }
                CommonUtils.hideKeyboard(this, this.messageInput);
                // Same 150 ms delay as the other toggle, but with message 1.
                this.chatPanelHandler.sendEmptyMessageDelayed(1, 150);
                return;
            }
            //切换语音/文字输入
            case R.id.chat_face_toggle_btn: {
                // Both panels close before either mode switch, so neither stays open behind the
                // hint or the keyboard.
                this.hideAllPanels();
                if (this.voiceMode) {
                    this.voiceMode = false;
                    CommonUtils.hideKeyboard(this, this.messageInput);
                    this.hintText.setVisibility(0);
                    this.messageInput.setVisibility(8);
                    this.faceToggleButton.setBackgroundResource(R.drawable.chat_face_toggle_selector);
                    this.sendButton.setVisibility(0);
                    this.sendTextButton.setVisibility(8);
                    this.extraToggleButton.setBackgroundResource(R.drawable.face_btn_bg_normal);
                    return;
                }
                this.voiceMode = true;
                this.hintText.setVisibility(8);
                this.messageInput.setVisibility(0);
                this.messageInput.requestFocus();
                this.messageInput.setSelection(this.messageInput.getText().toString().length());
                this.faceToggleButton.setBackgroundResource(R.drawable.chat_voice_toggle_selector);
                // Back in text mode, the text send button replaces the icon button only when the
                // input already holds text. With empty input the visibilities set when entering
                // voice mode are kept.
                if (!TextUtils.isEmpty(this.messageInput.getText().toString())) {
                    this.sendButton.setVisibility(8);
                    this.sendTextButton.setVisibility(0);
                }
                CommonUtils.toggleKeyboard(this);
                return;
            }
            //删除第 0-3 项
            case R.id.item_delete_btn_0: {
                // Each delete button removes its own slot, and the later slots shift forward.
                this.removeItem(0);
                return;
            }
            case R.id.item_delete_btn_1: {
                this.removeItem(1);
                return;
            }
            case R.id.item_delete_btn_2: {
                this.removeItem(2);
                return;
            }
            case R.id.item_delete_btn_3: {
                this.removeItem(3);
                return;
            }
            default:
                return;
        }
    }

    protected void handleTouchOutside(final MotionEvent event) {
        // The base keyboard hiding runs first. dispatchTouchEvent only calls this for touches at
        // or above the content panel's top.
        super.hideKeyboardOnTouch(event);
        // 0 is VISIBLE. The face panel is closed only for touches strictly above the panel's top
        // in the window, while an open extra panel is closed with no position check.
        if (this.facePanel.getVisibility() == 0) {
            final int[] location = new int[2];
            this.contentView.getLocationInWindow(location); // location[1] = y坐标
            if (event.getY() < location[1]) {
                this.hideAllPanels();
                this.extraToggleButton.setBackgroundResource(R.drawable.face_btn_bg_normal);
            }
        }
        else if(this.extraPanel.getVisibility() == View.VISIBLE) {
            this.extraPanel.setVisibility(View.GONE);
            this.extraPanelShown = false;
        }
    }

    /**
     * Hook that receives a file path for a gallery pick or a camera shot. It is called only once
     * the path is non-empty or the file exists.
     */
    protected void onImagePicked(String imagePath) {
    }

    @Override
    protected void loadData() {
    }

    /**
     * 初始化聊天界面的控件和监听器
     */
    @Override
    protected final void setupListeners() {
        // The bottom-bar container starts as chat_panel_container; switchToOverlay may later
        // rebind it.
        this.panelContainer = (ViewGroup)this.findViewById(R.id.chat_panel_container);
        this.extraPanel = (LinearLayout)this.findViewById(R.id.chat_more_panel);
        this.facePanel = (LinearLayout)this.findViewById(R.id.chat_face_panel);
        this.cancelLayout = (LinearLayout)this.findViewById(R.id.cancel_layout);
        this.recordingLayout = (LinearLayout)this.findViewById(R.id.recording_layout);
        this.tooShortLayout = (LinearLayout)this.findViewById(R.id.tooshort_layout);
        this.faceToggleButton = (ImageButton)this.findViewById(R.id.chat_face_toggle_btn);
        this.contentView = (ViewGroup)this.findViewById(R.id.chat_content_panel);

        this.messageInput = (EditText)this.findViewById(R.id.chat_message_input);//输入框
        this.hintText = (TextView)this.findViewById(R.id.chat_hint_text);
        this.recordButton = (LinearLayout)this.findViewById(R.id.chat_press_talk);
        this.recordOverlay = this.findViewById(R.id.record_overlay);
        this.volumeIcon = (ImageView)this.findViewById(R.id.volume_icon);
        this.micIcon = (ImageView)this.findViewById(R.id.mic_icon);
        this.pressIcon = (ImageView)this.findViewById(R.id.press_icon);

        // The icon button stored as sendButton is the view with id chat_voice_toggle_btn, which
        // onBackClicked handles as the extra-panel toggle.
        this.sendButton = (ImageButton)this.findViewById(R.id.chat_voice_toggle_btn);
        this.sendTextButton = (Button)this.findViewById(R.id.chat_send_btn);
        this.extraToggleButton = (ImageButton)this.findViewById(R.id.chat_more_btn);

        this.faceToggleButton.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.sendTextButton.setOnClickListener(this);
        this.extraToggleButton.setOnClickListener(this);

        this.findViewById(R.id.take_from_library_btn).setOnClickListener(this);
        this.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        this.messageInput.setOnTouchListener(new ClosePanelsTouchListener(this));
        this.messageInput.addTextChangedListener(new SendButtonTextWatcher(this));

        this.emojiPager = (ViewPager)this.findViewById(R.id.chat_face_view_pager);
        List<View> gridViews = new ArrayList<View>();

        // The loop bound is 0, so exactly one emoji page is built.
        for (int pageIndex = 0; pageIndex <= 0; ++pageIndex) {
            GridView gridView = new GridView(this);
            gridView.setNumColumns(6);
            // A ColorDrawable of 0 is fully transparent, which removes the grid's selection
            // highlight. Gravity 17 is CENTER.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setBackgroundColor(0);
            gridView.setCacheColorHint(0);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            gridView.setGravity(17);
            gridView.setAdapter(new FaceGridAdapter(this));
            gridView.setOnTouchListener(new MoveTouchListener(this));
            gridView.setOnItemClickListener(new EmojiClickListener(this));
            gridViews.add(gridView);
        }

        PageListAdapter adapter = new PageListAdapter(gridViews);
        this.emojiPager.setAdapter(adapter);
        this.emojiPager.setCurrentItem(this.emojiPageIndex);
        CirclePageIndicator indicator = (CirclePageIndicator)this.findViewById(R.id.chat_face_view_indicator);
        // The indicator is bound after the pager has its adapter, and the page-change listener is
        // set on the indicator rather than on the pager.
        indicator.setViewPager(this.emojiPager);
        adapter.notifyDataSetChanged();
        // The face panel starts hidden, matching the facePanelShown default of false.
        this.facePanel.setVisibility(View.GONE);
        indicator.setOnPageChangeListener(new PageChangeListener(this));

        // Created here, so stopRecording and onTouchEvent require setupListeners to have run.
        this.recorder = new VoiceRecorder();
        this.hintText.setOnTouchListener(new NoOpTouchListener(this));
        this.vibrator = (Vibrator)this.getSystemService("vibrator");//震动

        // The stub is only stored here. refreshItems inflates it on first use.
        this.bottomStub = (ViewStub)this.findViewById(R.id.chat_bottom_stub);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Every touch event at or above the content panel's top in the window goes through
        // handleTouchOutside first. It is then dispatched normally, so views still receive it.
        final int[] location = new int[2];
        this.contentView.getLocationInWindow(location);
        if (event.getY() <= location[1]) {
            this.handleTouchOutside(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     *显示 笑脸表情面板
     */
    public final void showEmojiPanel() {
        // Each call inflates and appends a new copy of the face panel layout to the current
        // container.
        View overlay = this.getLayoutInflater().inflate(R.layout.chat_face_panel, null);
        this.panelContainer.addView(overlay);
    }

    protected final void switchToOverlay() {
        // From here on, addBottomView, setContentLayout and showEmojiPanel add into
        // chat_bottom_panel, which is shown with an item_chat_mask layout added.
        this.panelContainer.setVisibility(View.GONE);
        this.panelContainer = (ViewGroup)this.findViewById(R.id.chat_bottom_panel);
        this.panelContainer.setVisibility(0);
        View overlay = this.getLayoutInflater().inflate(R.layout.item_chat_mask, null);
        this.panelContainer.addView(overlay);
    }

    public final void hideAllPanels() {
        // Only panels whose flag is set are hidden.
        if (this.facePanelShown) {
            this.facePanelShown = false;
            this.facePanel.setVisibility(8);
        }
        if (this.extraPanelShown) {
            this.extraPanelShown = false;
            this.extraPanel.setVisibility(8);
        }
    }

    protected void onExtraPanelShown() {
    }

    protected final void showOptionDialog() {
        // The dialog is built once and reused. Its three buttons use this activity as their click
        // listener.
        if (this.optionDialog == null) {
            this.dialogView = this.inflater.inflate(R.layout.option_dialog, null);
            ((Button)this.dialogView.findViewById(R.id.crop_back_btn)).setOnClickListener(this);
            ((Button)this.dialogView.findViewById(R.id.crop_confirm_btn)).setOnClickListener(this);
            this.dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
            //从底部弹出的自定义对话框
            this.optionDialog = new Dialog(this, R.style.option_dialog);
            this.optionDialog.setCanceledOnTouchOutside(true);
            this.optionDialog.setContentView(this.dialogView);
            final Window window = this.optionDialog.getWindow();
            window.setWindowAnimations(R.style.option_dialog_animation);
            final WindowManager.LayoutParams params = window.getAttributes();
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Gravity 80 is BOTTOM, which places the
            // full-width dialog at the bottom of the screen.
            params.width = -1;
            params.height = -2;
            params.gravity = 80;
        }
        this.optionDialog.show();
    }

    protected void initOverlay() {
        // refreshItems calls this once, right after inflating the stub, and uses gridContainer
        // immediately afterwards. An override must still set it, for example by calling super.
        this.gridContainer = this.findViewById(R.id.item_grid_panel);
    }

    final protected void refreshItems() {
        //仅首次调用时初始化
        if (this.bottomView == null) {
            // A ViewStub can only be inflated once, so the null check on bottomView keeps later
            // calls from inflating it again.
            this.bottomView = (ViewGroup)this.bottomStub.inflate();
            this.initOverlay();
            this.itemLayouts = new LinearLayout[4];
            this.itemLayouts[0] = (LinearLayout)this.findViewById(R.id.item_0);
            this.itemLayouts[1] = (LinearLayout)this.findViewById(R.id.item_1);
            this.itemLayouts[2] = (LinearLayout)this.findViewById(R.id.item_2);
            this.itemLayouts[3] = (LinearLayout)this.findViewById(R.id.item_3);
            this.itemImages = new ImageView[4];
            this.itemImages[0] = (ImageView)this.findViewById(R.id.item_image_0);
            this.itemImages[1] = (ImageView)this.findViewById(R.id.item_image_1);
            this.itemImages[2] = (ImageView)this.findViewById(R.id.item_image_2);
            this.itemImages[3] = (ImageView)this.findViewById(R.id.item_image_3);
            this.itemDeleteButtons = new ImageView[4];
            this.itemDeleteButtons[0] = (ImageView)this.findViewById(R.id.item_delete_btn_0);
            this.itemDeleteButtons[1] = (ImageView)this.findViewById(R.id.item_delete_btn_1);
            this.itemDeleteButtons[2] = (ImageView)this.findViewById(R.id.item_delete_btn_2);
            this.itemDeleteButtons[3] = (ImageView)this.findViewById(R.id.item_delete_btn_3);
            this.itemDurations = new TextView[4];
            this.itemDurations[0] = (TextView)this.findViewById(R.id.item_duration_0);
            this.itemDurations[1] = (TextView)this.findViewById(R.id.item_duration_1);
            this.itemDurations[2] = (TextView)this.findViewById(R.id.item_duration_2);
            this.itemDurations[3] = (TextView)this.findViewById(R.id.item_duration_3);
            this.itemPaths = new String[4];
            //4项删除图标添加监听器
            for (int i = 0; i < 4; ++i) {
                this.itemDeleteButtons[i].setOnClickListener(this);
            }
        }
        // For example, with lastItemIndex 1 the containers are shown, slots 0 and 1 are made
        // visible, and slots 2 and 3 are hidden. With -1 everything is hidden and neither loop
        // runs.
        if (this.lastItemIndex >= 0) {
            this.gridContainer.setVisibility(0);
            this.bottomView.setVisibility(0);
        }
        else {
            this.gridContainer.setVisibility(8);
            this.bottomView.setVisibility(8);
        }
        for (int i = 0; i <= this.lastItemIndex; ++i) {
            this.itemLayouts[i].setVisibility(0);
            this.itemDeleteButtons[i].setVisibility(0);
        }
        for (int i = this.lastItemIndex + 1; i < 4; ++i) {
            this.itemLayouts[i].setVisibility(8);
            this.itemDeleteButtons[i].setVisibility(8);
        }
    }

    protected boolean isRecordBlocked() {
        // Returning true makes onTouchEvent ignore every press, so a subclass must return false to
        // allow recording.
        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath = null;
        switch (requestCode) {
            case 2331: {
                // -1 is RESULT_OK. A cancelled pick or a missing intent is ignored silently.
                if (resultCode != -1 || data == null) {
                    break;
                }
                final Uri uri = data.getData();
                // "_data" is the media column holding a file path. The value is read only when the
                // cursor has a first row and the column exists.
                final String[] column = { "_data" };
                final Cursor cursor = this.getContentResolver().query(uri, column, null, null, null);
                if (cursor == null) {
                    // With no cursor, the path portion of the URI is used as-is. An empty path
                    // stops the flow with a toast.
                    filePath = uri.getPath();
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showShortToast(this, "图片加载失败，请确认图片存在...");
                        break;
                    }
                }
                else {
                    if (cursor.moveToFirst() && cursor.getColumnIndex(column[0]) >= 0) {
                        filePath = cursor.getString(cursor.getColumnIndex(column[0]));
                    }
                    // The cursor is closed before the empty-path check, so it is released on both
                    // the failure and the success branches.
                    cursor.close();
                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtils.showShortToast(this, "图库出错，请重试");
                        break;
                    }
                }
                this.onImagePicked(filePath);
                break;
            }
            case 2332: {
                if (resultCode != -1) {
                    break;
                }
                // The path is rebuilt from photoFileName, which the camera launch set, under
                // AppConfig.imageDir. It is delivered only if a file exists there.
                filePath = new File(AppConfig.imageDir, this.photoFileName).getAbsolutePath();
                if (!new File(filePath).exists()) {
                    ToastUtils.showShortToast(this, "拍照出错，请重试");
                    break;
                }
                this.onImagePicked(filePath);
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupListeners, because setupListeners looks up every
        // view by id.
        this.setContentLayout(R.layout.chat_activity);
        this.setupListeners();
        this.appValues = WBYApplication.getEmojiMap().values().toArray();
        // While firstChat is still true, a throwaway recorder starts and stops a recording named
        // "test", and any exception is only printed. The flag is cleared only in onDestroy, so
        // this runs on every onCreate until an instance is destroyed.
        if (this.session.getBoolean("firstChat", true)) {
            final VoiceRecorder recorder = new VoiceRecorder();
            try {
                recorder.startRecording("test");
                recorder.stopRecording();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The countdown timer is cancelled so its task does not keep firing after the activity is
        // gone.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
        }

        if (this.session.getBoolean("firstChat", true)) {
            this.session.putBoolean("firstChat", false);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Activity.onTouchEvent only sees events that no view consumed. Recording logic applies
        // only while voiceMode is false; text mode just hides the keyboard.
        if (!this.voiceMode) {
            if (!Environment.getExternalStorageDirectory().exists()) {
                ToastUtils.showShortToast(this, "没有sd卡");
                return false;
            }
            final int[] hintLocation = new int[2];
            this.hintText.getLocationInWindow(hintLocation);
            final int hintOffsetY = hintLocation[1];
            final int hintOffsetX = hintLocation[0];
            final int[] buttonLocation = new int[2];
            this.recordButton.getLocationInWindow(buttonLocation);
            final int buttonOffsetY = buttonLocation[1];
            final int buttonOffsetX = buttonLocation[0];
            //=====点击录音按钮 语音录制开始
            if (event.getAction() == 0 && this.recordState == 1) {
                if (!Environment.getExternalStorageDirectory().exists()) {
                    ToastUtils.showShortToast(this, "没有sd卡");
                    return false;
                }
                if (this.isRecordBlocked()) {
                    return false;
                }
                if (event.getY() > hintOffsetY && event.getX() > hintOffsetX) {
                    this.countdownSeconds = 60;
                    this.recordSeconds = 0;
                    this.countdownTimer = new Timer();
                    // The timer fires immediately and then every 1000 ms. Visible record views
                    // switch again after 300 ms, and volume sampling also starts after 300 ms.
                    this.countdownTimer.schedule(new CountdownTask(this), 0L, 1000L);
                    this.hintText.setText("松开  结束");
                    this.recordOverlay.setVisibility(0);
                    this.recordingLayout.setVisibility(0);
                    this.cancelLayout.setVisibility(8);
                    this.tooShortLayout.setVisibility(8);
                    this.uiHandler.postDelayed(new DelayedViewSwitchRunnable(this), 300L);
                    this.micIcon.setVisibility(0);
                    this.recordButton.setVisibility(8);
                    this.recordSeconds = 0;
                    // A millisecond timestamp serves as the file name, so each recording gets its
                    // own name.
                    final String recordFileName = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();
                    this.recordPath = this.recorder.startRecording(recordFileName);
                    this.uiHandler.postDelayed(this.volumeSampleTask, 300L);
                    this.recordState = 2;
                }
            }
            else if (event.getAction() == 1 && this.recordState == 2) {
                if (this.countdownTimer != null) {
                    this.countdownTimer.cancel();
                }
                this.hintText.setText("按住  说话");
                // A release outside the press-to-talk button's window bounds keeps the recording.
                // A release inside those bounds discards it and deletes the file.
                if (event.getY() < buttonOffsetY ||
                        event.getY() > buttonOffsetY + this.recordButton.getHeight() ||
                        event.getX() < buttonOffsetX ||
                        event.getX() > buttonOffsetX + this.recordButton.getWidth()) {
                    this.cancelLayout.setVisibility(8);
                    this.stopRecording();
                    this.recordState = 1;
                    // For example, a release after one counted second shows the too-short layout
                    // and returns before delivery. HideRecordViewsRunnable is posted for 500 ms
                    // later.
                    if (this.recordSeconds < 2) {
                        //时间小于2s 语音录制过短
                        this.cancelPending = true;
                        this.recordingLayout.setVisibility(8);
                        this.cancelLayout.setVisibility(8);
                        this.tooShortLayout.setVisibility(0);
                        this.uiHandler.postDelayed(new HideRecordViewsRunnable(this), 500L);
                        return false;
                    }
                    //录制有效
                    this.recordOverlay.setVisibility(8);
                    if (new File(this.recordPath).exists()) {
                        this.onVoiceSaved(this.recordPath, this.recordSeconds);
                    }
                    else {
                        ToastUtils.showLongToast(this.getApplicationContext(), "录制失败，请重试");
                    }
                }
                else {
                    //在按钮范围内 对录音文件进行删除
                    this.recordOverlay.setVisibility(8);
                    this.micIcon.setVisibility(0);
                    this.recordButton.setVisibility(8);
                    this.stopRecording();
                    this.recordState = 1;
                    final File voiceFile = new File(this.recordPath);
                    if (voiceFile.exists()) {
                        voiceFile.delete();
                    }
                }
            }
            // On every event in this mode, a touch above the hint's top shows the press button. It
            // turns green and animates while the finger is within its bounds, so dragging onto it
            // marks a cancel. A touch below restores the mic icon and clears the background.
            if (event.getY() < hintOffsetY) {
                final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.vertical_shrink);
                final Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.vertical_scale);
                this.micIcon.setVisibility(8);
                this.recordButton.setVisibility(0);
                this.recordButton.setBackgroundResource(R.drawable.record_template);
                if (event.getY() >= buttonOffsetY
                        && event.getY() <= buttonOffsetY + this.recordButton.getHeight()
                        && event.getX() >= buttonOffsetX
                        && event.getX() <= buttonOffsetX + this.recordButton.getWidth()) {
                    this.recordButton.setBackgroundResource(R.drawable.record_template_green);
                    this.pressIcon.startAnimation(animation1);//按住说话内部图标动画
                    this.pressIcon.startAnimation(animation2);
                }
            }
            else {
                this.micIcon.setVisibility(0);
                this.recordButton.setVisibility(8);
                this.recordButton.setBackgroundResource(0);
            }
        }
        else {
            try {
                CommonUtils.hideKeyboard(this);
            }
            catch (Exception ex) {}
        }
        return super.onTouchEvent(event);
    }

    protected boolean checkPermission() {
        // Default allows both pickers. Returning false makes the camera and gallery buttons do
        // nothing.
        return true;
    }

    final protected void resetInput() {
        // Slots are cleared only if the stub was inflated, because gridContainer is set right
        // after that inflation. This avoids inflating it just to hide it.
        if (this.gridContainer != null) {
            this.lastItemIndex = -1;
            this.playingIndex = -1;
            this.pageIndex = 0;
            this.refreshItems();
        }
        this.messageInput.setText("");
        // Always returns to text mode: the hint is hidden, the input shown, and both panels set to
        // GONE.
        this.voiceMode = true;
        this.hintText.setVisibility(8);
        this.messageInput.setVisibility(0);
        this.extraPanel.setVisibility(8);
        this.facePanel.setVisibility(8);
    }

    // 移除指定位置的项，并将其后的项依次前移
    private void removeItem(final int index) {
        int i;
        // Each later slot shifts forward one place. For example, with lastItemIndex 2 and paths a,
        // b, c, removing 0 moves b into slot 0 and c into slot 1, nulls slot 2 and sets
        // lastItemIndex to 1.
        for (i = index; i + 1 <= this.lastItemIndex; ++i) {
            // A slot receiving the marked entry shows recordSeconds as text rather than a
            // thumbnail. Other slots decode the incoming path as a bitmap sampled to 400 by 400.
            if (i + 1 == this.playingIndex) {
                this.itemImages[i].setVisibility(8);
                this.itemDurations[i].setVisibility(0);
                this.itemDurations[i].setText(" " + this.recordSeconds + "\"");
            }
            else {
                this.itemImages[i].setVisibility(0);
                this.itemDurations[i].setVisibility(8);
                this.itemImages[i].setImageBitmap(BitmapUtil.decodeSampledBitmap(400, 400, this.itemPaths[i + 1]));
            }
            this.itemPaths[i] = this.itemPaths[i + 1];
        }
        this.itemPaths[i] = null;
        --this.lastItemIndex;
        // The marked index follows its shifted slot. In the example, a playingIndex of 2 becomes
        // 1. A removed marked slot resets to -1.
        if (this.playingIndex > index) {
            --this.playingIndex;
        }
        else if (this.playingIndex == index) {
            this.playingIndex = -1;
        }
        this.refreshItems();
    }
}
