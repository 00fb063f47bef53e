/*
 * Sends every GET and POST in the app through one static asynchronous HTTP client, so settings
 * made on that client apply to all calls. Each request receives a fresh context layered over the
 * client's shared one. Results reach the caller only through the handler it passes in.
 */
package com.yy.user.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络请求工具（共用一个AsyncHttpClient）
 */
public class AsyncHttpUtil {

	// The client hands one HttpContext to every request. Concurrent requests then read each other's
	// connection from it and fail with "Connection has been shut down", so each request gets its own
	// context over the shared one.
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			// BasicHttpContext with a parent reads through to the shared context on lookup but
			// stores its own writes locally, so per-request attributes such as the live connection
			// stay private to one request.
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), request, contentType, handler, context);
		}
	};

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// Returns at once; the outcome arrives later through the handler.
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
