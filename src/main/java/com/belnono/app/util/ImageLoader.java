/*
 * Sets the placeholder and tags the view with the url on the calling thread, which must be the
 * main one. For http urls it then downloads and decodes the image on a new thread per call and
 * posts the bitmap to the main looper. The tag check there drops a result whose view has meanwhile
 * been given another url.
 */
package com.belnono.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the placeholder at once, then an http image fetched off the main thread.
 */
public class ImageLoader {

    public static void loadImage(final String url, int placeholder, final ImageView imageView) {
        imageView.setImageResource(placeholder);
        imageView.setTag(url);
        // Null or non-http urls keep the placeholder and start no thread.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream stream = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // a recycled view may show another url by now
                            if (bitmap != null && url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures are only logged, and the placeholder stays.
                    Log.d("ImageLoader", url + ": " + e.getMessage());
                }
            }
        }).start();
    }
}
