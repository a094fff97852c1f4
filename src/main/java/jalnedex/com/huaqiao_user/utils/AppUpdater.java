/*
 * Asks a version endpoint whether a higher version code than the installed one exists, and if so
 * offers to download and install the new APK. checkVersion shows a progress dialog and sends the
 * request; the reply arrives on the handler as message 201, which feeds handleVersionResponse and
 * then the update dialog. Confirming either installs an APK already in the public download folder
 * or enqueues one with DownloadManager, storing downloadId and fileName for the completion
 * receiver registered in the constructor. An APK whose package or signatures differ from the
 * running app is deleted or removed instead of installed.
 */
package jalnedex.com.huaqiao_user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.setting.PersonSettingActivity;
import jalnedex.com.huaqiao_user.model.CommentData;
import jalnedex.com.huaqiao_user.model.VersionInfo;

/**
 * APP更新下载
 */

public class AppUpdater {

    private Activity activity;
    /**
     * Id returned by enqueue. The completion receiver looks up this stored id, not the id carried
     * by the broadcast.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    /**
     * Set from the download URL when the user confirms. onDownloadComplete builds the file path
     * from it, so it has to be set before a completion is handled.
     */
    private String fileName;

    private ProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that creates this AppUpdater. Message 0 is handled as a
     * network failure, and 201 carries the version response body as a String in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // network error
                    // Dialogs are only touched while the activity is alive. progressDialog exists
                    // only after checkVersion has run.
                    if (!activity.isFinishing()) {
                        ToastUtil2.showToastByResource(R.string.net_toast, 1000);
                        progressDialog.dismiss();
                    }
                    break;
                case 201:
                    if (!activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    // The response is parsed even when the activity is finishing.
                    handleVersionResponse((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reacts to each download-complete broadcast; onDownloadComplete then checks only the stored
     * downloadId.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    public AppUpdater(Activity activity) {
        this.activity = activity;
        // The receiver is registered on construction and released only in handleVersionResponse or
        // after the installer launches.
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // 注册广播接收下载完成动作
        activity.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Expects a CommentData<VersionInfo> JSON envelope. getVersionCode returns 0 when it fails, so
     * any positive server code then counts as newer. The "no update" dialog appears only when the
     * host is PersonSettingActivity, so checks from other screens stay silent.
     */
    private void handleVersionResponse(String result) {
        Type type = new TypeToken<CommentData<VersionInfo>>() {
        }.getType();
        CommentData<VersionInfo> commentData = new Gson().fromJson(result, type);

        if (commentData.isSuccess()) {
            if (DateUtils.getVersionCode(activity) < commentData.getData().getVersion_code()) {
                //需要更新，弹出
                showUpdateDialog(commentData.getData().getVersion_name(),
                        String.valueOf(commentData.getData().getFile_size()),
                        commentData.getData().getRemark());
                // Returns early so the receiver stays registered for the coming download.
                return;
            } else {
                //无需更新
                if (activity instanceof PersonSettingActivity) {
                    showNoUpdateDialog();
                }
            }
        } else {
            // Error code 71 is also treated as "already up to date", but only on the settings
            // screen.
            if (activity instanceof PersonSettingActivity && commentData.getErrcode() == 71) {
                //无需更新
                showNoUpdateDialog();
            }
        }
        // Reached whenever no update dialog was shown, so the receiver is no longer needed.
        LogUtils.unregisterReceiver(activity, downloadReceiver);
    }

    private void showUpdateDialog(String version, String sizeStr, String content) {
        View view = activity.getLayoutInflater().inflate(R.layout.setting_update_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.review_dialogStyle);
        // The dialog is two thirds of the screen width, e.g. 720 px on a 1080 px-wide display.
        DialogLayoutHelper.showDialog(view, dialog, ScreenUtils.getScreenWidth(activity) * 2 / 3);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvVersion = (TextView) view.findViewById(R.id.tv_new_version);
        TextView tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The file name is the URL's last path segment, i.e. everything after the final
                // slash.
                String url = "http://api.appserver.example/common/v1/app/download/YOUR_APP_ID/Android";
                /**
                 *  1. 先去系统目录DownLoad下判断文件被下载过没有，若有则直接弹出安装Dialog，
                 *     若没有则需要启动DownloadManager去下载文件
                 *  2. 下载完成后，通过广播监听弹出安装Dialog
                 */
                //1. 根据下载路径获取文件名
                fileName = url.substring(url.lastIndexOf("/") + 1);

                // This folder must match the destination given to
                // setDestinationInExternalPublicDir and the path read in onDownloadComplete.
                String filePath = Environment.getExternalStorageDirectory() + "/download/";
                // A leftover APK that fails the package and signature check is deleted first, so
                // the next test falls through to a fresh download.
                if (fileExists(filePath, fileName) && !hasSameSignature(new File(filePath, fileName))) {
                    new File(filePath, fileName).delete();
                }
                if (fileExists(filePath, fileName)) {
                    // 2. 存在，直接弹出安装窗口
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(filePath, fileName)), "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                } else {
                    // 3. 不存在，启动DownloadManager下载
                    startDownload(url);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvVersion.setText("最新版本：" + version);
        tvFileSize.setText("文件大小：" + sizeStr);
        tvContent.setText(content);
    }

    private void startDownload(String urlStr) {
        // 创建下载请求
        Uri uri = Uri.parse(urlStr);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置允许使用的网络类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        // On API 11+ a progress notification is shown and the finished file is indexed by the
        // media scanner. Older releases only list it in the Downloads UI.
        if (Build.VERSION.SDK_INT >= 11) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.allowScanningByMediaScanner();
        } else {
            request.setVisibleInDownloadsUi(true);
        }
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's file extension.
        request.setMimeType(mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(urlStr)));

        Log.d("substring", Environment.getExternalStorageDirectory() + "/download/" + fileName);
        //设置下载后文件存放的位置
        request.setDestinationInExternalPublicDir("/download/", fileName);
        // enqueue returns at once; completion is reported later through downloadReceiver.
        downloadId = downloadManager.enqueue(request);
    }

    private void showNoUpdateDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.setting_updateno_dialog, null);
        final Dialog dialog = new Dialog(activity, R.style.review_dialogStyle);
        DialogLayoutHelper.showDialog(view, dialog, ScreenUtils.getScreenWidth(activity) * 2 / 3);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);

