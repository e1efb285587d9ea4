/*
 * Unchecked exception that carries only a message, so methods throwing it need not declare it.
 */
package com.syteza.browser.gt.infoflow.exception;

/**
 * @ClassName: LeCoreException
 */
public class LeCoreException extends RuntimeException {

	/**
	 * @param detailMessage
	 */
	public LeCoreException(String detailMessage) {
		// The message given here is what getMessage returns.
		super(detailMessage);
	}


}
