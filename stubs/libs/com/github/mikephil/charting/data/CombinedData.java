// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.CombinedData): data of a
// CombinedChart. The app combines bar data only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private BarData barData;

    public CombinedData() {
        super();
    }

    /**
     * Only bar data; MPAndroidChart also accepts line, scatter, candle and bubble data.
     */
    public void setData(BarData data) {
        barData = data;
        dataSets.clear();
        dataSets.addAll(data.getDataSets());
    }

    public BarData getBarData() {
        return barData;
    }

    @Override
    public float getXMin() {
        return barData == null ? 0f : barData.getXMin();
    }

    @Override
    public float getXMax() {
        return barData == null ? 0f : barData.getXMax();
    }
}
