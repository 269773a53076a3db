/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): banner sizes in dp; a width
 * of -1 spans the screen.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Fixed at 50 dp; the real smart banner's height is automatic.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int mWidth;
    final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
