// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// only the members the app calls.
package com.github.mikephil.charting.components;

/** A vertical axis, on the left or the right of the plot. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    boolean drawZeroLine = false;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
