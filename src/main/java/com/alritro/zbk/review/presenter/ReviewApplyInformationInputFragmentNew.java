/*
 * Shows and submits the applicant's details for a review. The two links from newInstance are the
 * address that loads saved details and the address that the form is posted to. setUpAlpacaView
 * reads them and shows a progress bar. loadData fetches a ReviewApplyUser and passes it to
 * fillView. The submit button runs check and then sendUser, which posts the details as JSON and,
 * on success, announces it on the default EventBus and finishes the activity. The inner view class
 * assigns the fragment's EditText fields in setUpView, so check and fillView rely on that having
 * run first.
 */
package com.alritro.zbk.review.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.api.ZbcoolApiService;
import com.alritro.zbk.common.model.ZbcoolResponseObj;
import com.alritro.zbk.common.net.BearCallBack;
import com.alritro.zbk.common.util.ActivityUtil;
import com.alritro.zbk.common.util.JsonParser;
import com.alritro.zbk.common.util.LogUtils;
import com.alritro.zbk.review.model.ReviewApplyEvent;
import com.alritro.zbk.review.model.ReviewApplyUser;

import de.greenrobot.event.EventBus;

import org.melritia.alpaca.fragment.AlpacaFragment;
import org.melritia.alpaca.view.ViewFillStatus;
import org.melritia.alpaca.view.impl.AlpacaView;

public class ReviewApplyInformationInputFragmentNew extends AlpacaFragment<ReviewApplyInformationInputFragmentNew.ReviewApplyInformationInputView,ReviewApplyUser> {


    /**
     * The eight fields are assigned in the inner view's setUpView and read by check and fillView;
     * they are in the same order as check validates them.
     */
    private EditText et_user_name;
    private EditText et_user_phone;
    private EditText et_user_qq;
    private EditText et_user_address;
    private EditText et_user_industry;
    private EditText et_user_hobby;
    private EditText et_user_outdoor_age;
    private EditText et_user_plan;
    /**
     * mInfoGet loads the saved details and mInfoPost receives the submission; both stay null when
     * the fragment has no arguments.
     */
    private String mInfoGet;
    private String mInfoPost;

