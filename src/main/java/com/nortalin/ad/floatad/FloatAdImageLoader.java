/*
 * Lazily creates one shared loader that holds the application context and passes each image
 * request, with the caller's options and listener, to the ImageLoaderHelper instance for that
 * context. Apart from the context, it keeps no state between calls.
 */
package com.nortalin.ad.floatad;

import android.content.Context;

import com.duapps.ad.base.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Single shared instance that loads ad images through the shared image loader.
 */
public class FloatAdImageLoader {

    private static FloatAdImageLoader instance;

    private Context context;

    private FloatAdImageLoader(Context context) {
        // The static instance holds the application context, so a passed Activity is not kept
        // alive past its own life.
        this.context = context.getApplicationContext();
    }

    public static FloatAdImageLoader getInstance(Context context) {
        // Locking on the class lets only one instance be created when threads race. Later calls
        // return that instance even if they pass a different context.
        synchronized (FloatAdImageLoader.class) {
            if (instance == null) {
                instance = new FloatAdImageLoader(context);
            }
        }
        return instance;
    }

    public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoaderHelper.getInstance(context).loadImage(uri, options, listener);
    }

    /**
     * Same as above, decoding the image for the given target size.
     */
    public void loadImage(String uri, ImageSize size, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoaderHelper.getInstance(context).loadImage(uri, size, options, listener);
    }
}
