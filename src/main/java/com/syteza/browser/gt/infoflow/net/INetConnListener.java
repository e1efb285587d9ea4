package com.syteza.browser.gt.infoflow.net;

import com.lenovo.browser.core.net.LeNetTask;

/**
 * @ClassName: INetConnListener
 * @Description: listener of network task events
 *
 */
public interface INetConnListener{
	/**
	 * @Title: onReceiveData
	 * @Description: interface to receive the data from the server
	 * @param task
	 * @param data
	 * @param len
	 */
	public void onReceiveData(final LeNetTask task, byte[] data, int len);

	/**
	 * @Title: onReceiveHead
	 * @Description: interface to notify the header has already been received
	 * @param task
	 */
	public void onReceiveHead(final LeNetTask task);

	/**
	 * @Title: onDisConnect
	 * @Description: interface to notify when the task was finished
	 * @param task
	 */
	public void onDisConnect(final LeNetTask task);

	/**
	 * @Title: onThrowException
	 * @Description: interface to notify the task has caused an exception
	 * @param task
	 */
	public void onThrowException(final LeNetTask task);

	/**
	 * @Title: onResponseCode
	 * @Description: interface called when receive the http return code
	 * @param task
	 * @param code
	 */
	public void onResponseCode(final LeNetTask task, int code);

	/**
	 * @Title: onConnStart
	 * @Description: interface called before connection started
	 * @param task
	 */
	public void onConnStart(final LeNetTask task);
}
