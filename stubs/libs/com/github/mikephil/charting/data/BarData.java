// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.BarData): bar data sets with the
// bar width (in x units) and the placing of bars side by side in groups.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    // Takes a list of any bar data set type, e.g. a list of BarDataSet.
    public BarData(List<? extends IBarDataSet> dataSets) {
        super(new ArrayList<>(dataSets));
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    // One group holds a bar of every data set: each bar with its space, plus the group space.
    public float getGroupWidth(float groupSpace, float barSpace) {
        return dataSets.size() * (barWidth + barSpace) + groupSpace;
    }

    // Group i holds entry i of every data set, in data set order, starting at
    // fromX + i * group width. Half the group space leads and ends each group, half the bar space
    // each bar; every entry's x becomes the centre of its bar.
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (IBarDataSet set : dataSets) groups = Math.max(groups, set.getEntryCount());
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                x += barSpace / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x + barWidth / 2f);
                x += barWidth + barSpace / 2f;
            }
        }
    }

    @Override
    public float getXMin() {
        return super.getXMin() - barWidth / 2f;
    }

    @Override
    public float getXMax() {
        return super.getXMax() + barWidth / 2f;
    }
}
