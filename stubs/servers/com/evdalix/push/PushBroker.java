// Starts the MQTT broker (Moquette, the served broker) on 127.0.0.1 for the push stand-in: no
// persistence, no telemetry, no websocket.
package com.evdalix.push;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.util.Properties;

public class PushBroker {

	public static Server start(int port) throws java.io.IOException {
		Properties p = new Properties();
		p.setProperty("host", "127.0.0.1");
		p.setProperty("port", String.valueOf(port));
		p.setProperty("persistence_enabled", "false");
		p.setProperty("telemetry_enabled", "false");
		p.setProperty("allow_anonymous", "true");
		Server server = new Server();
		server.startServer(new MemoryConfig(p));
		return server;
	}

	/** args: port; runs until the process is stopped */
	public static void main(String[] args) throws Exception {
		Server server = start(Integer.parseInt(args[0]));
		Runtime.getRuntime().addShutdownHook(new Thread(server::stopServer));
		System.out.println("MQTT broker on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}
}
