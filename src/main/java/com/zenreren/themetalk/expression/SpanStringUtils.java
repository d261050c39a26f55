package com.zenreren.themetalk.expression;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoticon codes of a text ("[微笑]") as their images, as large as the text.
 */
public class SpanStringUtils {
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static SpannableStringBuilder getEmotionContent(int emotionMapType, Context context, TextView tv, String source) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(source);
        int size = (int) tv.getTextSize() * 13 / 10;
        Matcher matcher = CODE.matcher(source);
        while (matcher.find()) {
            int resId = EmotionUtils.getImgByName(emotionMapType, matcher.group());
            if (resId <= 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
