/*
 * Checks that SnsFactory.getSns maps each SNS constant to an exact sharer class. Each of the five
 * networks gets its own class, while DOUBAN and EMPTY both fall back to EmptySns.
 */
package com.alritro.belt.internal;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SnsFactoryTest {

    @Test
    public void eachNetworkGetsItsOwnSharerAndTheRestNone() {
        assertEquals(Weibo.class, SnsFactory.getSns(SNS.WEIBO).getClass());
        assertEquals(WechatSession.class, SnsFactory.getSns(SNS.WECHAT_SESSION).getClass());
        assertEquals(WechatCircle.class, SnsFactory.getSns(SNS.WECHAT_CIRCLE).getClass());
        assertEquals(QQSession.class, SnsFactory.getSns(SNS.QQ_SESSION).getClass());
        assertEquals(Qzone.class, SnsFactory.getSns(SNS.QZONE).getClass());
        // getClass() is compared for equality, so a subclass of EmptySns returned here would fail
        // just as a wrong sharer would.
        assertEquals(EmptySns.class, SnsFactory.getSns(SNS.DOUBAN).getClass());
        assertEquals(EmptySns.class, SnsFactory.getSns(SNS.EMPTY).getClass());
    }
}
