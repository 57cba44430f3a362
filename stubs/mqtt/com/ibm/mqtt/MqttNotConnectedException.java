// Stand-in for IBM's com.ibm.mqtt client library (not served): only what PushMessageService uses;
// the MQTT work itself is done by Eclipse Paho (org.eclipse.paho.client.mqttv3).
package com.ibm.mqtt;

public class MqttNotConnectedException extends MqttException {

	public MqttNotConnectedException(Throwable cause) {
		super(cause);
	}
}
