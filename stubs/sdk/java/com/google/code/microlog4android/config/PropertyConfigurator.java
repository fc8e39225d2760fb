/*
 * Stand-in for microlog4android's PropertyConfigurator
 * (com.google.code.microlog4android.config.PropertyConfigurator): the loggers write to
 * android.util.Log, which needs no setting up.
 */
package com.google.code.microlog4android.config;

import android.content.Context;

public class PropertyConfigurator {

	private PropertyConfigurator() {
	}

	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator();
	}

	/**
	 * Reads no settings here, while the library's configure() loads a properties file.
	 */
	public void configure() {
	}
}
