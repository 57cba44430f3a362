// Stand-in for IBM's com.ibm.mqtt client library (not served): only what PushMessageService uses;
// the MQTT work itself is done by Eclipse Paho (org.eclipse.paho.client.mqttv3).
package com.ibm.mqtt;

public class MqttException extends Exception {

	public MqttException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
