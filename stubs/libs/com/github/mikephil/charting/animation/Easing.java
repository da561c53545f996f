// Stand-in for MPAndroidChart (com.github.mikephil.charting.animation.Easing): the easing curve the
// app animates with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    // Quadratic ease in for the first half, ease out for the second.
    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f
        ? 2f * input * input
        : 1f - (-2f * input + 2f) * (-2f * input + 2f) / 2f;
}
