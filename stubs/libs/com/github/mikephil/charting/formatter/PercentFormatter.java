// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.PercentFormatter): one decimal
// followed by a percent sign, unless the pie chart given shows raw values instead of percents.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        if (pieChart != null && !pieChart.isUsePercentValuesEnabled()) return format.format(value);
        return format.format(value) + " %";
    }
}
