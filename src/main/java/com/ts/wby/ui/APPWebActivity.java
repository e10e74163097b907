package com.ts.wby.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a.a.http.request.RequestParams;
import com.a.a.http.FinalHttp;
import com.ts.chat.BaseChatActivity;
import com.ts.chat.R;
import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.service.LocationService;
import com.ts.wby.support.ActivityNavigator;
import com.ts.wby.support.BitmapUtil;
import com.ts.wby.support.CommonUtils;
import com.ts.wby.support.DeviceUtil;
import com.ts.wby.support.FileUtils;
import com.ts.wby.support.ImagePreviewDialog;
import com.ts.wby.support.NetworkUtil;
import com.ts.wby.support.ToastUtils;
import com.ts.wby.support.TransitionUtil;
import com.ts.wby.support.VersionUtil;
import com.ts.wby.support.codec.Base64Util;
import com.ts.wby.ui.account.LoginActivity;
import com.ts.wby.ui.bbs.PublishActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends BaseChatActivity to reuse the inherited input views (contentView, messageInput,
 * sendButton, faceToggleButton) and the item arrays itemPaths, itemImages and itemDurations, with
 * the pageIndex, lastItemIndex and playingIndex counters, as a comment composer above the WebView.
 */
@SuppressLint("NewApi")
public class APPWebActivity extends BaseChatActivity
{
    /**
     * Created once in onCreate. It also holds the page's pending file callbacks and the fullscreen
     * view, so finishAll, onActivityResult and the dialog dismiss code all go through this one
     * instance.
     */
    MyWebChromeClient chromeClient;
    LinearLayout errorView;
    ImageView moreButton;
    private Dialog optionDialog2;
    private View optionDialogView;
    private Button cameraButton;
    private Button galleryButton;
    protected View progressBar;
    private String deviceId;
    /**
     * The full specified_action URL, kept so that onActivityResult can rebuild and start the same
     * target after a requestLoginAction login returns.
     */
    private String pendingAction;
    private String commentContent;
    private String initialUrl;
    /**
     * Decoded goal_url from a login link. When it is non-empty, a successful requestLogin loads
     * this page instead of reloading the current one; a login link without goal_url sets it back
     * to null.
     */
    private String loginGoalUrl;
    /**
     * Server URLs of uploaded comment images, each followed by a comma, e.g. "u1,u2,". sendComment
     * strips the last comma, and showContent empties the string once the comment is posted.
     */
    private String uploadedImageUrls;
    private String uploadedVoiceUrl;
    private Map<String, String> urlParams;
    private DialogInterface.OnDismissListener dialogDismissListener;
    /**
     * Optional one-shot override for the image upload endpoint, cleared after one use.
     * videoUploadUrl has no default and is used exactly as set.
     */
    String imageUploadUrl;
    String videoUploadUrl;
    /**
     * True while the media dialog is open for a web file input (showMediaDialog(true)). Only in
     * that state does closing the dialog without a choice send a null result back to the page.
     */
    boolean awaitingChooser;
    boolean webLoaded;
    /**
     * Set just before the camera or gallery button dismisses the dialog, so the dismiss handler
     * leaves the page's callback pending for onActivityResult. onOptionDialogDismissed clears it
     * again.
     */
    protected boolean chooserTaken;
    private boolean shouldFinish;
    /**
     * Holds one of the four base request codes below. It chooses the dialog labels and becomes the
     * request code of a capture intent, or that code plus 2 for a gallery pick.
     */
    int mediaType;
    int screenWidth;
    /**
     * The single saved draft of an unsent comment. It is keyed by pid ("-1" when there is none)
     * and has content, imageUrls, voiceUrl and voiceTime entries. Opening a panel for the same pid
     * restores it; a different pid leaves it untouched.
     */
    Map<String, String> commentDraft;
    /**
     * Request codes for the login screen. requestLogin reloads the page afterwards, and
     * requestLoginAction replays pendingAction.
     */
    protected final int requestLogin = 10000;
    protected final int requestLoginAction = 10001;
    /**
     * Native upload flow: capture codes 20000 and 20001, each paired with a pick code two higher,
     * so mediaType + 2 turns a capture code into its pick code.
     */
    protected final int mediaImage = 20000;
    protected final int mediaVideo = 20001;
    protected final int mediaImagePick = 20002;
    protected final int mediaVideoPick = 20003;
    /**
     * Web file-input flow: the same pairing, offset by 10 from the upload codes. When a result is
     * not OK, onActivityResult treats every code from chooserImage upwards as a chooser request.
     */
    protected final int chooserImage = 20010;
    protected final int chooserVideo = 20011;
    protected final int chooserImagePick = 20012;
    protected final int chooserVideoPick = 20013;
    WebView webView;
	/**
	 * Fixed file names under app.cacheDir that the camera writes to. The capture branches of
	 * onActivityResult fall back to these paths when the result carries no data Uri.
	 */
	private String tempImageName = "web_image_tmp.jpg";
	private String tempVideoName = "web_video_tmp.mp4";

    /**
     * Builds the dialog dismiss listener before any view exists; showMediaDialog attaches this
     * same instance when it first creates the dialog.
     */
    public APPWebActivity()
    {
        this.dialogDismissListener = new WebDismissListener(this);
        this.uploadedImageUrls = "";
        this.uploadedVoiceUrl = "";
    }
    
    /**
     * Puts the app marker in front of whatever agent the settings report now: OS release,
     * app.uuid, app version and device model, then uid(...) and uname(...) for a logged-in user.
     * onCreate calls it, and so does a login result, so pages loaded after login see the new
     * identity.
     */
    private void setUserAgent(final WebSettings settings) {
        final String defaultAgent = settings.getUserAgentString();
        String agent = "android " + Build.VERSION.RELEASE + ";" + app.uuid + ";zys " + VersionUtil.getVersionName(this) + ";" + Build.MODEL
                + " zhjkywBy safari webkit;";
        if (app.loggedIn) {
            agent = agent + "uid(" + app.user.uid + ");uname(" + app.user.name + ");";
        }
        settings.setUserAgentString(agent + defaultAgent);
    }

