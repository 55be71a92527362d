/*
 * Base class for screens or helpers that send HTTP POSTs and uploads through the RequestManager
 * singleton and receive replies as their own IOnHttpResponseListener. Each overload fills in
 * defaults, which are a null header, this instance as listener and the instance tag, then hands
 * off to doPost, doPost2 or doUpload. Requests are grouped by a per-instance tag, so cancelRequest
 * cancels everything this instance sent.
 */
package com.prirevo.commonlibrary.controller;

import com.google.gson.JsonObject;
import com.prirevo.commonlibrary.net.okhttp.IOnHttpResponseListener;
import com.prirevo.commonlibrary.net.okhttp.RequestHeader;
import com.prirevo.commonlibrary.net.okhttp.RequestManager;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public abstract class HttpController implements IOnHttpResponseListener {
	
	/**
	 * A random UUID made once per instance, so tags from different controllers never collide.
	 */
	String tag;
	
	public HttpController(){
		tag = UUID.randomUUID().toString();
	}
	
	/**
	 * Returns null unless a subclass overrides it; the no-argument sendRequest relies on this and
	 * getRequestURL.
	 */
	public Map<String, Object> getRequestParams(){
		return null;
	}
	
	public String getRequestURL(){
		return null;
	}
	
	public void sendRequest(){
		sendRequest(getRequestURL(), getRequestParams(), this);
	}
	
	public void sendRequest(String url, Map<String, Object> params){
		sendRequest(url, params, this);
	}

	/**
	 * The "2" variants send a Gson JsonObject body through doPost2 instead of a parameter map.
	 */
	public void sendRequest2(String url, JsonObject params){
		sendRequest2(url, params, this);
	}
	
	public void sendRequest(String url, Map<String, Object> params,
			IOnHttpResponseListener iOnHttpResponseListener){
		sendRequest(url, params, tag, iOnHttpResponseListener);
	}

	public void sendRequest2(String url, JsonObject params,
							IOnHttpResponseListener iOnHttpResponseListener){
		sendRequest2(url, params, tag, iOnHttpResponseListener);
	}
	
	public void sendRequest(String url, Map<String, Object> params, String tag, 
			IOnHttpResponseListener iOnHttpResponseListener){
		sendRequest(url, null, params, tag, iOnHttpResponseListener);
	}

	public void sendRequest2(String url, JsonObject params, String tag, IOnHttpResponseListener iOnHttpResponseListener){
		sendRequest2(url, null, params, tag, iOnHttpResponseListener);
	}

	/**
	 * Every map-based sendRequest overload ends here; the shorter ones pass a null header.
	 */
	public void sendRequest(String url, RequestHeader header, Map<String, Object> params, String tag,
							   IOnHttpResponseListener listener) {
		RequestManager request = RequestManager.getInstance();
		request.doPost(url, header, params, listener, tag);
	}

	public void sendRequest2(String url, RequestHeader header, JsonObject params, String tag,
							   IOnHttpResponseListener listener) {
		RequestManager request = RequestManager.getInstance();
		request.doPost2(url, header, params, listener, tag);
	}
	
	public void cancelRequest(){
		RequestManager request = RequestManager.getInstance();
		request.cancel(tag);
	}
	
	/**
	 * Takes files before params, unlike the overloads below, and swaps them into their order when
	 * it passes them on.
	 */
	public void sendFiles(String url, Map<String, File> files, Map<String, Object> params){
		sendFiles(url, params, files, this);
	}
	
	public void sendFiles(String url, Map<String, Object> params, Map<String, File> files, 
			IOnHttpResponseListener listener){
		sendFiles(url, null, params, files, listener);
	}
	
	public void sendFiles(String url, RequestHeader header, Map<String, Object> params, 
			Map<String, File> files, IOnHttpResponseListener listener){
		// Checked here so a missing file map fails at once, while header and params may still be
		// null.
		if(files == null)
		{
			throw new NullPointerException("param files can not be null");
		}
		
		RequestManager request = RequestManager.getInstance();
		request.doUpload(url, header, params, files, listener, tag);
	}
}
