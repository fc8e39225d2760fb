/*
 * Stand-in for microlog4android's Logger (com.google.code.microlog4android.Logger): a named
 * logger over android.util.Log.
 */
package com.google.code.microlog4android;

/**
 * This Logger has no logging methods, unlike microlog4android's Logger.
 */
public class Logger {
	private final String name;

	Logger(String name) {
		this.name = name;
	}
}
