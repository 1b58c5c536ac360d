// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.components;

/** The legend: one coloured square and label per data set (or per stack label), below the chart. */
public class Legend extends ComponentBase {
}
