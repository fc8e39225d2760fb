/*
 * Stand-in for com.wwj.net.download.DownloadProgressListener: told how many bytes of the file a
 * FileDownloader has so far.
 */
package com.wwj.net.download;

public interface DownloadProgressListener {

	void onDownloadSize(int size);
}
