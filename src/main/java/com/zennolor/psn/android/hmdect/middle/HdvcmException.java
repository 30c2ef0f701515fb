package com.zennolor.psn.android.hmdect.middle;

/**
 * Checked exception offering the usual four constructors: a message, a cause, both, or neither.
 */
public class HdvcmException extends Exception {

	/**
	 * Constructs a new {@code HdvcmException} with the current stack trace
	 * and the specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public HdvcmException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Leaves both message and cause unset, so getMessage() returns null.
	 */
	public HdvcmException() {
	}

	public HdvcmException(Throwable throwable) {
		super(throwable);
	}

	public HdvcmException(String detailMessage, Throwable throwable) {
		super(detailMessage,throwable);
	}

}
