/*
 * Event carrying new-message state: a flag, a count and an index.
 */
package com.alritro.zbk.common.event;

/**
 * 消息事件
 */
public class MessageEvent {
    public boolean hasMessage;// 是否有新消息
    public int messageCount;//消息的数量
    public int index;
}
