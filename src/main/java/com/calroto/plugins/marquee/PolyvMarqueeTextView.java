package com.calroto.plugins.marquee;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.view.View;

import com.calroto.TextDecoder;

final class PolyvMarqueeTextView extends AppCompatTextView {
    private float charSpacing;
    private boolean blurEnabled;
    private boolean strokeEnabled;
    private int strokeWidth;
    private int strokeColor;
    private CharSequence text;

    public PolyvMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, new MarqueeItem());
    }

    public PolyvMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr, MarqueeItem marqueeItem) {
        super(context, attrs, defStyleAttr);
        strokeEnabled = marqueeItem.isReverse();
        blurEnabled = marqueeItem.isClickable();
        strokeWidth = marqueeItem.getPadding();
        strokeColor = Color.argb(marqueeItem.getAlpha(), Color.red(marqueeItem.getTextColor()), Color.green(marqueeItem.getTextColor()), Color.blue(marqueeItem.getTextColor()));
    }


    private void applyCharSpacing() {
        if (text == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0, l = text.length(); i < l; i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                builder.append(TextDecoder.decode("isU="));
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan(charSpacing), i, i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    public static void enableSoftwareLayer(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled)
        {
            ColorStateList states = getTextColors();
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            if (blurEnabled)
            {
                enableSoftwareLayer(this);
                BlurMaskFilter filter = new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.SOLID);
                getPaint().setMaskFilter(filter);
            }
            setTextColor(strokeColor);
            super.onDraw(canvas);
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(states);
        }

        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence newText, BufferType type) {
        this.text = newText;
        if (charSpacing > 0) {
            applyCharSpacing();
        }
        else {
            super.setText(newText, type);
        }
    }
}
