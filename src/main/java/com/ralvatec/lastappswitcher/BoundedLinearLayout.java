/*
 * A LinearLayout that caps its measured width at a pixel size read from layout XML, leaving height
 * as offered.
 */
package com.ralvatec.lastappswitcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BoundedLinearLayout extends LinearLayout {
    /**
     * Pixel cap from bounded_width; 0, the default and the only value the code-only constructor
     * sets, means no cap.
     */
    private final int maxWidth;

    public BoundedLinearLayout(Context context) {
        super(context);
        this.maxWidth = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray boundedViewAttrs =
                getContext().obtainStyledAttributes(attrs, R.styleable.BoundedView);

        maxWidth = boundedViewAttrs.getDimensionPixelSize(R.styleable.BoundedView_bounded_width, 0);
        // The TypedArray is recycled once the one value is read and must not be used after this.
        boundedViewAttrs.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This only ever narrows the width: with maxWidth 300 and an offered 720, children measure
        // against 300 in the same mode, while an offered 200 stays 200.
        if (maxWidth > 0 && maxWidth < width) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