    // Cancels a pending web file chooser when the media dialog is closed without choosing an option
    void onOptionDialogDismissed() {
        // Only a chooser that is still waiting gets the null answer, and WebView needs an answer
        // before the same input can open again. The SDK level decides which callback slot of the
        // chrome client was filled, with the Uri[] form from API 21 on.
        if (this.awaitingChooser && !this.chooserTaken && this.chromeClient != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.chromeClient.setOnReceiveValue5(null);
            } else {
                this.chromeClient.setOnReceiveValue(null);
            }
        }
        // Reset so that the next time the dialog opens, no earlier choice counts.
        this.chooserTaken = false;
    }
    
    private boolean handleUrl(final WebView view, final String url) {
        boolean urlHandled = false;
        new StringBuilder("agent = ").append(view.getSettings().getUserAgentString());
        if (url.startsWith("zys://")) {
            if (url.contains("user/login")) {
                if (url.contains("goal_url")) {
                    this.loginGoalUrl = URLDecoder.decode(url.substring(url.indexOf("goal_url") + 9));
                }
                else {
                    this.loginGoalUrl = null;
                }
                // The result comes back to onActivityResult under requestLogin, which rebuilds the
                // agent and then loads loginGoalUrl or reloads the current page.
                startActivityForResult(new Intent(this.getApplicationContext(), LoginActivity.class), requestLogin /* requestCode */);
                urlHandled = true;
            }
            else if (url.contains("bingyou_forchat")) {
                // The query after the first '?' fills urlParams. This branch reads its type, name
                // and id keys.
                this.parseUrlParams(url.substring(url.indexOf("?") + 1));
                final String chatType = this.urlParams.get("type");
                // Chat kind codes passed to openChat: group maps to "2", msg to "3", and any other
                // or missing type to "1".
                String relationalType = "1";
                if ("group".equals(chatType)) {
                    relationalType = "2";
                }
                else if ("msg".equals(chatType)) {
                    relationalType = "3";
                }
                // Only name is percent-decoded; id is passed to openChat exactly as it appeared in
                // the query.
                ActivityNavigator.openChat(this, URLDecoder.decode(this.urlParams.get("name")), relationalType, this.urlParams.get("id"));
                urlHandled = true;
            }
            else if (url.contains("bingyou_addcomment")) {
                this.parseUrlParams(url.substring(url.indexOf("?") + 1));
                // Opens the native comment panel over the page. urlParams stays set so that
                // sendComment and the draft code can read it later.
                this.contentView.setVisibility(View.VISIBLE);
                // The face toggle is offered only for a top-level comment, where pid is absent or
                // empty; replies hide it.
                if (!this.urlParams.containsKey("pid") || TextUtils.isEmpty((CharSequence)this.urlParams.get("pid"))) {
                    this.faceToggleButton.setImageResource(R.drawable.ub_chat_toggle_face);
                    this.faceToggleButton.setVisibility(View.VISIBLE);
                }
                else {
                    this.faceToggleButton.setVisibility(View.GONE);
                }
                this.sendButton.setVisibility(View.GONE);
                this.sendTextButton.setVisibility(View.VISIBLE);
                this.messageInput.addTextChangedListener(new WebTextWatcher(this));
                this.messageInput.requestFocus();
                CommonUtils.toggleKeyboard((Context)this);
                // The saved draft is restored only when its pid matches this link's pid, with an
                // empty pid compared as "-1". That is the same key the draft-saving code writes.
                if (this.commentDraft != null) {
                    final String pid = this.commentDraft.get("pid");
                    String urlPid = this.urlParams.get("pid");
                    if (TextUtils.isEmpty((CharSequence)urlPid)) {
                        urlPid = "-1";
                    }
                    if (pid != null && pid.equals(urlPid)) {
                        final String commentDraft = this.commentDraft.get("content");
                        if (!TextUtils.isEmpty((CharSequence)commentDraft)) {
                            this.messageInput.setText((CharSequence)commentDraft);
                            this.messageInput.setSelection(commentDraft.length());
                        }
                        final String imageDraft = this.commentDraft.get("imageUrls");
                        if (!TextUtils.isEmpty((CharSequence)imageDraft)) {
                            // Draft image paths are comma-joined with a trailing comma, and split
                            // drops the empty tail. Each path is added back as a new item slot
                            // through onImagePicked.
                            final String[] imagePaths = imageDraft.split(",");
                            for (int i = 0; i < imagePaths.length; ++i) {
                                if (!TextUtils.isEmpty((CharSequence)imagePaths[i])) {
                                    this.onImagePicked(imagePaths[i]);
                                }
                            }
                        }
                        final String voiceDraft = this.commentDraft.get("voiceUrl");
                        if (!TextUtils.isEmpty((CharSequence)voiceDraft)) {
                            // recordSeconds is restored before onVoiceSaved runs, so a later draft
                            // save or upload sees the saved duration.
                            this.onVoiceSaved(voiceDraft, this.recordSeconds = CommonUtils.toInt(this.commentDraft.get("voiceTime")));
                        }
                    }
                }
                urlHandled = true;
            }
            else if (url.contains("bingyou_addtopic")) {
                // PublishActivity receives the raw, undecoded query string as defaultValue.
                final String params = url.substring(url.indexOf("?") + 1);
                this.parseUrlParams(params);
                final Intent intent = new Intent((Context)this, (Class)PublishActivity.class);
                intent.putExtra("defaultValue", params);
                this.startActivity(intent);
                TransitionUtil.applyForwardTransition((Activity)this);
                urlHandled = true;
            }
            else if (url.contains("img_to_big")) {
                // Everything after the first '?' is the image URL, percent-decoded. The preview
                // dialog is given an image subfolder of app.cacheDir, joined as a plain string.
                final String imageUrl = URLDecoder.decode(url.substring(url.indexOf("?") + 1));
                new ImagePreviewDialog(this, imageUrl, app.cacheDir + "image/");
                urlHandled = true;
            }
            else if (url.contains("refresh_location")) {
                // A logged-out user is sent to login under requestLogin, so the page reloads
                // afterwards; the location service does not start in that case.
                if (app.loggedIn) {
                    this.startService(new Intent((Context)this, (Class)LocationService.class));
                }
                else {
                    ToastUtils.showShortToast((Context)this, "请先登录");
                    this.startActivityForResult(new Intent((Context)this, (Class)LoginActivity.class), requestLogin /* requestCode */);
                    TransitionUtil.applyForwardTransition((Activity)this);
                }
                urlHandled = true;
            }
            else if (url.contains("specified_action")) {
                // Activity launches are honored only while the page on screen is on one of the
                // site domains. From any other page the link is consumed with true and nothing
                // starts.
                if (!this.isSitePage(view.getUrl())) {
                    return true;
                }
                // Saved before the login check, so that a requestLoginAction result can replay it.
                this.pendingAction = url;
                if (url.contains("need_login")) {
                    if (app.loggedIn) {
                        try {
                            // Query format: the first pair is package=className for setClassName,
                            // and each later pair is key=value=Type, with Type one of String,
                            // Bool, Int, Long, Float or Double. For example,
                            // pkg=pkg.Detail&id=42=Int&open=true=Bool starts pkg.Detail with int
                            // extra id 42 and boolean extra open true. Unknown types are skipped.
                            // A pair with fewer than three parts, or a number that doesn't parse,
                            // throws and ends in the toast.
                            final String[] params = url.substring(url.indexOf("?") + 1).split("&");
                            final Intent intent = new Intent();
                            final String[] name = params[0].split("=");
                            intent.setClassName(name[0], name[1]);
                            if (params.length > 1) {
                                for (int i = 1; i < params.length; ++i) {
                                    final String[] keyvalue = params[i].split("=");
                                    if ("String".equals(keyvalue[2])) {
                                        // In this login variant, a String pair whose key is login
                                        // puts the user's uid under the name in the value slot:
                                        // login=userId=String becomes extra userId set to the uid.
                                        if ("login".equals(keyvalue[0])) {
                                            intent.putExtra(keyvalue[1], app.user.uid);
                                        }
                                        else {
                                            intent.putExtra(keyvalue[0], keyvalue[1]);
                                        }
                                    }
                                    else if ("Bool".equals(keyvalue[2])) {
                                        intent.putExtra(keyvalue[0], Boolean.parseBoolean(keyvalue[1]));
                                    }
                                    else if ("Int".equals(keyvalue[2])) {
                                        intent.putExtra(keyvalue[0], Integer.parseInt(keyvalue[1]));
                                    }
                                    else if ("Long".equals(keyvalue[2])) {
                                        intent.putExtra(keyvalue[0], Long.parseLong(keyvalue[1]));
                                    }
                                    else if ("Float".equals(keyvalue[2])) {
                                        intent.putExtra(keyvalue[0], Float.parseFloat(keyvalue[1]));
                                    }
                                    else if ("Double".equals(keyvalue[2])) {
                                        intent.putExtra(keyvalue[0], Double.parseDouble(keyvalue[1]));
                                    }
                                }
                            }
                            this.startActivity(intent);
                            TransitionUtil.applyForwardTransition((Activity)this);
                        }
                        catch (Exception e) {
                            ToastUtils.showLongToast((Context)this, "暂无响应，请稍后重试");
                        }
                    }
                    else {
                        this.startActivityForResult(new Intent((Context)this, (Class)LoginActivity.class), requestLoginAction /* requestCode */);
                        TransitionUtil.applyForwardTransition((Activity)this);
                    }
                }
                else {
                    // Same parsing as the login variant, but without the special login key; a
                    // login=...=String pair here is stored literally.
                    try {
                        final String[] params = url.substring(url.indexOf("?") + 1).split("&");
                        final Intent intent = new Intent();
                        final String[] name = params[0].split("=");
                        intent.setClassName(name[0], name[1]);
                        if (params.length > 1) {
                            for (int i = 1; i < params.length; ++i) {
                                final String[] keyvalue = params[i].split("=");
                                if ("String".equals(keyvalue[2])) {
                                    intent.putExtra(keyvalue[0], keyvalue[1]);
                                }
                                else if ("Bool".equals(keyvalue[2])) {
                                    intent.putExtra(keyvalue[0], Boolean.parseBoolean(keyvalue[1]));
                                }
                                else if ("Int".equals(keyvalue[2])) {
                                    intent.putExtra(keyvalue[0], Integer.parseInt(keyvalue[1]));
                                }
                                else if ("Long".equals(keyvalue[2])) {
                                    intent.putExtra(keyvalue[0], Long.parseLong(keyvalue[1]));
                                }
                                else if ("Float".equals(keyvalue[2])) {
                                    intent.putExtra(keyvalue[0], Float.parseFloat(keyvalue[1]));
                                }
                                else if ("Double".equals(keyvalue[2])) {
                                    intent.putExtra(keyvalue[0], Double.parseDouble(keyvalue[1]));
                                }
                            }
                        }
                        this.startActivity(intent);
                        TransitionUtil.applyForwardTransition(this);
                    }
                    catch (Exception e) {
                        ToastUtils.showLongToast((Context)this, "暂无响应");
                    }
                }
                urlHandled = true;
            }
            else if (url.contains("back_all")) {
                // Both back commands are chosen only by the text of the URL, and back_all is
                // tested first. back_all finishes directly, while back_1 goes through finishAll,
                // which first closes a fullscreen view, the comment panel or one page of web
                // history.
                this.finish();
                urlHandled = true;
            }
            else if (url.contains("back_1")) {
                this.finishAll();
                urlHandled = true;
            }
            else if (url.contains("user/logout")) {
                // Only broadcasts the logout action; this code does not reload the page.
                this.sendBroadcast(new Intent("intent_action_logout"));
                urlHandled = true;
            }
        }
        else if (url.startsWith("tel:")) {
            // The whole tel: URL goes to the dialer, which shows the number without calling it. If
            // no dialer exists, the error is logged and the link still counts as handled.
            try {
                final Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.DIAL");
                intent2.setData(Uri.parse(url));
                this.startActivity(intent2);
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            urlHandled = true;
        }
        else if (url.startsWith("sms:")) {
            try {
            	// Rewrites sms:12345 to smsto:12345 for ACTION_SENDTO. Anything after the number,
            	// such as a ?body= part, is carried along unchanged.
            	String number = "smsto:" + url.substring(url.indexOf("sms:") + 4);
            	Uri uri = Uri.parse(number);  
            	Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            	startActivity(intent);  
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            urlHandled = true;
        }
        return urlHandled;
    }

    /**
     * A non-private entry to handleUrl that returns the same result.
     */
    boolean shouldOverrideUrl(final WebView view, final String url) {
        return this.handleUrl(view, url);
    }

    /**
     * Accepts only http or https URLs whose host is one of the two site domains or a subdomain of
     * them. The host is lowercased with Locale.US, so the match ignores case on any device locale
     * and an upper-case host still passes. A host that merely ends with a domain's text, without a
     * dot before it, fails, because the suffix test includes the dot.
     */
    private boolean isSitePage(final String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        final Uri uri = Uri.parse(pageUrl);
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        final String lowerHost = host.toLowerCase(Locale.US);
        return lowerHost.equals("medportal.example") || lowerHost.endsWith(".medportal.example")
                || lowerHost.equals("medsite.example") || lowerHost.endsWith(".medsite.example");
    }

    /**
     * Passes the user's uid to GroupChatDao.deleteByMyId for the given group, then raises
     * app.groupHistoryChanged.
     */
    void deleteGroupHistory(final String groupId) {
        new GroupChatDao(this, groupId).deleteByMyId(app.user.uid);
        app.groupHistoryChanged = true;
    }

    /**
     * Static forwarders that take the activity as an argument, so code outside an instance can
     * reach these package-private methods.
     */
    static void deleteGroupHistory(APPWebActivity activity, String groupId) {
        activity.deleteGroupHistory(groupId);
    }

    static void uploadImage(APPWebActivity activity) {
        activity.chooseImage();
    }

    static void uploadVideo(APPWebActivity activity) {
        activity.chooseVideo();
    }

    static void onMediaDialogDismissed(APPWebActivity activity) {
        activity.onOptionDialogDismissed();
    }
    
    public static class JavaScriptInterfaceImage {
    	final APPWebActivity activity;

        public JavaScriptInterfaceImage(APPWebActivity activity) {
        	this.activity = activity;
        }

        @JavascriptInterface
        public void onClickforDelGroupHistory(final String gid) {
            new Handler(Looper.getMainLooper()).post(new GroupHistoryDeleteTask(this, gid));
        }

        @JavascriptInterface
        public void onClickforImage() {
            new Handler(Looper.getMainLooper()).post(new ImageRefreshTask(this));
        }

        @JavascriptInterface
        public void onClickforImage(final String HtmlName) {
            new Handler(Looper.getMainLooper()).post(new ImageHtmlTask(this, HtmlName));
        }

        @JavascriptInterface
        public void onClickforVideo(final String HtmlName) {
            new Handler(Looper.getMainLooper()).post(new VideoHtmlTask(this, HtmlName));
        }

    }

    /**
     * Builds a new urlParams map for a non-null query, keeping values percent-encoded. A pair is
     * kept only when splitting on '=' gives exactly two parts and the value is non-empty, so
     * pid=7&fid=&a=b=c yields just {pid=7}; a later duplicate key overwrites an earlier one. A
     * null query leaves the previous map in place.
     */
    private void parseUrlParams(final String querysString) {
        if (querysString == null) {
            return;
        }
        this.urlParams = new HashMap<String, String>();
        final String[] params = querysString.split("&");
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; ++i) {
            final String[] keyValue = params[i].split("=");
            if (keyValue.length == 2 && !TextUtils.isEmpty((CharSequence)keyValue[1])) {
                this.urlParams.put(keyValue[0], keyValue[1]);
            }
        }
    }

    /**
     * The non-chooser codes send the dialog's result to the upload branches of onActivityResult,
     * whose response reaches the page through success or success_video.
     */
    void chooseImage() {
        this.mediaType = this.mediaImage;
        this.showMediaDialog(false);
    }

    void chooseVideo() {
        this.mediaType = this.mediaVideo;
        this.showMediaDialog(false);
    }
    
    /**
     * Uploads the item at pageIndex, one per call, then advances pageIndex. Each response comes
     * back to showContent (fid 2 for an image, 3 for the voice), which calls this method again, so
     * items upload strictly in order; once pageIndex passes lastItemIndex, the comment itself is
     * sent. Example: items 0 to 2 with the voice at index 1 send an image, the voice, an image,
     * then the comment.
     */
    private void uploadNextMedia() {
        if (this.pageIndex <= this.lastItemIndex) {
            final String path = this.itemPaths[this.pageIndex];
            // The slot at playingIndex holds the recorded voice file; every other slot holds a
            // local image path.
            if (this.pageIndex == this.playingIndex) {
                final int seconds = this.recordSeconds;
                if (!this.flags[3]) {
                    if (app.loggedIn) {
                        this.showLoading();
                        final RequestParams params = new RequestParams();
                        // Here openid is the plain text "app" followed by the uid;
                        // buildRequestParams sends a Base64 form to pages instead.
                        params.a("openid", "app" + app.user.uid);
                        final RequestParams signedParams = this.apiClient.addSignedParams(params);
                        try {
                            signedParams.a("voice", new File(path));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.apiClient.post("http://forum.medsite.example/api/topic/upload_voice", signedParams, this.responseCallback, 3);
                    }
                    else {
                        ToastUtils.showLongToast((Context)this, "请先登录");
                        this.startActivityForResult(new Intent((Context)this, (Class)LoginActivity.class), requestLogin /* requestCode */);
                    }
                }
            }
            else if (!this.flags[2]) {
                if (app.loggedIn) {
                    this.showLoading();
                    final RequestParams params = new RequestParams();
                    params.a("openid", "app" + app.user.uid);
                    final RequestParams signedParams = this.apiClient.addSignedParams(params);
                    // Images are decoded to fit within 800 by 800 before upload, rather than
                    // sending the original file.
                    signedParams.a("img", BitmapUtil.bitmapToStream(BitmapUtil.decodeSampledBitmap(800, 800, path)), path);
                    this.apiClient.post("http://forum.medsite.example/api/topic/upload_img", signedParams, this.responseCallback, 2);
                }
                else {
                    ToastUtils.showLongToast((Context)this, "请先登录");
                    this.startActivityForResult(new Intent((Context)this, (Class)LoginActivity.class), requestLogin /* requestCode */);
                }
            }
            // pageIndex advances even when no request was made, for example when logged out or
            // when a flag held the request back.
            ++this.pageIndex;
        }
        else {
            this.sendComment();
        }
    }
    
    /**
     * Posts the comment with every urlParams entry, the user's uid and name, and the uploaded
     * media URLs; the response reaches showContent as fid 4. It does nothing while flags[4] is
     * set, and when logged out it opens login under requestLogin instead.
     */
    private void sendComment() {
        if (!this.flags[4]) {
            if (app.loggedIn) {
                // Kept in commentContent so that the fid 4 branch of showContent can give the same
                // text to the page's addsuccess.
                this.commentContent = this.messageInput.getText().toString().trim();
                this.showLoading();
                final RequestParams params = new RequestParams();
                for (final Map.Entry<String, String> entry : this.urlParams.entrySet()) {
                    params.a(entry.getKey(), entry.getValue());
                }
                params.a("uid", app.user.uid);
                params.a("uname", app.user.name);
                if (!TextUtils.isEmpty((CharSequence)this.uploadedImageUrls)) {
                    // Drops the single trailing comma left by showContent: "u1,u2," becomes
                    // "u1,u2".
                    if (this.uploadedImageUrls.endsWith(",")) {
                        this.uploadedImageUrls = this.uploadedImageUrls.substring(0, this.uploadedImageUrls.length() - 1);
                    }
                    params.a("img_url", URLEncoder.encode(this.uploadedImageUrls));
                }
                if (!TextUtils.isEmpty((CharSequence)this.uploadedVoiceUrl)) {
                    params.a("voice_url", URLEncoder.encode(this.uploadedVoiceUrl));
                }
                final RequestParams signedParams = this.apiClient.addSignedParams(params);
                // content is added to the object that addSignedParams returns, so it is not among
                // the parameters passed to that call.
                signedParams.a("content", this.commentContent);
                this.apiClient.post("http://forum.medsite.example/api/topic/send_comment", signedParams, this.responseCallback, 4);
            }
            else {
                ToastUtils.showLongToast((Context)this, "请先登录");
                this.startActivityForResult(new Intent((Context)this, (Class)LoginActivity.class), requestLogin /* requestCode */);
            }
        }
    }
    
    /**
     * Clears the composer through resetInput before hiding it. Callers that want a draft kept save
     * it before calling this.
     */
    protected final void hideCommentPanel() {
        this.resetInput();
        this.contentView.setVisibility(View.GONE);
    }
    
    /**
     * Every failed request gets the same network-failure toast, whatever its fid or code.
     */
    @Override
    protected final void onLoadError(final int fid, final int code) {
        ToastUtils.showShortToast((Context)this, "网络连接失败，请重试");
    }
    
    // Text put between single quotes in a javascript: URL, which is percent-decoded before it runs
    private static String quoteJs(final String text) {
        // The backslash is escaped first, so the backslashes added by later replacements aren't
        // doubled. % becomes \x25, which passes through the URL decoding unchanged and is a %
        // again inside the script. A raw newline, carriage return, U+2028 or U+2029 would end the
        // literal. Example: It's 50% becomes It\'s 50\x25. A null text becomes the word null.
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Dispatches server responses by fid: 0 and 1 are native image and video uploads returned to
     * the page, 2 and 3 are comment items, and 4 is the posted comment. super runs first for every
     * fid.
     */
    @Override
    protected final void showContent(final int fid, final String content) {
        super.showContent(fid, content);
        if (fid == 0) {
            // The raw response body goes to the page's success function as one JavaScript string.
            this.webView.loadUrl("javascript: success('" + quoteJs(content) + "')");
        }
        else if (fid == 1) {
            this.webView.loadUrl("javascript: success_video('" + quoteJs(content) + "')");
        }
        else if (fid == 2) {
            try {
                // The image URL is read from the img field of the response JSON and appended with
                // a trailing comma, and a missing field adds an empty entry. A response that isn't
                // JSON is logged, and the chain still moves on to the next item.
                final String imageUrl = new JSONObject(content).optString("img");
                this.uploadedImageUrls = this.uploadedImageUrls + imageUrl + ",";
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.uploadNextMedia();
        }
        else if (fid == 3) {
            try {
                // The voice URL comes from the src field. There is only one voice item per
                // comment, so it replaces rather than appends.
                final String voiceUrl = new JSONObject(content).optString("src");
                this.uploadedVoiceUrl = voiceUrl;
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            this.uploadNextMedia();
        }
        else if (fid == 4) {
            // addsuccess receives the response, the comment text, and the URL-encoded image and
            // voice URL lists, all as single-quoted strings. The lists are emptied only after this
            // string has been built.
            this.webView.loadUrl("javascript: addsuccess('" + quoteJs(content) + "','" + quoteJs(this.commentContent) + "'" + ",'" + URLEncoder.encode(this.uploadedImageUrls) + "','" + URLEncoder.encode(this.uploadedVoiceUrl) + "')");
            this.uploadedImageUrls = "";
            this.uploadedVoiceUrl = "";
            // The composer is reset and hidden without a draft being saved.
            this.resetInput();
            CommonUtils.hideKeyboard((Context)this, this.messageInput);
            ToastUtils.showShortToast((Context)this, "回复成功");
            this.contentView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Appends the voice as the next item slot and marks it as playingIndex, which isRecordBlocked
     * uses to allow one voice per comment. refreshItems runs after lastItemIndex is raised and
     * before the slot's views are touched. The slot shows the duration instead of a thumbnail: 12
     * seconds shows as  12".
     */
    @Override
    protected final void onVoiceSaved(final String voiceUrl, final int seconds) {
        ++this.lastItemIndex;
        this.refreshItems();
        this.itemPaths[this.lastItemIndex] = voiceUrl;
        this.playingIndex = this.lastItemIndex;
        this.itemImages[this.lastItemIndex].setVisibility(View.GONE);
        this.itemDurations[this.lastItemIndex].setVisibility(View.VISIBLE);
        this.itemDurations[this.lastItemIndex].setText((CharSequence)(" " + seconds + "\""));
    }
    
    /**
     * Builds the bottom-sheet dialog on first use and reuses it afterwards; the click handlers,
     * dismiss listener and window attributes are set only that once. Each call records whether the
     * request came from a web file input, and relabels the two buttons from mediaType.
     */
    protected final void showMediaDialog(final boolean isChooser) {
        if (null == this.optionDialog2) {
            this.optionDialogView = this.inflater.inflate(R.layout.dlg_2_options, (ViewGroup)null);
            (this.cameraButton = (Button)this.optionDialogView.findViewById(R.id.option1)).setOnClickListener((View.OnClickListener)this);
            (this.galleryButton = (Button)this.optionDialogView.findViewById(R.id.option2)).setOnClickListener((View.OnClickListener)this);
            this.optionDialogView.findViewById(R.id.cancel).setOnClickListener((View.OnClickListener)this);
            this.optionDialog2 = new Dialog((Context)this, R.style.ActionSheetDialogStyle);
            this.optionDialog2.setCanceledOnTouchOutside(true);
            this.optionDialog2.setContentView(this.optionDialogView);
            final Window window = this.optionDialog2.getWindow();
            // The dismiss listener fires on every close, including after a button choice, so
            // onBackClicked sets chooserTaken before it dismisses the dialog.
            this.optionDialog2.setOnDismissListener(this.dialogDismissListener);
            window.setWindowAnimations(R.style.MenuDialogAnimationSlide);
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = -1;
            params.height = -2;
            params.gravity = 80;
        }
        this.awaitingChooser = isChooser;
        // Both video codes give the record-video and pick-video labels; every other mediaType, the
        // image codes included, gives take-photo and pick-image.
        if (this.mediaType == this.mediaVideo || this.mediaType == this.chooserVideo) {
            this.cameraButton.setText("录像");
            this.galleryButton.setText("选取本地视频");
        }
        else {
            this.cameraButton.setText("拍照");
            this.galleryButton.setText("选取本地图片");
        }
        this.optionDialog2.show();
    }
    
    /**
     * Reads link into initialUrl, which onCreate loads after super.onCreate returns, so it has to
     * be set by then. shouldFinish is read from the intent, defaulting to false.
     */
    @Override
    protected final void initViews() {
        super.initViews();
        this.screenWidth = com.ts.wby.support.ScreenUtils.getInstance((Context)this).screenWidth;
        this.deviceId = DeviceUtil.getDeviceId((Context)this);
        this.shouldFinish = this.getIntent().getBooleanExtra("shouldFinish", false);
        this.initialUrl = this.getIntent().getStringExtra("link");
    }

    /**
     * Dispatches clicks by view id: page refresh, the media dialog buttons, the header icons and
     * the chat-panel buttons. Unknown ids go to the base class.
     */
    @Override
    protected final void onBackClicked(final int viewId) {
        switch (viewId) {
        case R.id.refresh:
            this.webView.reload();
            break;
        case R.id.option1:
            // Marked before dismiss so that the dismiss handler does not cancel the pending web
            // chooser.
            this.chooserTaken = true;
            this.optionDialog2.dismiss();
            if (this.mediaType == this.mediaVideo || this.mediaType == this.chooserVideo) {
                // The capture request code is mediaType itself: 20001 for a native video, 20011
                // for a web video input. That lets onActivityResult send the file either to an
                // upload or to the page.
                final int mediaType = this.mediaType;
                try {
                    // Capture starts only when Environment reports external storage as mounted,
                    // and the camera writes to the fixed temp file under app.cacheDir. A missing
                    // camera app throws, and the user gets a toast.
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        final Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                        intent.putExtra("output", Uri.fromFile(new File(app.cacheDir, this.tempVideoName)));
                        this.startActivityForResult(intent, mediaType);
                    }
                    else {
                        ToastUtils.showShortToast((Context)this, "存储卡不可用");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast((Context)this, "录像程序启动失败");
                }
            }
            else {
                final int mediaType = this.mediaType;
                try {
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", Uri.fromFile(new File(app.cacheDir, this.tempImageName)));
                        this.startActivityForResult(intent, mediaType);
                    }
                    else {
                        ToastUtils.showShortToast((Context)this, "存储卡不可用");
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast((Context)this, "拍照程序启动失败");
                }
            }
            break;
        case R.id.option2:
            this.chooserTaken = true;
            this.optionDialog2.dismiss();
            if (this.mediaType == this.mediaVideo || this.mediaType == this.chooserVideo) {
                // Gallery picks use mediaType + 2: 20001 becomes 20003, and 20011 becomes 20013.
                final int mediaType = this.mediaType + 2;
                try {
                    final Intent getAlbum = new Intent("android.intent.action.GET_CONTENT");
                    getAlbum.setType("video/*");
                    getAlbum.addCategory("android.intent.category.OPENABLE");
                    this.startActivityForResult(getAlbum, mediaType);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast((Context)this, "视频选择程序启动失败");
                }
            }
            else {
                final int mediaType = this.mediaType + 2;
                try {
                    final Intent getAlbum = new Intent("android.intent.action.GET_CONTENT");
                    getAlbum.setType("image/*");
                    getAlbum.addCategory("android.intent.category.OPENABLE");
                    this.startActivityForResult(getAlbum, mediaType);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast((Context)this, "图片选择程序启动失败");
                }
            }
            break;
        case R.id.cancel:
            // Leaves chooserTaken false, so the dismiss listener gives the web input a null
            // result.
            this.chooserTaken = false;
            this.optionDialog2.dismiss();
            break;
        case R.id.header_back_img:
            // Header back first tries the panel or web history, and only when neither applies does
            // it leave through the base finishAll, skipping this class's fullscreen check.
            if (!this.handleBackPressed()) {
                super.finishAll();
            }
            break;
        case R.id.shareIcon:
            // The share icon runs the base class's shareSuggest handling.
            super.onBackClicked(R.id.shareSuggest);
            break;
        case R.id.back:
        case R.id.backText:
        case R.id.shareSuggest:
        case R.id.ub_chat_toggle_emoji:
        case R.id.ub_chat_toggle_audio:
        case R.id.audio_start_btn:
        case R.id.ub_chat_toggle_extra:
        case R.id.sendText:
        case R.id.sendBtn:
            super.onBackClicked(viewId);
            break;
        case R.id.backHome:
            this.finishAll();
            break;
        case R.id.moreZTE:
            // Calls the page's Morebtn function; nothing native happens.
            this.webView.loadUrl("javascript: Morebtn()");
            break;
        default:
            super.onBackClicked(viewId);
            break;
        }
    }
    
    @Override
    protected final void showMessage(final int fid, final String message) {
        ToastUtils.showShortToast((Context)this, message);
    }
    
    /**
     * After the base handling, a touch above the comment panel saves a draft and closes the panel.
     * Touches at or below the panel's top edge, or inside the back icon's bounds, leave it open
     * for the back icon's own click. A draft is saved when there is text, an uploaded URL, or at
     * least one item.
     */
    @Override
    protected final void hideKeyboardOnTouch(final MotionEvent event) {
        super.hideKeyboardOnTouch(event);
        final int[] loc = new int[2];
        final int[] loc2 = new int[2];
        this.contentView.getLocationInWindow(loc);
        if (event.getY() >= loc[1]) {
            return;
        }
        this.backIcon.getLocationInWindow(loc2);
        if (event.getX() > loc2[0] && event.getX() < loc2[0] + this.backIcon.getWidth() && event.getY() > loc2[1] && event.getY() < loc2[1] + this.backIcon.getHeight()) {
            return;
        }
        final String content = this.messageInput.getText().toString().trim();
        if (!TextUtils.isEmpty((CharSequence)this.uploadedImageUrls) || !TextUtils.isEmpty((CharSequence)this.uploadedVoiceUrl) || !TextUtils.isEmpty((CharSequence)content) || this.lastItemIndex >= 0) {
            if (this.commentDraft == null) {
                this.commentDraft = new HashMap<String, String>();
            }
            // Replies store their pid and top-level comments store -1, matching the lookup in
            // handleUrl.
            if (TextUtils.isEmpty((CharSequence)this.urlParams.get("pid"))) {
                this.commentDraft.put("pid", "-1");
            }
            else {
                this.commentDraft.put("pid", this.urlParams.get("pid"));
            }
            // Item paths are split by role: the playingIndex slot becomes voiceUrl with
            // recordSeconds, and the rest are joined with a trailing comma. Items [a.jpg, voice,
            // b.jpg] with playingIndex 1 give imageUrls a.jpg,b.jpg, with the comma at the end.
            if (this.lastItemIndex >= 0) {
                String imagePaths = "";
                for (int i = 0; i <= this.lastItemIndex; ++i) {
                    if (i == this.playingIndex) {
                        this.commentDraft.put("voiceUrl", this.itemPaths[i]);
                        this.commentDraft.put("voiceTime", this.recordSeconds + "");
                    }
                    else {
                        imagePaths = imagePaths + this.itemPaths[i] + ",";
                    }
                }
                this.commentDraft.put("imageUrls", imagePaths);
            }
            this.commentDraft.put("content", content);
        }
        this.hideCommentPanel();
    }
    
    /**
     * Appends the path as the next item slot, with a thumbnail decoded to fit within 400 by 400.
     * No limit is checked here: checkPermission and isRecordBlocked hold the cap, and the draft
     * restore in handleUrl calls this directly.
     */
    @Override
    protected final void onImagePicked(final String path) {
        ++this.lastItemIndex;
        this.refreshItems();
        this.itemPaths[this.lastItemIndex] = path;
        this.itemImages[this.lastItemIndex].setVisibility(View.VISIBLE);
        this.itemDurations[this.lastItemIndex].setVisibility(View.GONE);
        this.itemImages[this.lastItemIndex].setImageBitmap(BitmapUtil.decodeSampledBitmap(400, 400, path));
    }
    
    protected final RequestParams buildRequestParams(final String url) {
        final RequestParams params = new RequestParams();
        if (url != null) {
            boolean sitePage = false;
            if (url.contains("http://")) {
                final String newUrl = url.substring(7);
                final int index = newUrl.indexOf("/");
                if (index > 0) {
                    if (this.isSitePage(url)) {
                        sitePage = true;
                    }
                }
            }
            if (sitePage) {
                // Each value is left out when the URL already has that query key after ? or &, so
                // reloading a URL built this way doesn't add it twice.
                if (!url.contains("?uuid=") && !url.contains("&uuid=")) {
                    params.a("uuid", app.uuid);
                }
                if (app.loggedIn) {
                    try {
                        if (!url.contains("?openid=") &&
                        		!url.contains("&openid=")) {
                            // openid is the Base64 form of "app" followed by the uid. If encoding
                            // fails, the error is logged and wechat_id is left out as well.
                            params.a("openid", Base64Util.encode("app" + app.user.uid));
                        }
                        if (!url.contains("?wechat_id=") && !url.contains("&wechat_id=")) {
                            params.a("wechat_id","android");
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // On a site page with nobody logged in, every WebView cookie is removed, so no
                    // earlier session stays attached. createInstance comes first because the older
                    // sync manager has to exist before CookieManager is used.
                    CookieSyncManager.createInstance((Context)this);
                    CookieManager.getInstance().removeAllCookie();
                }
            }
        }
        return params;
    }
	
    /**
     * The title comes from the title extra, with a fixed default when it is missing or empty;
     * onReceivedTitle later replaces it with the page's own title.
     */
    @Override
    protected final void loadData() {
        this.titleRightView.setVisibility(View.GONE);
        final String title = this.getIntent().getStringExtra("title");
        this.titleText.setText(TextUtils.isEmpty((CharSequence)title) ? "问病友" : title);
    }
    
    /**
     * Closes one layer per call: an open fullscreen view first, then the comment panel or one step
     * of web history through handleBackPressed. Only when none of these applies does it hide the
     * keyboard and leave through the base finishAll.
     */
    @Override
    protected final void finishAll() {
        boolean handled = false;
        if (this.chromeClient.myView != null) {
            this.chromeClient.onHideCustomView();
            handled = true;
        }
        if (!handled && !this.handleBackPressed()) {
            if (this.messageInput != null) {
                CommonUtils.hideKeyboard((Context)this, this.messageInput);
            }
            super.finishAll();
        }
    }
    
    /**
     * Starts the send sequence. With at least one item, the uploads run first and the comment
     * follows the last one; otherwise the comment is sent at once.
     */
    @Override
    protected final void onExtraPanelShown() {
        if (this.lastItemIndex >= 0) {
            this.uploadNextMedia();
        }
        else {
            this.sendComment();
        }
    }
    
    /**
     * Returns true, with a toast, when recording must not start: a voice item already exists
     * (playingIndex >= 0), or lastItemIndex equals 3, meaning slots 0 to 3 are all used. Only
     * otherwise does it return false.
     */
    @Override
    protected final boolean isRecordBlocked() {
        boolean blocked = true;
        if (this.playingIndex >= 0) {
            ToastUtils.showLongToast((Context)this, "每次评论只能发送一个语音文件");
        }
        else if (this.lastItemIndex == 3) {
            ToastUtils.showLongToast((Context)this, "已经达到文件上限");
        }
        else {
            blocked = false;
        }
        return blocked;
    }
    
    /**
     * Routes results by request code: login codes first, then native upload codes, then web
     * chooser codes. Every path that handles a chooser code has to answer through one of the
     * chromeClient setters, or the page's file input never gets a value.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled or failed result answers only the chooser codes 20010 to 20013, with
            // null. Cancelled logins and native uploads need no answer.
            if (requestCode >= this.chooserImage) {
            	if (Build.VERSION.SDK_INT >= 21) {
                	this.chromeClient.setOnReceiveValue5(null);
            	} else {
                	this.chromeClient.setOnReceiveValue(null);
            	}
            }
        }
        else if (requestCode == requestLogin /* requestCode */) {
            // Rebuilds the user agent with the uid and name, then loads either the goal page or
            // the current page with freshly built parameters, which now include openid.
            this.setUserAgent(this.webView.getSettings());
            if (!TextUtils.isEmpty((CharSequence)this.loginGoalUrl)) {
                this.webView.loadUrl(FinalHttp.appendParams(this.loginGoalUrl, this.buildRequestParams(this.loginGoalUrl)));
            }
            else {
                this.webView.loadUrl(FinalHttp.appendParams(this.webView.getUrl(), this.buildRequestParams(this.webView.getUrl())));
            }
        }
        else if (requestCode == requestLoginAction /* requestCode */) {
            this.setUserAgent(this.webView.getSettings());
            try {
                // Replays the saved specified_action URL in the same key=value=Type format as the
                // need_login branch of handleUrl, including the login key.
                final String[] params = this.pendingAction.substring(this.pendingAction.indexOf("?") + 1).split("&");
                final Intent intent2 = new Intent();
                final String[] name = params[0].split("=");
                intent2.setClassName(name[0], name[1]);
                if (params.length > 1) {
                    for (int i = 1; i < params.length; ++i) {
                        final String[] keyvalue = params[i].split("=");
                        if ("String".equals(keyvalue[2])) {
                            if ("login".equals(keyvalue[0])) {
                                intent2.putExtra(keyvalue[1], app.user.uid);
                            }
                            else {
                                intent2.putExtra(keyvalue[0], keyvalue[1]);
                            }
                        }
                        else if ("Bool".equals(keyvalue[2])) {
                            intent2.putExtra(keyvalue[0], Boolean.parseBoolean(keyvalue[1]));
                        }
                        else if ("Int".equals(keyvalue[2])) {
                            intent2.putExtra(keyvalue[0], Integer.parseInt(keyvalue[1]));
                        }
                        else if ("Long".equals(keyvalue[2])) {
                            intent2.putExtra(keyvalue[0], Long.parseLong(keyvalue[1]));
                        }
                        else if ("Float".equals(keyvalue[2])) {
                            intent2.putExtra(keyvalue[0], Float.parseFloat(keyvalue[1]));
                        }
                        else if ("Double".equals(keyvalue[2])) {
                            intent2.putExtra(keyvalue[0], Double.parseDouble(keyvalue[1]));
                        }
                    }
                }
                this.startActivity(intent2);
                TransitionUtil.applyForwardTransition((Activity)this);
            }
            catch (Exception e) {
                ToastUtils.showLongToast((Context)this, "暂无响应，请稍后重试");
            }
        }
        else {
            Uri uri;
            // Camera apps may return no intent or no data. uri is then null, and the fixed temp
            // file path is used.
            if (intent == null) {
                uri = null;
            }
            else {
                uri = intent.getData();
            }
            if (requestCode == this.mediaImage || requestCode == this.mediaImagePick) {
                String path = null;
                try {
                    // The default is the camera output file. This string join matches the File
                    // built for the camera intent only when app.cacheDir ends with a path
                    // separator.
                    path = app.cacheDir + this.tempImageName;
                    if (uri != null) {
                        // For a content Uri, the _data column holds the file path. Without a
                        // cursor, the Uri's own path is used; if that is empty, a toast is shown
                        // and null is sent through the chrome client before returning.
                        final String[] filePathColumn = { "_data" };
                        final Cursor cursor = this.getContentResolver().query(uri, filePathColumn, (String)null, (String[])null, (String)null);
                        if (cursor == null) {
                            path = uri.getPath();
                            if (TextUtils.isEmpty((CharSequence)path)) {
                                ToastUtils.showShortToast((Context)this, "图片加载失败，请确认图片存在...");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    this.chromeClient.setOnReceiveValue5(null);
                                    return;
                                }
                                this.chromeClient.setOnReceiveValue(null);
                                return;
                            }
                        }
                        else {
                            cursor.moveToFirst();
                            final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // An empty cursor, or a provider without a _data column, gives a null
                            // path, which ends in the load-failure toast below.
                            path = columnIndex < 0 || cursor.getCount() == 0 ? null : cursor.getString(columnIndex);
                            cursor.close();
                        }
                    }

                    if (!TextUtils.isEmpty((CharSequence)path)) {
                        // flags[0] allows one native image upload at a time; a second result while
                        // it is set only shows a please-wait toast.
                        if (this.flags[0]) {
                            ToastUtils.showShortToast((Context)this, "图片正在上传，请稍候...");
                        }
                        else {
                            this.showLoading();
                            this.flags[0] = true;
                            final RequestParams params = new RequestParams();
                            params.a("from", "app");
                            final Bitmap bitmap = BitmapUtil.decodeSampledBitmap(800, 800, path);
                            params.a("img", BitmapUtil.bitmapToStream(bitmap), path);
                            // When imageUploadUrl is set, it replaces the default endpoint for
                            // this one upload and is then cleared. fid 0 sends the response to the
                            // page's success function.
                            String url = "http://mobile.medsite.example/forum/uploadImg";
                            if (!TextUtils.isEmpty((CharSequence)this.imageUploadUrl)) {
                                url = this.imageUploadUrl;
                                this.imageUploadUrl = null;
                            }
                            this.apiClient.postWithCommonParams(url, params, this.responseCallback, 0);
                        }
                    }
                    else {
                        ToastUtils.showShortToast(getApplicationContext(), "图片加载失败，请重试");
                    }
                }
                catch (Exception e2) {
                	ToastUtils.showShortToast(getApplicationContext(), "图片加载失败，请重试");
                    e2.printStackTrace();
                }
            } else if (requestCode == this.chooserImage || requestCode == this.chooserImagePick) {
                try {
                    String path = app.cacheDir + this.tempImageName;
                    if (uri != null) {
                        final String[] filePathColumn3 = { "_data" };
                        final Cursor fileCursor = this.getContentResolver().query(uri, filePathColumn3, (String)null, (String[])null, (String)null);
                        if (fileCursor == null) {
                            path = uri.getPath();
                            if (TextUtils.isEmpty((CharSequence)path)) {
                                ToastUtils.showShortToast((Context)this, "图片加载失败，请确认图片存在...");
                                if (Build.VERSION.SDK_INT >= 21) {
                                    this.chromeClient.setOnReceiveValue5(null); return;
                                }
                                this.chromeClient.setOnReceiveValue(null);
                                return;
                            }
                        }
                        else {
                            fileCursor.moveToFirst();
                            final int columnIndex2 = fileCursor.getColumnIndex(filePathColumn3[0]);
                            path = columnIndex2 < 0 || fileCursor.getCount() == 0 ? null : fileCursor.getString(columnIndex2);
                            fileCursor.close();
                        }
                    }

                    if (!TextUtils.isEmpty((CharSequence)path)) {
                        // The chosen image is shrunk to fit within 800 by 800 and saved as
                        // upload_image_cache_small.jpg, and the page receives that file's Uri, not
                        // the original's. app.uploadImageCached is raised before the save.
                        app.uploadImageCached = true;
                        final Bitmap bitmap2 = BitmapUtil.decodeSampledBitmap(800, 800, path);
                        FileUtils.saveBitmap(bitmap2, app.cacheDir, "upload_image_cache_small.jpg");
                        bitmap2.recycle();
                        final Uri dataUri = Uri.fromFile(new File(app.cacheDir + "upload_image_cache_small.jpg"));
                        // A null result intent is replaced with an empty one so the file Uri can
                        // be attached to it.
                        if (null == intent) {
                        	intent = new Intent();
                        }
                        intent.setData(dataUri);
                        // API 21+ callbacks take a Uri array, which parseResult builds from the
                        // intent's data; older callbacks take the single Uri.
                        if (Build.VERSION.SDK_INT >= 21) {
                        	this.chromeClient.setOnReceiveValue5(intent);
                        } else {
                        	this.chromeClient.setOnReceiveValue(dataUri);
                        }
                    }
                    else {
                    	ToastUtils.showShortToast(getApplicationContext(), "图片加载失败，请重试");
                        if (Build.VERSION.SDK_INT >= 21) {
                        	this.chromeClient.setOnReceiveValue5(null);
                		} else {
                            this.chromeClient.setOnReceiveValue(null);
                		}
                    }
                }
                catch (Exception e3) {
                	ToastUtils.showShortToast(getApplicationContext(), "图片加载失败，请重试");
                    if (Build.VERSION.SDK_INT >= 21) {
                    	this.chromeClient.setOnReceiveValue5(null);
            		} else {
                        this.chromeClient.setOnReceiveValue(null);
            		}
                    e3.printStackTrace();
                }
            }
            else if (requestCode == this.mediaVideo || requestCode == this.mediaVideoPick) {
                String path = null;
                try {
                    path = app.cacheDir + this.tempVideoName;
                    if (uri != null) {
                        final String[] filePathColumn = { "_data" };
                        final Cursor cursor = this.getContentResolver().query(uri, filePathColumn, (String)null, (String[])null, (String)null);
                        if (cursor == null) {
                            path = uri.getPath();
                        }
                        else {
                            cursor.moveToFirst();
                            final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            path = columnIndex < 0 || cursor.getCount() == 0 ? null : cursor.getString(columnIndex);
                            cursor.close();
                        }
                    }
                    // Videos upload unchanged as fileToUpload to videoUploadUrl, one at a time
                    // under flags[1], and reach the page through success_video.
                    if (!TextUtils.isEmpty((CharSequence)path)) {
                        if (this.flags[1]) {
                            ToastUtils.showShortToast((Context)this, "视频正在上传，请稍候...");
                        }
                        else {
                            this.showLoading();
                            this.flags[1] = true;
                            final RequestParams params = new RequestParams();
                            params.a("from", "app");
                            try {
                                // A missing file is only logged, and the request is still posted.
                                params.a("fileToUpload", new File(path));
                            }
                            catch (FileNotFoundException e4) {
                                e4.printStackTrace();
                            }
                            this.apiClient.postWithCommonParams(this.videoUploadUrl, params, this.responseCallback, 1);
                        }
                    }
                    else {
                    	ToastUtils.showShortToast(getApplicationContext(), "视频加载失败，请重试");
                    }
                }
                catch (Exception e5) {
                	ToastUtils.showShortToast(getApplicationContext(), "视频加载失败，请重试");
                    e5.printStackTrace();
                }
            } else if (requestCode == this.chooserVideo || requestCode == this.chooserVideoPick) {
                try {
                    String path = app.cacheDir + this.tempVideoName;
                    if (uri != null) {
                        final String[] filePathColumn3 = { "_data" };
                        final Cursor fileCursor = this.getContentResolver().query(uri, filePathColumn3, (String)null, (String[])null, (String)null);
                        if (fileCursor == null) {
                            path = uri.getPath();
                        }
                        else {
                            fileCursor.moveToFirst();
                            final int columnIndex2 = fileCursor.getColumnIndex(filePathColumn3[0]);
                            path = columnIndex2 < 0 || fileCursor.getCount() == 0 ? null : fileCursor.getString(columnIndex2);
                            fileCursor.close();
                        }
                    }
                    if (!TextUtils.isEmpty((CharSequence)path)) {
                        // Web video inputs get the original file's Uri, with no copy and no
                        // resizing.
                        final Uri dataUri = Uri.fromFile(new File(path));
                        if (null == intent) {
                        	intent = new Intent();
                        }
                        intent.setData(dataUri);
                    	if (Build.VERSION.SDK_INT >= 21) {
                        	this.chromeClient.setOnReceiveValue5(intent);
                		} else {
                            this.chromeClient.setOnReceiveValue(intent.getData());
                		}
                    }
                    else {
                    	ToastUtils.showShortToast(getApplicationContext(), "视频加载失败，请重试");
                    	if (Build.VERSION.SDK_INT >= 21) {
                        	this.chromeClient.setOnReceiveValue5(null);
                		} else {
                            this.chromeClient.setOnReceiveValue(null);
                		}
                    }
                }
                catch (Exception e3) {
                	ToastUtils.showShortToast(getApplicationContext(), "视频加载失败，请重试");
                	if (Build.VERSION.SDK_INT >= 21) {
                    	this.chromeClient.setOnReceiveValue5(null);
            		} else {
                        this.chromeClient.setOnReceiveValue(null);
            		}
                    e3.printStackTrace();
                }
            }
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.switchToOverlay();
		this.webView = (WebView)findViewById(R.id.webview);
		this.progressBar = findViewById(R.id.progress);
		this.errorView = (LinearLayout)findViewById(R.id.errorView);
		(this.moreButton = (ImageView)findViewById(R.id.moreZTE)).setOnClickListener((View.OnClickListener)this);
		findViewById(R.id.refresh).setOnClickListener((View.OnClickListener)this);
		WebSettings localWebSettings = this.webView.getSettings();
		// JavaScript, DOM storage, database and geolocation are enabled, and the geolocation
		// database lives in the app's private database directory. The agent is set before the
		// first loadUrl, so the start page already sees it.
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setAllowFileAccess(true);
	    localWebSettings.setUseWideViewPort(true);
	    localWebSettings.setLoadWithOverviewMode(true);
	    localWebSettings.setPluginState(WebSettings.PluginState.ON);
	    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	    localWebSettings.setSupportZoom(true);
	    localWebSettings.setBuiltInZoomControls(true);
	    localWebSettings.setDatabaseEnabled(true);
	    String cacheDirPath = this.getApplicationContext().getDir("database", 0x0000).getPath();
	    localWebSettings.setGeolocationEnabled(true);
	    localWebSettings.setGeolocationDatabasePath(cacheDirPath);
	    localWebSettings.setDomStorageEnabled(true);
	    this.setUserAgent(localWebSettings);
	    // The clients are attached before the first load, so intercepted links, chooser requests
	    // and progress updates apply from the start page on.
	    this.webView.setWebViewClient(new WebPageClient(this));
	    this.chromeClient = new MyWebChromeClient(this);
	    this.webView.setWebChromeClient((WebChromeClient)chromeClient);
	    this.webView.setDownloadListener(new WebDownloadListener(this));
	    // Page scripts reach JavaScriptInterfaceImage through the name zys.
	    this.webView.addJavascriptInterface((Object)new JavaScriptInterfaceImage(this), "zys");
		if (Build.VERSION.SDK_INT >= 11) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}
		if (Build.VERSION.SDK_INT >= 14) {
			this.getWindow().setFlags(16777216, 16777216);
	    }
		// The comment panel starts hidden; only a bingyou_addcomment link opens it.
		this.contentView.setVisibility(View.GONE);
	    // The start page gets identity parameters when it is a site page. When the network is
	    // down, the error view is shown, but the load is still attempted.
	    this.webView.loadUrl(FinalHttp.appendParams(this.initialUrl, this.buildRequestParams(this.initialUrl)));
		
		if (!NetworkUtil.getInstance(this).isNetworkAvailable()) {
			this.errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// WebView.onPause and WebView.onResume are looked up by reflection. If the lookup or
			// the call fails, the error is logged and the lifecycle carries on.
			this.webView.getClass().getMethod("onPause").invoke(this.webView, (Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			this.webView.getClass().getMethod("onResume").invoke(this.webView, (Object[])null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

    /**
     * Refuses a new item once lastItemIndex is 3, the same four-item cap as isRecordBlocked,
     * before the base permission check runs.
     */
    @Override
    protected final boolean checkPermission() {
        boolean allowed;
        if (this.lastItemIndex == 3) {
            ToastUtils.showLongToast((Context)this, "已经达到文件上限");
            allowed = false;
        }
        else {
            allowed = super.checkPermission();
        }
        return allowed;
    }

    // Closes the comment panel (keeping a draft) or navigates back in the web history
    public final boolean handleBackPressed() {
        boolean handled = false;
        // An open panel takes priority over web history, and its draft is saved the same way as
        // when the page area above it is touched.
        if (this.contentView.getVisibility() == View.VISIBLE) {
            final String content = this.messageInput.getText().toString().trim();
            if (!TextUtils.isEmpty((CharSequence)this.uploadedImageUrls) || !TextUtils.isEmpty((CharSequence)this.uploadedVoiceUrl) || !TextUtils.isEmpty((CharSequence)content) || this.lastItemIndex >= 0) {
                if (this.commentDraft == null) {
                    this.commentDraft = new HashMap<String, String>();
                }
                if (TextUtils.isEmpty((CharSequence)this.urlParams.get("pid"))) {
                    this.commentDraft.put("pid", "-1");
                }
                else {
                    this.commentDraft.put("pid", this.urlParams.get("pid"));
                }
                if (this.lastItemIndex >= 0) {
                    String imagePaths = "";
                    for (int i = 0; i <= this.lastItemIndex; ++i) {
                        if (i == this.playingIndex) {
                            this.commentDraft.put("voiceUrl", this.itemPaths[i]);
                            this.commentDraft.put("voiceTime", this.recordSeconds + "");
                        }
                        else {
                            imagePaths = imagePaths + this.itemPaths[i] + ",";
                        }
                    }
                    this.commentDraft.put("imageUrls", imagePaths);
                }
                this.commentDraft.put("content", content);
            }
            this.hideCommentPanel();
            handled = true;
        }
        else if (this.webView != null && this.webView.canGoBack()) {
            // After stepping back, if the page now shown is on the chat host over http, a second
            // goBack skips it as well.
            this.webView.goBack();
            final String url = this.webView.getUrl();
            if (url != null && url.startsWith("http://chat.medsite.example")) {
                this.webView.goBack();
            }
            this.webView.setVisibility(View.VISIBLE);
            handled = true;
        }
        return handled;
    }

    /**
     * Keeps the page's pending file callback in one of two slots: mUploadMessage for the
     * single-Uri openFileChooser forms that older WebViews call, and mUploadMessages for
     * onShowFileChooser on API 21 and later. Callers pick the setter by SDK level, so each answer
     * goes to the slot that was filled. myView is non-null while a fullscreen view takes the
     * WebView's place.
     */
    public static class MyWebChromeClient extends WebChromeClient {
    	final APPWebActivity owner;
    	private ValueCallback<Uri> mUploadMessage;
    	public View myView = null;
    	private ValueCallback<Uri[]> mUploadMessages;
    	private CustomViewCallback myCallback = null;

    	public MyWebChromeClient(APPWebActivity activity) {
    		this.owner = activity;
    	}
    	
    	private Intent createChooserIntent(final Intent... intentArray) {
            final Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArray);
            chooserIntent.putExtra("android.intent.extra.TITLE", "请选择");
            return chooserIntent;
        }
    	
    	public ValueCallback<Uri> getUploadMessage() {
    		return mUploadMessage;
    	}

    	@Override
    	public void onGeolocationPermissionsShowPrompt(
    			String origin, GeolocationPermissions.Callback callback) {
    		// Grants geolocation only to origins that pass isSitePage, with retain false, so the
    		// decision is made again on the next request.
    		callback.invoke(origin, owner.isSitePage(origin), false);
    		super.onGeolocationPermissionsShowPrompt(origin, callback);
    	}

    	@Override
    	public void onHideCustomView() {
    		// Notifies the platform callback, then puts the WebView back into the parent that held
    		// the fullscreen view. If that swap throws, the view reference is dropped and the
    		// WebView goes back one page.
    		super.onHideCustomView();
    		Thread.currentThread().getId();
    		if (this.myView != null) {
    			if (this.myCallback != null) {
    				this.myCallback.onCustomViewHidden();
    				this.myCallback = null;
    			}
    			try {
    				final ViewGroup rootView = (ViewGroup) this.myView.getParent();
    				rootView.removeView(this.myView);
    				rootView.addView(owner.webView);
    				this.myView = null;
    			} catch (Exception e) {
    				this.myView = null;
    				owner.webView.goBack();
    			}
    		}
    	}

    	@Override
    	public boolean onJsAlert(final WebView view, final String url,
    			final String message, final JsResult result) {
    		// Shows the message in a native dialog but confirms the JavaScript result right away,
    		// so the page continues without waiting for the button. setCancelable(false) keeps the
    		// dialog from closing on back or outside touches.
    		final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    		builder.setTitle("温馨提示").setMessage(message).setPositiveButton("确定", null);

    		builder.setOnKeyListener(new JsAlertKeyListener(this));
    		builder.setCancelable(false);
    		AlertDialog dialog = builder.create();
    		dialog.show();
    		result.confirm();
    		return true;
    	}

    	@Override
    	public boolean onJsConfirm(final WebView view, final String url,
    			final String message, final JsResult result) {
    		// Returning true means this dialog owns the result; the confirm button, the neutral
    		// cancel button and the cancel listener are each given the same JsResult.
    		final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    		builder.setTitle("温馨提示").setMessage(message)
    		.setPositiveButton("确定", new JsConfirmClickListener(this, result))
    		.setNeutralButton("取消", new JsCancelClickListener(this, result));
    		builder.setOnCancelListener(new JsCancelListener(this, result));
    		builder.setOnKeyListener(new JsDialogKeyListener(this));
    		AlertDialog dialog = builder.create();
    		dialog.show();
    		return true;
    	}

    	@Override
    	public boolean onJsPrompt(final WebView view, final String url,
    			final String message, final String defaultValue,
    			final JsPromptResult result) {
    		final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    		builder.setTitle("温馨提示").setMessage(message);
    		// The single-line field is prefilled with the page's default value and passed to the
    		// confirm listener along with the result.
    		final EditText edt = new EditText(view.getContext());
    		edt.setSingleLine();
    		edt.setText((CharSequence) defaultValue);
    		builder.setView((View) edt)
    		.setPositiveButton("确定", new JsPromptConfirmListener(this, result, edt))
    		.setNeutralButton("取消", new JsPromptCancelListener(this, result));
    		builder.setOnKeyListener(new JsPromptKeyListener(this));
    		AlertDialog dialog = builder.create();
    		dialog.show();
    		return true;
    	}

    	@Override
    	public void onProgressChanged(final WebView view, final int newProgress) {
    		super.onProgressChanged(view, newProgress);
    		new StringBuilder("url = ").append(view.getUrl());
    		// The bar's width follows progress as a share of screenWidth: 45 percent on a
    		// 1080-pixel screen gives 486 pixels.
    		final ViewGroup.LayoutParams layoutParams = owner.progressBar.getLayoutParams();
    		layoutParams.width = (int)(newProgress / 100.0f * owner.screenWidth);
    		owner.progressBar.setLayoutParams(layoutParams);
    		// Three cases: at 100 or more, only the bar's visibility changes; at 60 or less, or
    		// once webLoaded is set, the bar's visibility is set to the other value; from 61 to 99
    		// before webLoaded, the error view and the WebView are switched instead, and the bar
    		// keeps its state.
    		if (newProgress >= 100) {
    			owner.progressBar.setVisibility(8);
    		}
    		else if (newProgress <= 60 || owner.webLoaded) {
    		    owner.progressBar.setVisibility(0);
    		}
    		else {
    		    owner.errorView.setVisibility(8);
    		    owner.webView.setVisibility(0);
    		}
    	}

    	@Override
    	public void onReceivedTitle(final WebView view, final String title) {
    		super.onReceivedTitle(view, title);
    		// Each page title replaces the header title that loadData set.
    		owner.titleText.setText((CharSequence)title);
    	}

    	@Override
    	public void onShowCustomView(final View myView, final CustomViewCallback custom) {
    		super.onShowCustomView(myView, custom);
    		// If a fullscreen callback is already held, the call only releases that earlier
    		// callback and attaches nothing. Otherwise the WebView is removed from its parent and
    		// the given view takes its place, and both the view and the callback are kept for
    		// onHideCustomView.
    		if (this.myCallback != null) {
    			this.myCallback.onCustomViewHidden();
    			this.myCallback = null;
    		} else {
    			Thread.currentThread().getId();
    			final ViewGroup rootView = (ViewGroup) owner.webView.getParent();
    			rootView.getClass().getName();
    			rootView.removeView(owner.webView);
    			rootView.addView(myView);
    			this.myView = myView;
    			this.myCallback = custom;
    		}
    	}

    	@Override
    	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        	String mimeType = "image/*";
        	if (null != fileChooserParams.getAcceptTypes()) {
        		mimeType = fileChooserParams.getAcceptTypes()[0];
        	}
        	this.mUploadMessages = filePathCallback;
        	if ("video/*".equals(mimeType)) {
                owner.mediaType = owner.chooserVideo;
            } else {
                owner.mediaType = owner.chooserImage;
            }
            owner.showMediaDialog(true);
            return true;
        }
    	
    	/**
    	 * Legacy chooser forms with the signatures older WebViews look up by name. They fill
    	 * mUploadMessage and open the same dialog, and this one-argument form always uses the
    	 * image flow.
    	 */
    	public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
    		mUploadMessage = uploadMsg;
            owner.mediaType = owner.chooserImage;
        	owner.showMediaDialog(true);
        }

    	public void openFileChooser(final ValueCallback<Uri> uploadMsg, final String acceptType) {
            if ("video/*".equals(acceptType)) {
                owner.mediaType = owner.chooserVideo;
            } else {
                owner.mediaType = owner.chooserImage;
            }
    		mUploadMessage = uploadMsg;
        	owner.showMediaDialog(true);
    	}
    	
    	public void openFileChooser(final ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {
            if ("video/*".equals(acceptType)) {
                owner.mediaType = owner.chooserVideo;
            } else {
                owner.mediaType = owner.chooserImage;
            }
    		mUploadMessage = uploadMsg;
        	owner.showMediaDialog(true);
    	}
    	
        /**
         * Forwards the result to the legacy single-Uri callback, where null means cancelled; both
         * branches pass the value through unchanged.
         */
        public void setOnReceiveValue(final Uri fileUri) {
        	if (fileUri != null) {
                mUploadMessage.onReceiveValue(fileUri);
        	} else {
	            mUploadMessage.onReceiveValue(null);
        	}
        }
        
        /**
         * Answers the API 21+ callback: parseResult with RESULT_OK turns the intent's data into a
         * one-element Uri array, and null cancels the input.
         */
        public void setOnReceiveValue5(final Intent intent) {
        	if (intent != null) {
                mUploadMessages.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, intent));
        	} else {
                mUploadMessages.onReceiveValue(null);
        	}
        }
    }
}
