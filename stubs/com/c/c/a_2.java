// Stand-in for the animation library's view helper: sets a view's alpha.
package com.c.c;

import android.view.View;

public class a_2 {

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
