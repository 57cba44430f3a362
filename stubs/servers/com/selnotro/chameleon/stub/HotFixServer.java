package com.selnotro.chameleon.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hot-fix update server (not available). On 127.0.0.1 it answers
 * GET /hotfix/check?appId=..&appVersion=..&ts=.. with the newest patch in a folder, patch files being named
 * <build>-<version>.zip (only those whose version is appVersion, when given):
 * {"result":{"build":N,"version":"..","url":"http://127.0.0.1:<port>/patches/<file>"}}, or {} when there is none;
 * GET /patches/<file> serves the patch. Run: java HotFixServer.java <port> <folder>
 */
public class HotFixServer {

	private static final Pattern PATCH = Pattern.compile("(\\d+)-(.+)\\.zip");
	private final HttpServer server;
	private final File folder;

	public HotFixServer(int port, File folder) throws IOException {
		this.folder = folder.getAbsoluteFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/hotfix/check", this::check);
		server.createContext("/patches/", this::patch);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String checkUrl() {
		return "http://127.0.0.1:" + port() + "/hotfix/check";
	}

	public void stop() {
		server.stop(0);
	}

	private void check(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery(), appVersion = null;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("appVersion=")) {
				appVersion = pair.substring(11);
			}
		}
		Matcher newest = null;
		String[] names = folder.list();
		for (String name : names == null ? new String[0] : names) {
			Matcher m = PATCH.matcher(name);
			if (m.matches() && (appVersion == null || appVersion.equals(m.group(2)))
					&& (newest == null || Integer.parseInt(m.group(1)) > Integer.parseInt(newest.group(1)))) {
				newest = m;
			}
		}
		String body = newest == null ? "{}" : "{\"result\":{\"build\":" + newest.group(1) + ",\"version\":\"" + newest.group(2)
				+ "\",\"url\":\"http://127.0.0.1:" + port() + "/patches/" + newest.group() + "\"}}";
		send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	private void patch(HttpExchange ex) throws IOException {
		File file = new File(folder, ex.getRequestURI().getPath().substring("/patches/".length()));
		if (PATCH.matcher(file.getName()).matches() && file.getParentFile().equals(folder) && file.isFile()) {
			send(ex, 200, Files.readAllBytes(file.toPath()));
		} else {
			send(ex, 404, new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HotFixServer server = new HotFixServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("hot-fix stand-in: " + server.checkUrl() + " serving patches from " + server.folder);
	}
}
