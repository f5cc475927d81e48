/*
 * Recognises symbols traced with device motion by chaining two engine parts. A LinearCursor reads
 * sensors through a SensorManagerAdapter and reports a path, and an engine SymbolGestureDetector
 * classifies that path against the configured symbol group. start and stop control the cursor,
 * while startCapture and stopCapture toggle its capturing flag. When the cursor reports an event,
 * its path goes to the symbol detector, and each recognition is logged and converted into a local
 * SymbolGestureEvent for the registered listener. Changing the config replaces the symbol detector
 * but keeps the same cursor.
 */
package com.zenlalio.android.gesture.symbol;

import android.content.Context;
import android.util.Log;

import com.cydezo.android.sensors.SensorManagerAdapter;
import com.cydezo.motionengine.cursor.linearCursor.LinearCursor;
import com.cydezo.motionengine.cursor.linearCursor.LinearCursorEvent;
import com.cydezo.motionengine.cursor.linearCursor.LinearCursorEventListener;
import com.zenlalio.android.gesture.GestureDetector;

public class SymbolGestureDetector extends GestureDetector<SymbolGestureDetectorConfig> {
    public static final String SYMBOL_GROUP_BASIC = "basic";
    public static final String SYMBOL_GROUP_LETTER = "5letters";
    public static final String SYMBOL_BASIC_ARROW_LEFT = "Arrow Left";
    public static final String SYMBOL_BASIC_ARROW_RIGHT = "Arrow Right";
    public static final String SYMBOL_BASIC_ARROW_UP = "Arrow Up";
    public static final String SYMBOL_BASIC_ARROW_DOWN = "Arrow Down";
    public static final String SYMBOL_BASIC_CLOCKWISE_CIRCLE = "Clockwise Circle";
    public static final String SYMBOL_BASIC_COUNTER_CLOCKWISE_CIRCLE = "Counter Clockwise Circle";
    public static final String SYMBOL_LETTER_Z = "Z";
    public static final String SYMBOL_LETTER_S = "S";
    public static final String SYMBOL_LETTER_W = "W";
    public static final String SYMBOL_LETTER_M = "M";
    public static final String SYMBOL_LETTER_L = "L";

    private static final String TAG = "SymbolGestureDetector";

    private LinearCursor mLinearCursor;
    private com.cydezo.motionengine.symbol.gesture.SymbolGestureDetector mSymbolGestureDetector;
    private SymbolGestureEventListener mSymbolGestureEventListener;

    public SymbolGestureDetector(Context context, SymbolGestureDetectorConfig config) {
        super(context, config);
        SensorManagerAdapter adapter = new SensorManagerAdapter(
                context);
        mLinearCursor = new LinearCursor(adapter);
        mSymbolGestureDetector = new com.cydezo.motionengine.symbol.gesture.SymbolGestureDetector(
                null, config.getSymbolGroup());
    }

    public SymbolGestureDetector(Context context) {
        this(context, new SymbolGestureDetectorConfig());
    }

    @Override
    public void start() {
        mLinearCursor.start();
    }

    @Override
    public void stop() {
        mLinearCursor.stop();
    }

    /**
     * Besides resetting the cursor, this turns capturing off, so a capture in progress ends and
     * startCapture is needed to capture again.
     */
    @Override
    public void reset() {
        mLinearCursor.reset();
        mLinearCursor.setCapturing(false);
    }

    public void startCapture() {
        mLinearCursor.setCapturing(true);
    }

    public void stopCapture() {
        mLinearCursor.setCapturing(false);
    }

    /**
     * A non-null listener connects both stages: the cursor sends its events to the path-forwarding
     * adapter below, and the symbol detector reports recognitions to mRealListener.
     */
    public void setSymbolGestureEventListener(SymbolGestureEventListener listener) {
        this.mSymbolGestureEventListener = listener;
        if (mSymbolGestureEventListener != null) {
            mLinearCursor.setLinearCursorEventListener(mLinearCursorEventListener);
            mSymbolGestureDetector.addGestureListener(mRealListener);
        }
    }

    /**
     * reset runs first, so capturing is off while the detector is swapped. The new detector is
     * built for the new symbol group and gets mRealListener only if a listener is already set,
     * which mirrors setSymbolGestureEventListener.
     */
    @Override
    public void setRealConfig(SymbolGestureDetectorConfig config) {
        reset();
        mSymbolGestureDetector = new com.cydezo.motionengine.symbol.gesture.SymbolGestureDetector(
                null, config.getSymbolGroup());
        if (mSymbolGestureEventListener != null) {
            mSymbolGestureDetector.addGestureListener(mRealListener);
        }
    }

    /**
     * This reads mSymbolGestureDetector when each event arrives, so paths go to whichever detector
     * setRealConfig last installed, with no need to register on the cursor again.
     */
    private LinearCursorEventListener mLinearCursorEventListener = new LinearCursorEventListener() {
        @Override
        public void onLinearCursorEvent(LinearCursorEvent event) {
            mSymbolGestureDetector.process(event.getPath());
        }
    };

    private com.cydezo.motionengine.symbol.gesture.SymbolGestureEventListener mRealListener = 
            new com.cydezo.motionengine.symbol.gesture.SymbolGestureEventListener() {
        @Override
        public void gestureRecognized(com.cydezo.motionengine.symbol.gesture.SymbolGestureEvent event) {
            // Every recognition is logged at debug level, even when no listener is set.
            Log.d(TAG,
                    "gestureRecognized type=" + event.getType() + "; msg=" + event.getMessage());
            if (mSymbolGestureEventListener != null) {
                mSymbolGestureEventListener.onSymbolGestureEvent(transformEvent(event));
            }
        }

        @Override
        public void gestureLearned(com.cydezo.motionengine.symbol.gesture.SymbolGestureEvent event) {
        }
    };

    private SymbolGestureEvent transformEvent(com.cydezo.motionengine.symbol.gesture.SymbolGestureEvent event) {
        SymbolGestureEvent wrapEvent = new SymbolGestureEvent(
                event.getType(),
                event.getMessage());
        return wrapEvent;
    }
}
