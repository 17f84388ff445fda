/*
 * Downloads an image on a new thread for each call and posts the decoded bitmap back to the view's
 * UI thread.
 */
package com.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程中下载图片，下载完成后显示到ImageView上
 */
public class NormalLoadPictrue {

	public void getPicture(final String url, final ImageView imageView) {
		// Null, empty and the literal text "null" are skipped without touching the view.
		if (url == null || url.length() == 0 || "null".equals(url)) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					// decodeStream returns null for data it cannot decode, and then the current
					// image stays. Any other failure is only printed.
					if (bitmap != null) {
						imageView.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
