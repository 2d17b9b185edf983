package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TextView whose text size shrinks until the text fits its width and height. The size from the
 * layout (or the last setTextSize call) is the largest size used. Fitting reruns on every measure
 * and, for views of fixed size (which TextView does not measure again on a text change), on every
 * text change, so texts that change every animation frame (coin and score count-ups) stay inside
 * their bounds.
 */
public class AutoResizeTextView extends TextView {

    // Zero until the constructor ends; TextView's own constructor calls setText, and fitting must
    // not run before this class is set up.
    private float maxTextSize;
    private final TextPaint fitPaint = new TextPaint();

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    /**
     * Sets the largest size; TextView measures again, which fits the text.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content side is limited by what the parent offers; without a width limit the
        // text keeps its largest size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ?
                    Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);
            fitText(MeasureSpec.getSize(widthMeasureSpec), height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A view with a wrap_content side is measured again by TextView when its text changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT
                && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            fitText(getWidth(), getHeight());
        }
    }

    /**
     * Finds the largest whole pixel size, up to maxTextSize, at which the text fits in the given
     * outer size, by halving the range between 1 px and maxTextSize. Nothing happens while the
     * size is unknown.
     */
    private void fitText(int viewWidth, int viewHeight) {
        if (maxTextSize == 0) return;
        int width = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = viewHeight - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) return;
        CharSequence text = getText();
        float size = maxTextSize;
        if (text.length() > 0 && !fits(text, size, width, height)) {
            int low = 1, high = (int) maxTextSize;
            while (low < high) {
                int middle = (low + high + 1) / 2;
                if (fits(text, middle, width, height)) low = middle;
                else high = middle - 1;
            }
            size = low;
        }
        if (size != getTextSize()) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The text fits when every word is narrower than the width, the wrapped text needs no more
     * lines than maxLines allows and its height is within the view's height.
     */
    private boolean fits(CharSequence text, float size, int width, int height) {
        fitPaint.set(getPaint());
        fitPaint.setTextSize(size);
        for (String word : text.toString().split("\\s+")) {
            if (fitPaint.measureText(word) > width) return false;
        }
        StaticLayout layout = new StaticLayout(text, fitPaint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int maxLines = getMaxLines();
        if (maxLines > 0 && layout.getLineCount() > maxLines) return false;
        return layout.getHeight() <= height;
    }
}
