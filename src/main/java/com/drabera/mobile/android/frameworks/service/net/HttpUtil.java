/*
 * Wraps the app's outgoing HTTP calls behind one shared instance obtained through getInst. SOAP
 * XML goes out through HttpURLConnection in getResponseString. Form posts built from PostBody or
 * OldPostBody go through a fresh Apache DefaultHttpClient in the two getPostString overloads. The
 * getBytes, getString and getInputStream family funnels into the private getRequest overloads.
 * Those build their client through buildClient, which reads the preferred APN from the telephony
 * provider and, off Wi-Fi, routes CTWAP or CMWAP traffic through a fixed proxy on port 80. Most
 * failures surface as ErrorMsg carrying a dotted key such as network.io.exception.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.drabera.mobile.android.frameworks.service.util.HNAUtil;
import com.drabera.mobile.android.frameworks.service.util.MyLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil{
	
	/**
	 * Used as the Log tag by testWifi and getCurrentUsedAPNType.
	 */
	public final static String tag = HttpUtil.class.getSimpleName();
	/**
	 * Created eagerly; the constructor is private, so callers share this instance through getInst.
	 */
	private static HttpUtil _inst = new HttpUtil();
	
	/**
	 * Proxy host that buildClient uses when the preferred APN is classified as CMWAP; CTPROXY
	 * below plays the same role for CTWAP.
	 */
	public final static String CMPROXY = "10.0.0.172";
	public final static String CTPROXY = "10.0.0.200";
	/**
	 * Kept as a string and parsed to an int in buildClient, so it must stay a plain decimal
	 * number.
	 */
	public final static String PROT = "80";

	/**
	 * Queried by getCurrentUsedAPNType for the _id, name, apn, proxy and port columns of the
	 * preferred APN row.
	 */
	public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Header name sent by getPostString(PostBody) only when the body's WSHeader value is
	 * non-empty.
	 */
	private String WSHeader = "WSHeader";

	private HttpUtil() {
	}

	public static HttpUtil getInst() {
		return _inst;
	}
	/** 
     * 使用HTTP POST提交SOAP封装的请求. 
     *  
     * @param urlPath 
     *            urlPath 
     * @param method 
     *            请求方法. 
     * @param xml 
     *            SOAP XML 字符串. 
     * @param encoding 
     *            编码 
     * @return 响应内容, 状态码不是200时为null
     */
	public String getResponseString(String urlPath, String method, String xml, String encoding) throws ErrorMsg {  
        java.net.HttpURLConnection conn = null;  
        String result = "";  
        try {  
            URL url = new URL(urlPath);  
            conn = (java.net.HttpURLConnection) url.openConnection();  
            // POST  
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");  
  
            // The length comes from xml.getBytes() in the platform default charset, the same call
            // used for the bytes written below, so the declared length matches what is sent.
            conn.setRequestProperty("Content-Length", String.valueOf(xml.getBytes().length));  
            // The operation name is appended to a fixed gateway prefix, so method must be the bare
            // operation name taken from the SoapBody.
            conn.setRequestProperty("SOAPAction", "http://gateway.example/Base/WSGateT/" + method);  
  
            conn.setRequestMethod("POST");  
            // Both timeouts are 10000 ms, matching the values buildClient sets for the Apache
            // client.
            conn.setReadTimeout(10000);  
            conn.setConnectTimeout(10000);  
            // doOutput must be set before connect and getOutputStream; HttpURLConnection rejects
            // writing to a connection without it.
            conn.setDoOutput(true);  
            conn.setDoInput(true);  
            conn.connect();  
  
            // 发送XML  
            OutputStream out = conn.getOutputStream();  
            out.write(xml.getBytes());  
            out.close();  
            
            // The second getResponseCode call below returns the cached status and does not issue
            // another request.
            MyLog.i("接口状态：" + conn.getResponseCode());
  
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {  
                  
                // The body is decoded with the caller's encoding, not the charset named in the
                // response headers.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), encoding));  
                while(true) {  
                    String inputline = reader.readLine();  
                    if(inputline == null) { break; }  
                    // Every line, including the last, gets a trailing newline, so a body of
                    // "a\r\nb" comes back as "a\nb\n".
                    result += inputline + "\n";  
                }  
                reader.close();  
                return result;
            }  
  
        } catch (MalformedURLException ex) {  
            throw new ErrorMsg("network.url.format");  
        } catch (java.io.IOException ex) {  
            throw new ErrorMsg("network.io.exception");  
        } finally {  
            // Runs on every path, including the early return of the body and both rethrows.
            if(conn != null) conn.disconnect();  
        }  
        // Reached only when the status is not 200 and nothing was thrown.
        return null;  
    }  
	
	/**
	 * Sends the six PostBody fields as a UTF-8 url-encoded form. Exceptions in the request are
	 * printed and swallowed, so a failure and a non-200 status both return the empty string.
	 */
	public String getPostString(String urlPath, PostBody postBody) throws ErrorMsg {  
        String result = "";
        
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("RtNo",postBody.getRtNo()));
        params.add(new BasicNameValuePair("Account",postBody.getAccount()));
        params.add(new BasicNameValuePair("DevID",postBody.getDevID()));
        params.add(new BasicNameValuePair("AppID",postBody.getAppID()));
        params.add(new BasicNameValuePair("Appver",postBody.getAppver()));
        params.add(new BasicNameValuePair("Params",postBody.getParams()));

		try {
			// 请求HttpPost对象
			HttpPost httpRequest = new HttpPost(urlPath);
			// TextUtils.isEmpty treats null like "", so either value suppresses the header.
			if(!TextUtils.isEmpty(postBody.getWSHeader())){
				httpRequest.addHeader(WSHeader, postBody.getWSHeader());
			}
			// 相应实体NameValuePair
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// A fresh client is used here rather than buildClient, so neither the 10 s timeouts
			// nor the APN proxy apply to this request.
			DefaultHttpClient hc = new DefaultHttpClient();
			HttpResponse httpResponse = hc.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			MyLog.i("接口状态= " + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				// EntityUtils.toString decodes with the charset in the response Content-Type and
				// falls back to ISO-8859-1 when none is given.
				result = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				
        return result;
    }
	
	/**
	 * Same flow as the PostBody overload, but with five differently named fields and no header.
	 */
	public String getPostString(String urlPath, OldPostBody postBody) throws ErrorMsg {  
        String result = "";
        
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("RouteName",postBody.getRouteName()));
        params.add(new BasicNameValuePair("UserAccount",postBody.getUserAccount()));
        params.add(new BasicNameValuePair("AppName",postBody.getAppName()));
        params.add(new BasicNameValuePair("AppInfo",postBody.getAppInfo()));
        params.add(new BasicNameValuePair("Parameters",postBody.getParameters()));

		try {
			// 请求HttpPost对象
			HttpPost httpRequest = new HttpPost(urlPath);
			// 相应实体NameValuePair
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient hc = new DefaultHttpClient();
			HttpResponse httpResponse = hc.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			MyLog.i("接口状态= " + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				result = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
				
        return result;
    }
	
	
	/** 
     * 带参数基URL请求编码 
     * @param url 
     * @return String 
     */  
    public String doGet(String url) throws ErrorMsg { 
          
        // Stays empty when the status is not 200 or when any exception is printed and swallowed
        // below.
        String result = ""; 
          
        //创建HttpGet对象  
        HttpGet httpRequest = new HttpGet(url);  
  
        try {  
            //HttpClient对象  
            HttpClient httpclient = new DefaultHttpClient();  
            HttpResponse httpResponse = httpclient.execute(httpRequest);  
  
            /** 
             * 获取HTTP请求对象 
             * 如果正确返回，执行如下： 
             * HttpStatus.SC_OK = 200 
             */  
              
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){  
                //获取返回的返回值  
                result = EntityUtils.toString(httpResponse.getEntity());  
                  
                // Removes every CR and LF, so "a\r\nb\n" becomes "ab".
                result = this.eregi_replace("(\\r\\n|\\r|\\n|\\n\\r)", "", result);  
            }  
        } catch (ClientProtocolException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } catch (Exception e){  
            e.printStackTrace();  
        }  
          
        return result;  
    }  
    /**
     *      
     * @param strFrom   //正则表达式String
     * @param strTo     //正则对应的string
     * @param strTarget //要替换的string
     */
      public String eregi_replace(String strFrom, String strTo, String strTarget) { 
    	  // The (?i) prefix makes the match case-insensitive, so eregi_replace("abc", "x",
    	  // "ABCabc") returns "xx". strTo is a replaceAll replacement, so "$" and "\" in it are
    	  // treated specially. The find check only skips replaceAll when nothing matches; the
    	  // result is the same either way.
    	  String strPattern = "(?i)"+strFrom; 
    	  Pattern p = Pattern.compile(strPattern); 
    	  Matcher m = p.matcher(strTarget); 
    	  if (m.find()) {  
    		  return strTarget.replaceAll(strPattern, strTo); 
    		  } else {  
    			  return strTarget;  } }
	
	
	public String getString(Context c, String urlAPI, String charset) throws ErrorMsg {
		// A null or blank charset falls back to utf-8 before the bytes from the GET in getBytes
		// are decoded.
		if(charset == null || charset.trim().length() == 0) {
			charset = "utf-8";
		}
		
		try {
			return new String(getBytes(c, urlAPI), charset);
		} catch (UnsupportedEncodingException e) {
			// Thrown when charset names an encoding the platform does not support.
			throw new ErrorMsg("network.encoding");
		}
	}
	
	public String getStringBySoap(String urlAPI, SoapBody soap, String charset) throws ErrorMsg{
		if(charset == null || charset.trim().length() == 0) {
			charset = "utf-8";
		}
		try {
			// An empty URL returns null before any connection is opened. A non-200 response from
			// getResponseString also comes back as null.
			if(urlAPI == null || "".equals(urlAPI)){
				return null;
			}
			return getResponseString(urlAPI, soap.getMethod(), soap.toString(), charset);
		} catch (Exception e) {
			// Any Exception from the call is rethrown under the single key network.encoding,
			// whatever its cause.
			throw new ErrorMsg("network.encoding");
		}
	}
	
	public String getStringByPost(String urlAPI, PostBody post) throws ErrorMsg{
		try {
			// Same null-for-empty-URL rule as getStringBySoap; getPostString itself reports
			// failures as an empty string, not an exception.
			if(urlAPI == null || "".equals(urlAPI)){
				return null;
			}
			return getPostString(urlAPI, post);
		} catch (Exception e) {
			throw new ErrorMsg("network.encoding");
		}
	}
	
	public String getStringByOldPost(String urlAPI, OldPostBody post) throws ErrorMsg{
		try {
			if(urlAPI == null || "".equals(urlAPI)){
				return null;
			}
			return getPostString(urlAPI, post);
		} catch (Exception e) {
			throw new ErrorMsg("network.encoding");
		}
	}
	/**
	 * Issues a GET through getRequest and reads the whole entity into memory before the finally
	 * block shuts down the connection manager of the client created here.
	 */
	public byte[] getBytes(Context c, String urlAPI) throws ErrorMsg {
		DefaultHttpClient httpClient = null;

		try {
			httpClient = new DefaultHttpClient();
			return EntityUtils.toByteArray(getRequest(urlAPI, null, c, false, httpClient));
        } catch (IOException e) {

        	throw new ErrorMsg("network.entity.to.bytearray");
        } finally {
        	if(httpClient != null) {
        		httpClient.getConnectionManager().shutdown();
        	}
        }
	}
	
	/**
	 * With isPost true the request is a POST with an empty UTF-8 body, because no post string is
	 * passed to getRequest.
	 */
	public byte[] getBytes(Context c, String urlAPI, boolean isPost) throws ErrorMsg {
		DefaultHttpClient httpClient = null;

		try {
			httpClient = new DefaultHttpClient();
			return EntityUtils.toByteArray(getRequest(urlAPI, null, c, isPost, httpClient));
        } catch (IOException e) {

        	throw new ErrorMsg("network.entity.to.bytearray");
        } finally {
        	if(httpClient != null) {
        		httpClient.getConnectionManager().shutdown();
        	}
        }
	}
	
	public InputStream getInputStream(Context c, String urlAPI) throws ErrorMsg {
		DefaultHttpClient httpClient = null;

		try {
			httpClient = new DefaultHttpClient();
			// getContent raising IllegalStateException maps to network.entity.obtained, and
			// IOException maps to network.entity.create.stream.
			return getRequest(urlAPI, null, c, false, httpClient).getContent();
		} catch (IllegalStateException e) {
			throw new ErrorMsg("network.entity.obtained");
        } catch (IOException e) {
        	throw new ErrorMsg("network.entity.create.stream");
        } finally {
        	if(httpClient != null) {
        		httpClient.getConnectionManager().shutdown();
        	}
        }
	}
	
	/**
	 * Form-post counterpart of getString: a blank charset again means utf-8, and the map becomes
	 * the url-encoded body.
	 */
	public String getString(Context c, String urlAPI, Map<String, String> post, String charset) throws ErrorMsg {
		if(charset == null || charset.trim().length() == 0) {
			charset = "utf-8";
		}
		try {
			return new String(getBytes(c, urlAPI, post), charset);
		} catch (UnsupportedEncodingException e) {
			throw new ErrorMsg("network.encoding");
		}
	}
	
	public byte[] getBytes(Context c, String urlAPI, Map<String, String> post) throws ErrorMsg {
		DefaultHttpClient httpclient = null;

		try {
			httpclient = new DefaultHttpClient();
             
            // The map overload of getRequest always POSTs the entries as a UTF-8 url-encoded form.
            return EntityUtils.toByteArray(getRequest(urlAPI, post, c, httpclient));
        } catch (IOException e) {

        	throw new ErrorMsg("network.entity.to.bytearray");
        } finally {
        	if(httpclient != null) {
        		httpclient.getConnectionManager().shutdown();
        	}
        }
	}
	
	public InputStream getInputStream(Context c, String urlAPI, Map<String, String> post) throws ErrorMsg {
		DefaultHttpClient httpclient = null;

		try {

			httpclient = new DefaultHttpClient();
			return getRequest(urlAPI, post, c, httpclient).getContent();
		} catch (IllegalStateException e) {
			throw new ErrorMsg("network.entity.obtained");
        } catch (IOException e) {

        	throw new ErrorMsg("network.entity.create.stream");
        } finally {
        	if(httpclient != null) {
        		httpclient.getConnectionManager().shutdown();
        	}
        }
	}
	
	/**
	 * Returns null for a null or empty URL. Otherwise it returns the unread entity of a 200
	 * response. Status 500 becomes network.serverError and any other non-200 becomes network.
	 */
	private HttpEntity getRequest(String uriAPI , String post, Context ctx, boolean isPost, DefaultHttpClient httpclient) throws ErrorMsg{
		if(uriAPI == null || "".equals(uriAPI)){
			return null;
		}
		// Carries the 10 s timeouts and, off Wi-Fi, the APN proxy chosen by buildClient.
		DefaultHttpClient client = buildClient(ctx);
		try {

			URL url = new URL(uriAPI);
			int port = url.getPort();
			if (port == -1) {
				port = url.getDefaultPort();
			}
			// The path and query are kept as given, already encoded. Any fragment is dropped.
			URI uri = new URI(url.getProtocol() + "://" + url.getHost() + ":" + port + url.getFile());
			HttpResponse rsp ;
			if(isPost){
				HttpPost req = new HttpPost(uri);
				// The post string is sent as a UTF-8 text entity; a null one (getBytes with isPost) as an empty body.
				StringEntity entity = new StringEntity(post == null ? "" : post, "utf-8");
				req.setEntity(entity);
				rsp = client.execute(req);
			}else{
				HttpGet req = new HttpGet(uri);
				rsp = client.execute(req);
			}

			if (rsp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
					throw new ErrorMsg("network.serverError");
				}else{
					throw new ErrorMsg("network");
				}
			}
			// The entity's stream is still open here; getBytes reads it fully with toByteArray,
			// while getInputStream hands the stream to its caller.
			return rsp.getEntity();
		} catch (MalformedURLException e) {

			throw new ErrorMsg("network.url.format");
		} catch (URISyntaxException e) {

			throw new ErrorMsg("network.uri.syntax");
		} catch (UnsupportedEncodingException e) {

			throw new ErrorMsg("network.encoding");
		} catch (ClientProtocolException e) {

			throw new ErrorMsg("network.http.protocol");
		} catch (IOException e) {

			throw new ErrorMsg("network.io.exception");
		}
	}
	
	/**
	 * requestValues must not be null, since its entries are iterated directly. The form fields
	 * follow the map's iteration order.
	 */
	private HttpEntity getRequest(String uriAPI , Map<String, String> requestValues, Context ctx, DefaultHttpClient httpclient) throws ErrorMsg{
		if(uriAPI == null || "".equals(uriAPI)){
			return null;
		}

		try {
			DefaultHttpClient client = buildClient(ctx);
			URL url = new URL(uriAPI);
			int port = url.getPort();
			if (port == -1) {
				port = url.getDefaultPort();
			}
			URI uri = new URI(url.getProtocol() + "://" + url.getHost() + ":" + port + url.getFile());
	
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field; the UTF-8 entity below percent-encodes both
			// keys and values.
			for (Map.Entry<String, String> entry : requestValues.entrySet()) { 
				list.add(new BasicNameValuePair(entry.getKey(), entry.getValue())); 
			} 
		

			HttpPost req = new HttpPost(uri);
			req.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
		
			HttpResponse rsp = client.execute(req);
		
			if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return rsp.getEntity();
			}else{
				if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR){
					throw new ErrorMsg("network.serverError");
				}else{
					throw new ErrorMsg("network");
				}
			}
		} catch (MalformedURLException e) {

			throw new ErrorMsg("network.url.format");
		} catch (URISyntaxException e) {

			throw new ErrorMsg("network.uri.syntax");
		} catch (UnsupportedEncodingException e) {

			throw new ErrorMsg("network.encoding");
		} catch (ClientProtocolException e) {

			throw new ErrorMsg("network.http.protocol");
		} catch (IOException e) {

			throw new ErrorMsg("network.io.exception");
		}
	}
	
	/**
	 * Only the CTWAP and CMWAP classifications pick a proxy; every other APN type, including
	 * _3GWAP, leaves proxy null.
	 */
	private DefaultHttpClient buildClient(Context ctx) {
		HttpHost proxy = null;
		APNType apnType = getCurrentUsedAPNType(ctx);
		if(APNType.CTWAP.equals(apnType)){
			proxy = new HttpHost(HttpUtil.CTPROXY, Integer.parseInt(HttpUtil.PROT));
		} else if(APNType.CMWAP.equals(apnType)){
			proxy = new HttpHost(HttpUtil.CMPROXY, Integer.parseInt(HttpUtil.PROT));
		}
		
		//设置超时时间
		HttpParams httpParameters = new BasicHttpParams();
		// 10000 ms connection timeout and 10000 ms socket read timeout for every client built
		// here.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		
		// The proxy applies only when a WAP proxy was chosen and testWifi reports no Wi-Fi
		// connection.
		if(!testWifi(ctx) && proxy != null){
			// 默认代理（除wifi）
			httpclient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		
		return httpclient;
	}
	/**
	 * Returns true only when an active network exists, the background data setting is on, the
	 * network type is Wi-Fi, and it is connected or connecting. Every other case returns false.
	 */
	public boolean testWifi(Context ctx) {
		boolean netstate = false;
		ConnectivityManager mConnectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();

		if (info != null && mConnectivity.getBackgroundDataSetting()) {
			int netType = info.getType();
			int netSubType = info.getSubtype();
			Log.d(tag, "netType:" + netType + " netSubType:" + netSubType);
			if (ConnectivityManager.TYPE_WIFI == netType) {
				Log.d(tag, "TYPE_WIFI");
				netstate = info.isConnectedOrConnecting();
			}
		} else {
			Log.d(tag,
					"!mConnectivity.getBackgroundDataSetting()"
							+ mConnectivity.getBackgroundDataSetting());
		}

		return netstate;
	}
	

	/**
	 * 获取当前APN类型
	 * 
	 * @return APN类型
	 */
	private APNType getCurrentUsedAPNType(Context ctx) {
		// Classifies the preferred APN row by its apn or name column, ignoring case. WAP types
		// also need both proxy and port to be non-empty, and NET types need both empty, as judged
		// by HNAUtil.isEmpty. For example, apn "cmwap" with proxy and port set gives CMWAP, while
		// "cmwap" with no proxy gives Unknow.
		Log.d(tag, "getCurrentUsedAPNType");
		APNType type = APNType.Unknow;
		try {
			ContentResolver cr = ctx.getContentResolver();
			Cursor cursor = cr.query(PREFERRED_APN_URI, new String[] { "_id",
				"name", "apn", "proxy", "port" }, null, null, null);
			// For an empty result, moveToFirst leaves the cursor after the last row, so
			// isAfterLast selects the Unknow branch.
			cursor.moveToFirst();
			if (cursor.isAfterLast()) {
				cursor.close();
				return APNType.Unknow;
			} else {
				String id = cursor.getString(0);
				String name = cursor.getString(1);
				String apn = cursor.getString(2);
				String proxy = cursor.getString(3);
				String port = cursor.getString(4);
				MyLog.i(id + " proxy:" + proxy + " prot:" + port + " apn:" + apn);
				// The column values are copied into strings first, so the cursor can be closed
				// before classification.
				cursor.close();

				if (("CTWAP".equalsIgnoreCase(apn) || "CTWAP".equalsIgnoreCase(name))
						&& !HNAUtil.isEmpty(proxy)
						&& !HNAUtil.isEmpty(port)) {
					type = APNType.CTWAP;
				} else if (("CTNET".equalsIgnoreCase(apn) || "CTNET".equalsIgnoreCase(name))
						&& HNAUtil.isEmpty(proxy)
						&& HNAUtil.isEmpty(port)) {
					type = APNType.CTNET;
				} else if (("CMWAP".equalsIgnoreCase(apn) || "CMWAP".equalsIgnoreCase(name))
						&& !HNAUtil.isEmpty(proxy)
						&& !HNAUtil.isEmpty(port)) {
					type = APNType.CMWAP;
				} else if (("CMNET".equalsIgnoreCase(apn) || "CMNET".equalsIgnoreCase(name))
						&& HNAUtil.isEmpty(proxy)
						&& HNAUtil.isEmpty(port)) {
					type = APNType.CMNET;
				} else if (("3GWAP".equalsIgnoreCase(apn) || "3GWAP".equalsIgnoreCase(name))
						&& !HNAUtil.isEmpty(proxy)
						&& !HNAUtil.isEmpty(port)) {
					type = APNType._3GWAP;
				} else if (("3GNET".equalsIgnoreCase(apn) || "3GNET".equalsIgnoreCase(name))
						&& HNAUtil.isEmpty(proxy)
						&& HNAUtil.isEmpty(port)) {
					type = APNType._3GNET;
				} else {
					type = APNType.Unknow;
				}
			}
               
		} catch (Exception e) {
			// Any failure, including a null cursor from the query, ends in Unknow, and buildClient
			// then uses no proxy.
			e.printStackTrace();
			type = APNType.Unknow;
			MyLog.i("getCurrentUsedAPNTypeException");
		}
		
		return type;
	}
	

    /**
     * APN 类型
     * 
     */
    public static enum APNType {
            /**
             * Only CTWAP and CMWAP change behaviour: buildClient maps them to a proxy, and every
             * other value means a direct connection.
             */
            CMWAP, CMNET, Unknow, CTWAP, CTNET, _3GNET,_3GWAP
    };
}
