/*
 * Shows the splash screen and asks the server for the Android version record when created. The
 * answer then decides between a delayed move to MainActivity and an update dialog. getVersionCheck
 * hands the record to updateVersionDialog, which ranks the installed version name against the
 * latest and deprecated versions through getVersionStateNew and compareVersion. Choosing to update
 * enqueues a DownloadManager request. Its completion receiver checks the downloaded package name
 * and signatures before opening the installer. The pending navigation runnable and the download
 * receiver are kept in fields so onDestroy can cancel and unregister them.
 */
package com.alritro.zbk.common.presenter;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.machao.common.util.Utils;
import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.Version;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.util.MyCommonUtil;
import com.alritro.zbk.common.util.ThreadUtil;
import com.alritro.zbk.common.view.BaseActivity;

import java.io.File;
import java.util.Arrays;

public class LaunchActivity extends BaseActivity {

    /**
     * Measured in milliseconds; skip2Home() with no argument always waits this long before opening
     * MainActivity.
     */
    private final static int STAY_TIME = 3000;//停留时间

    /**
     * The pending move to home and the download receiver, both ended when the splash is destroyed.
     */
    private Runnable mSkipRunnable;
    private BroadcastReceiver mDownloadReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = MyCommonUtil.getPackageName(this);
        if (!TextUtils.isEmpty(packageName)) {
            LogUtils.e("packageName=" + packageName);
        }

