/*
 * Stand-in for the device-management control server (MobilePlatformBridge.asmx and the older
 * gateways of the same host), which is not available here. Only the JDK's HttpServer, on 127.0.0.1.
 * - POST <base>/PlatformBase (RtNo, Account, DevID, AppID, Appver, Params): Params is decrypted with
 *   the key file's request key; the answer is ResultCode Suc-A-001-0001 + EncodeResult encrypted with
 *   the response key (inside: ResultCode, Result = the answer the run gave the route, e.g.
 *   checkInfo=<Commands>...</Commands>); Params that do not decrypt get a Fail code with messages.
 * - SOAP POST (SOAPAction header): <Method>Result holds the answer of its RtNo (or the method).
 * - GET <base>/<name>: the file <name> of the files folder if there is one, else the route's answer.
 * - other form POST (old gateway with RouteName, GetCityNum...): the route's answer as it is.
 * Every request is kept in requests (route, form fields, decrypted Params) and printed.
 * Run: ControlServer <port> [<key file> [<files folder>|- [route=answer ...]]]
 */
package com.drabera.mobile.android.frameworks.service.stub;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.encryanddecry.AESHelper;
import com.drabera.mobile.android.frameworks.service.encryanddecry.DES3Helper;
import com.drabera.mobile.android.frameworks.service.net.ReportBodyUtil;
import com.drabera.mobile.android.frameworks.service.util.HNAUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControlServer {
	public static final String FAIL = "Fail-A-001-0002";
	private static final Pattern VALUE = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	public final Map<String, String> answers = new ConcurrentHashMap<>();
	public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
	private final String reqType, respType, reqKey, respKey;
	private final File files;
	private final HttpServer server;

	public ControlServer(int port, String keyFile, File files) throws IOException {
		String xml = new String(Files.readAllBytes(Paths.get(keyFile)), StandardCharsets.UTF_8);
		reqType = HNAUtil.getXmlValueByLabel(xml, "reqEncrpytType");
		respType = HNAUtil.getXmlValueByLabel(xml, "respEncrpytType");
		reqKey = AESHelper.decrypt(HNAUtil.getXmlValueByLabel(xml, "publicKey1"), ReportBodyUtil.mKey);
		respKey = AESHelper.decrypt(HNAUtil.getXmlValueByLabel(xml, "privateKey1"), ReportBodyUtil.mKey);
		this.files = files;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** base URL for HNADictionary.setControlURL */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/mdm";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), route = path.substring(path.lastIndexOf('/') + 1);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), answer;
		Map<String, String> req = new HashMap<>();
		String soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
		if ("GET".equals(ex.getRequestMethod())) {
			File file = files == null ? null : new File(files, route);
			if (file != null && file.isFile()) {
				send(ex, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
				return;
			}
			req.put("Params", ex.getRequestURI().getQuery());
			answer = answers.getOrDefault(route, "");
		} else if (soapAction != null) {
			String method = soapAction.substring(soapAction.lastIndexOf('/') + 1);
			for (Matcher m = VALUE.matcher(body); m.find();) {
				req.put(m.group(1), HNAUtil.formatHtml2Xml(m.group(2)));
			}
			route = req.getOrDefault("RtNo", method);
			answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
					+ method + "Response xmlns=\"" + HNADictionary.getInstance().XMLNS + "\"><" + method + "Result>"
					+ HNAUtil.formatXml2Html(answers.getOrDefault(route, "")) + "</" + method + "Result></" + method
					+ "Response></soap:Body></soap:Envelope>";
		} else {
			for (String pair : body.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					req.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
			if (req.containsKey("RouteName")) {
				route = req.get("RouteName");
				req.put("Params", req.get("Parameters"));
			}
			answer = answers.getOrDefault(route, "");
			if (route.equals("PlatformBase")) {
				route = req.get("RtNo");
				String params = crypt(false, reqType, reqKey, req.get("Params"));
				if (params.startsWith("<")) {
					req.put("Params", params);
					answer = "<ResultCode>" + HNADictionary.SERVER_OK + "</ResultCode><EncodeResult>"
							+ crypt(true, respType, respKey, "<ResultCode>" + HNADictionary.SERVER_OK
									+ "</ResultCode><Result>" + answers.getOrDefault(route, "") + "</Result>")
							+ "</EncodeResult>";
				} else {
					answer = "<ResultCode>" + FAIL + "</ResultCode><MessageCN>参数解密失败</MessageCN>"
							+ "<MessageEN>Params could not be decrypted</MessageEN><DetailCN>路由" + route
							+ "的Params无法用密钥文件解密</DetailCN><DetailEN>Params of route " + route
							+ " do not decrypt with the key file</DetailEN>";
				}
				answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"" + HNADictionary.getInstance().XMLNS
						+ "\">" + HNAUtil.formatXml2Html(answer) + "</string>";
			}
		}
		req.put("route", route);
		requests.add(req);
		System.out.println("ControlServer " + route + " " + req.get("Params"));
		send(ex, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static String crypt(boolean encrypt, String type, String key, String text) {
		try {
			if ("3DES".equalsIgnoreCase(type)) {
				return encrypt ? DES3Helper.encrypt(key, text) : DES3Helper.decrypt(key, text);
			}
			return encrypt ? AESHelper.encrypt(text, key) : AESHelper.decrypt(text, key);
		} catch (Exception e) {
			return "";
		}
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		ControlServer server = new ControlServer(Integer.parseInt(args[0]),
				args.length > 1 ? args[1] : "src/main/assets/AppKey.xml",
				args.length > 2 && !args[2].equals("-") ? new File(args[2]) : null);
		for (int i = 3; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			server.answers.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		System.out.println("ControlServer at " + server.url() + " (HNADictionary.setControlURL)");
	}
}