    public static ReviewApplyInformationInputFragmentNew newInstance(
            String infoGet,String infoPost) {
        ReviewApplyInformationInputFragmentNew fragment = new ReviewApplyInformationInputFragmentNew();
        Bundle args = new Bundle();
        // The load link goes under the href key and the post link under the detail key, the same
        // keys setUpAlpacaView reads back.
        args.putString("com.alritro.zbk.extra_href", infoGet);
        args.putString("com.alritro.zbk.extra_detail", infoPost);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 必须要开发者提供。
     */
    @Override
    protected ReviewApplyInformationInputView buildAlpacaView() {
        return new ReviewApplyInformationInputView();
    }

    /**
     * 必须要开发者提供。
     */
    @Override
    protected void setUpAlpacaView(ReviewApplyInformationInputView alpacaView) {
        Bundle args = getArguments();
        if (args != null) {
            mInfoGet = args.getString("com.alritro.zbk.extra_href");
            mInfoPost = args.getString("com.alritro.zbk.extra_detail");
        }

        // Without either link the form can neither load nor submit, so the user is told and the
        // activity's fragment back stack is popped once this fragment's own transaction is done.
        if (TextUtils.isEmpty(mInfoGet) || TextUtils.isEmpty(mInfoPost)) {
            ToastUtils.show("页面跳转数据异常，请返回重新尝试");
            getActivity().getSupportFragmentManager().popBackStack();
        }

        showProgressBar(true);

    }

    @Override
    protected void loadData() {
        // Without the links the form is being popped (see setUpAlpacaView): nothing to load.
        if (TextUtils.isEmpty(mInfoGet) || TextUtils.isEmpty(mInfoPost)) {
            return;
        }
        // A success without data becomes an empty ReviewApplyUser, so the form still counts as
        // loaded with blank fields; a failure or an exception passes null instead.
        ZbcoolApiService.getZbcoolApi().getZbkResponseObject(mInfoGet, new BearCallBack<ZbcoolResponseObj<ReviewApplyUser>>() {
            @Override
            public void onResponse(boolean isSuccess, ZbcoolResponseObj<ReviewApplyUser> objectZbcoolResponse) {
                ReviewApplyUser reviewApplyUser = null;
                if (isSuccess) {
                    if (objectZbcoolResponse != null && objectZbcoolResponse.data != null) {
                        reviewApplyUser = objectZbcoolResponse.data;
                    } else {
                        reviewApplyUser = new ReviewApplyUser();
                    }
                }
                fillView(reviewApplyUser);
            }

            @Override
            public void onException(Exception ex) {
                fillView(null);
            }
        },ReviewApplyUser.class);
    }

    public class ReviewApplyInformationInputView extends AlpacaView<ReviewApplyUser> {
        /**
         * isLoaded becomes true on the first non-null fill and is never reset, so once data has
         * arrived a later null fill reports NONE instead of ERROR.
         */
        private boolean isLoaded;

        @Override
        protected void setUpView(View view) {
            // setContentView returns the inflated form, and all eight fields are looked up in it
            // before appyView is reused for the bottom bar.
            View appyView = setContentView(R.layout.view_apply_information);
            et_user_name = (EditText) appyView.findViewById(R.id.et_user_name);
            et_user_phone = (EditText) appyView
                    .findViewById(R.id.et_user_phone);
            et_user_qq = (EditText) appyView
                    .findViewById(R.id.et_user_qq);
            et_user_address = (EditText) appyView
                    .findViewById(R.id.et_user_address);
            et_user_industry = (EditText) appyView
                    .findViewById(R.id.et_user_industry);
            et_user_hobby = (EditText) appyView
                    .findViewById(R.id.et_user_hobby);
            et_user_outdoor_age = (EditText) appyView
                    .findViewById(R.id.et_user_outdoor_age);
            et_user_plan = (EditText) appyView
                    .findViewById(R.id.et_user_plan);

            // The bottom layout is the same one the requirements screen uses, so its button is
            // relabelled as the submit button here.
            appyView = setBottomView(R.layout.view_bottom_apply_check);

            TextView btn_free_apply = (TextView) appyView
                    .findViewById(R.id.btn_free_apply);
            btn_free_apply.setText("提交");
            btn_free_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // check returns null as soon as a field is empty, and in that case nothing is
                    // sent.
                    ReviewApplyUser reviewApplyUser = check();
                    if (reviewApplyUser != null)
                        sendUser(reviewApplyUser);
                }
            });
        }




        /**
         * Validates in screen order and stops at the first field that is empty after trimming,
         * setting an error only on that field; for example a name of "  " trims to "" and marks
         * the name field, and the later fields are not checked. On success it returns a new
         * ReviewApplyUser holding the trimmed values.
         */
        private ReviewApplyUser check() {
            String name = et_user_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                et_user_name.setError("姓名不能为空");
                return null;
            }

            String phone = et_user_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                et_user_phone.setError("手机号不能为空");
                return null;
            }

            String qq = et_user_qq.getText().toString().trim();
            if (TextUtils.isEmpty(qq)) {
                et_user_qq.setError("qq不能为空");
                return null;
            }

            String addr = et_user_address.getText().toString().trim();
            if (TextUtils.isEmpty(addr)) {
                et_user_address.setError("地址不能为空");
                return null;
            }

            String industry = et_user_industry.getText().toString().trim();
            if (TextUtils.isEmpty(industry)) {
                et_user_industry.setError("职业不能为空");
                return null;
            }

            String hobby = et_user_hobby.getText().toString().trim();
            if (TextUtils.isEmpty(hobby)) {
                et_user_hobby.setError("擅长不能为空");
                return null;
            }

            String outdoor_age = et_user_outdoor_age.getText().toString().trim();
            if (TextUtils.isEmpty(outdoor_age)) {
                et_user_outdoor_age.setError("户外经验不能为空");
                return null;
            }

            String plan = et_user_plan.getText().toString().trim();
            if (TextUtils.isEmpty(plan)) {
                et_user_plan.setError("评测计划不能为空");
                return null;
            }

            ReviewApplyUser reviewApplyUser = new ReviewApplyUser();
            reviewApplyUser.name = name;
            reviewApplyUser.phone = phone;
            reviewApplyUser.qq = qq;
            reviewApplyUser.addr = addr;
            reviewApplyUser.industry = industry;
            reviewApplyUser.hobby = hobby;
            reviewApplyUser.outdoor_age = outdoor_age;
            reviewApplyUser.plan = plan;

            return reviewApplyUser;
        }



        /**
         * A non-null user fills every field and returns OK; null keeps whatever the fields show
         * and only chooses the status from isLoaded.
         */
        @Override
        public ViewFillStatus fillView(ReviewApplyUser reviewApplyUser) {
            ViewFillStatus status;
            if (reviewApplyUser != null) {
                isLoaded = true;
                status = ViewFillStatus.OK;
                et_user_name.setText(reviewApplyUser.name);
                et_user_phone.setText(reviewApplyUser.phone);
                et_user_qq.setText(reviewApplyUser.qq);
                et_user_address.setText(reviewApplyUser.addr);
                et_user_industry.setText(reviewApplyUser.industry);
                et_user_hobby.setText(reviewApplyUser.hobby);
                et_user_outdoor_age.setText(reviewApplyUser.outdoor_age);
                et_user_plan.setText(reviewApplyUser.plan);
            } else {
                status = this.isLoaded?ViewFillStatus.NONE:ViewFillStatus.ERROR;
            }
            return status;
        }
    }

    /**
     * Serializes the checked user with JsonParser and posts it to mInfoPost. A failed answer shows
     * the server's message when it is non-empty, otherwise the default failure text; an exception
     * shows a connection message and leaves the form open for another try.
     */
    private void sendUser(ReviewApplyUser reviewApplyUser) {
        if (reviewApplyUser != null) {
            String json = JsonParser.toJson(reviewApplyUser);
            LogUtils.e("json="+json);
            ZbcoolApiService.getZbcoolApi().postReturnObj(mInfoPost, json, new BearCallBack<ZbcoolResponseObj>() {
                @Override
                public void onResponse(boolean isSuccess, ZbcoolResponseObj zbcoolResponseObj) {
                    if (isSuccess) {
                        ToastUtils.show("提交成功");
                        // The event is posted before the activity finishes, so subscribers learn
                        // about the new application; ActivityUtil.finish closes the whole flow,
                        // not just this form.
                        EventBus.getDefault().post(new ReviewApplyEvent());
                        ActivityUtil.finish(getActivity());
                    } else {
                        String message = "提交失败";
                        if (zbcoolResponseObj != null && !TextUtils.isEmpty(zbcoolResponseObj.message)) {
                            message = zbcoolResponseObj.message;
                        }
                        ToastUtils.show(message);
                    }

                }

                @Override
                public void onException(Exception ex) {
                    ToastUtils.show("连接异常，请重新尝试");
                }
            });
        }
    }}
