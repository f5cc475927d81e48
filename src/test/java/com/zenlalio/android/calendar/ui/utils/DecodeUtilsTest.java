/*
 * Round-trips text through encodeQuotedPrintable and parseQuotedPrintable, and checks that regxQp
 * accepts only the encoded form.
 */
package com.zenlalio.android.calendar.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DecodeUtilsTest {

    @Test
    public void quotedPrintableRoundTrip() {
        String text = "会议 at 9:00=ok";
        String qp = DecodeUtils.encodeQuotedPrintable(text);
        // The first 27 characters are 9 escapes of 3 characters each. They cover the six bytes of
        // the two CJK characters plus the space and the two letters after them, so the encoder
        // escapes printable ASCII too.
        assertEquals("=E4=BC=9A=E8=AE=AE=20=61=74", qp.substring(0, 27));
        // the export tells encoded from plain text with regxQp, so every byte must be escaped
        assertTrue(DecodeUtils.regxQp(qp));
        assertFalse(DecodeUtils.regxQp(text));
        assertEquals(text, DecodeUtils.parseQuotedPrintable(qp, false, "UTF-8", "UTF-8"));
        // soft line breaks of other writers are joined
        assertEquals("会议", DecodeUtils.parseQuotedPrintable("=E4=BC=9A=\r\n=E8=AE=AE", false, "UTF-8", "UTF-8"));
    }
}
