/*
 * Runnable base class that carries an integer task ID fixed at construction.
 */
package com.yy.user.utils;

public abstract class TaskUtils implements Runnable{
	protected int taskID;
	public TaskUtils(int taskID){
		this.taskID = taskID;
	}
	public int getID(){
		return taskID;
	}
}
