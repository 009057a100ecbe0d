package com.alritro.zbk.common.event;

/**
 * 手机绑定成功的 event
 */
public class PhoneBindEvent {
}
