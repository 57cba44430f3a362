/*
 * Static registry of running background tasks. The copy-on-write list needs no locking for adds
 * and removes from different threads, and each finishTask removes a single entry.
 */
package com.selnotro.chameleon.phone.modules.task;

import android.os.AsyncTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录正在运行的后台任务
 */
public class ThreadPlatformUtils {

	private static final List<AsyncTask<?, ?, ?>> tasks = new CopyOnWriteArrayList<AsyncTask<?, ?, ?>>();

	public static void addTask2List(AsyncTask<?, ?, ?> task) {
		tasks.add(task);
	}

	public static void finishTask(AsyncTask<?, ?, ?> task) {
		tasks.remove(task);
	}
}
