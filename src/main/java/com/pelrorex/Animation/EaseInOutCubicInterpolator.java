/*
 * A TimeInterpolator for the ease-in-out cubic curve: slow at both ends and fast in the middle.
 * For example, 0.25 maps to 0.0625, and 0.5 maps to 0.5.
 */
package com.pelrorex.Animation;

import android.animation.TimeInterpolator;

public class EaseInOutCubicInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float input) {
        input *= 2;
        if (input < 1)
            return 0.5f * input * input * input;

        input -= 2;
        return 0.5f * (input * input * input + 2);
    }
}
