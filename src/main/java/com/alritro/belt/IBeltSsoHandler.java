/*
 * Receives an activity result so the SNS flow that started it can finish.
 */
package com.alritro.belt;

import android.content.Intent;

/**
 * Belt回调类
 */
public interface IBeltSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) ;
}
