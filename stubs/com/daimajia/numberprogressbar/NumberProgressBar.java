// Small replacement for the NumberProgressBar library's NumberProgressBar: only the members this app calls.
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar filled to progress / max, with the percent written at the fill's end. */
public class NumberProgressBar extends View {
    private int progress;
    private int max = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes such as progress_max or colors are not read, unlike the library.
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        // No range check: the library ignores progress below 0 or above max, and a max of 0 or
        // less.
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (20 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress * 100 / max + "%";
        float gap = 4 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textWidth = paint.measureText(text);
        float barWidth = right - left - textWidth - 2 * gap;
        float reachedEnd = left + barWidth * progress / max;
        float centerY = getHeight() / 2f;
        float barHalf = 1.5f * density;

        paint.setColor(Color.rgb(255, 61, 127));
        canvas.drawRect(left, centerY - barHalf, reachedEnd, centerY + barHalf, paint);
        canvas.drawText(text, reachedEnd + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawRect(reachedEnd + textWidth + 2 * gap, centerY - barHalf, right, centerY + barHalf, paint);
    }
}
