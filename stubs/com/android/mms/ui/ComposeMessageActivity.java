// Stands in for the messaging and mail apps' compose screens that the calendar hands messages to.
package com.android.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes each message it is started with (a text to send, a mail to send, a file to share) into
 * its outbox, as the real apps would send it on, and closes.
 */
public class ComposeMessageActivity extends Activity {

    private static final List<Intent> OUTBOX = new ArrayList<Intent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (OUTBOX) {
            OUTBOX.add(new Intent(getIntent()));
        }
        // The real compose screens stay open for the user to send; this one records the intent and
        // closes at once.
        finish();
    }

    /** The messages handed over so far, oldest first. */
    public static List<Intent> outbox() {
        synchronized (OUTBOX) {
            return new ArrayList<Intent>(OUTBOX);
        }
    }

    /** Empties the outbox (the apps' state of a fresh device). */
    public static void clear() {
        synchronized (OUTBOX) {
            OUTBOX.clear();
        }
    }
}
