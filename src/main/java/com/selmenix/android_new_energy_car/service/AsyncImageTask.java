/*
 * Loads an image off the UI thread. doInBackground passes the first string argument and the cache
 * path to ImageUtil.getImage, which yields a file Uri. onPostExecute then runs on the UI thread,
 * shows that Uri in the ImageView and notifies the optional listener. An IOException while loading
 * leaves the Uri null, so nothing is shown and the listener is not called.
 */
package com.selmenix.android_new_energy_car.service;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.util.ImageUtil;

import java.io.IOException;

/**
 * 图片加载
 */
public class AsyncImageTask extends AsyncTask<String, Integer, Uri> {
	/**
	 * 图片缓存地址
	 */
	private String cacheFilePath;
	/**
	 * 图片
	 */
	private ImageView iconImage;

	/**
	 * Target size in pixels that decodeBitmap divides the source dimensions by to pick a sample
	 * factor.
	 */
	public static final float DISPLAY_WIDTH = 200;

	public static final float DISPLAY_HEIGHT = 200;

	private ImageLoadSuccessListener imageLoadSuccessListener;

	/**
	 * 构造方法
	 * 
	 * @param iconImageView
	 * @param cacheFilePath
	 */
	public AsyncImageTask(ImageView iconImageView, String cacheFilePath) {
		this.iconImage = iconImageView;
		this.cacheFilePath = cacheFilePath;
	}

	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected Uri doInBackground(String... params) {
		Uri uri = null;
		try {

			// Only params[0] is read; any extra arguments are ignored.
			uri = ImageUtil.getImage(params[0], cacheFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(Uri result) {
		super.onPostExecute(result);
		// A null Uri from a failed load, or a null view, skips both display and the callback.
		if (iconImage != null && result != null) {

			decodeBitmap(result.getPath());
			iconImage.setImageURI(result);

			if (imageLoadSuccessListener != null) {
				imageLoadSuccessListener.onLoadSuccess(result);
			}
		}
	}

	private Bitmap decodeBitmap(String strFilePath) {
		// BitmapFactory.Options 就是一个配置文件 该文件有一个参数 inJustDecodeBounds
		BitmapFactory.Options op = new BitmapFactory.Options();
		// First pass reads only the dimensions into outWidth and outHeight without allocating
		// pixels.
		op.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(strFilePath, op);

		// Source size over the 200-pixel target, rounded up; a 1000x600 image gives wRatio 5 and
		// hRatio 3.
		int wRatio = (int) Math.ceil(op.outWidth / DISPLAY_WIDTH);
		int hRatio = (int) Math.ceil(op.outHeight / DISPLAY_HEIGHT);

		// 已经获得到Bitmap宽和缩放大小 现在判断一下如果扩大比例都大于1 就对其进行压缩
		if (wRatio > 1 && hRatio > 1) {
			// 判断哪方大一些 那面就缩放的大一些
			if (wRatio > hRatio) {
				// The larger ratio wins, so the 1000x600 example gets inSampleSize 5; if either
				// side is 200 pixels or less, no subsampling is set.
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		// Second pass decodes the pixels with the chosen sample size.
		op.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(strFilePath, op);
		return bmp;
	}

	public void setImageLoadSuccessListener(ImageLoadSuccessListener imageLoadSuccessListener) {
		this.imageLoadSuccessListener = imageLoadSuccessListener;
	}

}
