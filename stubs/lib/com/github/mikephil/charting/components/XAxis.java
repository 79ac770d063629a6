// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// only the members the app calls.
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels go below the plot. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Labels are always drawn below the plot whatever is set, and this defaults to BOTTOM where
     * MPAndroidChart's x-axis defaults to TOP.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
