package com.dalsato.lawyerquery.service;

import com.android.util.HttpClientHander;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 律师数据查询: each method is a GET on the lawyer web service and returns the body of its JSON
 * reply ({"error_code":0,"result":[...]}, or a non-zero error_code when nothing matches).
 */
public class DataService {

	/**
	 * Base address of the lawyer web service. Defaults to this machine; tests point it elsewhere.
	 */
	public static String baseUrl = "http://127.0.0.1:8090";

	/**
	 * 随机律师
	 */
	public static String getRequest5(String count) {
		return get("/lawyer/random", "count", count);
	}

	/**
	 * 专长列表
	 */
	public static String getRequest8() {
		return get("/lawyer/specialties");
	}

	/**
	 * 按专长查询律师
	 */
	public static String getRequest4(String start, String count, String specialty) {
		return get("/lawyer/bySpecialty", "start", start, "count", count, "spec", specialty);
	}

	/**
	 * 省份列表
	 */
	public static String getRequest9() {
		return get("/lawyer/provinces");
	}

	/**
	 * 省份下的城市列表
	 */
	public static String getRequest7(String province) {
		return get("/lawyer/cities", "province", province);
	}

	/**
	 * 按城市查询律师
	 */
	public static String getRequest2(String start, String count, String city) {
		return get("/lawyer/byCity", "start", start, "count", count, "city", city);
	}

	/**
	 * 律师辩词
	 */
	public static String getRequest10(String start, String count, String lawyerName) {
		return get("/lawyer/arguments", "start", start, "count", count, "name", lawyerName);
	}

	/**
	 * GET on baseUrl + path; params are name, value pairs, URL-encoded as UTF-8 into end_fix.
	 */
	private static String get(String path, String... params) {
		StringBuilder end_fix = new StringBuilder();
		try {
			// The bound i + 1 < length drops a trailing name with no value instead of throwing.
			for (int i = 0; i + 1 < params.length; i += 2) {
				if (end_fix.length() > 0) {
					end_fix.append('&');
				}
				// A null value is sent as an empty parameter, for example "city=", not the text
				// "null".
				String value = params[i + 1] == null ? "" : params[i + 1];
				// Only values are encoded, so names must already be URL-safe. For example,
				// getRequest2("0", "10", "北京") gives start=0&count=10&city=%E5%8C%97%E4%BA%AC.
				end_fix.append(params[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// The platform always supports UTF-8, so this is not reached.
			throw new IllegalStateException(e);
		}
		// The query goes without a leading '?', and an empty query is passed as "".
		return HttpClientHander.MethodGetResponse(baseUrl + path, end_fix.toString());
	}
}
