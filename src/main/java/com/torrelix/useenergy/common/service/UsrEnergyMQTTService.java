/*
 * All client work runs on one daemon executor thread, so start and stop run in call order and the
 * static client needs no lock. startMqtt reads the URL and the customer id on the calling thread,
 * so a changed cusid takes effect only at the next connect. A failed connect or lost connection is
 * only logged; another startMqtt is what connects again.
 */
package com.torrelix.useenergy.common.service;

import android.content.Context;

import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.utils.LogUtils;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.simple.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 首页实时事件：连接 mqtt_url 的 MQTT 服务，订阅当前客户 (SpUtils "cusid") 的事件主题
 * useenergy/event/{cusid}，每条消息的文本以 tag "m_qtt_info" 发到 EventBus。
 * 已连接时再次 startMqtt 不会重复连接或订阅；stopMqtt 断开连接。连接与断开在一个后台线程上依次执行，
 * 消息在 Paho 的线程上到达并直接发出。
 */
public final class UsrEnergyMQTTService {
    public static final String TAG_MQTT_INFO = "m_qtt_info";
    private static final String TOPIC = "useenergy/event/";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mqtt");
        t.setDaemon(true);
        return t;
    });
    /** Only touched on WORKER. */
    private static MqttClient client;

    private UsrEnergyMQTTService() {
    }

    public static void startMqtt(Context context) {
        String url = context.getString(R.string.mqtt_url);
        String topic = TOPIC + SpUtils.getString("cusid");
        WORKER.execute(() -> connect(url, topic));
    }

    public static void stopMqtt(Context context) {
        WORKER.execute(UsrEnergyMQTTService::disconnect);
    }

    private static void connect(String url, String topic) {
        // Checks only the connection state, so while connected the topic argument is ignored and
        // the old subscription stays.
        if (client != null && client.isConnected()) {
            return;
        }
        // Closes any leftover client, such as one whose connection was lost, before a new one is
        // built.
        disconnect();
        try {
            // Random client id and in-memory persistence, so no session state outlives this
            // client.
            client = new MqttClient(url, MqttClient.generateClientId(), new MemoryPersistence());
            // Set before connect so a message arriving right after subscribe already has a
            // handler.
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    LogUtils.d("mqtt connection lost: " + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    EventBus.getDefault().post(new String(message.getPayload(), StandardCharsets.UTF_8), TAG_MQTT_INFO);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect();
            // QoS 1 is at-least-once delivery, so the same event may be posted twice.
            client.subscribe(topic, 1);
        } catch (MqttException e) {
            LogUtils.d("mqtt connect failed: " + e);
            disconnect();
        }
    }

    private static void disconnect() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (MqttException e) {
            LogUtils.d("mqtt disconnect failed: " + e);
        }
        // Cleared even when disconnect or close threw, so a broken client is not reused.
        client = null;
    }
}
