/*
 * Four photo slots share one index, 0 to 3, used as the ImageView tag, the picker request code and
 * the position in mLocalImagePaths and mParamNames. A slot is held as a local file path or as an
 * uploaded URL in mParams, not both: picking a photo drops the URL and a successful upload clears
 * the path. Submitting runs the checks, uploads the paths, and on full success posts the whole map
 * to the activity's href and closes the activity.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtalio.lib.imagepicker.ImagePickerActivity;
import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.UpyunUtil;
import com.alritro.zbk.common.view.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Second step: picks the ID card front and back, which are required, plus two optional photos. It
 * uploads them, stores each returned URL in the shared params map and then sends the application.
 */
public class AuthApplyPersonalUploadPhotoFragment extends BaseFragment {


    /**
     * Slot indices; they double as request codes, so they must stay distinct and within the bounds
     * of the two arrays below.
     */
    private static final int IDENTITY_CARD_FRONT = 0;
    private static final int IDENTITY_CARD_BACK = 1;
    private static final int OTHER_PHOTO_1 = 2;
    private static final int OTHER_PHOTO_2 = 3;

    ImageView mIvIdentityCardFront;
    ImageView mIvIdentityCardBack;
    ImageView mIvOtherPhoto1;
    ImageView mIvOtherPhoto2;
    /**
     * Picked but not yet uploaded file paths, indexed by slot; null means the slot has no pending
     * file.
     */
    String[] mLocalImagePaths = new String[4];
    /**
     * Request keys for each slot's uploaded URL, in slot order.
     */
    String[] mParamNames = {"id_card_photo_front_url", "id_card_photo_back_url", "other_photo_1_url", "other_photo_2_url"};
    /**
     * The same map object as the information step's params, so entries added here are seen there
     * too; it is null until setParams is called.
     */
    private Map<String, String> mParams;

    public AuthApplyPersonalUploadPhotoFragment() {
    }

