/*
 * Opens an HttpURLConnection for the URL without connecting yet. A URL that is not http or https
 * fails the cast.
 */
package com.selnotro.chameleon.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	public static HttpURLConnection openHttpURLConnection(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
