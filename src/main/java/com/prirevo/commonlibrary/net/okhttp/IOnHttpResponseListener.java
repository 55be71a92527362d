/*
 * Callback for one HTTP request: it receives the final Result and progress as bytes written
 * against the total size.
 */
package com.prirevo.commonlibrary.net.okhttp;

public interface IOnHttpResponseListener {

	/**
	 * HTTP request response
	 * 
	 */
	public abstract void onHttpResp(final Result result);

	/**
	 * HTTP request progress
	 * 
	 */
	public abstract void onProgress(String url, long bytesWritten,
                                    long totalSize);
}
