/*
 * Turns bracketed tokens in chat text into inline images. parseEmoji scans the text with a bracket
 * regex, looks each short token up in the map WBYApplication.getEmojiMap returns to get a drawable
 * resource, decodes and rescales that bitmap, and lays an ImageSpan over the token's characters.
 * Text outside matched tokens stays plain. EMOJI_TABLE and EMOJI_RES_IDS are public parallel
 * arrays for other code to use.
 */
package com.ts.wby.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ts.chat.R;
import com.ts.chat.WBYApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiParser {

    /**
     * Each row pairs an index string with a bracketed token; rows run 0 to 105 in order, so row
     * i's index string is i.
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

    /**
     * Same length and order as EMOJI_TABLE, so entry i is the drawable for table row i; the last
     * entry is not a face_0 image.
     */
    public static final int[] EMOJI_RES_IDS = {
            R.drawable.face_0_000, R.drawable.face_0_001, R.drawable.face_0_002, R.drawable.face_0_003,
            R.drawable.face_0_004, R.drawable.face_0_005, R.drawable.face_0_006, R.drawable.face_0_007,
            R.drawable.face_0_008, R.drawable.face_0_009, R.drawable.face_0_010, R.drawable.face_0_011,
            R.drawable.face_0_012, R.drawable.face_0_013, R.drawable.face_0_014, R.drawable.face_0_015,
            R.drawable.face_0_016, R.drawable.face_0_017, R.drawable.face_0_018, R.drawable.face_0_019,
            R.drawable.face_0_020, R.drawable.face_0_021, R.drawable.face_0_022, R.drawable.face_0_023,
            R.drawable.face_0_024, R.drawable.face_0_025, R.drawable.face_0_026, R.drawable.face_0_027,
            R.drawable.face_0_028, R.drawable.face_0_029, R.drawable.face_0_030, R.drawable.face_0_031,
            R.drawable.face_0_032, R.drawable.face_0_033, R.drawable.face_0_034, R.drawable.face_0_035,
            R.drawable.face_0_036, R.drawable.face_0_037, R.drawable.face_0_038, R.drawable.face_0_039,
            R.drawable.face_0_040, R.drawable.face_0_041, R.drawable.face_0_042, R.drawable.face_0_043,
            R.drawable.face_0_044, R.drawable.face_0_045, R.drawable.face_0_046, R.drawable.face_0_047,
            R.drawable.face_0_048, R.drawable.face_0_049, R.drawable.face_0_050, R.drawable.face_0_051,
            R.drawable.face_0_052, R.drawable.face_0_053, R.drawable.face_0_054, R.drawable.face_0_055,
            R.drawable.face_0_056, R.drawable.face_0_057, R.drawable.face_0_058, R.drawable.face_0_059,
            R.drawable.face_0_060, R.drawable.face_0_061, R.drawable.face_0_062, R.drawable.face_0_063,
            R.drawable.face_0_064, R.drawable.face_0_065, R.drawable.face_0_066, R.drawable.face_0_067,
            R.drawable.face_0_068, R.drawable.face_0_069, R.drawable.face_0_070, R.drawable.face_0_071,
            R.drawable.face_0_072, R.drawable.face_0_073, R.drawable.face_0_074, R.drawable.face_0_075,
            R.drawable.face_0_076, R.drawable.face_0_077, R.drawable.face_0_078, R.drawable.face_0_079,
            R.drawable.face_0_080, R.drawable.face_0_081, R.drawable.face_0_082, R.drawable.face_0_083,
            R.drawable.face_0_084, R.drawable.face_0_085, R.drawable.face_0_086, R.drawable.face_0_087,
            R.drawable.face_0_088, R.drawable.face_0_089, R.drawable.face_0_090, R.drawable.face_0_091,
            R.drawable.face_0_092, R.drawable.face_0_093, R.drawable.face_0_094, R.drawable.face_0_095,
            R.drawable.face_0_096, R.drawable.face_0_097, R.drawable.face_0_098, R.drawable.face_0_099,
            R.drawable.face_0_100, R.drawable.face_0_101, R.drawable.face_0_102, R.drawable.face_0_103,
            R.drawable.face_0_104, R.drawable.ic_circle_comment_img};

    /**
     * Matches '[' followed by one or more characters other than '[', '^' and ']', then ']'; group
     * 0 includes both brackets.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[([^\\[^\\]]+)\\]");

    /**
     * content must be non-null; the result is the same text with image spans attached, or with no
     * spans when nothing matches.
     */
    public static CharSequence parseEmoji(Context context, String content) {

        if (content.startsWith("[") && content.endsWith("]")) {
            content = new StringBuilder(String.valueOf(content)).toString();
        }
        // A SpannableString is needed so spans can be attached over the matched ranges later.
        SpannableString spannableString = SpannableString.valueOf(content);

        Matcher m = EMOJI_PATTERN.matcher(spannableString);
        // Matches never overlap, so each token gets at most one span.
        while (m.find()) {
            String emojiCode = m.group(0);
            int start = m.start();
            int end = m.end();
            // Only tokens of at most seven characters, brackets included, are looked up; a
            // four-character token passes.
            if (end - start < 8
                    && WBYApplication.getEmojiMap()
                    .containsKey(emojiCode)) {
                // Tokens absent from the map, or whose resource will not decode, stay as plain
                // text.
                int resId = WBYApplication.getEmojiMap().get(
                        emojiCode);
                Bitmap bitmap = BitmapFactory
                        .decodeResource(context.getResources(),
                                resId);
                if (null != bitmap) {

                    int resourceWidth = bitmap.getWidth();
                    int resourceHeight = bitmap.getHeight();
                    // Both dimensions use the same target, so every emoji is drawn in a square of
                    // that size whatever its source aspect ratio.
                    float targetWidth = DensityUtil.dpToPx(context, 25.0F);
                    float targetHeight = DensityUtil.dpToPx(context, 25.0F);

                    // Create a matrix for the scaling and add the scaling data
                    Matrix matrix = new Matrix();
                    // Separate x and y factors, e.g. a 50 by 40 bitmap and a target of 75 give 1.5
                    // and 1.875.
                    matrix.postScale(targetWidth / resourceWidth, targetHeight / resourceHeight);

                    // Create the scaled bitmap
                    Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, resourceWidth, resourceHeight, matrix, true);

                    // Apply the scaled bitmap
                    ImageSpan span = new ImageSpan(context, scaled,
                            ImageSpan.ALIGN_BOTTOM);

                    // The image replaces the token's characters on screen; EXCLUSIVE_EXCLUSIVE
                    // keeps text typed right next to the token out of the span.
                    spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
        return spannableString;
    }

}
