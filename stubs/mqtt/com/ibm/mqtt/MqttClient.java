// Stand-in for IBM's com.ibm.mqtt client library (not served): only what PushMessageService uses;
// the MQTT work itself is done by Eclipse Paho (org.eclipse.paho.client.mqttv3).
package com.ibm.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttClient implements IMqttClient, MqttCallback {

	private final String serverURI;
	private final MqttClientPersistence persistence;
	private org.eclipse.paho.client.mqttv3.MqttClient client;
	private volatile MqttSimpleCallback handler;

	private MqttClient(String serverURI, MqttClientPersistence persistence) {
		this.serverURI = serverURI;
		this.persistence = persistence;
	}

	/** connSpec: tcp://host@port; persistence null keeps the messages in memory only. */
	public static IMqttClient createMqttClient(String connSpec, MqttClientPersistence persistence) throws MqttException {
		int at = connSpec.lastIndexOf('@');
		if (at < 0) {
			throw new MqttException(new IllegalArgumentException("connection spec without @port: " + connSpec));
		}
		return new MqttClient(connSpec.substring(0, at) + ":" + connSpec.substring(at + 1),
				persistence != null ? persistence : new MemoryPersistence());
	}

	public void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException {
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(cleanStart);
		options.setKeepAliveInterval(keepAlive);
		try {
			client = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId, persistence);
			client.setCallback(this);
			client.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw wrap(e);
		}
	}

	public void registerSimpleHandler(MqttSimpleCallback handler) {
		this.handler = handler;
	}

	public void subscribe(String[] topics, int[] qos) throws MqttException {
		try {
			client.subscribe(topics, qos);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw wrap(e);
		}
	}

	public void publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
		try {
			client.publish(topic, payload, qos, retained);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw wrap(e);
		}
	}

	public void disconnect() throws MqttPersistenceException {
		try {
			if (client.isConnected()) {
				client.disconnect();
			}
			client.close();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw new MqttPersistenceException(e);
		}
	}

	public boolean isConnected() {
		return client != null && client.isConnected();
	}

	private static MqttException wrap(org.eclipse.paho.client.mqttv3.MqttException e) {
		if (e instanceof org.eclipse.paho.client.mqttv3.MqttPersistenceException) {
			return new MqttPersistenceException(e);
		}
		if (e.getReasonCode() == org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_CLIENT_NOT_CONNECTED) {
			return new MqttNotConnectedException(e);
		}
		return new MqttException(e);
	}

	// Paho callbacks, handed on to the registered MqttSimpleCallback
	public void connectionLost(Throwable cause) {
		try {
			if (handler != null) {
				handler.connectionLost();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void messageArrived(String topic, MqttMessage message) {
		try {
			if (handler != null) {
				handler.publishArrived(topic, message.getPayload(), message.getQos(), message.isRetained());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
