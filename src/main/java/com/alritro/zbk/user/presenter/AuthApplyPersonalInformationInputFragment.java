/*
 * First step of the personal verification form: seven text fields are read, checked and copied
 * into a string map, then the photo step is pushed with that same map. The fields and their
 * request keys live in two parallel arrays matched by index, and the gender field at index 1 is
 * turned into a code. When built with an AuthPersonalInfo, the form instead shows that data
 * read-only and hides the submit button.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alritro.machao.common.util.ToastUtils;
import com.alritro.zbk.R;
import com.alritro.zbk.common.model.AuthPersonalInfo;
import com.alritro.zbk.common.view.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class AuthApplyPersonalInformationInputFragment extends BaseFragment {

        /**
         * Argument key for the AuthPersonalInfo that puts the form in read-only mode.
         */
        public static final String EXTRA_KEY = "extra_key";

        /**
         * Order matters: key i is sent with the text of editTexts[i], filled in initView, and
         * checkInput treats index 1 as gender.
         */
        String[] paramKeys = {"name", "gender", "city", "profession", "mobile", "id_card", "desc"};
        EditText[] editTexts = new EditText[paramKeys.length];

        EditText mEtName;
        EditText mEtGender;
        EditText mEtCity;
        EditText mEtProfession;
        EditText mEtMobile;
        EditText mEtIdCard;
        EditText mEtDescription;

        /**
         * Handed by reference to the photo step, which adds URL entries to this same map;
         * checkInput clears it on every submit.
         */
        private Map<String, String> params = new HashMap<>();

        public AuthApplyPersonalInformationInputFragment() {
        }

        public static AuthApplyPersonalInformationInputFragment newInstance() {
                return new AuthApplyPersonalInformationInputFragment();
        }

        /**
         * Stores the given info as a Serializable argument; initView then fills the fields from it
         * and locks them.
         */
        public static AuthApplyPersonalInformationInputFragment newInstance(AuthPersonalInfo authPersonalInfo) {
                AuthApplyPersonalInformationInputFragment informationInputFragment = new AuthApplyPersonalInformationInputFragment();
                Bundle args = new Bundle();
                args.putSerializable(EXTRA_KEY, authPersonalInfo);
                informationInputFragment.setArguments(args);
                return informationInputFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                mView = inflater.inflate(R.layout.fragment_authentication_personal_input, container, false);
                initView();
                return mView;
        }

        private void initView() {
                View button = $(R.id.btn_information_commit);
                button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Only a fully valid form moves on; on failure checkInput has
                                // already flagged the field or shown a toast.
                                if (checkInput()) {
                                        AuthApplyPersonalUploadPhotoFragment authApplyUploadPhotoFragment =
                                                new AuthApplyPersonalUploadPhotoFragment();
                                        authApplyUploadPhotoFragment.setParams(params);

                                        // Adding the next step and hiding this one, rather than
                                        // replacing it, keeps this view and its typed text alive,
                                        // and the back stack entry lets a back press reveal it
                                        // again.
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .add(R.id.fl_container, authApplyUploadPhotoFragment)
                                                .hide(AuthApplyPersonalInformationInputFragment.this)
                                                .addToBackStack(null)
                                                .commit();
                                }
                        }
                });

                // Assignment order must follow paramKeys, so index 1 has to be the gender field.
                editTexts[0] = mEtName = $(R.id.et_name);
                editTexts[1] = mEtGender = $(R.id.et_gender);
                editTexts[2] = mEtCity = $(R.id.et_city);
                editTexts[3] = mEtProfession = $(R.id.et_profession);
                editTexts[4] = mEtMobile = $(R.id.et_mobile);
                editTexts[5] = mEtIdCard = $(R.id.et_id_card);
                editTexts[6] = mEtDescription = $(R.id.et_description);

                Bundle arguments = getArguments();
                if (arguments != null) {
                        AuthPersonalInfo authPersonalInfo = (AuthPersonalInfo) arguments.getSerializable(EXTRA_KEY);
                        if (authPersonalInfo != null) {
                                mEtName.setText(authPersonalInfo.name);
                                // Code 1 shows the male character; any other value, including 2,
                                // shows the female one.
                                mEtGender.setText(authPersonalInfo.gender == 1 ? "男" : "女");
                                mEtCity.setText(authPersonalInfo.city);
                                mEtProfession.setText(authPersonalInfo.profession);
                                mEtMobile.setText(authPersonalInfo.mobile);
                                mEtIdCard.setText(authPersonalInfo.id_card);
                                mEtDescription.setText(authPersonalInfo.description);

                                // Disabling every field and hiding the button makes this a
                                // view-only form, so checkInput is never reached.
                                for (int i = 0; i < editTexts.length; i++) {
                                        editTexts[i].setEnabled(false);
                                }
                                button.setVisibility(View.INVISIBLE);
                        }
                }
        }

        /**
         * Walks the fields in paramKeys order and returns true only if every trimmed text is
         * non-empty and gender is one of the two accepted characters, male mapped to "1" and
         * female to "2". It stops at the first failure and leaves params partly filled: with name
         * "A" and gender blank, params is {name=A}, the gender field shows an error and false is
         * returned.
         */
        private boolean checkInput() {
                boolean result = false;
                Map<String, String> params = this.params;
                // Clearing first drops keys from an earlier attempt, including photo URLs the next
                // step may have added.
                params.clear();
                for (int i = 0; i < paramKeys.length; i++) {
                        String text = editTexts[i].getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                                editTexts[i].setError("内容不能为空");
                                return result;
                        } else  if (i == 1) { // gender 特殊处理
                                if ("男".equals(text.trim())) {
                                        params.put(paramKeys[i], "1");
                                } else if("女".equals(text.trim())){
                                        params.put(paramKeys[i], "2");
                                } else {
                                        ToastUtils.showLong(getActivity(), "请填写正确的性别");
                                        return result;
                                }
                        }else {
                                params.put(paramKeys[i], text);
                        }
                }

                Log.e("", "params=" + params);
                result = true;

                return result;
        }
}
