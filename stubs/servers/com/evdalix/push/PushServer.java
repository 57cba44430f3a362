// Stand-in for the push server that sends MDM messages to devices: publishes a message XML to a
// device topic (<topicID>_<package>) through an MQTT broker on this machine (Eclipse Paho client).
package com.evdalix.push;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class PushServer {

	public static void publish(String host, int port, String topic, String message) throws MqttException {
		MqttClient client = new MqttClient("tcp://" + host + ":" + port, "PushServer" + System.nanoTime(), new MemoryPersistence());
		client.connect();
		try {
			client.publish(topic, message.getBytes(java.nio.charset.StandardCharsets.UTF_8), 1, false);
		} finally {
			client.disconnect();
			client.close();
		}
	}

	/** args: host port topic message */
	public static void main(String[] args) throws MqttException {
		if (args.length != 4) {
			System.err.println("usage: PushServer <host> <port> <topic> <message-xml>");
			System.exit(2);
		}
		publish(args[0], Integer.parseInt(args[1]), args[2], args[3]);
		System.out.println("published to " + args[2]);
	}
}
