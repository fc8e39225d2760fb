/*
 * Plain holder of one browser entry. file is a primitive boolean, so a new entry counts as a
 * folder until setFile(true) is called.
 */
package com.selmenix.android_new_energy_car.domain;

/**
 * One entry of the file browser: its name and whether it is a file (not a folder).
 */
public class FileBrowerInfo {

	private String fileName;
	private boolean file;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isFile() {
		return file;
	}

	public void setFile(boolean file) {
		this.file = file;
	}
}
