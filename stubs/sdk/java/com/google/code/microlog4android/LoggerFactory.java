/*
 * Stand-in for microlog4android's LoggerFactory (com.google.code.microlog4android.LoggerFactory).
 */
package com.google.code.microlog4android;

public class LoggerFactory {

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}
}
