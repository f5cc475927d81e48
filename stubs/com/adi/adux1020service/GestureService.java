// Stands in for the infrared gesture-sensor service app (com.adi.adux1020service) that InfraredGestureDetector binds.
package com.adi.adux1020service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * The sensor service's Messenger protocol: what=1 registers the client's replyTo, what=2 with
 * "CommandType" 6 sets the algorithm values, what=4 with "CommandType" 2 switches reading on
 * ("Value" 1) or off (0). While reading is on, each gesture the sensor sees goes to the client as
 * what=3 with "SCommandType" 9 and "SGestureState" (1 left-right, 2 right-left, 3 bottom-top,
 * 4 top-bottom, 9 away from the screen). There is no sensor here: gestures come in through
 * {@link #onGesture(int)}.
 */
public class GestureService extends Service {

    public static final String ACTION = "com.adi.adux1020service.GestureService";

    private Messenger mClient;
    private boolean mReading;
    private final Bundle mAlgorithm = new Bundle();

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
                case 1:
                    mClient = msg.replyTo;
                    break;
                case 2:
                    if (data.getInt("CommandType") == 6) {
                        mAlgorithm.putAll(data);
                    }
                    break;
                case 4:
                    if (data.getInt("CommandType") == 2) {
                        mReading = data.getInt("Value") == 1;
                    }
                    break;
                default:
                    break;
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * The sensor saw a gesture: tell the registered client, if reading is on.
     *
     * @return whether it was sent
     */
    public boolean onGesture(int gestureState) {
        if (!mReading || mClient == null) {
            return false;
        }
        Message msg = Message.obtain(null, 3);
        Bundle data = new Bundle();
        data.putInt("SCommandType", 9);
        data.putInt("SGestureState", gestureState);
        msg.setData(data);
        try {
            mClient.send(msg);
        } catch (RemoteException e) {
            mClient = null;
            return false;
        }
        return true;
    }

    public boolean isReading() {
        return mReading;
    }
}
