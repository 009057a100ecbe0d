/*
 * Uploads an image in two blocking steps. First it asks the app server for upload settings keyed
 * by the file's length and MD5; then it PUTs the file to the host and path named in those
 * settings, adding every header they carry. The settings returned by getSyncUpyunSettingFromNet
 * are the input to putSyncImage2Upyun, and both requests run synchronously through the shared Bear
 * instance.
 */
package com.alritro.zbk.common.api.impl;

import android.text.TextUtils;
import android.util.Log;

import com.alritro.machao.common.util.FileUtils;
import com.alritro.zbk.common.api.UpyunApi;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.Upyun;
import com.alritro.zbk.common.net.impl.BearResponse;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.common.vendor.ZBCoolApi;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class UpyunApiImpl implements UpyunApi {

    private  static final String TAG = UpyunApiImpl.class.getSimpleName();

    @Override
    public Upyun getSyncUpyunSettingFromNet(String imagePath, String tag) {
        // Stays null when the file is missing or its MD5 can't be computed; otherwise it takes the
        // response's result.
        Upyun upyunModel = null;
        File imgFile = new File(imagePath);
        if (!imgFile.exists()) {
            return upyunModel;
        }

        String imgFileMd5 = null;
        try {
            // An IOException is only printed, and the empty check below then returns null.
            imgFileMd5 = FileUtils.md5(imgFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(imgFileMd5)) {
            LogUtils.e("FileUtils md5 is null");
            return upyunModel;
        }
        // The type is sent as image/jpeg whatever the file is; for example, a 2048-byte file
        // becomes "?len=2048&type=image/jpeg&md5=" followed by its hash.
        String url = ZBCoolApi.getHost() + "/storage" + "?len=" + imgFile.length() + "&type=" + "image/jpeg" + "&md5=" + imgFileMd5;

        Log.e(TAG , "imagePath="+imagePath+",获取upyun设置:  "+url);

        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .build();

        BearResponse<Upyun> bearResponse = ZbcoolApiService.getBEAR().doAnythingSync(request, Upyun.class);
        LogUtils.e("bearResponse=" + bearResponse);
        upyunModel = bearResponse.result;

        return upyunModel;
    }

    @Override
    public boolean putSyncImage2Upyun(String imageFilePath, Upyun upyunModel, String tag) {
        String url = "http://" + upyunModel.host + upyunModel.path;
        // A null media type means the body sets no Content-Type, so any such header comes only
        // from the settings' headers.
        RequestBody fileBody = RequestBody.create(null, new File(imageFilePath));
        final Request.Builder builder = new Request.Builder()
                .url(url)
                .put(fileBody)
                .tag(tag);
        Map<String, String> headers = upyunModel.headers;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        BearResponse bearResponse = ZbcoolApiService.getBEAR().doAnythingSync(builder.build(), Void.class);

        // Only the success flag reaches the caller; the Void body carries nothing.
        return bearResponse.isSuccess;
    }
}
