/*
 * Bridges WebView page events to native Android UI, and also receives MediaPlayer, SurfaceHolder
 * and touch callbacks. JavaScript alerts become short toasts that are confirmed at once. Confirm
 * and prompt calls open AlertDialogs whose button listeners, built with this client as owner,
 * later resolve the pending JsResult. Storage quota and geolocation requests are granted without
 * asking the user. Page titles are forwarded to an optional listener, and a finished WebViewEx
 * load messages the hosting activity's handler. Most media callbacks only log.
 */
package com.braroza.cn.movie.common.view.webview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.braroza.cn.movie.util.Logger;

public class ExtendedWebChromeClient extends WebChromeClient implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        View.OnTouchListener {

    /**
     * Optional; when it is null, title changes are simply not reported.
     */
    private UrlChangeListener titleListener;
    /**
     * Log tag shared by the media callbacks.
     */
    private String tag = "WebChromeClientEx";

    public ExtendedWebChromeClient() {
    }

    public ExtendedWebChromeClient(UrlChangeListener listener) {
        this.titleListener = listener;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Logs on each call and returns null, so WebView gets no custom view to show while a video
        // loads.
        Logger.info("xxxxxxxxxxx", "in......................xxxxxxxxx");
        return null;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

    }

    /**
     * Calling start again on a completed player replays the clip from the beginning, so finished
     * videos loop.
     */
    public void onCompletion(MediaPlayer mp) {
        Logger.debug(tag, "Video completo");
        mp.start();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);

    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog,
            boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(tag, "Video onError");
        // Returning false makes MediaPlayer go on to call onCompletion, which restarts playback
        // after an error.
        return false;
    }

    @Override
    public void onExceededDatabaseQuota(String url,
            String databaseIdentifier, long currentQuota,
            long estimatedSize, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the page's estimate, e.g. an estimate of 5 MB yields a 10 MB quota, leaving
        // headroom beyond the estimate.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
        // Allows location for this origin without asking; passing false for retain means the grant
        // is not remembered, so the prompt comes back on later requests.
        callback.invoke(origin, true, false);
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug(tag, "Video onInfo");
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
            final JsResult result) {
        // The page's script waits on the JsResult, so confirming right after the toast lets it
        // continue without user input.
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
        result.confirm();
        // True tells WebView the alert was handled, which suppresses its default dialog.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
            JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            JsResult result) {
        // Positive confirms, so the page's confirm() returns true; neutral cancels, so it returns
        // false.
        new AlertDialog.Builder(view.getContext()).setTitle("消息提醒").setMessage(message)
                .setPositiveButton("确定", new ConfirmOkListener(this, result))
                .setNeutralButton("取消", new PromptCancelListener(this, result))
                .setOnKeyListener(new PromptKeyListener(this)).show();
        // The result stays pending until one of the dialog buttons resolves it.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, final JsPromptResult result) {

        AlertDialog.Builder alert = new AlertDialog.Builder(view.getContext());

        alert.setTitle("消息提醒").setMessage(message);

        // A single-line field prefilled with the page's default value; PromptOkListener reads it
        // when the positive button is pressed.
        final EditText promptInput = new EditText(view.getContext());
        promptInput.setSingleLine();
        promptInput.setText(defaultValue);
        alert.setView(promptInput);

        alert.setPositiveButton("确定", new PromptOkListener(this,
                result, promptInput)).setNeutralButton("取消",
                new PromptCancelListener(this,
                        result));

        alert.setOnKeyListener(new PromptKeyListener(this));// 将按键事件禁用

        final AlertDialog dialog = alert.create();
        dialog.show();

        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(tag, "Video onPrepared");
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only WebViewEx carries the refresh callback and the hosting activity used below.
        if (view instanceof WebViewEx) {
            if (newProgress >= 100) {
                WebViewEx mWebView = (WebViewEx) view;
                // Message 1 is sent when no refresh callback is set or when the callback starts
                // with "http". A script callback, e.g. "onRefresh()", sends nothing. Both the
                // activity and its handler must be non-null.
                if (WebViewHelper.isEmpty(mWebView.getOnRefreshCallback())
                        || mWebView.getOnRefreshCallback().startsWith("http")) {
                    
                    // 非js修改下拉刷新时，使用
                    if( mWebView.getActivity() != null && mWebView.getActivity().getHandler() != null )
                        mWebView.getActivity().getHandler().obtainMessage(1)
                            .sendToTarget();
                }
            }
        }

    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // Doubles the required size, e.g. 2 MB required gives a 4 MB quota.
        quotaUpdater.updateQuota(requiredStorage * 2);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleListener != null) {
            // Passes the page title to the listener, not the URL.
            titleListener.onUrlChanged(title);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);

    }

    public void onSeekComplete(MediaPlayer mp) {
        Logger.debug(tag, "Video onSeekComplete");
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // Acts only on FrameLayout views whose focused child's class name contains
        // "VideoSurfaceView", and that branch has no body.
        if (view instanceof FrameLayout) {
            FrameLayout frame = (FrameLayout) view;
            if (frame.getFocusedChild() != null
                    && frame.getFocusedChild().getClass().getName().indexOf("VideoSurfaceView") > -1) {

            }
        }

    }

    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug(tag, "Video onTouch");
        // Returning false leaves the touch event to other handlers.
        return false;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int arg1, int arg2) {
        Logger.debug(tag, "Video onVideoSizeChanged");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
