// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which is not served here:
// only the members the app calls.
package com.github.mikephil.charting.components;

/** The chart's legend; with the form NONE nothing of it is drawn. */
public class Legend {

    public enum LegendForm {
        NONE
    }

    private LegendForm form;

    public void setForm(LegendForm shape) {
        form = shape;
    }

    public LegendForm getForm() {
        return form;
    }
}
