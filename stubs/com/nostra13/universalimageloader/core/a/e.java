// Stand-in for the image loader's image size under a short name: the real ImageSize.
package com.nostra13.universalimageloader.core.a;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class e extends ImageSize {

    public e(int width, int height) {
        super(width, height);
    }
}
