// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.ValueFormatter): turns values
// and axis values into text. Without a subclass, numbers get up to two decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    private DecimalFormat defaultFormat;

    public String getFormattedValue(float value) {
        if (defaultFormat == null) defaultFormat = new DecimalFormat("#,##0.##");
        return defaultFormat.format(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
