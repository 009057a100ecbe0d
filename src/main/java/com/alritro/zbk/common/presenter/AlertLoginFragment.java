/*
 * Builds a two-button alert for the fragment's activity. 登录 navigates to the login screen, and 取消
 * only dismisses the alert because its listener is null.
 */
package com.alritro.zbk.common.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.alritro.zbk.common.api.NavigationUtil;
import com.alritro.zbk.user.presenter.LoginActivity;

/**
 * Asks a guest to log in; the positive choice opens LoginActivity.
 */
public class AlertLoginFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您还没有登录，请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is read when the button is clicked, so the fragment has to
                        // still be attached at that moment.
                        NavigationUtil.navigate(getActivity(), LoginActivity.class);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
