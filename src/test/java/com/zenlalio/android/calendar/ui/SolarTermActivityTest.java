/*
 * Opens the solar-term screen with a term name in the solar_term_key extra. It checks that the
 * title bar shows the term name with the introduction suffix, and that the description loaded for
 * that term contains the expected phrase about its solar longitude.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolarTermActivityTest {

    @Test
    public void aSolarTermShowsItsDescription() {
        SolarTermActivity activity = Robolectric.buildActivity(SolarTermActivity.class,
                new Intent().putExtra("solar_term_key", "清明")).setup().get();
        assertEquals("清明简介", ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
        String text = ((TextView) activity.findViewById(R.id.solar_term_desc)).getText().toString();
        assertTrue(text, text.contains("黄经15度"));
    }
}
