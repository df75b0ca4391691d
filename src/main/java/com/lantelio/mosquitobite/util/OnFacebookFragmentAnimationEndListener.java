/*
 * Single-method callback contract; implementers supply onAnimationEnd, which takes and returns
 * nothing.
 */
package com.lantelio.mosquitobite.util;

public interface OnFacebookFragmentAnimationEndListener {
    public void onAnimationEnd();
}
