/*
 * Uploads local image files in the background. For each non-empty path it fetches upload settings
 * from the network through UpyunApi, then puts the file using those settings, and reports per-item
 * and overall results through OnUploadToUpyunCallBack. Because both variants run as an AsyncTask,
 * onPrepare and onItemComplete are called on the worker thread and onComplete on the main thread.
 * The first variant passes an empty tag and never calls onPrepare. The second passes the caller's
 * tag and reports the local path for failed items.
 */
package com.alritro.zbk.common.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alritro.zbk.common.api.UpyunApi;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.Upyun;

public class UpyunUtil {

    public static final String TAG = UpyunUtil.class.getSimpleName();

    public static void putASyncImages2Upyun(String[] images, final OnUploadToUpyunCallBack onUploadToUpyunCallBack) {
        // execute runs on AsyncTask's default executor.
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... files) {
                // A null or empty array yields false with no per-item callback.
                if (files == null || files.length == 0) {
                    return false;
                } else {
                    boolean isSuccess = true;
                    for (int i = 0; i < files.length; i++) {
                        String file = files[i];
                        boolean itemSuccess = false;
                        String imageUrl = null;
                        if (!TextUtils.isEmpty(file)) {
                            UpyunApi upyunApi = ZbcoolApiService.getUpyunApi();
                            Upyun upyun = upyunApi.getSyncUpyunSettingFromNet(file, "");
                            // The file is only put when the settings came back non-null, and the
                            // url carried by those settings becomes the item's image url on
                            // success.
                            itemSuccess = upyun != null && upyunApi.putSyncImage2Upyun(file, upyun, "");
                            if(itemSuccess){
                                imageUrl = upyun.url ;
                            }
                            // The overall flag only moves from true to false, so one failed
                            // non-empty item makes the final result false. An empty path here
                            // reports failure with a null url but leaves the flag unchanged.
                            if (!isSuccess || !itemSuccess) {
                                isSuccess = false;
                            }
                        }
                        if (onUploadToUpyunCallBack != null) {
                            onUploadToUpyunCallBack.onItemComplete(itemSuccess,i,imageUrl);
                        }
                    }
                    return isSuccess;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (onUploadToUpyunCallBack != null) {
                    onUploadToUpyunCallBack.onComplete(result);
                }
            }
        }.execute(images);

    }

    public static void putASyncImage2Upyun(final String tag, final OnUploadToUpyunCallBack onUploadToUpyunCallBack, String... images) {
        // Runs on AsyncTask's thread pool rather than the default executor, so this upload can
        // overlap other background tasks.
        new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... files) {

                if (files == null || files.length == 0) {
                    return false;
                } else {
                    if (onUploadToUpyunCallBack != null) {
                        // Receives every path before any upload starts.
                        onUploadToUpyunCallBack.onPrepare(files);
                    }
                    boolean isSuccess = true;
                    for (int i = 0; i < files.length; i++) {
                        String file = files[i];
                        boolean itemSuccess = false;
                        String imageUrl = null;
                        if (!TextUtils.isEmpty(file)) {
                            Upyun upyun = ZbcoolApiService.getUpyunApi().getSyncUpyunSettingFromNet(file, tag);
                            itemSuccess = upyun != null && ZbcoolApiService.getUpyunApi().putSyncImage2Upyun(file, upyun, tag);
                            if(itemSuccess){
                                imageUrl = upyun.url ;
                            }else{
                                // A failed item reports its local path instead of a url; an empty
                                // path still reports null.
                                imageUrl = file ;
                            }
                        }
                        // This check sits outside the empty-path test, so an empty entry also
                        // makes the overall result false.
                        if (!isSuccess || !itemSuccess) {
                            isSuccess = false;
                        }
                        if (onUploadToUpyunCallBack != null) {
                            onUploadToUpyunCallBack.onItemComplete(itemSuccess,i,imageUrl);
                        }
                    }
                    return isSuccess;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (onUploadToUpyunCallBack != null) {
                    onUploadToUpyunCallBack.onComplete(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
    }

    /**
     * position is the index in the input array, and imagePath holds the uploaded url on success.
     */
    public interface OnUploadToUpyunCallBack {

        public void onPrepare(String... urls);

        public void onItemComplete(boolean isSuccess,int position, String imagePath);

        public void onComplete(boolean isSuccess);
    }

}
