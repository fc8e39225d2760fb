/*
 * One static method that leaves a directory at a given path.
 */
package com.selmenix.android_new_energy_car.util;

import java.io.File;

/**
 * File system helpers for the app's folders on the SD card.
 */
public class FileUtil {

	/**
	 * Makes sure path is a directory, creating it and its parents when missing. A plain file in
	 * its place is deleted first; an existing directory is kept with its contents. Returns whether
	 * the directory is there afterwards.
	 */
	public static boolean createOrReplaceDir(String path) {
		File dir = new File(path);
		if (dir.exists() && !dir.isDirectory()) {
			dir.delete();
		}
		if (!dir.exists()) {
			// Its return value is not used: isDirectory below answers both for a directory already
			// there and for one just made.
			dir.mkdirs();
		}
		return dir.isDirectory();
	}
}
