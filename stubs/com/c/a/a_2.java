// Stand-in for the animation library's animator base: the type animator listeners receive.
package com.c.a;

public abstract class a_2 {
}
