package unnamed;

import android.os.Build;
import android.text.TextUtils;

/**
 * 获取设备名
 */

public class DeviceNameUtils {

    /**
     * <p>{@code null} input String returns {@code empty string}.</p>
     * @param res 原字符串
     * @return 替换-后的字符串
     */
    public static String replaceDashes(String res){
        // Null and empty input both return "", so callers never get null back.
        if (!TextUtils.isEmpty(res)){
            // Replaces both the ASCII hyphen and the full-width dash, e.g. "SM-G9500" becomes
            // "SM_G9500".
            return res.replaceAll("[-－]", "_");
        }
        return "";
    }

    /**
     * 给字符串其第一个字符大写
     * @param str 函数参数
     * @return 字符串其第一个字符大写
     */
    static String capitalize(final String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        final char firstChar = str.charAt(0);
        // Strings already starting with an upper-case letter are returned as the same instance.
        if (Character.isUpperCase(firstChar)) {
            // already capitalized
            return str;
        }

        return Character.toUpperCase(firstChar) + str.substring(1);
    }

    /**
     * 取得二级名
     * @param str str
     * @return 二级名
     */
    public static String secondWord(String str) {
        // Returns "" when there is no space, so a one-word name gives an empty second word rather
        // than the whole string.
        String word = "";
        if (!TextUtils.isEmpty(str)) {
            if (str.contains(" ")) {
                String[] strs = str.split(" ");
                if (strs.length > 1) {
                    word = strs[1];
                }
            }
        }
        return word;
    }

    /**
     * 取得一级名
     * @param str str
     * @return 一级名
     */
    public static String firstWord(String str){
        // Without a space this returns "", not the input, unlike what a plain first-word split
        // would give.
        String word = "";
        if (!TextUtils.isEmpty(str)){
            if (str.contains(" ")){
                String[] strs = str.split(" ");
                if (strs.length > 0){
                    word = strs[0];
                }
            }
        }
        return word;
    }

    /**
     * 获取设备名
     * @return 设备名
     */
    public static String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already begins with it; the prefix check is
        // case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

}
