/*
 * Sends HTTP GET requests through one shared static AsyncHttpClient. sendGetWithParams fills a
 * RequestParams with the common parameters first and then the caller's map, and hands the response
 * to the caller's handler asynchronously. sendGet is the same call with no extra parameters.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {
	
	public static AsyncHttpClient client = new AsyncHttpClient();
	
	public static void sendGet(Context context, String url, AsyncHttpResponseHandler responseHandler) {
	    sendGetWithParams(context, url, null, responseHandler);
	}
	
	public static void sendGetWithParams(Context context, String apiUrl, Map<String, Object> params, AsyncHttpResponseHandler responseHandler) {
		//公共参数
		RequestParams rParams = new RequestParams();
		Map<String, Object> commMap = getCommonParams(context);    //获取通讯公共参数
		if (commMap != null) {
	        for (String key : commMap.keySet()) {
	        	rParams.put(key, commMap.get(key));
	        }
		}
		// Caller entries are put after the common ones, so a caller key replaces a common key of
		// the same name.
		if (params != null && params != null) {
			for (String key : params.keySet()) {
				rParams.put(key, params.get(key));
			}
		}
		client.get(apiUrl, rParams, responseHandler);
	}
	
    public static Map<String, Object> getCommonParams(Context context) {
        Map<String, Object> commParams = new HashMap<String, Object>();
        // Returns a new empty map on each call, so requests carry only the caller's parameters.
        return commParams;
    }
}
