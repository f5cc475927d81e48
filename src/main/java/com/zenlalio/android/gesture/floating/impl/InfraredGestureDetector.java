/*
 * Talks to an external gesture service over a Messenger binding and turns its gesture status
 * replies into FloatingGestureEvents. start binds the service; once it is connected, mConn
 * registers mMessenger for replies, sends the algorithm settings from LscfSettings and switches
 * event reading on. Replies arrive in IncomingHandler, which forwards gesture states as plain
 * message codes to mHandler on the main looper, where they are mapped to gesture types and passed
 * to the listener. stop switches reading off and unbinds. setFloatingGestureEventListener must run
 * before the first gesture status arrives, because mHandler is created only there.
 */
package com.zenlalio.android.gesture.floating.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.zenlalio.android.gesture.floating.FloatingGestureEvent;
import com.zenlalio.android.gesture.floating.FloatingGestureEventListener;

public class InfraredGestureDetector {

    private final static String TAG = "InfraredGestureDetector";

    private transient Intent mServiceIntent;

    /**************************************************/
    private static final int MESSAGE_TYPE_REG = 1;
    private static final int MESSAGE_TYPE_CONFIG = 2;
    private static final int MESSAGE_TYPE_READ = 3;
    private static final int MESSAGE_TYPE_WRITE = 4;

    private static final int GESTURE_NONE = 0;
    // infrared gesture type
    private static final int GESTURE_LR = 1;
    private static final int GESTURE_RL = 2;
    private static final int GESTURE_BT = 3;
    private static final int GESTURE_TB = 4;

    /**************************************************/
    private static final int EVENT_TYPE = 1;
    private static final int EVENT_READ = 2;
    private static final int REG_DATA = 4;

    private static final int ORIENTAION = 5;
    private static final int ALGORITHM_CONFIG = 6;
    private static final int KEY_CONFIG = 7;
    private static final int CALIBRATE = 8;
    private static final int GESTURE_CLK = 9;
    private static final int LOAD_DCFG = 3;
    private static final int GESTURE_STATUS = 9;

    /**************************************************/
    private boolean sServiceConnected = false;
    private boolean mBound = false;
    private Messenger sService = null;
    /**
     * The reply channel handed to the service in the registration message; IncomingHandler uses
     * the looper of the thread constructing this object, so that thread must have one.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    private Context mContext;
    private Handler mHandler;

    private com.zenlalio.android.gesture.floating.FloatingGestureEventListener mFloatingGestureEventListener;

    public InfraredGestureDetector(Context context) {
        mContext = context;
    }

    public void start() {
        mServiceIntent = new Intent("com.adi.adux1020service.GestureService");
        // Since Android 5 a service must be bound by an explicit intent: the sensor service's app.
        mServiceIntent.setPackage("com.adi.adux1020service");
        // bindService returns whether the binding was started; stop unbinds only when this was
        // true.
        mBound = mContext.bindService(mServiceIntent, mConn, Context.BIND_AUTO_CREATE);
    }

    /** Stops the sensor */
    public void stop() {
        // Switches reading off before unbinding; if the service is not connected, this only logs
        // an error.
        sendToService(MESSAGE_TYPE_WRITE, EVENT_READ, 0);

        // The bound flag is cleared first so a second stop skips unbindService, which throws
        // IllegalArgumentException for an unbound connection.
        if (mBound) {

            mBound = false;
            sServiceConnected = false;

            if (mConn != null) {
                mContext.unbindService(mConn);
            }
        }
    }
    
