/*
 * Callback pair for screens that report a network failure through netError and reload through
 * retry.
 */
package com.yy.user.utils;

/**
 * 网络点击重试
 *
 */
public interface RetryNetwork {

	/**
	 * 返回网络错误
	 */
	public void netError();
	
	
	public void retry();

}