        // Nothing is scheduled here: the splash leaves only once the version request answers or
        // throws.
        getVersionCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps a posted skip from opening MainActivity after the splash is
        // gone.
        ThreadUtil.removeCallbacks(mSkipRunnable);
        if (mDownloadReceiver != null) {
            // The receiver exists only after the user chose to update, and is set back to null
            // once it has handled its download, so this unregisters only a receiver still waiting.
            unregisterReceiver(mDownloadReceiver);
        }
    }


    private void getVersionCheck() {
        final long startTime = System.currentTimeMillis();
        // AndroidVersion.class gives the callback the type to read data into; the version record
        // sits under its android field.
        ZbcoolApiService.getZbcoolApi().getZbkResponseObject("/version/update/", new BearCallBack<ZbcoolResponseObj<AndroidVersion>>() {

            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseObj<AndroidVersion> response) {
                // A splash the user already closed shows no dialog and moves on to nothing.
                if (isFinishing()) {
                    return;
                }
                // A failed call, or a response without data, still lets the user in after the
                // normal STAY_TIME delay.
                if (isSuccess && response != null && response.data != null) {
                    updateVersionDialog(response.data.android, startTime);
                } else {
                    skip2Home();
                }

            }

            @Override
            public void onException(Exception e) {
                // An exception is treated like a failed response: the user reaches MainActivity
                // after STAY_TIME.
                if (!isFinishing()) {
                    skip2Home();
                }
            }
        }, AndroidVersion.class);
    }

    /**
     * LATEST goes straight on, CAN_UPDATE offers an optional update, and MUST_UPDATE leaves only
     * updating or closing the splash.
     */
    public enum VersionState {
        LATEST, CAN_UPDATE, MUST_UPDATE
    }

    /**
     * Shape of the response data; only its android member is read.
     */
    private class AndroidVersion {
        public Version android;
    }

    /**
     * 比较是新版本状态
     * 1. 当前版本和最新一样或更高 不做处理
     * 2. 当前版本低于或等于最低版本 必须更新
     * 3. 当前版本低于最新版本,高于可更新版本,可以更新,也可取消更新
     *
     * @return VersionState.LATEST or VersionState.MUST_UPDATE or VersionState.CAN_UPDATE
     */
    private VersionState getVersionStateNew(String currentVersion, String latestVersion, String miniVersion) {
        // The default stays LATEST, so a version with a part that isn't a number never
        // interrupts the user.
        VersionState state = VersionState.LATEST;
        try {
            // The versions are compared part by part, each part as a number, so "2.10.0" is above
            // "2.9.1". A null argument throws NullPointerException, which is not caught here.
            int toNewest = compareVersion(currentVersion, latestVersion);
            int toMini = compareVersion(currentVersion, miniVersion);

            // The order matters: being at or above latest is checked before the minimum, so with
            // latest 2.3.1 and minimum 2.4.0, version 2.3.1 is still LATEST.
            if (toNewest >= 0) {
                state = VersionState.LATEST;
            } else if (toMini <= 0) {
                state = VersionState.MUST_UPDATE;
            } else {
                state = VersionState.CAN_UPDATE;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Compares two dotted versions part by part, a missing part counting as 0: negative when a is
     * lower, 0 when equal, positive when higher. Every part of both is read, so a part that isn't a
     * number always throws NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        int result = 0;
        // The longer version sets the loop count, so "2.3" against "2.3.0" compares 2 with 2, 3
        // with 3 and 0 with 0, and returns 0.
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int diff = Integer.compare(i < as.length ? Integer.parseInt(as[i]) : 0, i < bs.length ? Integer.parseInt(bs[i]) : 0);
            // Only the first nonzero difference is kept, while later parts are still parsed. For
            // "2.10.0" against "2.9.1", index 1 gives +1, and the 0 against 1 at index 2 is
            // ignored.
            if (result == 0) {
                result = diff;
            }
        }
        return result;
    }


    private void updateVersionDialog(final Version version, final long startTime) {
        String localVersionStr = Utils.getAPPVersionName(this);
        // The deprecated field acts as the minimum: an installed version at or below it must
        // update.
        VersionState versionState = getVersionStateNew(localVersionStr, version.latest, version.deprecated);
        // The dialog text is the server message followed by the latest version number.
        String txt = version.message + "\n" + "最新版本号" + version.latest;
        switch (versionState) {
            case CAN_UPDATE:
                // Not cancelable, so back or a touch outside can't dismiss it and the user has to
                // pick a button.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("更新提示")
                        .setMessage(txt)
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Updating starts the download and does not move on; the splash
                                // stays until the download receiver finishes it.
                                downloadByUrl(version.url);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining an optional update opens MainActivity after STAY_TIME,
                                // counted from this click.
                                skip2Home();
                            }
                        })
                        .show();
                break;
            case MUST_UPDATE:
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("更新提示")
                        .setMessage(txt + "\n由于您的版本过旧，如不升级将会影响您的正常使用，请及时更新！")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                downloadByUrl(version.url);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining a forced update closes the splash without opening
                                // MainActivity.
                                finish();
                            }
                        })
                        .show();
                break;
            default:
                // LATEST lands here, including the default kept when a version part couldn't be
                // parsed.
                skip2Home();
                break;
        }

    }

    private void downloadByUrl(final String url) {
        final DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("新版本apk下载");
        request.allowScanningByMediaScanner();//设置可以被扫描到
        //设置通知栏可以显示下载通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is everything after the last slash, so ".../files/app.apk" saves as
        // "app.apk"; with no slash the whole string is used.
        final String apkName = url.substring(url.lastIndexOf("/") + 1);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);//设置下载后的文件存放到sd卡的哪个目录

        // The id returned here is captured by the receiver so it can tell its own completion
        // broadcast apart.
        final long enqueue = dm.enqueue(request);
        //创建intent过滤器,过滤下载完成的广播
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //拿到下载任务的id
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // ACTION_DOWNLOAD_COMPLETE is broadcast for other downloads too, and those are
                // ignored.
                if (id == enqueue) {
                    // The file DownloadManager wrote, which gets another name when apkName is
                    // already taken in Downloads.
                    Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
                    // An empty cursor leaves localUri null, and so does a record without
                    // COLUMN_LOCAL_URI.
                    String localUri = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) : null;
                    cursor.close();
                    File tempFile = new File(localUri == null ? "" : Uri.parse(localUri).getPath());
                    // Installing happens only when the file exists, parses as this app's package
                    // and carries the installed app's signatures; anything else shows the failure
                    // toast.
                    if (tempFile.exists() && isSameSignedPackage(getApplicationContext(), tempFile.getAbsolutePath())) {
                        //下载成功的处理
                        ToastUtils.showShort(getApplicationContext(),"下载成功");
                        installApk(getApplicationContext(),tempFile.getAbsolutePath());
                    } else {
                        //下载失败的处理
                        ToastUtils.showShort(getApplicationContext(),"下载失败");
                    }
                    //广播只需要处理一次,注销
                    unregisterReceiver(this);
                    // Cleared so onDestroy doesn't unregister the same receiver a second time.
                    mDownloadReceiver = null;
                    // The splash is closed after the download either way, without opening
                    // MainActivity.
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        };
        // The receiver stays registered until the matching download completes or the splash is
        // destroyed.
        registerReceiver(mDownloadReceiver, filter);
    }

    //检查下载的apk与当前应用包名一致且签名相同
    private boolean isSameSignedPackage(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // False when the file isn't a readable package archive, has no signatures, or names
        // another package.
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same signatures in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //安装下载的apk文件,用到了隐式启动的技巧,设置data和type属性.
    private void installApk(Context context, String apkPath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is required because the caller passes the application context
        // rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type on the file URI picks the system package installer.
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void navigate2Home(long startTime) {
        // Waits out what is left of STAY_TIME since startTime: a request that took 1200 ms leaves
        // 1800 ms. Past 3000 ms it opens MainActivity at once and leaves the splash open.
        final int delay = STAY_TIME - (int) (System.currentTimeMillis() - startTime);
        if (delay > 0) {
            skip2Home(delay);
        } else {
            NavigationUtil.navigate(getActivity(), MainActivity.class);
        }
    }

    private void skip2Home() {
        skip2Home(STAY_TIME);
    }

    private void skip2Home(int delay) {
        // Each call replaces the field, so onDestroy cancels only the most recently posted
        // runnable.
        mSkipRunnable = new Runnable() {
            @Override
            public void run() {
                NavigationUtil.navigate(getActivity(), MainActivity.class);
                // Finishing the splash means back from MainActivity does not return here.
                finish();
            }
        };
        ThreadUtil.postDelayed(mSkipRunnable, delay);
    }

}