      /*确定按钮事件*/
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the status row for downloadId. If the query returns no row, nothing happens.
     */
    private void onDownloadComplete() {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused and pending fall through into the running case, so all three only log and
                // wait for a later broadcast.
                case DownloadManager.STATUS_PAUSED:
                    Log.v("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    Log.v("down", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL: {
                    // 完成
                    // 在广播中监听下载是否完成，然后自动弹出安装界面
                    Log.v("down", "下载完成");
                    String filePath = Environment.getExternalStorageDirectory() + "/download/";
                    // A finished file with another package name or signature is removed through
                    // DownloadManager instead of being installed.
                    if (!hasSameSignature(new File(filePath, fileName))) {
                        Log.v("down", "signature mismatch");
                        downloadManager.remove(downloadId);
                        break;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(filePath, fileName)),
                            "application/vnd.android.package-archive");
                    activity.startActivity(intent);
                    // After the installer launches, the receiver is released.
                    LogUtils.unregisterReceiver(activity, getDownloadReceiver());
                }
                break;
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容，重新下载
                    Log.v("down", "STATUS_FAILED");
                    // A failed download's entry is removed; no new download is started here.
                    downloadManager.remove(downloadId);
                    break;
            }
        }
    }

    public BroadcastReceiver getDownloadReceiver() {
        return downloadReceiver;
    }

    /**
     * 判断安装包的包名和签名是否与当前APP一致
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !activity.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileExists(String path, String fileName) {
        // Any exception while checking counts as the file being absent.
        boolean result = false;
        try {
            File file = new File(path, fileName);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public void checkVersion() {
        // The progress dialog is created once and reused by later checks, and the user can cancel
        // it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_));
            progressDialog.setCancelable(true);
        } else {
            progressDialog.show();
        }

        RequestParams params = new RequestParams("http://api.appserver.example/common/v1/app/version/YOUR_APP_ID/Android");
        // The reply is posted to handler with what = 201, which matches the case above.
        XUtilsHttp.request2(HttpMethod.GET, handler, params, 201, false, null);
    }
}
