package com.torrelix.useenergy.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow is a stand-in that keeps the tabs in a list, puts their
 * indicators into the TabHost instead of its TabWidget and skips the tab content, so a screen built
 * on TabHost (the old version's tab root) is not what the app shows. These two shadows replace it
 * with nothing: TabHost and TabSpec run their real code. Use {@code @Config(shadows = {RealTabHost.class,
 * RealTabHost.Spec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
