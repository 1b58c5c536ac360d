/*
 * Checks that UsrEnergyMQTTService delivers the server's monitor state for the logged-in customer
 * to EventBus subscribers under the tag m_qtt_info. A Home object registered on the default
 * EventBus collects each message string, and waitFor idles the main looper so that posts reach it.
 * The server runs on a MovableClock, so a test can step the data's hour forward and then ask the
 * server to publish changes. Each received string is parsed and compared as a JSON tree with
 * Gson's rendering of server.grid().monitor, so key order and spacing do not matter.
 */
package com.torrelix.useenergy.common.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torrelix.stubserver.StubServer;
import com.torrelix.useenergy.testing.Isolation;
import com.torrelix.useenergy.testing.Session;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The old home's live events: the stand-in's broker publishes the customer's monitor state, the app posts it as m_qtt_info. */
@RunWith(RobolectricTestRunner.class)
public class MqttTest {
    /** The server's clock; a test moves it on to let the data's latest hour change. */
    private static final class MovableClock extends Clock {
        /**
         * volatile because the test thread moves it while server threads read it.
         */
        volatile Instant now = Instant.now();

        @Override public ZoneId getZone() { return ZoneId.systemDefault(); }

        /**
         * The zone is ignored: the clock always reports the system default zone.
         */
        @Override public Clock withZone(ZoneId zone) { return this; }

        @Override public Instant instant() { return now; }
    }

    /** Subscribes like the old HomePageFragment.getMessage. */
    public static class Home {
        final List<String> messages = new ArrayList<>();

        /**
         * Only posts with this tag and a String argument reach this method.
         */
        @Subscriber(tag = "m_qtt_info")
        public void getMessage(String msg) {
            messages.add(msg);
        }
    }

    private final MovableClock clock = new MovableClock();
    private final Home home = new Home();
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private String cusId;

    @Before
    public void logIn() {
        Isolation.reset();
        server = StubServer.start(18080, clock);
        Session.logIn(server);
        cusId = server.data().user("demo").cusId;
        // Registered after login, so the subscriber is already in place before any test starts the
        // service.
        EventBus.getDefault().register(home);
    }

    @After
    public void stop() {
        UsrEnergyMQTTService.stopMqtt(context);
        // Waits for the MQTT work to finish before the server, and with it the broker, is stopped.
        Isolation.awaitMqtt(); // while its broker still runs
        server.stop();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give about ten seconds; the looper is idled before each check so
        // main-thread posts have been delivered.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private JsonElement monitor() {
        return new Gson().toJsonTree(server.grid().monitor(cusId));
    }

    @Test
    public void theCustomersMonitorStateReachesTheHomeAndEachNewHourToo() throws InterruptedException {
        UsrEnergyMQTTService.startMqtt(context);
        waitFor("the retained state", () -> home.messages.size() == 1);
        // The first message is the state the broker already holds for the customer.
        assertEquals(monitor(), new JsonParser().parse(home.messages.get(0)));

        // Moving the clock on one hour changes the data's latest hour, so the published state
        // differs from the first.
        clock.now = clock.now.plus(Duration.ofHours(1));
        server.events().publishChanges();   // the broker's minute check

        waitFor("the next hour's state", () -> home.messages.size() == 2);
        assertEquals(monitor(), new JsonParser().parse(home.messages.get(1)));
    }

    @Test
    public void aSecondStartKeepsOneConnectionAndStopClosesIt() throws InterruptedException {
        UsrEnergyMQTTService.startMqtt(context);
        waitFor("the retained state", () -> home.messages.size() == 1);
        // A second start while connected.
        UsrEnergyMQTTService.startMqtt(context);   // HomeActivity.onRestart
        UsrEnergyMQTTService.stopMqtt(context);    // HomeActivity.onDestroy

        // Polls until the broker reports zero clients, which shows that stop closed the
        // connection.
        waitFor("no client on the broker", () -> server.events().clients() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at one, so the second start delivered no second copy of the retained
        // state.
        assertEquals(1, home.messages.size());
    }
}
