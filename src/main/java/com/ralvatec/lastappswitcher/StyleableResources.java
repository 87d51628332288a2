package com.ralvatec.lastappswitcher;

public final class StyleableResources {

    /**
     * Attributes that can be used with a BoundedView.
     */
    public static final int[] BoundedView = {
            0x7f010000
    };
    /**
     * Index of the bounded_width attribute in the {@link #BoundedView} array.
     */
    public static final int BoundedView_bounded_width = 0;
}
