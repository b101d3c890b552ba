package com.dormevo;

/**
 * Network errors of the firmware download.
 */
public abstract class NetWork {

	public static class NetWorkException extends RuntimeException {
		public NetWorkException(String message) {
			super(message);
		}
	}
}
