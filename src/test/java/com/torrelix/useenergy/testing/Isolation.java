package com.torrelix.useenergy.testing;

import butterknife.internal.DebouncingOnClickListener;

import com.torrelix.common.utils.AppUtils;
import com.torrelix.useenergy.common.service.UsrEnergyMQTTService;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

/**
 * Robolectric runs every test of this JVM in one class loader, so the app's static state outlives a test:
 * ButterKnife's click debouncing stays off when a test ends before its re-enabling runnable ran, the
 * app's own fast-click guard still counts a click of the test before, and screens left open stay
 * subscribed on the event bus and react to a later test's events, and an MQTT connect or disconnect that
 * an earlier test queued may still be running against its broker. Each test calls this first.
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
            awaitMqtt();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the MQTT client has done what was asked of it so far (its one worker thread is idle). */
    public static void awaitMqtt() {
        try {
            Field worker = UsrEnergyMQTTService.class.getDeclaredField("WORKER");
            worker.setAccessible(true);
            ((ExecutorService) worker.get(null)).submit(() -> { }).get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
