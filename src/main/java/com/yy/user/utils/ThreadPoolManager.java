/*
 * Eager singleton around one cached thread pool: executeTask runs each task on an idle pooled
 * thread or on a new one, with no upper limit.
 */
package com.yy.user.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

	private static final ThreadPoolManager manager = new ThreadPoolManager();
	private ExecutorService service = null;

	private ThreadPoolManager(){
		service = Executors.newCachedThreadPool();
	}
	public static ThreadPoolManager getInstance(){
		return manager;
	}
	public void executeTask(Runnable task){
		service.execute(task);
	}
}
