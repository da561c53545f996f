// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.LargeValueFormatter): shortens
// large values with a suffix, e.g. 1500 gives "1.5k" and 1500000 gives "1.5m".
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class LargeValueFormatter extends ValueFormatter {
    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};
    private final DecimalFormat format = new DecimalFormat("0.#");

    @Override
    public String getFormattedValue(float value) {
        double scaled = value;
        int step = 0;
        // Rounded as it will be shown, so 999960 gives "1m" rather than "1000k".
        while (step < SUFFIXES.length - 1 && Math.abs(Math.round(scaled * 10) / 10.0) >= 1000) {
            scaled /= 1000;
            step++;
        }
        return format.format(scaled) + SUFFIXES[step];
    }
}
