/*
 * Mutable settings that the virtual control detector reads on each sample; the constructor stores
 * the fields without checks.
 */
package com.cydezo.gestures.virtualcontrol;

import com.cydezo.gestures.virtualcontrol.VirtualControlDetector.SliderType;
import com.cydezo.sensors.MotionDetectorConfig;
import com.cydezo.sensors.util.RotationAxis;

/**
 * Settings of a virtual control: the rotation range (degrees) about the axis is mapped onto the
 * slider range. sliderInitRelativeValue is where a relative slider starts, as a fraction of its
 * range.
 */
public class VirtualControlConfig implements MotionDetectorConfig {

    public RotationAxis rotationAxis;
    public SliderType sliderType;
    /**
     * sliderMin may exceed sliderMax: the mapping then runs backwards, and clamping orders the two
     * bounds itself.
     */
    public float sliderMin;
    public float sliderMax;
    public boolean sliderClampToRange;
    /**
     * reset() starts the value this fraction along the range, so 0.5 puts it in the middle.
     */
    public float sliderInitRelativeValue;
    /**
     * Absolute sliders map rotationMin to sliderMin; relative sliders use only the span
     * rotationMax - rotationMin, which must not be zero.
     */
    public float rotationMin;
    public float rotationMax;

    public VirtualControlConfig(RotationAxis rotationAxis, SliderType sliderType, float sliderMin,
            float sliderMax, boolean sliderClampToRange, float sliderInitRelativeValue,
            float rotationMin, float rotationMax) {
        this.rotationAxis = rotationAxis;
        this.sliderType = sliderType;
        this.sliderMin = sliderMin;
        this.sliderMax = sliderMax;
        this.sliderClampToRange = sliderClampToRange;
        this.sliderInitRelativeValue = sliderInitRelativeValue;
        this.rotationMin = rotationMin;
        this.rotationMax = rotationMax;
    }
}
