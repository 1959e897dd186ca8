/*
 * A shared blocking HTTP client for GET requests, plus helpers that sign query parameters with an
 * MD5 digest. getWithParams builds its URL through buildSignedUrl, which calls signParams.
 * signParams hashes through md5Text, md5Hex and md5Bytes. Every request goes through the single
 * client made in the constructor, and readStream reads the body. getInstance lazily creates one
 * shared instance, although the constructor is public too.
 */
package app.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import livechat.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpTools {
	private HttpClient client;

	private static HttpTools instance;

	private HttpParams params;
	private final int connectTimeout = 5000;
	private final int socketTimeout = 15000;

	public HttpTools()
	{
		try {
			// An empty key store, loaded from null, is handed to TlsSocketFactory. That factory's
			// own SSLContext creates the HTTPS sockets.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			
			params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
	        SchemeRegistry schemeRegistry = new SchemeRegistry();
	        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        schemeRegistry.register(new Scheme("https", sf, 443));
	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
	        
			// The same params object was passed to the connection manager, so these later values
			// replace the 10000 ms ones: 5 s to connect and 15 s between reads.
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
			client = new DefaultHttpClient(ccm,params);
		} catch (Exception e) {
			// If any step above throws, the client falls back to a plain DefaultHttpClient without
			// this scheme registry or these timeouts.
			client = new DefaultHttpClient();
			Logger.error("HttpTools", e.toString());
		}
	}

	/**
	 * A newline is written before each line, so a body of lines "a" and "b" comes back as
	 * "\na\nb", and an empty body gives "". On a read error, the text gathered so far is returned.
	 */
	private String readStream(InputStream in)
	{
		StringBuffer responseStringBuffer = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

			String line = null;
			while ((line = reader.readLine()) != null) {
				responseStringBuffer.append('\n');
				responseStringBuffer.append(line);
			}
		} catch(Exception e) {
			Log.d("HttpTools", "exception:"+e.toString());
		}
		return responseStringBuffer.toString();
	}
	public static String buildSignedUrl(String url, Map<String,String> innerParams, String secret){
		String tempUrl = url;
		if(!innerParams.isEmpty()){
			if(!url.endsWith("?")){
				tempUrl = url + "?";
			}
		}

		//只要移除sign。sign在后面会加
		innerParams.remove("sign");
		List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
		Set<String> keySet = innerParams.keySet();
		for(String key : keySet){
			String value = innerParams.get(key);
			nvPairs.add(new BasicNameValuePair(key,value));
		}
		nvPairs.add(new BasicNameValuePair("sign",signParams(innerParams, secret)));
		String signedUrl = tempUrl + URLEncodedUtils.format(nvPairs, "UTF-8");

		return signedUrl;
	}

	/**
	 * Writes two lowercase hex digits per byte and pads values below 0x10 with a leading zero.
	 * Byte 0x0a becomes "0a", and a 16-byte MD5 gives 32 characters. If md5Bytes returns null, the
	 * result is the empty string.
	 */
	public static String md5Hex(String s) {
		byte[] bytes = md5Bytes(s);
		if(bytes == null){
			return "";
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < bytes.length; ++i) {
			if (( bytes[i] & 0xFF) < 0x10)
				sb.append("0");

			sb.append(Long.toString(bytes[i] & 0xFF, 16));
		}

		return sb.toString();
	}
	/**
	 * Hashes the string's bytes in the platform default charset. Returns null for null input or
	 * when MD5 is unavailable.
	 */
	public static byte[] md5Bytes(String s) {
		if(s == null){
			return null;
		}

		byte[] bytes = s.getBytes();
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			return digest.digest();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static HttpTools getInstance()
	{
		if (instance==null)
		{
			instance = new HttpTools();
		}
		return instance;
	}
	public static final String md5Text(String email) {
		return md5Hex(email);
	}
	/**
	 * Works on a sorted copy, so the caller's map is untouched and keys come out in alphabetical
	 * order whatever the input order. Each entry becomes key=value|, with an empty value written
	 * as nothing, and the secret goes at the end before hashing. For example, {b=2, a=1} with
	 * secret s hashes "a=1|b=2|s".
	 */
	public static String signParams(Map<String, String> params, String secret){
		TreeMap<String, String> map = new TreeMap<String, String>(params);
		map.remove("sign");

		StringBuilder sb = new StringBuilder();
		for(String key : map.keySet()){
			String value = map.get(key);

			sb.append(key);
			sb.append("=");
			sb.append(TextUtils.isEmpty(value) ? "" : value);
			sb.append("|");
		}
		sb.append(secret);

		String s = sb.toString();

		String mdValue = md5Text(s);
		return mdValue;
	}

	/**
	 * Returns the body only for status 200. Any other status, or any exception, gives null.
	 */
	public String get(String url)
	{
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode == 200)
			{
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();
				String str = readStream(in);
				return str;
			}
		} catch (Exception e) {
			Logger.error("HttpTools", "exception:"+e.getMessage());
		}
		return null;
	}
	/**
	 * Unlike get, this returns the body for any status, so callers must inspect the content. It
	 * returns null only when the request throws. The full signed URL and the body are both logged.
	 */
	public String getWithParams(String url, Map<String,String> innerParams, String encryPramString){				
		String tempUrl = buildSignedUrl(url,innerParams,encryPramString);
		try {
			Logger.error("HttpTools", "HttpToolsGetMethod url =" + tempUrl);
			HttpGet httpGet = new HttpGet(tempUrl);
			HttpResponse response = client.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();

			StringBuffer responseStringBuffer = null;
			if(statusCode == HttpStatus.SC_OK)
			{
				responseStringBuffer = new StringBuffer(readStream(response.getEntity().getContent()));
				Logger.error("HttpTools", "getStatusCode() == 200 : " + responseStringBuffer);
			}
			else
			{
				responseStringBuffer = new StringBuffer(readStream(response.getEntity().getContent()));
				Logger.error("HttpTools", "getStatusCode() != 200 : " + responseStringBuffer);
			}
			if(responseStringBuffer!=null) {
				return responseStringBuffer.toString();
			}
		} catch (Exception e) {
			Logger.error("HttpTools", "e:"+e.toString()+ "tempUrl:"+tempUrl);
		} 
		return null;
	}
}
