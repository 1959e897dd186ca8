/*
 * Builds and sends an HTTP license or provisioning request and returns the raw response bytes, or
 * a two-byte error code. Callers configure one instance with setLicense_server,
 * setRequestProperties, setRequestMethod, setTimeout and setRequestBody, then call RequestLicense.
 * setLicense_server must come before a provisioning setRequestBody, because that call rewrites the
 * stored URL. ResetAll restores the defaults so the object can be reused.
 */
package com.norvabex.player.nativemediaplayer.internal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DrmLicenseHandler {

  private static String TAG = "widevine";
    
  // Malformed license server URL
  private int UNCONNECTED_SERVER = 0x5A;
  // Could not open input stream for surl
  private int REQUEST_LICENSE_FAILED = 0x5B;
  // Connect to license server time timeout
  private int CONNECTED_SERVER_TIMEOUT = 0x5C;
  // Could not get response code for surl
  private int GETRESPONSE_CODE_FAILED = 0x5D;
  // connect to license server io exception
  private int CONNECTED_SERVER_IOEXCEPTION = 0x5E;
    
  /**
   * Provisioning payload kept from setRequestBody; it travels in the URL, not in the body.
   */
  private byte[] provisionparam;
  /**
   * Number of extra attempts after the first; only timeouts use them.
   */
  private int retryNum = 3;
  private String RequestMethod;
  private String license_server;
  private Map<String, String> requestProperties;
  /**
   * Holds the response stream only while the body is read; the finally block clears it.
   */
  private InputStream inputStream;
  private int conn_timeout;
  private int read_timeout;
  /**
   * Request body; when null, nothing is written and the request goes out without output.
   */
  private byte[] httpBody;
  
  public DrmLicenseHandler () {
    ResetAll();
  }

  /**
   * Defaults are POST, 5000 ms connect and read timeouts, three timeout retries, and no URL,
   * headers or body.
   */
  public  void ResetAll(){
    license_server = null;
    inputStream = null;
    requestProperties = null;
    RequestMethod = new String("POST");
    conn_timeout = 5000;
    read_timeout = 5000;
    httpBody = null;
    provisionparam=null;
    retryNum = 3;
  }
  
   /**
    * Milliseconds, passed straight to HttpURLConnection, where 0 means wait indefinitely.
    */
   public void setTimeout(int conn_timeout,int read_timeout){
    this.conn_timeout = conn_timeout;
    this.read_timeout = read_timeout;
  }

  /**
   * With is_prov true the payload is dropped from the body and appended to license_server as a
   * signedRequest value decoded as UTF-8, so license_server must already be set; otherwise the
   * bytes become the request body.
   */
  public void setRequestBody(byte[] httpbody,boolean is_prov) {
    if(is_prov){
      httpBody = null;
      provisionparam = httpbody;
      
      String new_license_server = license_server;
      int index = new_license_server.indexOf("www.googleapis.com");
      if(index != -1){
        String temp = license_server.substring(0,new_license_server.indexOf("//") + 2);
        temp +="www.googleapis.cn";
        String rest = license_server.substring(new_license_server.indexOf("//") + 2);
        temp += rest.substring(rest.indexOf("/"));
        new_license_server = temp;
      }

      // Appended with &, so the URL is expected to carry a query already.
      new_license_server += "&signedRequest=" + new String(provisionparam,Charset.forName("UTF-8"));
      license_server = new_license_server;
      Log.i(TAG,"setRequestBody is_prov = "+ is_prov + ", licens_server = "+license_server);
    }else
      httpBody = httpbody;    
  }

   public void setRequestProperties(Map<String, String> requestProperties) {
    // Copies into a fresh HashMap, so later edits to the caller's map do not reach the request; a
    // null argument throws at putAll.
    this.requestProperties = new HashMap<String, String>();
    this.requestProperties.putAll(requestProperties);
  }
  
  public void setRequestMethod(String method) {
    // Any value other than post, in any letter case, selects GET.
    if(method.equalsIgnoreCase("post"))
      RequestMethod = "POST";
    else
      RequestMethod = "GET";
  }
  
  public void setLicense_server(String license_server) {
    this.license_server = license_server; 
    // Only the first signedRequest occurrence counts, and its value starts after the next = sign.
    int signedRequest_index = license_server.indexOf("signedRequest");
    // re-decode the signedRequest value as UTF-8
    if(signedRequest_index != -1){
      int signedRequest_data_index = license_server.indexOf("=",signedRequest_index) + 1;
      String signedRequest_data = license_server.substring(signedRequest_data_index);
      if(!signedRequest_data.isEmpty()){
        String temp = this.license_server.substring(0,signedRequest_data_index);
        temp += new String(signedRequest_data.getBytes(),Charset.forName("UTF-8"));
        this.license_server = temp;
      }
    }
  }

  /**
   * Makes up to retryNum + 1 attempts (four by default) and retries only on
   * SocketTimeoutException. A malformed URL, other IO errors, a failed status read, a non-200
   * status or a failed body read end the loop at once. On success it returns the body. On failure
   * it returns the code as two big-endian bytes: HTTP 404 (0x194) gives {0x01, (byte)0x94}, and
   * exhausted timeouts give {0x00, 0x5C}.
   */
  public byte[] RequestLicense () {
    HttpURLConnection conn = null;
    int licensecode = HttpURLConnection.HTTP_OK;
    byte ret[] = new byte[2];
    boolean isTimeOut = false;
    for (int i = 0; i <= retryNum; ++i) {
      isTimeOut = false;
      try {
        URL url = new URL(license_server);
        conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(conn_timeout);
        conn.setReadTimeout(read_timeout);
           
        if (requestProperties != null) {
          // Headers are applied before connect, as HttpURLConnection requires.
          Set keySet = requestProperties.entrySet();
          for (Iterator iter = keySet.iterator(); iter.hasNext();) {
            Map.Entry<String, String> mEntry = (Map.Entry<String, String>) iter.next();  
            String key = mEntry.getKey();  
            String value = mEntry.getValue(); 
            conn.setRequestProperty(key, value);
           }
         }
        conn.setRequestMethod(RequestMethod);
        // Output is enabled only when there is a body, and fixed-length streaming writes that body
        // straight out instead of buffering it.
        conn.setDoOutput(httpBody != null);
        if(httpBody != null){
          conn.setRequestProperty("Content-type","application/octet-stream");
          conn.setFixedLengthStreamingMode(httpBody.length);
          conn.connect();
          OutputStream out = conn.getOutputStream();
          out.write(httpBody);
          out.close();
        }else
          conn.connect();
      } catch (MalformedURLException e) {
        isTimeOut = false;
        licensecode = UNCONNECTED_SERVER;
        e.printStackTrace();
        Log.i(TAG, "requestLicense failed new URL");
        // A malformed URL cannot succeed on a retry, so the loop ends here.
        break;
      
      } catch (SocketTimeoutException e) {
        // Closes this connection; the next attempt opens a new one from the same URL.
        isTimeOut = true;
        licensecode = CONNECTED_SERVER_TIMEOUT;
        e.printStackTrace();
        closeConnectionQuietly(conn);
      } catch (IOException e) {
        isTimeOut = false;
        licensecode = CONNECTED_SERVER_IOEXCEPTION;
        e.printStackTrace();
        closeConnectionQuietly(conn);
        Log.i(TAG, "requestLicense failed connect");
        break;
      }
	  
	  if(isTimeOut){
        Log.w(TAG, "RequestLicense time_out: retryNum = " + retryNum);
        continue;
      }

      String responMessage = "";
      try {
        // Reading the status code waits for the response headers, so a server failure surfaces
        // here.
        licensecode = conn.getResponseCode();
        Log.i(TAG, "connection.getResponseCode responseCode = " + licensecode);
        responMessage = conn.getResponseMessage();
        Log.i(TAG, "RequestLicense connection.getResponseMessage, responseMessage = " + responMessage);
      } catch (IOException e) {
        licensecode = GETRESPONSE_CODE_FAILED;
        Log.i(TAG, "requestLicense failed getResponseCode or getResponseMessage");
        closeConnectionQuietly(conn);
        break;
      }

      // Any status other than 200 ends the loop, and that status becomes the returned error code.
      if (licensecode != HttpURLConnection.HTTP_OK) {
        closeConnectionQuietly(conn);
        break;
      }

      try {
        inputStream = conn.getInputStream();
        // The whole body is buffered and returned; the finally block still disconnects.
        return toByteArray(inputStream);
      } catch (IOException e) {
        licensecode = REQUEST_LICENSE_FAILED;
        Log.i(TAG, "requestLicense failed connection.getInputStream");
      } finally {
        inputStream = null;
        closeConnectionQuietly(conn);
      }
      // Reached only after a failed body read, which is not retried.
      break;
    }
    if (licensecode != HttpURLConnection.HTTP_OK) {
      // High byte first, then low byte; bits above 0xFFFF are dropped.
      ret[0] = (byte)(licensecode >> 8);
      ret[1] = (byte)(licensecode);
    }
    Log.i(TAG, "requestLicense response code: " + licensecode);
    return ret;
  }
  
  /**
   * Reads 1024-byte chunks until end of stream and returns all bytes read; the stream is not
   * closed here.
   */
  public static byte[] toByteArray(InputStream input) throws IOException {
    byte[] buffer = new byte[1024];
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    int n = 0;
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
    }
    return output.toByteArray();
  }
  
  /**
   * Null-safe, so catch blocks can call it before conn was assigned; disconnect errors are logged
   * and not rethrown.
   */
  private void closeConnectionQuietly(HttpURLConnection conn) {
    if (conn != null) {
      try {
        conn.disconnect();
      } catch (Exception e) {
        Log.e("TAG", "Unexpected error while disconnecting", e);
      }
    }
  }
}
