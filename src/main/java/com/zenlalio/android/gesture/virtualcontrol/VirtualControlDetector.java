/*
 * Wraps an engine virtual-control detector behind the GestureDetector base. The engine reads
 * sensors through a SensorManagerAdapter and is configured with a rotation axis, a slider type and
 * slider and rotation ranges. Lifecycle calls, the active flag and the current value pass straight
 * to the engine. Configs are converted field by field, with enums mapped by name, and each engine
 * event is rebuilt as a local VirtualControlEvent that carries only its value. Without a config,
 * DEFAULT_KNOB_CONFIG is used.
 */
package com.zenlalio.android.gesture.virtualcontrol;

import android.content.Context;

import com.cydezo.android.sensors.SensorManagerAdapter;
import com.cydezo.sensors.util.RotationAxis;
import com.zenlalio.android.gesture.GestureDetector;

public class VirtualControlDetector extends GestureDetector<VirtualControlConfig> {

    private com.cydezo.gestures.virtualcontrol.VirtualControlDetector mVirtualControlDetector;
    private VirtualControlEventListener mVirtualControlEventListener;

    public VirtualControlDetector(Context context, VirtualControlConfig config) {
        super(context, config);
        SensorManagerAdapter adapter = new SensorManagerAdapter(context);
        mVirtualControlDetector = new com.cydezo.gestures.virtualcontrol.VirtualControlDetector(adapter, transformConfig(config));
    }

    public VirtualControlDetector(Context context) {
        this(context, VirtualControlConfig.DEFAULT_KNOB_CONFIG);
    }

    @Override
    public void start() {
        mVirtualControlDetector.start();
    }

    @Override
    public void stop() {
        mVirtualControlDetector.stop();
    }

    @Override
    public void reset() {
        mVirtualControlDetector.reset();
    }

    public void setActive(boolean isActive) {
        mVirtualControlDetector.setActive(isActive);
    }

    public boolean isActive() {
        return mVirtualControlDetector.isActive();
    }

    /**
     * The inner adapter is registered only for a non-null listener. A later null keeps the adapter
     * registered, and its null check then drops events.
     */
    public void setVirtualControlEventListener(VirtualControlEventListener listener) {
        mVirtualControlEventListener = listener;
        if (mVirtualControlEventListener != null) {
            mVirtualControlDetector.setVirtualControlEventListener(mRealListener);
        }
    }

    /**
     * Reads the engine's current value directly, so the value can be polled without a listener.
     */
    public float getValue() {
        return mVirtualControlDetector.getValue();
    }

    @Override
    public void setRealConfig(VirtualControlConfig config) {
        mVirtualControlDetector.setConfig(transformConfig(config));
    }

    /**
     * Enums are mapped through the string from toString(), which must name a constant of the
     * engine's RotationAxis or SliderType, or valueOf throws IllegalArgumentException. For
     * example, a slider type whose string is BODY_NONLINEAR_RELATIVE maps to the engine constant
     * with that name. The remaining six values are passed by position in the engine constructor's
     * order.
     */
    private com.cydezo.gestures.virtualcontrol.VirtualControlConfig transformConfig(VirtualControlConfig config) {
        RotationAxis rotationAxis = RotationAxis.valueOf(config.getRotationAxis().toString());
        com.cydezo.gestures.virtualcontrol.VirtualControlDetector.SliderType sliderType = com.cydezo.gestures.virtualcontrol.VirtualControlDetector.SliderType
                .valueOf(config.getSliderType().toString());
        com.cydezo.gestures.virtualcontrol.VirtualControlConfig realConfig = new com.cydezo.gestures.virtualcontrol.VirtualControlConfig(
                rotationAxis,
                sliderType,
                config.getSliderMin(),
                config.getSliderMax(),
                config.getSliderClampToRange(),
                config.getSliderInitRelativeValue(),
                config.getRotationMin(),
                config.getRotationMax());
        return realConfig;
    }

    private com.cydezo.gestures.virtualcontrol.VirtualControlEventListener mRealListener = 
            new com.cydezo.gestures.virtualcontrol.VirtualControlEventListener() {
        @Override
        public void onVirtualControlEvent(com.cydezo.gestures.virtualcontrol.VirtualControlEvent event) {
            if (mVirtualControlEventListener != null) {
                mVirtualControlEventListener.onVirtualControlEvent(transformEvent(event));
            }
        }
    };

    private VirtualControlEvent transformEvent(com.cydezo.gestures.virtualcontrol.VirtualControlEvent event) {
        VirtualControlEvent wrapEvent = new VirtualControlEvent(
                event.getValue());
        return wrapEvent;
    }

    /**
     * Each constant fixes three flags. For example, USER_LINEAR_ABSOLUTE is the USER frame, linear
     * and absolute, while BODY_NONLINEAR_RELATIVE is the BODY frame, non-linear and relative.
     * USER_LINEAR_ABSOLUTE is the only absolute constant, so no constant is absolute together with
     * non-linear or with the BODY frame.
     */
    public static enum SliderType {
        USER_LINEAR_ABSOLUTE(ReferenceFrame.USER, true, true),
        BODY_LINEAR_RELATIVE(ReferenceFrame.BODY, true, false),
        BODY_NONLINEAR_RELATIVE(ReferenceFrame.BODY, false, false),
        USER_LINEAR_RELATIVE(ReferenceFrame.USER, true, false),
        USER_NONLINEAR_RELATIVE(ReferenceFrame.USER, false, false);

        private SliderType(ReferenceFrame frame, boolean linear, boolean absolute) {
            this.mFrame = frame;
            this.mLinear = linear;
            this.mAbsolute = absolute;
        }

        private ReferenceFrame mFrame;
        private boolean mLinear;
        private boolean mAbsolute;

        public ReferenceFrame getReferenceFrame() {
            return mFrame;
        }

        public boolean isLinear() {
            return mLinear;
        }

        public boolean isAbsolute() {
            return mAbsolute;
        }

    }

    public static enum ReferenceFrame {
        USER,
        BODY;
    }

}
