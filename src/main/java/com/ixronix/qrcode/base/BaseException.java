/*
 * Checked exception with only a no-argument constructor, carrying no message or cause.
 */
package com.ixronix.qrcode.base;

public class BaseException extends Exception {
	private static final long serialVersionUID = -7157241910640575948L;
	
	public BaseException() {
		
	}
}
