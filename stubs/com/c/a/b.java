// Stand-in for the animation library's animator listener: override a (end) and b (start).
package com.c.a;

public class b {

    /** The animation ended. */
    public void a(a_2 animation) {
    }

    /** The animation started. */
    public void b(a_2 animation) {
    }
}
