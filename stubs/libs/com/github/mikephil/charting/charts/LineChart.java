// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart): draws each line data
// set as a line (smoothed for CUBIC_BEZIER), optionally filled down to the fill formatter's value
// (the left axis minimum without one), with circles and values when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Unlike the library, any mode other than CUBIC_BEZIER is drawn here as straight segments. Cubic
 * curves use fixed midpoint controls instead of the set's cubic intensity. The fill always uses
 * alpha 85 rather than the set's fill alpha. Circle holes are always white rather than the set's
 * circle hole colour.
 */
public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    // Values are written on the points only while there are fewer points than this.
    private static final int MAX_VALUES_DRAWN = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        boolean drawValues = mData.getEntryCount() < MAX_VALUES_DRAWN;
        for (ILineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            float[] xs = new float[count];
            float[] ys = new float[count];
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = toPixelX(e.getX());
                ys[i] = toPixelY(e.getY() * phaseY);
                if (i == 0) {
                    line.moveTo(xs[i], ys[i]);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (xs[i - 1] + xs[i]) / 2f;
                    line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    line.lineTo(xs[i], ys[i]);
                }
            }
            canvas.save();
            canvas.clipRect(content);
            if (set.isDrawFilledEnabled()) {
                float fillValue = set.getFillFormatter() != null
                    ? set.getFillFormatter().getFillLinePosition(set, this)
                    : getAxisLeft().getAxisMinimum();
                float fillY = toPixelY(fillValue);
                Path fill = new Path(line);
                fill.lineTo(xs[count - 1], fillY);
                fill.lineTo(xs[0], fillY);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            canvas.restore();
            if (set.isDrawCirclesEnabled() && set.getCircleRadius() > 0f) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2f, paint);
                    }
                }
            }
            if (drawValues && set.isDrawValuesEnabled() && set.getValueTextSize() > 0f) {
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < count; i++) {
                    String text = set.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getY());
                    canvas.drawText(text, xs[i], ys[i] - dp(5f), textPaint);
                }
                textPaint.setTextSize(dp(10f));
            }
        }
    }
}
