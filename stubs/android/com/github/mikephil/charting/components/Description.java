// Small stand-in for MPAndroidChart 3.0.x (not served by the registries here): only the members this app uses.
package com.github.mikephil.charting.components;

/** The chart description; the app only switches it off. */
public class Description extends ComponentBase {
}
