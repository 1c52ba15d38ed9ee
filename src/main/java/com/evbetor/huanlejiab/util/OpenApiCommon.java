/*
 * Shared constants for a signed open API request: request levels, cache lifetimes, parameter names
 * and two groupings of those names. The system group contains sign but not appKey or format, while
 * the signing group has appKey and format but neither sign nor sessionKey. No signing logic is
 * defined here.
 */
package com.evbetor.huanlejiab.util;

import java.util.ArrayList;
import java.util.List;

public class OpenApiCommon {
	//公共请求级别
	public static final int L0 = 0;
	public static final int L1 = 1;
	public static final int L2 = 2;
	public static final int L3 = 3;

	/**
	 * nonce缓存失效时间，毫秒
	 */
	public static final Long CACHE_NONCE_TIME = 10 * 60 * 1000L;//10分钟

	/**
	 * token缓存失效时间，毫秒
	 */
	public static final Long CACHE_TOKEN_TIME = 30 * 24 * 60 * 60 * 1000L;//30天

	public static final String STRING_METHOD = "method";
	public static final String STRING_VER = "ver";
	public static final String STRING_TIMESTAMP = "timestamp";
	public static final String STRING_NONCE = "nonce";
	public static final String STRING_APPKEY = "appKey";
	public static final String STRING_FORMAT = "format";
	public static final String STRING_SESSIONKEY = "sessionKey";
	public static final String STRING_SIGN = "sign";

	public static final String FORMAT_JSON = "json";
	public static final String[] SYSTEM_PARAM_ARRAY = {
			STRING_METHOD,
			STRING_VER,
			STRING_TIMESTAMP,
			STRING_NONCE,
			STRING_SIGN
	};

	/**
	 * 签名用参数
	 */
	public static final List<String> SIGN_PARAM_ARRAY = new ArrayList<>();

	static {
		// Filled once, in this order, when the class loads; the list is shared by every caller.
		SIGN_PARAM_ARRAY.add(STRING_APPKEY);
		SIGN_PARAM_ARRAY.add(STRING_FORMAT);
		SIGN_PARAM_ARRAY.add(STRING_METHOD);
		SIGN_PARAM_ARRAY.add(STRING_VER);
		SIGN_PARAM_ARRAY.add(STRING_TIMESTAMP);
		SIGN_PARAM_ARRAY.add(STRING_NONCE);
	}
}
