// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The MQTT broker of the old version's live home events (Moquette, in memory, on 127.0.0.1 only).
 * For each customer it publishes {@link Grid#monitor} as JSON, retained, on "useenergy/event/{cusId}":
 * when it starts, then whenever that state changes (checked every minute; the latest hour moves on
 * every hour), so a new subscriber gets the current state at once.
 */
public final class EventBroker {
    public static final String TOPIC = "useenergy/event/";

    private final StubData data;
    private final Grid grid;
    private final Server broker = new Server();
    private final Map<String, String> published = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-server-mqtt");
        t.setDaemon(true);
        return t;
    });

    EventBroker(StubData data, Grid grid) {
        this.data = data;
        this.grid = grid;
    }

    /** Listens on 127.0.0.1:port, publishes every customer's state and checks it every minute. */
    void start(int port) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        try {
            broker.startServer(new MemoryConfig(config));
        } catch (RuntimeException e) {
            // Moquette reports a port in use as a RuntimeException ("Cannot bind to port")
            broker.stopServer();
            throw new IOException(e.getMessage(), e);
        }
        publishChanges();
        timer.scheduleAtFixedRate(this::publishChanges, 1, 1, TimeUnit.MINUTES);
    }

    void stop() {
        timer.shutdownNow();
        broker.stopServer();
    }

    int port() { return broker.getPort(); }

    /** How many MQTT clients are connected. */
    public int clients() { return broker.listConnectedClients().size(); }

    /** Publishes each customer's state that differs from the one last published. */
    public synchronized void publishChanges() {
        for (StubData.Customer c : data.customers) {
            String json = StubServer.GSON.toJson(grid.monitor(c.cusId));
            if (json.equals(published.put(c.cusId, json))) continue;
            broker.internalPublish(MqttMessageBuilders.publish()
                    .topicName(TOPIC + c.cusId)
                    .retained(true)
                    .qos(MqttQoS.AT_LEAST_ONCE)
                    .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8))
                    .build(), "stub-server");
        }
    }
}
