// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.ColorTemplate): ready-made color
// lists for data sets, five colors each.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * The shades here are not MPAndroidChart's own template colors; each list keeps its count of
     * five.
     */
    public static final int[] VORDIPLOM_COLORS = {
        Color.rgb(190, 230, 160), Color.rgb(255, 245, 150), Color.rgb(255, 210, 150),
        Color.rgb(150, 220, 245), Color.rgb(255, 170, 170)
    };
    public static final int[] JOYFUL_COLORS = {
        Color.rgb(215, 75, 110), Color.rgb(250, 145, 80), Color.rgb(245, 200, 60),
        Color.rgb(100, 190, 120), Color.rgb(60, 160, 220)
    };
    public static final int[] COLORFUL_COLORS = {
        Color.rgb(190, 40, 50), Color.rgb(240, 130, 10), Color.rgb(245, 200, 0),
        Color.rgb(100, 160, 40), Color.rgb(40, 110, 170)
    };
    public static final int[] LIBERTY_COLORS = {
        Color.rgb(205, 235, 240), Color.rgb(150, 210, 225), Color.rgb(115, 185, 205),
        Color.rgb(75, 150, 175), Color.rgb(45, 115, 140)
    };
    public static final int[] PASTEL_COLORS = {
        Color.rgb(100, 90, 140), Color.rgb(180, 160, 200), Color.rgb(200, 225, 210),
        Color.rgb(240, 215, 190), Color.rgb(205, 140, 150)
    };

    private ColorTemplate() {
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
