// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.CombinedChart): draws the bar
// data of its CombinedData (the only kind the app combines), each bar centred on its entry's x,
// from 0 to its value, with the value written beyond its end.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Unlike the library's CombinedChart, which also draws line, scatter, candle and bubble data, this
 * stub draws only the bar data and ignores the rest.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        BarData barData = mData.getBarData();
        if (barData == null) return;
        float half = barData.getBarWidth() / 2f;
        float min = getAxisLeft().getAxisMinimum();
        float max = getAxisLeft().getAxisMaximum();
        float base = toPixelY(Math.max(min, Math.min(max, 0f)));
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : barData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPixelX(e.getX() - half);
                float right = toPixelX(e.getX() + half);
                float top = toPixelY(e.getY() * phaseY);
                paint.setColor(set.getColor(i));
                canvas.save();
                canvas.clipRect(content);
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
                canvas.restore();
                if (set.isDrawValuesEnabled() && set.getValueTextSize() > 0f) {
                    textPaint.setColor(set.getValueTextColor());
                    textPaint.setTextSize(dp(set.getValueTextSize()));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    String text = set.getValueFormatter().getFormattedValue(e.getY());
                    float y = e.getY() >= 0 ? top - dp(3f) : top + dp(3f) + textPaint.getTextSize();
                    canvas.drawText(text, (left + right) / 2f, y, textPaint);
                    textPaint.setTextSize(dp(10f));
                }
            }
        }
    }
}
