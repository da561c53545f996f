// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.BarLineChartBase): the base of
// charts with an x axis and left and right y axes. It draws grid lines, axis labels and borders;
// subclasses draw the series inside the content area. Values are placed by the x axis range and
// the left axis range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * Lays out the content area, draws the grid, axis labels and border, then hands the area to
 * drawSeries, where subclasses map values with toPixelX and toPixelY. Unlike the library's chart,
 * the scale, drag, pinch zoom and auto scale settings are only stored here, since no gestures or
 * rescaling happen. Every series is placed, and the right axis ranged, by the left axis and the
 * whole data range rather than by each set's axis dependency. Y labels split the axis range evenly
 * instead of into rounded steps.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean autoScaleMinMax;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private boolean customViewPort;
    private final RectF viewPortOffsets = new RectF();
    protected final RectF content = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // Fixed offsets (dp) of the content area from the view's edges, in place of ones made room for
    // the axis labels.
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customViewPort = true;
        viewPortOffsets.set(left, top, right, bottom);
    }

    @Override
    protected void calcMinMax() {
        xAxis.calculate(mData.getXMin(), mData.getXMax());
        axisLeft.calculate(mData.getYMin(), mData.getYMax());
        axisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    protected float toPixelX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    protected float toPixelY(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return content.bottom - (y - axisLeft.getAxisMinimum()) / range * content.height();
    }

    protected abstract void drawSeries(Canvas canvas);

    private boolean labelsShown(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float widestLabel(YAxis axis) {
        float widest = 0f;
        for (int i = 0; i < yLabelCount(axis); i++) {
            widest = Math.max(widest, textPaint.measureText(yLabel(axis, i)));
        }
        return widest;
    }

    private int yLabelCount(YAxis axis) {
        return Math.max(2, axis.getLabelCount());
    }

    private float yLabelValue(YAxis axis, int i) {
        float min = axis.getAxisMinimum();
        return min + i * (axis.getAxisMaximum() - min) / (yLabelCount(axis) - 1);
    }

    private String yLabel(YAxis axis, int i) {
        return axis.getValueFormatter().getAxisLabel(yLabelValue(axis, i), axis);
    }

    private void computeContent() {
        if (customViewPort) {
            content.set(dp(viewPortOffsets.left), dp(viewPortOffsets.top),
                getWidth() - dp(viewPortOffsets.right), getHeight() - dp(viewPortOffsets.bottom));
            return;
        }
        float gap = dp(4f);
        float textHeight = textPaint.getTextSize() + gap;
        float left = gap + (labelsShown(axisLeft) ? widestLabel(axisLeft) + gap : 0f);
        float right = gap + (labelsShown(axisRight) ? widestLabel(axisRight) + gap : 0f);
        boolean xLabels = labelsShown(xAxis);
        float top = gap + (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? textHeight : 0f);
        float bottom = gap + (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? textHeight : 0f);
        content.set(left + dp(extraLeftOffset), top + dp(extraTopOffset),
            getWidth() - right - dp(extraRightOffset), getHeight() - bottom - dp(extraBottomOffset));
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeContent();
        if (content.width() <= 0 || content.height() <= 0) return;
        linePaint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            linePaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(0.5f));
        linePaint.setColor(Color.LTGRAY);
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        if (drawBorders) {
            linePaint.setColor(Color.BLACK);
            canvas.drawRect(content, linePaint);
        }
        drawSeries(canvas);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < yLabelCount(axis); i++) {
            float y = content.bottom - i * content.height() / (yLabelCount(axis) - 1);
            // Only the left axis draws horizontal grid lines in this stub, while the library also
            // draws the right axis grid when it is enabled.
            if (axis.isDrawGridLinesEnabled() && left) canvas.drawLine(content.left, y, content.right, y, linePaint);
            if (axis.isDrawLabelsEnabled()) {
                float x = left ? content.left - dp(4f) : content.right + dp(4f);
                canvas.drawText(yLabel(axis, i), x, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
    }

    // labelCount labels over the x range; centred labels sit in the middle of their step and are
    // named by the step's start.
    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        int count = Math.max(1, xAxis.getLabelCount());
        float min = xAxis.getAxisMinimum();
        float range = xAxis.getAxisMaximum() - min;
        boolean center = xAxis.isCenterAxisLabelsEnabled();
        float step = center || count == 1 ? range / count : range / (count - 1);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
            ? content.bottom + dp(4f) + textPaint.getTextSize() : content.top - dp(4f);
        for (int i = 0; i < count; i++) {
            float value = min + i * step;
            float px = toPixelX(center ? value + step / 2f : value);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, content.top, px, content.bottom, linePaint);
            if (!xAxis.isDrawLabelsEnabled()) continue;
            String label = xAxis.getValueFormatter().getAxisLabel(value, xAxis);
            float width = textPaint.measureText(label);
            float x = px - width / 2f;
            // This clamps every label into the view, whereas the library adjusts only the first
            // and last labels.
            if (xAxis.isAvoidFirstLastClippingEnabled()) x = Math.max(0f, Math.min(getWidth() - width, x));
            canvas.drawText(label, x, y, textPaint);
        }
    }
}
