package com.alritro.zbk.common.event;

/**
 * 看板发帖成功的event
 */
public class BoardPostEvent {
}
