/*
 * Stand-in for com.wwj.net.download.FileDownloader: downloads a file over HTTP in parts, each
 * part a Range request on its own thread, into the save folder under the address's last path
 * segment (URL-decoded). The size comes from the server when the downloader is made; download()
 * blocks until the file is complete, a part fails or exit() is called, telling its listener the
 * bytes had so far as they come in, and last the total.
 */
package com.wwj.net.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloader {
	private static final int TIMEOUT_MILLIS = 10000;
	/** How often the listener is told the progress, in milliseconds. */
	private static final int REPORT_MILLIS = 300;

	private final URL url;
	private final File saveFile;
	private final int threadNum;
	private final int fileSize;
	private final AtomicInteger downloadSize = new AtomicInteger();
	private volatile boolean exited;
	private volatile IOException failure;

	/**
	 * Asks the server for the file's size. Throws if the server does not answer 200 with a
	 * length.
	 */
	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum)
			throws IOException {
		this.url = new URL(downloadUrl);
		this.threadNum = Math.max(1, threadNum);
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		HttpURLConnection conn = open();
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("server answered " + code + " for " + downloadUrl);
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		if (fileSize <= 0) {
			throw new IOException("unknown file size for " + downloadUrl);
		}
		String path = url.getPath();
		String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
		saveFile = new File(fileSaveDir, name);
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT_MILLIS);
		conn.setReadTimeout(TIMEOUT_MILLIS);
		conn.setRequestProperty("Accept-Encoding", "identity");
		return conn;
	}

	public int getFileSize() {
		return fileSize;
	}

	/** Stops the download; download() returns with the bytes had so far. */
	public void exit() {
		exited = true;
	}

	/**
	 * Downloads the file and returns the number of bytes had. Throws if a part failed.
	 */
	public int download(DownloadProgressListener listener) throws IOException, InterruptedException {
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			file.setLength(fileSize);
		} finally {
			file.close();
		}
		int block = (fileSize + threadNum - 1) / threadNum;
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < threadNum; i++) {
			long start = (long) i * block;
			long end = Math.min(fileSize, start + block) - 1;
			if (start > end) {
				break;
			}
			Thread t = new Thread(new Part(start, end), "FileDownloader-" + i);
			threads.add(t);
			t.start();
		}
		int reported = -1;
		for (Thread t : threads) {
			while (t.isAlive()) {
				t.join(REPORT_MILLIS);
				int size = downloadSize.get();
				if (listener != null && size != reported) {
					listener.onDownloadSize(size);
					reported = size;
				}
			}
		}
		if (failure != null && !exited) {
			throw failure;
		}
		int size = downloadSize.get();
		if (listener != null && size != reported) {
			listener.onDownloadSize(size);
		}
		return size;
	}

	/** Downloads the bytes from start to end, both included, into their place in the file. */
	private final class Part implements Runnable {
		private final long start;
		private final long end;

		Part(long start, long end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile file = null;
			try {
				conn = open();
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				int code = conn.getResponseCode();
				boolean whole = start == 0 && end == fileSize - 1;
				if (code != HttpURLConnection.HTTP_PARTIAL && !(whole && code == HttpURLConnection.HTTP_OK)) {
					throw new IOException("server answered " + code + " for bytes " + start + "-" + end);
				}
				file = new RandomAccessFile(saveFile, "rw");
				file.seek(start);
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[8192];
				long left = end - start + 1;
				int n;
				while (left > 0 && !exited && failure == null
						&& (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
					file.write(buffer, 0, n);
					left -= n;
					downloadSize.addAndGet(n);
				}
				if (left > 0 && !exited && failure == null) {
					throw new IOException("connection closed before bytes " + start + "-" + end + " came");
				}
			} catch (IOException e) {
				if (failure == null) {
					failure = e;
				}
			} finally {
				if (file != null) {
					try {
						file.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
