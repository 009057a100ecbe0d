/*
 * Pins which strings phoneCheck accepts, with one case per assertion covering the leading digits,
 * length, non-digits, the empty string and null.
 */
package com.alritro.zbk.common.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyCommonUtilTest {

    @Test
    public void phoneCheckTakesElevenDigitMobileNumbersOnly() {
        assertTrue(MyCommonUtil.phoneCheck("13800000001"));
        assertTrue(MyCommonUtil.phoneCheck("19912345678"));
        // Eleven digits are not enough: this differs from the first number only in its second
        // digit and is refused.
        assertFalse(MyCommonUtil.phoneCheck("12800000001"));
        assertFalse(MyCommonUtil.phoneCheck("1380000000"));
        assertFalse(MyCommonUtil.phoneCheck("138000000011"));
        assertFalse(MyCommonUtil.phoneCheck("1380000000a"));
        assertFalse(MyCommonUtil.phoneCheck(""));
        // null is answered with false rather than an exception.
        assertFalse(MyCommonUtil.phoneCheck(null));
    }
}
