/*
 * Shows, caches and saves pictures. asyncImageLoad hands the address to an AsyncImageTask, and
 * getImage is the blocking step that returns a file Uri for the picture: from the cache folder
 * when possible, otherwise after an HTTP GET written to disk. The cache file name depends only on
 * the address, so a second request for the same address is served from disk without the network.
 * saveBitmap stands apart and writes any bitmap to a chosen path.
 */
package com.selmenix.android_new_energy_car.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.service.AsyncImageTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * Pictures from the server: loaded in the background into an ImageView, cached on the SD card
 * under the MD5 of their address (cacheDir + MD5Utils.getMD5(url) + ".png"), and saved bitmaps.
 */
public class ImageUtil {

	/**
	 * Shows the picture at url in imageView once it is in the cache, fetching it first when it is
	 * not there yet; listener (may be null) hears after the picture is set. Nothing happens for an
	 * empty address, and a failed fetch leaves the view as it was.
	 */
	public static void asyncImageLoad(ImageView imageView, String url, String cacheDir,
			ImageLoadSuccessListener listener) {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		// A new task for each call, started with the address as its only parameter.
		AsyncImageTask task = new AsyncImageTask(imageView, cacheDir);
		task.setImageLoadSuccessListener(listener);
		task.execute(url);
	}

	/**
	 * The cached file of url under cacheDir, fetched over the app's HTTP client (which serves http
	 * and https) when missing. Runs on a worker thread. A reply other than 2xx, or an empty one,
	 * throws IOException and caches nothing.
	 */
	public static Uri getImage(String url, String cacheDir) throws IOException {
		File dir = new File(cacheDir);
		// The folder is made here so the download below has somewhere to write.
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		File file = new File(dir, MD5Utils.getMD5(url) + ".png");
		// Only a non-empty file counts as cached; an empty one is fetched again.
		if (file.isFile() && file.length() > 0) {
			return Uri.fromFile(file);
		}

		HttpParams httpParams = new BasicHttpParams();
		// HttpConnectionParams takes both timeouts in milliseconds: the first for opening the
		// connection, the second for waiting between reads.
		HttpConnectionParams.setConnectionTimeout(httpParams, Content.HTTPREQUESTTIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Content.HTTPTIMEOUT);
		HttpClient client;
		try {
			client = HttpUtil.initHttpClient(httpParams, false);
		} catch (GeneralSecurityException e) {
			// Wrapped so callers handle a single exception type.
			throw new IOException("no client for " + url, e);
		}
		HttpGet request = new HttpGet(url);
		request.setParams(httpParams);
		request.addHeader("X-Client-Code", "01");
		// The token headers go out only while a login result is held in JdaApplication.
		if (JdaApplication.accessTokenResultInfo != null) {
			request.addHeader("X-Access-Token", JdaApplication.accessTokenResultInfo.getxAccessToken());
			request.addHeader("X-Access-Refresh-Token", JdaApplication.accessTokenResultInfo.getxAccessRefreshToken());
		}
		HttpResponse response = client.execute(request);
		int statusCode = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		try {
			// A 404 or 500, for example, throws here; the finally below still releases the reply.
			if (statusCode < 200 || statusCode >= 300 || entity == null) {
				throw new IOException("image " + url + " answered " + statusCode);
			}

			// Written to a side file first, so a broken transfer never leaves a half picture in
			// the cache.
			File part = new File(dir, file.getName() + ".part");
			InputStream in = entity.getContent();
			OutputStream out = new FileOutputStream(part);
			// Counted so that a reply with no body bytes is refused below rather than cached as an
			// empty file.
			long total = 0;
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					total += n;
				}
			} finally {
				// The output is closed before the rename, so the bytes are on disk when the file
				// takes its cache name.
				out.close();
				in.close();
			}
			if (total == 0 || !part.renameTo(file)) {
				part.delete();
				throw new IOException("image " + url + " not stored");
			}
		} finally {
			// Reads what is left of the reply, so its connection goes back to the client.
			if (entity != null) {
				entity.consumeContent();
			}
		}
		return Uri.fromFile(file);
	}

	/**
	 * Writes bitmap to path as PNG (quality is kept for the call, PNG ignores it), creating the
	 * folder when needed. Returns whether the file was written.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
		File file = new File(path);
		File parent = file.getParentFile();
		// getParentFile is null for a bare file name, which has no folder to create.
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returns false when it could not write, and that becomes the result.
			return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		} catch (IOException e) {
			// A FileNotFoundException from the stream, for example when the folder could not be
			// made, lands here.
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
