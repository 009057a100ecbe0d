/*
 * Declares an activity that takes all of its behavior from BeltWechatEntryActivity and adds
 * nothing of its own.
 */
package com.alritro.zbk.wxapi;

import com.alritro.belt.internal.BeltWechatEntryActivity;

public class WXEntryActivity extends BeltWechatEntryActivity {
}
