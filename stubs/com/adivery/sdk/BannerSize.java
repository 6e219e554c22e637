package com.adivery.sdk;

/** Stand-in for the Adivery SDK's banner sizes, in dp. */
public final class BannerSize {
    public static final BannerSize BANNER = new BannerSize(320, 50);

    final int width;
    final int height;

    private BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
