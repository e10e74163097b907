package com.ts.wby.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ts.chat.WBYApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiParser {

    /**
     * Holds 106 entries, numbered "0" to "105".
     */
    public static final String[][] EMOJI_TABLE = {

            {"0", "[微笑]"}, {"1", "[撇嘴]"}, {"2", "[色]"}, {"3", "[发呆]"},
            {"4", "[得意]"}, {"5", "[流泪]"}, {"6", "[害羞]"}, {"7", "[闭嘴]"},
            {"8", "[睡]"}, {"9", "[大哭]"}, {"10", "[尴尬]"}, {"11", "[发怒]"},
            {"12", "[调皮]"}, {"13", "[呲牙]"}, {"14", "[惊讶]"},
            {"15", "[难过]"}, {"16", "[酷]"}, {"17", "[冷汗]"}, {"18", "[抓狂]"},
            {"19", "[吐]"}, {"20", "[偷笑]"}, {"21", "[可爱]"}, {"22", "[白眼]"},
            {"23", "[傲慢]"}, {"24", "[饥饿]"}, {"25", "[困]"}, {"26", "[惊恐]"},
            {"27", "[流汗]"}, {"28", "[憨笑]"}, {"29", "[大兵]"}, {"30", "[奋斗]"},
            {"31", "[咒骂]"}, {"32", "[疑问]"}, {"33", "[嘘嘘]"}, {"34", "[晕]"},
            {"35", "[折磨]"}, {"36", "[衰]"}, {"37", "[骷髅]"}, {"38", "[敲打]"},
            {"39", "[再见]"}, {"40", "[擦汗]"}, {"41", "[抠鼻]"}, {"42", "[鼓掌]"},
            {"43", "[糗大了]"}, {"44", "[坏笑]"}, {"45", "[左哼哼]"},
            {"46", "[右哼哼]"}, {"47", "[哈欠]"}, {"48", "[鄙视]"}, {"49", "[委屈]"},
            {"50", "[快哭了]"}, {"51", "[阴险]"}, {"52", "[亲亲]"}, {"53", "[吓]"},
            {"54", "[可怜]"}, {"55", "[菜刀]"}, {"56", "[西瓜]"}, {"57", "[啤酒]"},
            {"58", "[篮球]"}, {"59", "[乒乓]"}, {"60", "[咖啡]"}, {"61", "[饭]"},
            {"62", "[猪头]"}, {"63", "[玫瑰]"}, {"64", "[凋谢]"}, {"65", "[示爱]"},
            {"66", "[心]"}, {"67", "[心碎]"}, {"68", "[蛋糕]"}, {"69", "[闪电]"},
            {"70", "[炸弹]"}, {"71", "[刀]"}, {"72", "[足球]"}, {"73", "[瓢虫]"},
            {"74", "[便便]"}, {"75", "[月亮]"}, {"76", "[太阳]"}, {"77", "[礼物]"},
            {"78", "[拥抱]"}, {"79", "[强]"}, {"80", "[弱]"}, {"81", "[握手]"},
            {"82", "[胜利]"}, {"83", "[抱拳]"}, {"84", "[勾引]"}, {"85", "[拳头]"},
            {"86", "[差劲]"}, {"87", "[爱你]"}, {"88", "[NO]"}, {"89", "[OK]"},
            {"90", "[爱情]"}, {"91", "[飞吻]"}, {"92", "[跳跳]"}, {"93", "[发抖]"},
            {"94", "[怄火]"}, {"95", "[转圈]"}, {"96", "[磕头]"}, {"97", "[回头]"},
            {"98", "[跳绳]"}, {"99", "[挥手]"}, {"100", "[激动]"},
            {"101", "[街舞]"}, {"102", "[献吻]"}, {"103", "[左太极]"},
            {"104", "[右太极]"}, {"105", "[图片]"}};

    public static final int[] EMOJI_RES_IDS = {2130837563, 2130837564, 2130837565, 2130837566,
            2130837567, 2130837568, 2130837569, 2130837570, 2130837571, 2130837572, 2130837573,
            2130837574, 2130837575, 2130837576, 2130837577, 2130837578, 2130837579, 2130837580,
            2130837581, 2130837582, 2130837583, 2130837584, 2130837585, 2130837586, 2130837587,
            2130837588, 2130837589, 2130837590, 2130837591, 2130837592, 2130837593, 2130837594,
            2130837595, 2130837596, 2130837597, 2130837598, 2130837599, 2130837600, 2130837601,
            2130837602, 2130837603, 2130837604, 2130837605, 2130837606, 2130837607, 2130837608,
            2130837609, 2130837610, 2130837611, 2130837612, 2130837613, 2130837614, 2130837615,
            2130837616, 2130837617, 2130837618, 2130837619, 2130837620, 2130837621, 2130837622,
            2130837623, 2130837624, 2130837625, 2130837626, 2130837627, 2130837628, 2130837629,
            2130837630, 2130837631, 2130837632, 2130837633, 2130837634, 2130837635, 2130837636,
            2130837637, 2130837638, 2130837639, 2130837640, 2130837641, 2130837642, 2130837643,
            2130837644, 2130837645, 2130837646, 2130837647, 2130837648, 2130837649, 2130837650,
            2130837651, 2130837652, 2130837653, 2130837654, 2130837655, 2130837656, 2130837657,
            2130837658, 2130837659, 2130837660, 2130837661, 2130837662, 2130837663, 2130837664,
            2130837665, 2130837666, 2130837667, 2130837688};

    /**
     * Matches '[' followed by one or more characters other than '[', '^' or ']', then ']'. Group 0
     * keeps the brackets, so the emoji map is looked up with keys such as "[微笑]".
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[([^\\[^\\]]+)\\]");

    /**
     * content must not be null. Codes missing from the map, and resources that fail to decode,
     * stay as typed text.
     */
    public static CharSequence parseEmoji(Context context, String content) {

        if (content.startsWith("[") && content.endsWith("]")) {
            content = new StringBuilder(String.valueOf(content)).toString();
        }
        SpannableString spannableString = SpannableString.valueOf(content);

        Matcher m = EMOJI_PATTERN.matcher(spannableString);
        while (m.find()) {
            String emojiCode = m.group(0);
            int start = m.start();
            int end = m.end();
            // Only matches of fewer than 8 characters, brackets included, are looked up, so names
            // of up to 5 characters qualify. "[糗大了]" has 5 characters in total. Longer bracketed
            // text is left as plain text.
            if (end - start < 8
                    && WBYApplication.getEmojiMap()
                    .containsKey(emojiCode)) {
                int imgHdl = (Integer) WBYApplication.getEmojiMap().get(
                        emojiCode);
                Bitmap bitmap = BitmapFactory
                        .decodeResource(context.getResources(),
                                imgHdl);
                if (null != bitmap) {

                    int resourceWidth = bitmap.getWidth();
                    int resourceHeight = bitmap.getHeight();
                    // Each emoji is scaled to a 25 dp box, converted to pixels for this context.
                    float targetWidth = DensityUtil.dpToPx(context, 25.0F);
                    float targetHeight = DensityUtil.dpToPx(context, 25.0F);

                    // Create a matrix for the scaling and add the scaling data
                    Matrix matrix = new Matrix();
                    // Each scale factor is target pixels divided by source pixels. For example, a
                    // 100 px bitmap with a 50 px target scales by 0.5.
                    matrix.postScale(targetWidth / resourceWidth, targetHeight / resourceHeight);

                    // Create the scaled bitmap
                    Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, resourceWidth, resourceHeight, matrix, true);

                    // Apply the scaled bitmap
                    ImageSpan span = new ImageSpan(context, scaled,
                            ImageSpan.ALIGN_BOTTOM);

                    // The image span covers exactly the matched code, brackets included. Exclusive
                    // ends keep text typed next to it from joining the span.
                    spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
        return spannableString;
    }

}
