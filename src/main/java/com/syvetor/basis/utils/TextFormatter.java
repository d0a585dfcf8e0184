/*
 * Formats text and numbers for TextViews: amount strings scaled to larger units, doubles rounded
 * with BigDecimal and shown without a trailing suffix, and spans that color, size or strike
 * through parts of a string. setWrappedText cleans the text with cleanText, then inserts explicit
 * line breaks by summing character widths measured with the TextView's Paint; setWrappedTextAuto
 * calls it with width 0 so it measures the view itself. Regex patterns, replacements and format
 * strings all come from StringDecryptor.decrypt calls.
 */
package com.syvetor.basis.utils;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.syvetor.vipgift.StringDecryptor;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatter {

    /**
     *描述 成交额过万时按万为单位格式化显示
     */
    public static String formatWanAmount(String sellAmounts) {
        try{
            // Non-numeric or out-of-int-range input throws NumberFormatException, caught below, so
            // the result is ""; "25000" formats 2.5 with the decrypted pattern, while "9999" or a
            // negative amount is returned unchanged.
            int amount = Integer.parseInt(sellAmounts);
            if(amount >= 10000){
                return String.format(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), amount / 10000.0);
            }else {
                return sellAmounts;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     *描述 将文本换行显示
     */
    public static void setWrappedText(TextView tv, String text, int textWidth) {
        String cleaned = cleanText(text);
        Paint paint = tv.getPaint();
        // Width 0 means measure: the raw text is set and measured without a width limit, and the
        // content width is that width minus horizontal padding.
        if (0 == textWidth) {
            tv.setText(text);
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tv.measure(width, width);
            textWidth = tv.getMeasuredWidth() - tv.getPaddingLeft()
                    - tv.getPaddingRight();
        }


        // With still no positive width, the raw text, not the cleaned one, is shown unwrapped.
        if (0 >= textWidth) {
            tv.setText(text);
            return;
        }

        float width = textWidth;

        // Carriage returns are dropped before splitting on newlines; since cleanText trims,
        // cleaned has no trailing newlines to be lost by split.
        String[] lines = cleaned.replaceAll("\r", "").split("\n");
        StringBuilder builder = new StringBuilder();
        int i;

        float curWidth, charWidth;
        char c;
        String strTemp;

        for (String line : lines) {

            if (paint.measureText(line) <= width) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                builder.append(line);
            } else {
                curWidth = 0.0f;
                // Widths are summed one char at a time, so the break point comes from per-char
                // measurement rather than measuring the whole run.
                for (i = 0; i != line.length(); ++i) {
                    c = line.charAt(i);

                    strTemp = String.valueOf(c);
                    charWidth = paint.measureText(strTemp);

                    curWidth += charWidth;

                    // 单个字符比可用宽度还宽时，不再换行重试，独占一行
                    if (curWidth > width && curWidth > charWidth) {
                        // On overflow a break is appended and i is stepped back, so the loop's ++i
                        // revisits the same char on a fresh line; e.g. width 100 with chars of
                        // width 30 puts three per line, the fourth reaching 120 and moving down.
                        builder.append("\n");
                        --i;
                        curWidth = 0;
                    } else {
                        builder.append(c);
                    }
                }
            }

            // Every source line, including the last, gets a newline here; the check below takes
            // the last one off.
            builder.append("\n");
        }

        // cleanText trims its result, so cleaned never ends in a newline and this always removes
        // the final one; an empty cleaned text ends up as "".
        if (!cleaned.endsWith("\n")) {
            // 如果原文不是"\n"结尾的，StringBuilder这里会多出来一个"\n"，需要删除掉
            builder.deleteCharAt(builder.length() - 1);
        }

        // 将计算好的带有换行的文本显示
        tv.setText(builder.toString());
    }

    /**
     * 正则匹配
     * @param str
     * 待匹配的字符串
     * @return 是否完全匹配
     */
    public static boolean matchesPattern(String str) {
        // matches() needs the whole string to match; the pattern is compiled on each call and a
        // null str throws NullPointerException.
        String pattern = StringDecryptor.decrypt(new byte[]{},
                new byte[]{});
        // 创建 Pattern 对象
        Pattern r = Pattern.compile(pattern);
        // 现在创建 matcher 对象
        Matcher m = r.matcher(str);
        return m.matches();
    }

    /**
     *描述 成交额过万或过百万时按对应单位格式化显示
     */
    public static String formatLargeAmount(String sellAmounts) {
        try{
            // Same parsing as formatWanAmount with one more tier: "1500000" formats 1.5 with the
            // million pattern, "15000" formats 1.5 with the ten-thousand pattern.
            int amount = Integer.parseInt(sellAmounts);
            if(amount >= 1000000){
                return String.format(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), amount / 1000000.0);
            }else if(amount >= 10000){
                return String.format(StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}), amount / 10000.0);
            }else {
                return sellAmounts;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    public static SpannableStringBuilder buildTwoColorText(CharSequence prefix, int prefixEnd, int color1, int color2) {
        SpannableStringBuilder text = SpannableStringBuilder.valueOf(prefix);
        // Spans are only added for text of two or more chars; prefixEnd must lie within 0 to
        // prefix.length() or setSpan throws.
        if(prefix.length() > 1){
            ForegroundColorSpan span1 = new ForegroundColorSpan(color1);
            ForegroundColorSpan span2 = new ForegroundColorSpan(color2);
            text.setSpan(span1, 0, prefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(span2, prefixEnd, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public static SpannableStringBuilder buildSizedText(CharSequence text, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString span1 = SpannableString.valueOf(text);
        builder.append(span1);
        // Text of length 0 or 1 gets no span; AbsoluteSizeSpan(int) treats size as pixels.
        if(builder.length() >1){
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            builder.setSpan(sizeSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;

    }

    public static SpannableStringBuilder buildTwoSizeText(CharSequence textPre, int sizePre,
                                                      CharSequence textAfter, int sizeAfter) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spanPre = SpannableString.valueOf(textPre);
        SpannableString spanAfter = SpannableString.valueOf(textAfter);
        builder.append(spanPre).append(spanAfter);
        // sizePre covers textPre and sizeAfter the rest; with a combined length of one or less,
        // e.g. empty textPre and a one-char textAfter, no span is set.
        if(builder.length() >1){
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(sizePre);
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(sizeAfter);
            builder.setSpan(sizeSpan1, 0, textPre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(sizeSpan2, textPre.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;

    }

    public static String simplifyNumberText(double srcValue){
        // String.valueOf of a double always has a decimal part, e.g. "3.0"; when it ends with the
        // decrypted suffix, the int cast truncates toward zero and saturates at Integer.MAX_VALUE
        // for larger values.
        String tempValue = String.valueOf(srcValue);
        if(tempValue.endsWith(StringDecryptor.decrypt(new byte[]{},
            new byte[]{}))){
            return String.valueOf((int)(srcValue));
        }else {
            return tempValue;
        }
    }

    /**
     *描述  数值保留两位小数
     */
    public static CharSequence formatTwoDecimals(double number) {

        // valueOf keeps the decimal text, so 1.005 rounds HALF_UP to 1.01; the double result then
        // goes through simplifyNumberText.
        BigDecimal decimal = BigDecimal.valueOf(number);
        double rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return simplifyNumberText(rounded);

    }

    public static CharSequence formatPositiveTwoDecimals(double number) {

        // Written as !(number > 0) so NaN maps to 0 as well as negatives and -0.0.
        if(!(number > 0)){
            number = 0;
        }

        BigDecimal decimal = BigDecimal.valueOf(number);
        double rounded = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return simplifyNumberText(rounded);

    }


    public static CharSequence buildStrikethroughText(CharSequence oldPriceTitle, CharSequence oldPrice) {
        StringBuilder builder = new StringBuilder();
        builder.append(oldPriceTitle);
        builder.append(oldPrice);
        CharSequence totalCha = builder.toString();
        // The strike covers only oldPrice, starting after the title; below two chars the plain
        // String is returned.
        if(totalCha.length() > 1){
            SpannableString spanString = new SpannableString(totalCha);
            StrikethroughSpan span = new StrikethroughSpan();
            spanString.setSpan(span, oldPriceTitle.length(), totalCha.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        }
        return totalCha;

    }

    /**
     *描述 将文本换行显示
     */
    public static void setWrappedTextAuto(TextView tv, String text) {
        setWrappedText(tv, text, 0);
    }

    /**
     *描述 替换并清理文本中的特定内容
     */
    public static String cleanText(String text) {
        // Four replaceAll passes run in order, each on the previous result, so a later pattern
        // also sees text inserted by earlier ones; a null text throws NullPointerException.
        String textString1 = text.replaceAll(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String textString2 = textString1.replaceAll(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String textString3 = textString2.replaceAll(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String textString4 = textString3.replaceAll(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String pattern = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
        // 创建 Pattern 对象
        Pattern r = Pattern.compile(pattern);
        // 现在创建 matcher 对象
        Matcher m = r.matcher(textString4);
        String resultString = m.replaceAll("");
        // trim removes leading and trailing chars up to and including space, newlines among them,
        // which setWrappedText relies on for its final-newline check.
        return resultString.trim();
    }
}
