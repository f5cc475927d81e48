/*
 * Holds one fixed set of virtual control settings. The constructor takes all eight values and the
 * class has getters only, so a config never changes once built. That lets one instance, such as
 * DEFAULT_KNOB_CONFIG, be handed to many detectors.
 */
package com.zenlalio.android.gesture.virtualcontrol;

import com.zenlalio.android.gesture.GestureDetectorConfig;
import com.zenlalio.android.gesture.util.RotationAxis;

/**
 * Virtual control settings: the rotation range (degrees) about the axis is mapped onto the slider
 * range; a relative slider starts at sliderInitRelativeValue (a fraction of its range).
 */
public class VirtualControlConfig extends GestureDetectorConfig {

    /** A knob: turning the device 90 degrees either way about the screen's normal moves 0..1 from 0.5. */
    public static final VirtualControlConfig DEFAULT_KNOB_CONFIG = new VirtualControlConfig(RotationAxis.YAW,
            VirtualControlDetector.SliderType.BODY_LINEAR_RELATIVE, 0f, 1f, true, 0.5f, -90f, 90f);

    private RotationAxis mRotationAxis;
    private VirtualControlDetector.SliderType mSliderType;
    private float mSliderMin;
    private float mSliderMax;
    private boolean mSliderClampToRange;
    private float mSliderInitRelativeValue;
    private float mRotationMin;
    private float mRotationMax;

    /**
     * Values are stored without checks: nothing enforces sliderMin below sliderMax, rotationMin
     * below rotationMax, or sliderInitRelativeValue within 0..1. The starting value is a fraction
     * of the slider range. With the knob's range of 0..1 and 0.5 it starts at 0.5; with a range of
     * 10..20 the same 0.5 would give 15.
     */
    public VirtualControlConfig(RotationAxis rotationAxis, VirtualControlDetector.SliderType sliderType,
            float sliderMin, float sliderMax, boolean sliderClampToRange, float sliderInitRelativeValue,
            float rotationMin, float rotationMax) {
        mRotationAxis = rotationAxis;
        mSliderType = sliderType;
        mSliderMin = sliderMin;
        mSliderMax = sliderMax;
        mSliderClampToRange = sliderClampToRange;
        mSliderInitRelativeValue = sliderInitRelativeValue;
        mRotationMin = rotationMin;
        mRotationMax = rotationMax;
    }

    public RotationAxis getRotationAxis() {
        return mRotationAxis;
    }

    public VirtualControlDetector.SliderType getSliderType() {
        return mSliderType;
    }

    public float getSliderMin() {
        return mSliderMin;
    }

    public float getSliderMax() {
        return mSliderMax;
    }

    public boolean getSliderClampToRange() {
        return mSliderClampToRange;
    }

    public float getSliderInitRelativeValue() {
        return mSliderInitRelativeValue;
    }

    public float getRotationMin() {
        return mRotationMin;
    }

    public float getRotationMax() {
        return mRotationMax;
    }
}
