// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.AxisBase): an axis' range,
// labels and grid lines. A minimum or maximum set by the app is kept; otherwise the chart sets the
// range from its data (calculate).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private int labelCount = 6;
    private ValueFormatter valueFormatter;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private float axisMinimum;
    private float axisMaximum;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    // Sets the range from the data, leaving a margin of spaceFraction of the data range on each
    // side that the app did not fix.
    protected void calculate(float dataMin, float dataMax, float spaceFraction) {
        float min = dataMin;
        float max = dataMax;
        if (max - min == 0f) {
            min -= 1f;
            max += 1f;
        }
        float space = (max - min) * spaceFraction;
        if (!customAxisMin) axisMinimum = min - space;
        if (!customAxisMax) axisMaximum = max + space;
        if (axisMaximum <= axisMinimum) {
            if (customAxisMin) axisMaximum = axisMinimum + 1f;
            else axisMinimum = axisMaximum - 1f;
        }
    }

    public void calculate(float dataMin, float dataMax) {
        calculate(dataMin, dataMax, 0f);
    }
}
