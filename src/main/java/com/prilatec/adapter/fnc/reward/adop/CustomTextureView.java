/*
 * A TextureView that can be held to a width-to-height ratio. setAspectRatio stores the ratio and
 * asks for a new layout, and onMeasure then shrinks one side of the space the parent offers so the
 * result matches that ratio. Until both parts of the ratio are above zero, the view takes the full
 * offered size.
 */
package com.prilatec.adapter.fnc.reward.adop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTextureView extends TextureView {

    /**
     * Ratio parts, not pixel sizes. Only their proportion matters, so 16:9 and 32:18 measure the
     * same.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public CustomTextureView(@NonNull Context context) {
        super(context);
    }

    public CustomTextureView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextureView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure runs first. Its result is then replaced by one of the
        // setMeasuredDimension calls below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Multiplication comes before division, so integer truncation happens only once.
            // Example: offered 1080x1920 with ratio 16:9 gives 1920*16/9 = 3413, which is more
            // than 1080. Width is kept and height becomes 1080*9/16 = 607.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

    public void setAspectRatio(int width, int height) {
        // Zero passes this check, and a zero in either part switches the ratio off in onMeasure.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }
}
