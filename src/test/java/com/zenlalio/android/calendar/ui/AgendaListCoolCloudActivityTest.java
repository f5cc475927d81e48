/*
 * Robolectric test of the event picker opened with access type 2. With two inserted events it
 * lists both, and a tap on the second sends a broadcast carrying that event's id and closes the
 * picker.
 */
package com.zenlalio.android.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zenlalio.android.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event picker a cooperation app opens: the one-time events are listed, and the chosen one is sent back. */
@RunWith(RobolectricTestRunner.class)
public class AgendaListCoolCloudActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void theChosenEventIsSentToTheCooperationApp() {
        AgendaListNewActivityTest.insert("event 0", 1797840000000L);
        // Both events last one hour and are one day apart; the second's id is kept to check the
        // broadcast.
        long id = AgendaListNewActivityTest.insert("event 1", 1797840000000L + 86400000L);
        AgendaListCoolCloudActivity picker = Robolectric.buildActivity(AgendaListCoolCloudActivity.class,
                new Intent().putExtra(AgendaListCoolCloudActivity.ACCESSTYPE, 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) picker.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // getView builds a fresh row for position 1 just for this click, and the id passed is 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The last broadcast sent is taken as the picker's answer.
        Intent sent = shadowOf(mApp).getBroadcastIntents().get(shadowOf(mApp).getBroadcastIntents().size() - 1);
        assertEquals("com.coolwin.cooperation.send", sent.getAction());
        assertEquals(id, sent.getLongExtra("id", 0));
        assertTrue(picker.isFinishing());
    }
}
