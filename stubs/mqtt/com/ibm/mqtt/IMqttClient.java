// Stand-in for IBM's com.ibm.mqtt client library (not served): only what PushMessageService uses;
// the MQTT work itself is done by Eclipse Paho (org.eclipse.paho.client.mqttv3).
package com.ibm.mqtt;

public interface IMqttClient {

	void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

	void registerSimpleHandler(MqttSimpleCallback handler);

	void subscribe(String[] topics, int[] qos) throws MqttException;

	void publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException;

	void disconnect() throws MqttPersistenceException;

	boolean isConnected();
}
