package com.nortalin.ad.floatad;

import android.content.Context;

import com.duapps.ad.base.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.a.e;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.f.a_2;

/**
 * Single shared instance that loads ad images through the shared image loader.
 */
public class FloatAdImageLoader {

    private static FloatAdImageLoader instance;

    private Context context;

    private FloatAdImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FloatAdImageLoader getInstance(Context context) {
        synchronized (FloatAdImageLoader.class) {
            if (instance == null) {
                instance = new FloatAdImageLoader(context);
            }
        }
        return instance;
    }

    public void loadImage(String uri, c_2 options, a_2 listener) {
        ImageLoaderHelper.getInstance(context).loadImage(uri, options.getOptions(), listener);
    }

    /**
     * Same as above, decoding the image for the given target size.
     */
    public void loadImage(String uri, e size, c_2 options, a_2 listener) {
        ImageLoaderHelper.getInstance(context).loadImage(uri, size, options.getOptions(), listener);
    }
}
