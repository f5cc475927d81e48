/*
 * Runs instance queries for the month, week and day views on one worker thread fed by a blocking
 * queue. loadEventsInBackground only enqueues a request. The thread takes requests, skips all but
 * the last one waiting, queries the range through IEditEventLogic, fills the caller's list and
 * map, and posts the callback through a main-looper Handler. startBackgroundThread must run before
 * any request is served, and stopBackgroundThread ends the thread with a shutdown marker. The
 * caller's containers are written on the worker thread, so they should be read only once
 * successCallback runs.
 */
package com.zenlalio.android.calendar.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;

import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.utils.PrivateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loads the event instances of a range of days on a worker thread. Only the newest waiting
 * request is run; older ones get their cancel callback. Callbacks run on the main thread.
 */
public class EventLoader {
    private static final String TAG = "EventLoader";
    /**
     * Days are taken as fixed 24-hour spans, so a range that crosses a daylight saving change ends
     * an hour away from local midnight.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * Hides instances marked private by their contact; a null status counts as not private.
     */
    private static final String NOT_PRIVATE = "(contactPrivateStatus is null or contactPrivateStatus<>1)";
    /**
     * Always-true selection, used in private mode so that private items are included.
     */
    private static final String ALL = "1=1";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Unbounded and thread-safe: the UI thread adds requests and the worker takes them.
     */
    private final LinkedBlockingQueue<LoadRequest> mQueue = new LinkedBlockingQueue<LoadRequest>();
    private LoaderThread mLoaderThread;

    private static class LoadRequest {
        final int numDays;
        final ArrayList<Event> events;
        final HashMap<String, ArrayList<Event>> dayEvents;
        final long startMillis;
        final Runnable successCallback;
        final Runnable cancelCallback;
        /**
         * A shutdown request carries no data and only stops the worker.
         */
        final boolean shutdown;

        LoadRequest(int numDays, ArrayList<Event> events, HashMap<String, ArrayList<Event>> dayEvents,
                long startMillis, Runnable successCallback, Runnable cancelCallback, boolean shutdown) {
            this.numDays = numDays;
            this.events = events;
            this.dayEvents = dayEvents;
            this.startMillis = startMillis;
            this.successCallback = successCallback;
            this.cancelCallback = cancelCallback;
            this.shutdown = shutdown;
        }
    }

    private class LoaderThread extends Thread {
        LoaderThread() {
            super("EventLoader");
        }

        @Override
        public void run() {
            while (true) {
                LoadRequest request;
                try {
                    request = mQueue.take();
                    // Only the newest request counts; the others are cancelled.
                    while (!request.shutdown && !mQueue.isEmpty()) {
                        // Skipped requests still get their cancel callback, so their caller is not
                        // left waiting; a shutdown request ends this loop at once.
                        post(request.cancelCallback);
                        request = mQueue.take();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the worker without posting any callback for the request it
                    // held.
                    return;
                }
                if (request.shutdown) {
                    return;
                }
                // A failing query or fill is logged and reported as a cancel, and the events may
                // then be only partly filled; the thread goes on serving later requests.
                try {
                    load(request);
                    post(request.successCallback);
                } catch (RuntimeException e) {
                    Log.e(TAG, "load failed", e);
                    post(request.cancelCallback);
                }
            }
        }
    }

    public EventLoader(Context context) {
        mContext = context;
    }

    public void startBackgroundThread() {
        // Keeps a live thread; a new one is started only when none is set or the previous one has
        // ended.
        if (mLoaderThread == null || !mLoaderThread.isAlive()) {
            mLoaderThread = new LoaderThread();
            mLoaderThread.start();
        }
    }

    public void stopBackgroundThread() {
        if (mLoaderThread != null) {
            // Pending requests are dropped without their cancel callbacks, then the marker is
            // queued, so the worker stops after the request it is running.
            mQueue.clear();
            mQueue.add(new LoadRequest(0, null, null, 0, null, null, true));
            // Forgetting the thread lets startBackgroundThread start a fresh one, even while the
            // old one is still finishing.
            mLoaderThread = null;
        }
    }

    /**
     * Fills events (cleared first) with the instances of numDays days from startMillis, and
     * dayEvents with them by day ("year-month-day", month 1-based, no padding), then runs
     * successCallback on the main thread.
     */
    public void loadEventsInBackground(int numDays, ArrayList<Event> events,
            HashMap<String, ArrayList<Event>> dayEvents, long startMillis, Runnable successCallback,
            Runnable cancelCallback) {
        // Only enqueues; nothing loads until a started worker takes the request. events must be
        // non-null because load clears it, while dayEvents may be null.
        mQueue.add(new LoadRequest(numDays, events, dayEvents, startMillis, successCallback, cancelCallback,
                false));
    }

    /**
     * Null callbacks, as in the shutdown marker, are skipped.
     */
    private void post(Runnable r) {
        if (r != null) {
            mHandler.post(r);
        }
    }

    private void load(LoadRequest request) {
        // numDays is widened to long by DAY_MILLIS: a 7-day request ends 604800000 ms after its
        // start.
        long endMillis = request.startMillis + request.numDays * DAY_MILLIS;
        IEditEventLogic logic = EditEventLogicImpl.getInstance(mContext);
        // Checked on every load, so switching private mode shows or hides private items from the
        // next request on.
        String selection = PrivateUtil.isPrivateMode(mContext) ? ALL : NOT_PRIVATE;
        List<InstancesBean> instances = logic.getInstancesList(request.startMillis, endMillis, selection);
        // Cleared only after the query returns, so a query that throws leaves the previous
        // contents in place.
        request.events.clear();
        if (request.dayEvents != null) {
            request.dayEvents.clear();
        }
        // A null result leaves both containers empty and still counts as success.
        if (instances == null) {
            return;
        }
        for (InstancesBean bean : instances) {
            Event event = new Event();
            event.id = bean.getEventId();
            event.title = bean.getTitle();
            event.location = bean.getEventLocation();
            // Only the value 1 means all-day; any other value counts as a timed event.
            event.allDay = bean.getAllDay() == 1;
            event.startMillis = bean.getBegin();
            event.endMillis = bean.getEnd();
            event.eventType = bean.getEventType();
            request.events.add(event);
            if (request.dayEvents != null) {
                addByDay(request.dayEvents, event);
            }
        }
    }

    private static void addByDay(HashMap<String, ArrayList<Event>> dayEvents, Event event) {
        // All-day events are read in UTC, where their start falls on their own date. Timed events
        // use the device zone, not the home zone from Utils.getTimeZone.
        Time day = new Time(event.allDay ? Time.TIMEZONE_UTC : Time.getCurrentTimezone());
        day.set(event.startMillis);
        // the end is exclusive, so an event ending at midnight does not show on the next day
        long last = Math.max(event.startMillis, event.endMillis - 1);
        while (true) {
            // Time.month is 0-based, hence the +1. The fields are not padded, so the fifth day of
            // the third month gives the key year-3-5.
            String key = day.year + "-" + (day.month + 1) + "-" + day.monthDay;
            ArrayList<Event> list = dayEvents.get(key);
            if (list == null) {
                list = new ArrayList<Event>();
                dayEvents.put(key, list);
            }
            list.add(event);
            // Moves to midnight of the next day; normalize rolls the month and year over and
            // returns that midnight in millis. Once it is past last, the event has been added to
            // every day it touches, so an event from 22:00 to 02:00 is listed under both days.
            day.monthDay++;
            day.hour = 0;
            day.minute = 0;
            day.second = 0;
            if (day.normalize(true) > last) {
                break;
            }
        }
    }
}
