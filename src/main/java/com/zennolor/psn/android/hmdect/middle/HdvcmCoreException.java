package com.zennolor.psn.android.hmdect.middle;

/**
 * Exception raised by HdvcmCore operations.
 */
public class HdvcmCoreException extends Exception {

	/**
	 * Default constructor which set the exception message to null.
	 */
	public HdvcmCoreException() {
		super();
	}

	/**
	 * Constructs an HdvcmCoreException with the specified detail message. 
	 * The error message string msg can later be retrieved by the 
	 * Throwable#getMessage() method inherited from the Throwable class. 
	 * @param msg the error message
	 */
	public HdvcmCoreException(final String msg) {
		super(msg);
	}
	
	/**
	 * Constructs an HdvcmCoreException with the construct of another exception. 
	 * This is useful when encapsulating an other exception into an HdvcmCoreException.
	 * @param e
	 */
	public HdvcmCoreException(final Throwable e) {
		// With this constructor getMessage() returns e.toString(), or null when e is null.
		super(e);
	}
	
	/**
	 * Constructs an HdvcmCoreException with the construct of another exception + the 
	 * specified detail message.
	 * @param msg the error message
	 * @param e encapsulated exception
	 */
	public HdvcmCoreException(final String msg, final Throwable e) {
		// Keeps msg as the message and e as the cause, unchanged.
		super(msg, e);
	}
}
