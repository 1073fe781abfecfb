/*
 * Pins two StringUtil helpers. isNumberIc accepts only strings of digits, so a letter or a decimal
 * point fails. filterEmptyChar strips spaces, newlines and the ideographic space U+3000, and turns
 * null into an empty string.
 */
package com.ixderen.module.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The text rules the profile editors and the call-centre form rest on. */
public class StringUtilTest {

    @Test
    public void heightAndContactAcceptOnlyDigits() {
        assertTrue(StringUtil.isNumberIc("175"));
        assertFalse(StringUtil.isNumberIc("17a"));
        assertFalse(StringUtil.isNumberIc("1.75"));
    }

    @Test
    public void filterEmptyCharDropsNewlinesAndBothKindsOfSpace() {
        assertEquals("ab", StringUtil.filterEmptyChar(" a\n\u3000b "));
        assertEquals("", StringUtil.filterEmptyChar(null));
        assertEquals("a b", StringUtil.filterChar("a\n\u3000b"));
    }
}
