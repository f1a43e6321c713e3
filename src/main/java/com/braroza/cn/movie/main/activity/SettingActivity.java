/*
 * Settings screen that toggles the auto-login preference, shows the app version, confirms logout
 * and offers client updates. onCreate must get the HTTP client and preferences before initView
 * reads the preference and checkVersion posts the version query, whose reply goes to
 * VersionCheckHandler. downloadApk streams the package into apkPath and reports each stage as a
 * handler message to DownloadMessageHandler, and installApk hands the saved file to the system
 * installer. The update and exit dialogs share one dialog field, so neither opens while the other
 * is showing.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.ApiUrls;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.common.view.LoadingDialog2;
import com.braroza.cn.movie.util.CommonUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Button autoLoginButton;
    private Button userButton;
    private TextView versionText;
    private SharedPreferences preferences;
    private AsyncHttpClient httpClient;
    private RelativeLayout logoutLayout;
    private RelativeLayout updateLayout;
    Button versionButton;
    ConfirmDialog dialog;
    LoadingDialog2 progressDialog;
    String apkPath = null;
    String versionName = "";
    String updateTitle = "";
    String updateType = "";
    String downloadUrl = "";
    String message = "";
    int updateState = 1;
    int fileSize;
    // Download messages: 0 started, 1 total size, 2 progress, 3 finished, 4 failed
    private Handler handler = new Handler(new DownloadMessageHandler(this));

    /**
     * Sends the cumulative byte count so far, not the size of the latest chunk.
     */
    private void notifyDownloadProgress(int progress) {
        Message message = new Message();
        message.what = 2;
        message.obj = progress;
        handler.sendMessage(message);
    }

    /**
     * Does nothing while any dialog in the shared field is showing. When required is true, the
     * right button uses SettingDialogDismissListener and back or outside taps cannot close the
     * dialog. Otherwise the dialog can be dismissed. The left button always gets the given path
     * and url.
     */
    private void showUpdateDialog(boolean required, String message, String path, String url) {
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }
        this.dialog = new ConfirmDialog(this, R.style.MyDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View contentView = inflater.inflate(R.layout.dialog_update, null);
        ((TextView) contentView.findViewById(R.id.update_message)).setText(message);
        ((Button) contentView.findViewById(R.id.center_button)).setVisibility(View.GONE);
        if (required) {
            this.dialog.setContentWithBothTexts(contentView, "更新", "退出");
            this.dialog.setRightClickListener(new SettingDialogDismissListener(this));
        } else {
            this.dialog.setContentWithBothTexts(contentView, "更新", "忽略");
            this.dialog.setRightClickListener(new UpdateDialogDismissListener(this));
        }
        this.dialog.setLeftClickListener(new UpdateClickListener(this, path, url));
        this.dialog.setCancelable(!required);
        this.dialog.setCanceledOnTouchOutside(!required);
        this.dialog.show();
    }

    /**
     * Sends the server's Content-Length, which HttpURLConnection reports as -1 when the length is
     * unknown.
     */
    private void notifyDownloadTotal(int total) {
        Message message = new Message();
        message.what = 1;
        message.obj = total;
        handler.sendMessage(message);
    }

    void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * The request carries the current app version and the fixed client type "A". The reply is
     * handled asynchronously by VersionCheckHandler.
     */
    private void checkVersion() {
        Map<String, Object> map = new HashMap<>();
        map.put("VERSION", AppStateManager.getInstance().getAppVersion());
        map.put("CLINTTYPE", "A");
        CommonUtils.postRequest(httpClient, this, "https://onapp.cinema.example/app/version/getClientVersion.fo", map, new VersionCheckHandler(this));
    }

    /**
     * Each call creates a new LoadingDialog2 and replaces the stored reference. Earlier instances
     * are not dismissed here.
     */
    protected final void showLoadingDialog() {
        this.progressDialog = new LoadingDialog2(this);
        this.progressDialog.show();
    }

    private void notifyDownloadStart() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Does blocking network and file I/O, so it must run off the main thread. It reports only
     * through handler messages and writes to apkPath, which is null until set. Only a 200 response
     * writes the file. HttpURLConnection throws IOException from getInputStream for error statuses
     * such as 404, which ends in failure message 4.
     */
    public void downloadApk(String url) {
        HttpURLConnection conn = null;
        BufferedInputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        InputStream inputStream = null;
        int downloadCount = 0;
        try {
            notifyDownloadStart();
            URL serverUrl = new URL(url);
            conn = (HttpURLConnection) serverUrl.openConnection();
            conn.setConnectTimeout(100000);
            conn.setRequestProperty("Connection", "close");
            conn.connect();
            inputStream = conn.getInputStream();
            int statusCode = conn.getResponseCode();
            // The total is sent before the status is checked, so it is sent even for responses
            // that are not written.
            notifyDownloadTotal(conn.getContentLength());
            if (statusCode == 200) {
                is = new BufferedInputStream(inputStream, 16384);
                // apkPath must name a writable file before the call. Any existing file there is
                // truncated.
                fos = new FileOutputStream(this.apkPath);
                bos = new BufferedOutputStream(fos, 16384);
                byte[] buf = new byte[8192];
                int len = 0;
                while (true) {
                    int numread = is.read(buf);
                    if (numread != -1) {
                        downloadCount++;
                        bos.write(buf, 0, numread);
                        len += numread;
                        // Progress goes out once every five reads. With full 8192-byte reads, the
                        // first report is 40960 bytes, the next 81920, and so on. The 5 ms sleep
                        // paces the loop, and an interrupt during it ends in message 4.
                        if (downloadCount % 5 == 0) {
                            notifyDownloadProgress(len);
                            Thread.sleep(5);
                        }
                    } else {
                        bos.flush();
                        fos.flush();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        handler.sendEmptyMessage(3);
                        return;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            handler.sendEmptyMessage(4);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            handler.sendEmptyMessage(4);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        // The base class setup runs first, then the header title is set and views are bound.
        super.initView();
        ((TextView) findViewById(R.id.logo)).setText("设置");
        this.autoLoginButton = (Button) findViewById(R.id.auto_login_button);
        this.userButton = (Button) findViewById(R.id.user_button);
        this.versionButton = (Button) findViewById(R.id.version_button);
        this.versionText = (TextView) findViewById(R.id.version_text);
        this.logoutLayout = (RelativeLayout) findViewById(R.id.login_out);
        this.updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        this.autoLoginButton.setOnClickListener(this);
        this.userButton.setOnClickListener(this);
        this.updateLayout.setOnClickListener(this);
        this.versionButton.setOnClickListener(this);
        // Auto-login counts as on when the preference was never saved. The same default is used in
        // onClick.
        if (this.preferences.getBoolean("auto_login", true)) {
            this.autoLoginButton.setBackgroundResource(R.drawable.open);
        } else {
            this.autoLoginButton.setBackgroundResource(R.drawable.close);
        }
        String version = AppStateManager.getInstance().getAppVersion();
        // Falls back to the installed package's versionName when AppStateManager has no version.
        // If lookup fails, version stays empty and the text shows only "V".
        if (CommonUtils.isEmpty(version)) {
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        this.versionText.setText("V" + version);
        // The logout row is shown only when a user is stored in AppStateManager.
        if (AppStateManager.getInstance().getUserInfo() != null) {
            this.logoutLayout.setVisibility(View.VISIBLE);
        } else {
            this.logoutLayout.setVisibility(View.GONE);
        }
    }

    public void exitClick(View view) {
        showExitDialog();
    }

    public void showExitDialog() {
        // Opens a new logout confirmation only when no dialog in the shared field is showing. Only
        // the left button gets a listener, and tapping outside closes the dialog.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog = new ConfirmDialog(this, R.style.MyDialogStyle);
            LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
            View contentView = inflater.inflate(R.layout.dialog_logout, null);
            ((TextView) contentView.findViewById(R.id.cofirm_dialog_text)).setText(getResources().getString(R.string.logout_text));
            this.dialog.setContentWithBothRes(contentView, R.string.ok, R.string.no);
            this.dialog.setLeftClickListener(new LogoutClickListener(this));
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Flips the stored flag and the matching on/off image. commit writes synchronously, so the
        // new value is saved before the method returns.
        if (v == this.autoLoginButton) {
            if (this.preferences.getBoolean("auto_login", true)) {
                this.preferences.edit().putBoolean("auto_login", false).commit();
                this.autoLoginButton.setBackgroundResource(R.drawable.close);
                return;
            }
            this.preferences.edit().putBoolean("auto_login", true).commit();
            this.autoLoginButton.setBackgroundResource(R.drawable.open);
        } else if (v == this.updateLayout || v == this.versionButton) {
            // The version button's visibility gates this branch: the optional update dialog opens
            // only while it is visible. The dialog gets the stored message, versionName as its
            // path, and a URL built from downloadUrl by ApiUrls.getImageUrl.
            if (this.versionButton.getVisibility() == View.VISIBLE) {
                showUpdateDialog(false, this.message, this.versionName, ApiUrls.getImageUrl(this.downloadUrl));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The client and preferences are created before initView and checkVersion, because
        // initView reads preferences and checkVersion posts through the client.
        this.httpClient = new AsyncHttpClient();
        this.preferences = AppStateManager.getInstance().getPreferences(this);
        initView();
        checkVersion();
    }
}
