/*
 * Lazy singleton that runs request tasks on a shared thread pool. The addProcess methods build a
 * TextMessageProcess or UploadFileProcess, submit it, and return it so the caller can cancel it
 * later. If construction throws, the error is printed, nothing is submitted and null is returned.
 */
package com.vallalor.common.server;

import android.content.Context;

import com.vallalor.common.bean.req.BaseReq;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProcessManager {
	private static ProcessManager instance;

	public static synchronized ProcessManager getInstance() {
		if (instance == null)
			instance = new ProcessManager();
		return instance;
	}

	// 创建一个核心线程为2，最大线程池为20， workQueue任务队列3的线程池
	ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 20, 1, 
			TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(3),
			new ThreadPoolExecutor.CallerRunsPolicy());

	// 添加线程任务
	public void addTask(Runnable r) {
		// Null arrives here when a process constructor failed; it is ignored.
		if (r != null)
			threadPoolExecutor.execute(r);
	}

	/**
	 * 添加并执行任务进程
	 * 
	 * @param context
	 * @param req
	 * @param listener
	 * @return
	 */
	public TextMessageProcess addProcess(Context context, BaseReq req,
			ProcessListener listener) {
		// Defaults keyIsUrl to false, so the address is resolved through Service.
		return addProcess(context, req, listener, false);
	}
	public TextMessageProcess addProcess(Context context, BaseReq req,
			ProcessListener listener,boolean keyIsUrl) {
		TextMessageProcess p = null;
		try {
			p = new TextMessageProcess(context, req, listener,keyIsUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addTask(p);
		return p;
	}

	/**
	 * 文件上传
	 * 
	 * @param context
	 * @param req
	 * @param listener
	 * @return
	 */
	public UploadFileProcess addFileUploadProcess(Context context,
			BaseReq req, ProcessListener listener) {
		UploadFileProcess p = null;
		try {
			p = new UploadFileProcess(context, req, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addTask(p);
		return p;
	}
}
