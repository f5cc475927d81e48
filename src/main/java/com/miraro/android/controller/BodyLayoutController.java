/*
 * Keeps the activity and the body panel handed over by ActivityController; no further behaviour is
 * defined on them here.
 */
package com.miraro.android.controller;

import android.view.ViewGroup;

import com.miraro.android.base.AbsActivity;

/**
 * Controls the body panel of an activity laid out by {@link ActivityController}.
 */
public class BodyLayoutController {

    private final AbsActivity mActivity;
    private final ViewGroup mBodyLayout;

    public BodyLayoutController(AbsActivity activity, ViewGroup bodyLayout) {
        mActivity = activity;
        mBodyLayout = bodyLayout;
    }
}
