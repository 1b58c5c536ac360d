package com.torrelix.useenergy.testing;

import butterknife.internal.DebouncingOnClickListener;

import com.torrelix.common.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Robolectric runs every test of this JVM in one class loader, so the app's static state outlives a test:
 * ButterKnife's click debouncing stays off when a test ends before its re-enabling runnable ran, the
 * app's own fast-click guard still counts a click of the test before, and screens left open stay
 * subscribed on the event bus and react to a later test's events. Each test calls this first.
 */
public final class Isolation {
    private Isolation() {
    }

    public static void reset() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            Field subscribers = EventBus.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
