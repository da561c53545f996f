// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.ComponentBase): what axes,
// legend and description share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Lacks the x offset, text size and typeface settings that MPAndroidChart's component keeps.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float yOffset = 5f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }
}
