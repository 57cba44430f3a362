// Stand-in for IBM's com.ibm.mqtt client library (not served): only what PushMessageService uses;
// the MQTT work itself is done by Eclipse Paho (org.eclipse.paho.client.mqttv3).
package com.ibm.mqtt;

/** Told when the connection is lost and when a message arrives on a subscribed topic. */
public interface MqttSimpleCallback {

	void connectionLost() throws Exception;

	void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
