/*
 * Strips HTML tags and entities, e.g. "<p>a&nbsp;b</p> " becomes "ab"; null stays null.
 */
package app.ui.util;

/**
 * 文字处理
 */
public class TextHelper {

    /**
     * 去掉文字中的HTML标签和实体（如 &nbsp;）
     */
    public static String filterText(String text) {
        return text == null ? null : text.replaceAll("<[^>]*>|&#?\\w+;", "").trim();
    }
}