    /**
     * Must be called before the view is created; the information step does this before adding the
     * fragment.
     */
    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mParams == null || mParams.size() == 0) {
            Log.e("", "资料不完整");
            getActivity().getSupportFragmentManager().popBackStack();
        }
        mView = inflater.inflate(R.layout.fragment_authentication_personal_upload_photo, null);
        initView();
        return mView;
    }

    private void initView() {
        mIvIdentityCardFront = $(R.id.iv_identity_card_front);
        mIvIdentityCardBack = $(R.id.iv_identity_card_back);
        mIvOtherPhoto1 = $(R.id.iv_other_photo_1);
        mIvOtherPhoto2 = $(R.id.iv_other_photo_2);

        $(R.id.btn_information_commit).setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  // checkParams is negated, so uploading starts only
                                                                  // when the two ID URLs are not both in mParams, and
                                                                  // checkInput then requires each ID side to have a
                                                                  // picked path or a URL.
                                                                  if (!checkParams() && checkInput()) {

                                                                      // The whole path array is passed, with null for
                                                                      // slots never picked or already uploaded.
                                                                      UpyunUtil.putASyncImages2Upyun(mLocalImagePaths, new UpyunUtil.OnUploadToUpyunCallBack() {
                                                                          @Override
                                                                          public void onPrepare(String[] imagePaths) {
                                                                          }

                                                                          @Override
                                                                          public void onItemComplete(boolean isItemSuccess, int index, String imageUrl) {
                                                                              // A successful item moves its slot from path to URL:
                                                                              // index 1, for example, stores the URL under
                                                                              // id_card_photo_back_url and nulls
                                                                              // mLocalImagePaths[1]; a failed item keeps its path.
                                                                              if (isItemSuccess) {
                                                                                  mParams.put(mParamNames[index], imageUrl);
                                                                                  mLocalImagePaths[index] = null;
                                                                              }
                                                                          }

                                                                          @Override
                                                                          public void onComplete(boolean isSuccess) {
                                                                              // The application is sent only when the upload
                                                                              // reports overall success; otherwise nothing is
                                                                              // shown here.
                                                                              if (isSuccess) {
                                                                                  sendApplication();
                                                                              }
                                                                          }
                                                                      });


                                                                  }
                                                              }
                                                              ;
                                                          }

        );

        // Tags are boxed Integers; the shared listener below casts them back to use as request
        // codes.
        mIvIdentityCardFront.setTag(IDENTITY_CARD_FRONT);
        mIvIdentityCardBack.setTag(IDENTITY_CARD_BACK);
        mIvOtherPhoto1.setTag(OTHER_PHOTO_1);
        mIvOtherPhoto2.setTag(OTHER_PHOTO_2);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
                // Mode 0 is passed to the picker under select_count_mode; onActivityResult reads
                // only the first result.
                intent.putExtra("select_count_mode", 0);
                startActivityForResult(intent, (Integer) v.getTag());
            }
        };

        mIvIdentityCardFront.setOnClickListener(onClickListener);
        mIvIdentityCardBack.setOnClickListener(onClickListener);
        mIvOtherPhoto1.setOnClickListener(onClickListener);
        mIvOtherPhoto2.setOnClickListener(onClickListener);

    }


    /**
     * Sends the text fields and the photo URLs to the href the activity was opened with.
     */
    private void sendApplication() {
        // The cast ties this fragment to AuthenticationActivity; the href comes from that
        // activity's intent extra.
        String href = ((AuthenticationActivity) getActivity()).qualificationCheckUrl;
        // All of mParams is posted as JSON: the seven text entries plus whichever photo URLs were
        // uploaded.
        ZbcoolApiService.getZbcoolApi().postReturnObj(href, JsonParser.toJson(mParams), new BearCallBack<ZbcoolResponseObj>() {
            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseObj zbcoolResponseObj) {
                ToastUtils.show(isSuccess ? "提交成功" : "提交失败");
                if (isSuccess) {
                    // Success closes the whole activity, so both steps go away together.
                    getActivity().finish();
                }
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.show("提交失败");
            }
        });
    }

    /**
     * True only when both ID URL entries in mParams are non-empty; the two optional photos are not
     * checked.
     */
    private boolean checkParams() {
        boolean result = false;
        // 身份证正反面必填
        String front_url = mParams.get(mParamNames[IDENTITY_CARD_FRONT]);
        if (TextUtils.isEmpty(front_url)) {
            Log.e("DEBUG", "front_url is null");
        } else {
            String back_url = mParams.get(mParamNames[IDENTITY_CARD_BACK]);
            if (TextUtils.isEmpty(back_url)) {
                Log.e("DEBUG", "back_url is null");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when both ID card sides have a local path or an uploaded URL; the other two photos are
     * optional. The first missing side is reported by a toast.
     */
    private boolean checkInput() {
        boolean result = false;

        if (TextUtils.isEmpty(mLocalImagePaths[IDENTITY_CARD_FRONT]) && TextUtils.isEmpty(mParams.get(mParamNames[IDENTITY_CARD_FRONT]))) {
            ToastUtils.showLong(getActivity(), "请选择身份证正面照片");
        } else if (TextUtils.isEmpty(mLocalImagePaths[IDENTITY_CARD_BACK]) && TextUtils.isEmpty(mParams.get(mParamNames[IDENTITY_CARD_BACK]))) {
            ToastUtils.showLong(getActivity(), "请选择身份证背面照片");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave the slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("select_result");
            // Only the first selected path is used.
            String path = list.get(0);
            switch (requestCode) {
                case IDENTITY_CARD_FRONT:
                    mIvIdentityCardFront.setImageURI(Uri.fromFile(new File(path)));
                    break;
                case IDENTITY_CARD_BACK:
                    mIvIdentityCardBack.setImageURI(Uri.fromFile(new File(path)));
                    break;
                case OTHER_PHOTO_1:
                    mIvOtherPhoto1.setImageURI(Uri.fromFile(new File(path)));
                    break;
                case OTHER_PHOTO_2:
                    mIvOtherPhoto2.setImageURI(Uri.fromFile(new File(path)));
                    break;
                default:
                    break;
            }
            // requestCode is the slot index, so it picks the array entry directly; removing the
            // old URL means the new photo is uploaded on the next submit and its URL takes the old
            // one's place.
            mLocalImagePaths[requestCode] = path;
            mParams.remove(mParamNames[requestCode]);    // 保证 二个列表一致性
        }
    }
}
