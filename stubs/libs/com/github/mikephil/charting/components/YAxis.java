// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.YAxis): a range taken from
// the data gets a tenth of it as room above and below.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    @Override
    public void calculate(float dataMin, float dataMax) {
        calculate(dataMin, dataMax, 0.1f);
    }
}