    public void setFloatingGestureEventListener(FloatingGestureEventListener listener) {
        
        mFloatingGestureEventListener = listener;
        
        // A new main-looper handler replaces any previous one on each call, so gesture callbacks
        // run on the main thread.
        mHandler = new Handler(mContext.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                if (mFloatingGestureEventListener != null) {

                    // Only the four swipe codes and GESTURE_CLK map to a type; GESTURE_CLK becomes
                    // GESTURE_AWAY_FROM_SCREEN, while GESTURE_NONE or any other code produces no
                    // event.
                    com.zenlalio.android.gesture.floating.FloatingGestureDetector.FloatingGestureType gestureType = null;
                    int status = msg.what;
                    switch (status) {
                        case GESTURE_LR:
                            gestureType = com.zenlalio.android.gesture.floating.FloatingGestureDetector.FloatingGestureType.GESTURE_LR;
                            break;
                        case GESTURE_RL:
                            gestureType = com.zenlalio.android.gesture.floating.FloatingGestureDetector.FloatingGestureType.GESTURE_RL;
                            break;
                        case GESTURE_BT:
                            gestureType = com.zenlalio.android.gesture.floating.FloatingGestureDetector.FloatingGestureType.GESTURE_BT;
                            break;
                        case GESTURE_TB:
                            gestureType = com.zenlalio.android.gesture.floating.FloatingGestureDetector.FloatingGestureType.GESTURE_TB;
                            break;
                        case GESTURE_CLK:
                            gestureType = com.zenlalio.android.gesture.floating.FloatingGestureDetector.FloatingGestureType.GESTURE_AWAY_FROM_SCREEN;
                            break;
                        default:
                            break;
                    }

                    if (gestureType != null) {

                        FloatingGestureEvent event = new FloatingGestureEvent(
                                gestureType);
                        mFloatingGestureEventListener
                                .onFloatingGestureEvent(event);
                    }
                }
            }
        };
    }

    /**
     * Builds one message of type msgtype whose Bundle holds the command under CommandType; for
     * example, stop sends MESSAGE_TYPE_WRITE with CommandType EVENT_READ and Value 0. Nothing is
     * sent while disconnected, because sService is valid only between connect and disconnect.
     */
    private void sendToService(int msgtype, int cmd, int value) {
        if (sServiceConnected) {

            Message msg = Message.obtain(null, msgtype);
            Bundle bund = new Bundle();
            bund.putInt("CommandType", cmd);

            // Config messages carry no Value; only the ALGORITHM_CONFIG command adds the settings
            // fields, read from LscfSettings at send time, and other config commands send just
            // CommandType.
            if (msgtype == MESSAGE_TYPE_CONFIG) {
                if (cmd == ALGORITHM_CONFIG) {
                    bund.putInt("mode", LscfSettings.sMode);
                    bund.putInt("cali", LscfSettings.sCali);
                    bund.putInt("transpose", LscfSettings.sTranspose);

                    bund.putInt("invtX", LscfSettings.sInvtX);
                    bund.putInt("invtY", LscfSettings.sInvtY);

                    bund.putInt("gestSensitive", LscfSettings.sGestSensitive);
                    bund.putInt("clickSensitive", LscfSettings.sClickSensitive);
                    bund.putInt("Activitydata", cmd);
                }
            } else {
                bund.putInt("Value", value);
            }

            msg.setData(bund);

            try {
                sService.send(msg);
            } catch (RemoteException e) {

                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "Cannot send - not connected to service.");
        }
    }

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName packName, IBinder service) {
            sService = new Messenger(service);
            // The connected flag is set before the sends below, since sendToService drops messages
            // while it is false.
            sServiceConnected = true;

            // In the registration message, replyTo tells the service where to send its replies.
            Message msg = Message.obtain(null, MESSAGE_TYPE_REG);
            msg.replyTo = mMessenger;

            try {
                sService.send(msg);

            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Settings are sent before reading is switched on with value 1.
            sendToService(MESSAGE_TYPE_CONFIG, ALGORITHM_CONFIG, 0);
            sendToService(MESSAGE_TYPE_WRITE, EVENT_READ, 1);
        }

        @Override
        public void onServiceDisconnected(ComponentName packName) {
            // Clearing both makes later sendToService calls log an error instead of using a dead
            // messenger.
            sService = null;
            sServiceConnected = false;
        }
    };

    /**
     * Receives service replies on the looper of the constructing thread and relays only gesture
     * status reports.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bund = msg.getData();

            int msgtype = msg.what;
            // Reply bundles use the key SCommandType, not the CommandType key used for outgoing
            // messages.
            int cmmd = bund.getInt("SCommandType");

            Log.d(TAG, "handleMessage\ufffd\ufffd type=" + msgtype + "; cmd=" + cmmd);

            switch (msgtype) {
                // Only a LOAD_DCFG message with command GESTURE_STATUS is acted on; all other
                // replies are logged and ignored.
                case LOAD_DCFG:
                    switch (cmmd) {
                        case GESTURE_STATUS:
                            int status = bund.getInt("SGestureState");
                            // forward the gesture state to the listener's handler
                            Message newMsg = Message.obtain();
                            newMsg.what = status;
                            mHandler.sendMessage(newMsg);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
