// Stand-in for the image loader's fail reason under a short name: a copy of the real FailReason.
package com.nostra13.universalimageloader.core.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {

    public b(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
