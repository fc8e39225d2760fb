/*
 * Callback with one method, invoked once the picture shows, receiving the Uri of its cached file.
 */
package com.selmenix.android_new_energy_car.listener;

import android.net.Uri;

/**
 * Told by the image loader after a picture has been put into its view, with the picture's cached
 * file.
 */
public interface ImageLoadSuccessListener {

	void onLoadSuccess(Uri uri);
}
