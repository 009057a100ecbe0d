/*
 * Reuses RegisterFragment as a password-recovery form, hiding the screen-name field and protocol
 * and relabelling the button.
 */
package com.alritro.zbk.user.presenter;

import android.os.Bundle;

import com.alritro.zbk.common.viewnew.impl.RegisterView;

public class ForgetPasswordFragment extends RegisterFragment {


    /**
     * Stores href in arguments under the same extra key the activities read from their intents.
     */
    public static ForgetPasswordFragment newInstance(String href) {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("com.alritro.zbk.extra_href", href);
        forgetPasswordFragment.setArguments(args);
        return forgetPasswordFragment;
    }

    @Override
    protected RegisterView buildAlpacaView() {
        return new RegisterView();
    }

    @Override
    protected void setUpAlpacaView(RegisterView alpacaView) {
        // super runs first, so these settings take precedence over its setup.
        super.setUpAlpacaView(alpacaView);
        alpacaView.showScreenNameView(false);
        alpacaView.showRegisterProtocol(false);
        alpacaView.setRegisterButtonText("确认更改并登录");
    }
}
