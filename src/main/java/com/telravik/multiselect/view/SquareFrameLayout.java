/*
 * A FrameLayout whose measured height is forced to equal its measured width, so it is always drawn
 * as a square sized by its width.
 */
package com.telravik.multiselect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This overrides only this view's own size; children keep whatever measurement super gave
        // them under the original height spec.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
