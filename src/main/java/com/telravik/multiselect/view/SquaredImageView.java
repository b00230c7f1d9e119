/*
 * An AppCompatImageView that is measured as a square, with its height set to whatever width the
 * normal measure pass produced.
 */
package com.telravik.multiselect.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SquaredImageView extends AppCompatImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width measured by super is reused as the height, so a 120px-wide slot yields a
        // 120×120 view.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
