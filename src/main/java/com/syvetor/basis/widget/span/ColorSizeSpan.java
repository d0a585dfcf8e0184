/*
 * getSize and draw each build a copy of the host paint with the stored size and color, so the
 * reported width and the drawn text use the same metrics.
 */
package com.syvetor.basis.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 以指定颜色和字号绘制文字，并与所在行垂直居中
 */
public class ColorSizeSpan extends ReplacementSpan {
    private int color;
    private float textSize;

    public ColorSizeSpan(int color, float textSize) {
        this.color = color;
        this.textSize = textSize;

    }

    private TextPaint createPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        return textPaint;

    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence subText = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // The baseline is moved by the gap between the text's middle and the line's middle; with
        // top 0, bottom 60, y 45, ascent -30 and descent 8, the text middle is (8+45-30+45)/2 = 34
        // and the line middle is 30, so the text is drawn at baseline 41, whose glyph middle is 41
        // + (-30+8)/2 = 30, and integer division truncates odd sums.
        canvas.drawText(subText.toString(), x, y -
                        ((fontMetricsInt.descent + y + fontMetricsInt.ascent + y) / 2 -
                                (bottom + top) / 2),
                textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        CharSequence subText = text.subSequence(start, end);
        TextPaint textPaint = createPaint(paint);
        // The fm argument is left untouched, so line height comes from the surrounding text and
        // paint, not from this span's size.
        return (int) textPaint.measureText(subText.toString());
    }
}
