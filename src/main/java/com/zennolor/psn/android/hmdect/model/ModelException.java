package com.zennolor.psn.android.hmdect.model;

/**
 * Exception raised by the model layer when a value from the middleware or the user is not valid
 * for the requested operation.
 */
public class ModelException extends Exception {

	/**
	 * Constructs a ModelException with the specified detail message.
	 * @param msg the error message
	 */
	public ModelException(final String msg) {
		super(msg);
	}
}
