/*
 * Static helpers for blocking HTTP calls. MethodGetResponse and MethodPostResponse each build a
 * fresh DefaultHttpClient with 30-second connect and read timeouts, ask for gzip, unwrap a
 * gzip-encoded 200 response and return its body as a string. Protocol and I/O failures come back
 * as strings rather than exceptions, so callers check a status field in the result. getParasMap
 * builds a one-entry parameter map whose value is passed through DES3.encrypt. eregi_replace is
 * the case-insensitive regex replace that GET uses to strip line breaks.
 */
package com.android.util;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 登陆请求访问方法
 */
public class HttpClientHander {
	
	
	/**
	 * get方式请求
	 * @param url
	 * @param end_fix
	 * @return
	 */
	public static String MethodGetResponse(String url, String end_fix){
		
		// end_fix is appended raw after "?", so it must already be an encoded query such as
		// "a=1&b=2". A null or empty end_fix leaves the url unchanged.
		if(end_fix != null && !"".equals(end_fix)){
			url += "?" + end_fix;
		}
		
		String retStr = "";
		HttpGet httpRequest = new HttpGet(url);

		try {
			if(!httpRequest.containsHeader("Accept-Encoding")){
				httpRequest.addHeader("Accept-Encoding", "gzip");
			}
			
			DefaultHttpClient defaultHttpClient=new DefaultHttpClient(); 
			
			defaultHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			defaultHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			
			HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
			int resposeSatusCode = httpResponse.getStatusLine().getStatusCode();
			
			// Only a 200 body is read. Any other status yields a single-quoted status 0 string
			// that carries the code; for example, 404 ends in 'resposeSatusCode':'404'.
			if(resposeSatusCode == 200){
				HttpEntity entity = httpResponse.getEntity();
        		Header header = entity.getContentEncoding();
        		if(header != null){
        			HeaderElement[] codecs = header.getElements();
        			for(int i=0; i < codecs.length; i++){
        				if(codecs[i].getName().equalsIgnoreCase("gzip")){
        					// Swapping in the wrapped entity makes the toString below read
        					// decompressed text.
        					httpResponse.setEntity(new GzipDecompressingEntity(httpResponse.getEntity()));
        				}
        			}
        		}
        		
        		retStr = EntityUtils.toString(httpResponse.getEntity());
        		// Removes every CR and LF, so "{a}\r\n{b}" becomes "{a}{b}".
        		retStr = eregi_replace("(\r\n|\r|\n|\n\r)", "", retStr);
        		
			}else{
				retStr = "{'status':'0','logonDesc':'登陆失败，请检查网络连接','resposeSatusCode':'"+ resposeSatusCode +"'}";
			}
			
		} catch (ClientProtocolException e) {
			// In this GET path the caller receives an empty string on protocol or I/O errors, not
			// a status string.
			e.printStackTrace();
			Log.e("msg", e.getMessage(), e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("msg", e.getMessage(), e);
		}
		
		
		return retStr;
	}
	
	
	/**
	 * Post访问
	 * @param url
	 * @param m
	 * @return
	 */
	public static String MethodPostResponse(String url, Map<String, String> m){
		
		// m must be non-null, because its keys are read before the try block. The parameter order
		// follows the map's iteration order.
		HttpPost httpRequest = new HttpPost(url);
		String retStr = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Set<String> keySet = m.keySet();
		for(String key : keySet){
			params.add(new BasicNameValuePair(key, m.get(key)));
		}

		try {
			if(!httpRequest.containsHeader("Accept-Encoding")){
				httpRequest.addHeader("Accept-Encoding", "gzip");
			}
			
			// 发出http请求
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// 取得http响应
			DefaultHttpClient defaultHttpClient=new DefaultHttpClient(); 
			
			defaultHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
			defaultHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
			
			HttpResponse httpResponse = defaultHttpClient.execute(httpRequest);
			int resposeSatusCode = httpResponse.getStatusLine().getStatusCode();

			if(resposeSatusCode == 200){
				HttpEntity entity = httpResponse.getEntity();
				Header header = entity.getContentEncoding();
        		if(header != null){
        			HeaderElement[] codecs = header.getElements();
        			for(int i=0; i < codecs.length; i++){
        				if(codecs[i].getName().equalsIgnoreCase("gzip")){
        					httpResponse.setEntity(new GzipDecompressingEntity(httpResponse.getEntity()));
        				}
        			}
        		}
        		
        		retStr = EntityUtils.toString(httpResponse.getEntity());
			}else{
				retStr = "{'status':'0','msgDesc':'请求失败','resposeSatusCode':'"+ resposeSatusCode +"'}";
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts and any other exception map to status 2, protocol errors to status 0.
			// Unlike GET, line breaks in a successful body are kept.
			retStr = "{'status':'2'}";
			Log.e("msg", e.getMessage(), e);
		} catch (ClientProtocolException e) {
			retStr = "{'status':'0'}";
			Log.e("msg", e.getMessage(), e);
		} catch (Exception e) {
			retStr = "{'status':'2'}";
			Log.e("msg", e.getMessage(), e);
		}
		
		return retStr;
	}
	
	
	
	// eregi replace
	public static String eregi_replace(String strFrom, String strTo,
			String retStr) {
		// 参数描述：strFrom->原字符串 strTo->要替换的字符串 retStr->查找原始字符串

		String strPattern = "(?i)" + strFrom;
		// The pattern is compiled on every call, and strFrom is treated as a regex. When nothing
		// matches, the input string is returned as is.
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(retStr);
		if (m.find()) {
			return m.replaceAll(strTo);
		} else {
			return retStr;
		}
	}
	
	
	/**
	 * 生成Map参数集
	 * @param key<%必须和服务器端的Key一致%>
	 * @param ps
	 * @return
	 */
	public static Map<String, String> getParasMap(String key, String ps){
		// If encrypt throws, the map comes back empty and a POST built from it sends no
		// parameters.
		Map<String, String> m = new HashMap<String, String>();
		
	    try{
	    	DES3 des = new DES3();
	    	String value=des.encrypt(ps);
	    	m.put(key, value);
	       
	    }catch (Exception e) {
	      e.printStackTrace();
	      Log.e("msg", e.getMessage(), e);
	    }
		
	    return m;
	}
	
}
