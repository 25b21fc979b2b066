/*
 * Stateless string helpers for the share SDK: joining, version comparison, MD5 and hex encoding,
 * numeric parsing and checks, image URL resizing, query appending and stack trace text. The four
 * image resize methods share one filter chain. Empty input becomes "". URLs containing "@" or
 * either processing query marker, or not starting with "http", are returned unchanged. The rest go
 * through replaceURL before a size suffix is chosen by host. The only shared data is the constant
 * hex digit table.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;

public class StringUtils {

    /**
     * @param it an objects that implements {@link Iterator} to join
     * @param on the separator that in between each element
     * @return the join result string
     */
    public static String join(Iterator<String> it, String on) {
        // A null iterator gives null, an empty one gives "", and a single element is returned as
        // is, even if it is null. With two or more elements, null elements and a null separator
        // add nothing; for example, ["a", null, "c"] with "," gives "a,,c".
        if (it == null) {
            return null;
        } else if (!it.hasNext()) {
            return "";
        } else {
            String first = it.next();
            if (!it.hasNext()) {
                return first;
            }

            StringBuffer buf = new StringBuffer(256);
            if (first != null) {
                buf.append(first);
            }

            while (it.hasNext()) {
                if (on != null) {
                    buf.append(on);
                }

                String value = it.next();
                if (value != null) {
                    buf.append(value);
                }
            }

            return buf.toString();
        }
    }


    /**
     * 将参数用字符串拼在一起, 并用分隔符隔开
     *
     * @param on  分隔符
     * @param it  elements
     */
    public static String stringJoin(String on, Iterable<? extends CharSequence> it) {

        // Unlike join, a null iterable gives "", and StringBuilder writes a null element or
        // separator as the text "null". The separator goes only between elements, so [a, b] with
        // "-" gives "a-b".
        if(it==null){
            return "";
        }

        StringBuilder builder = null;

        for(CharSequence value: it) {
            if(builder!=null){
                builder.append(on);
            }else{
                builder = new StringBuilder();
            }
            builder.append(value);
        }
        return builder == null ? ""
                : builder.toString();
    }


    /**
     * 版本号比较
     *
     * @param version1 版本一
     * @param version2 版本二
     * @return 相等返回 0
     * 版本一大于版本二返回 1
     * 版本一小于版本二返回 -1
     */
    public static int versionCompare(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int i = 0;
        // Skips leading segments that are textually equal, then compares the first differing pair
        // as integers. For example, "1.10" against "1.9" stops at index 1 and gives 1, because 10
        // > 9. If one version is a prefix of the other, the longer one wins, so "1.2.0" against
        // "1.2" gives 1. A non-numeric differing segment throws NumberFormatException.
        while (i < v1.length && i < v2.length && v1[i].equals(v2[i])) {
            i++;
        }
        if (i < v1.length && i < v2.length)
            return Integer.signum(Integer.valueOf(v1[i]).compareTo(Integer.valueOf(v2[i])));
        return Integer.signum(v1.length - v2.length);
    }

    /**
     * 首字母大写
     */
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Only the first character changes. An input whose first letter is already upper case is
        // returned as the same instance.
        char firstChar = str.charAt(0);
        if (Character.isUpperCase(firstChar)) {
            return str;
        } else {
            return Character.toUpperCase(firstChar) + str.substring(1);
        }
    }

    /**
     * 取得文件的MD5值
     *
     * @param file 文件
     * @return MD5值字符串，失败时返回当前时间戳
     */
    public static String md5sum(File file) {
        byte[] buffer = new byte[1024];
        MessageDigest digest;
        try {
            // Reads in 1 KB chunks, so a file is hashed without loading it whole. Any exception,
            // including a missing file, skips to the timestamp result.
            InputStream in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");

            int numRead;
            while ((numRead = in.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            in.close();
            // The 16-byte MD5 digest becomes 32 upper-case hex characters.
            return toHexString(digest.digest());
        } catch (Exception e) {
        }
        return "" + System.currentTimeMillis();
    }


    /**
     * Maps a nibble value 0 to 15 to its upper-case hex character.
     */
    private static final char[] HEX_DIGITS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };


    /**
     * byte数组转为16進制字符串
     *
     * @param bytes byte数组
     * @return 16進制字符串
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking before the shift stops negative bytes from sign-extending. For example, byte
            // -1 (0xFF) gives "FF".
            ret.append(HEX_DIGITS[(b & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[b & 0x0f]);
        }
        return ret.toString();
    }

    public static boolean isNumeric(String str) {
        // Requires one or more digits with an optional fractional part, and allows no sign,
        // exponent or leading dot. So "3.5" passes while "-3" and ".5" fail.
        return str.matches("\\d+(\\.\\d+)?");
    }

    public static String resizeImgURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // This check and the three below return the input unchanged, so only absolute http or
        // https URLs without these markers get a suffix.
        if (url.contains("@")) {
            return url;
        }

        //原图过滤
        if (url.contains("?x-oss-process")) {
            return url;
        }

        //原图过滤
        if (url.contains("?imageView")) {
            return url;
        }

        if (!url.startsWith("http")) {
            return url;
        }

        // replaceURL runs first, so URLs on the two mapped hosts also get the "@" style suffix.
        // Any other URL gets the imageView2 query, with the same width 225 and height 170 that the
        // three-argument overload would build.
        url = replaceURL(url);
        if (url.startsWith("http://img.example/") || url.contains("aliyuncs.com")) {
            return url + "@225w_170h_1e_1c_2o";
        } else {
            return url + "?imageView2/1/w/225/h/170";
        }
    }

    /**
     * Same filter chain as the fixed-size version. For example, width 300 and height 200 on a host
     * outside the "@" branch give "?imageView2/1/w/300/h/200".
     */
    public static String resizeImgURL(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("@")) {
            return url;
        }

        //原图过滤
        if (url.contains("?x-oss-process")) {
            return url;
        }

        //原图过滤
        if (url.contains("?imageView")) {
            return url;
        }

        if (!url.startsWith("http")) {
            return url;
        }

        url = replaceURL(url);
        if (url.startsWith("http://img.example/") || url.contains("aliyuncs.com")) {
            return url + "@" + width + "w" + "_" + height + "h_1e_1c_2o";
        } else {
            return url + "?imageView2/1/w/" + width + "/h/" + height;
        }
    }

    /**
     * Same filter chain, with width and height both 150.
     */
    public static String resizeImgShareURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("@")) {
            return url;
        }

        //原图过滤
        if (url.contains("?x-oss-process")) {
            return url;
        }

        //原图过滤
        if (url.contains("?imageView")) {
            return url;
        }

        if (!url.startsWith("http")) {
            return url;
        }

        url = replaceURL(url);
        if (url.startsWith("http://img.example/") || url.contains("aliyuncs.com")) {
            return url + "@150w_150h_1e_1c_2o";
        } else {
            return url + "?imageView2/1/w/150/h/150";
        }
    }

    /**
     * 改变图片url宽高，固定一边
     *
     * @param width  如果width<=0 则宽取原始值
     * @param height 如果height<=0 则高取原始值
     */
    public static String resizeImgURLFixSide(String url, int width, int height) {
        String background = "";
        if (TextUtils.isEmpty(url)) {
            return background;
        }

        if (url.contains("@"))
            return url;

        //原图过滤
        if (url.contains("?x-oss-process")) {
            return url;
        }

        //原图过滤
        if (url.contains("?imageView")) {
            return url;
        }

        if (!url.startsWith("http")) return url;

        url = StringUtils.replaceURL(url);

        if (url.startsWith("http://img.example/") || url.contains("aliyuncs.com")) {
            // A side of zero or less is omitted. Width 300 with height 0 gives "@300w_2o.src"
            // here, or "?imageView2/0/w/300" on other hosts. When both sides are positive, the
            // other branch uses the same "/1/" form as resizeImgURL.
            return url + "@" + (width > 0 ? width + "w_" : "") + (height > 0 ? height + "h_" : "") + "2o.src";
        } else {
            if (width > 0 && height > 0) {
                return url + "?imageView2/1/w/" + width + "/h/" + height;
            } else {
                return url + "?imageView2/0" + (width > 0 ? "/w/" + width : "") + (height > 0 ? "/h/" + height : "");
            }
        }
    }

    public static String replaceURL(String url) {

        // Plain substring replacements applied in order. A URL matching neither prefix is returned
        // unchanged.
        return url.replace("http://oss-bucket.example/", "http://img.example/")
                .replace("http://f.example/", "http://img.example/");

    }

    public static Boolean convertToBoolean(Object o, Boolean defaultValue) {
        // Null or blank input gives defaultValue. Boolean.valueOf yields true only for "true" in
        // any case and does not throw, so text such as "yes" or "1" gives false rather than the
        // default.
        if (o == null || "".equals(o.toString().trim())) {
            return defaultValue;
        }

        try {
            return Boolean.valueOf(o.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int convertToInt(Object o, int defaultValue) {

        if (o == null || "".equals(o.toString().trim())) {
            return defaultValue;
        }

        try {
            // Integer parsing is tried first, then a double parse truncated toward zero. So "12"
            // gives 12, "3.9" gives 3 and "-3.9" gives -3; only text that fails both parses
            // returns defaultValue.
            return Integer.valueOf(o.toString());
        } catch (Exception ignored) {
            //do nothing
        }

        try {
            return Double.valueOf(o.toString()).intValue();
        } catch (Exception ignored) {
            //do nothing
        }

        return defaultValue;
    }

    /**
     * 获取百分比
     * @param numerator   分子
     * @param denominator 分母
     */
    public static int calPercent(int numerator, int denominator) {
        // Integer arithmetic truncates; for example, 1 of 3 gives 33. A zero denominator throws
        // ArithmeticException, and numerators above Integer.MAX_VALUE / 100 overflow before the
        // division.
        return numerator * 100 / denominator;
    }

    /**
     * 判断字符串是否为数字（整型或浮点型）
     *
     * @param value 判断的字符串
     */
    public static boolean isNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Because isDouble requires a dot, "1e5" counts as neither an integer nor a double here,
        // while "1.5" and "-2" pass.
        return isInteger(value) || isDouble(value);
    }

    /**
     * 判断字符串是否为整型
     *
     * @param value 判断的字符串
     */
    public static boolean isInteger(String value) {
        try {
            // parseInt rejects values outside the int range. So "3000000000" fails here, and also
            // fails isDouble because it has no dot.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 判断字符串是否为浮点型
     *
     * @param value 判断的字符串
     */
    public static boolean isDouble(String value) {
        try {
            //noinspection ResultOfMethodCallIgnored
            Double.parseDouble(value);
            // The dot check separates doubles from integers. parseDouble accepts "2." and ".5", so
            // both pass.
            return value.contains(".");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String appendUri(String uri, String appendQuery) {
        try {
            // Rebuilds the URI from its parts and joins the extra query with "&"; for example,
            // "/p?x=1" with "y=2" gives "/p?x=1&y=2". A URISyntaxException is printed, and the
            // input is returned unchanged.
            URI oldUri = new URI(uri);

            String newQuery = oldUri.getQuery();
            if (newQuery == null) {
                newQuery = appendQuery;
            } else {
                newQuery += "&" + appendQuery;
            }

            URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(),
                    oldUri.getPath(), newQuery, oldUri.getFragment());

            return newUri.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // if error occured then return oldUri as result
        return uri;
    }

    /**
     * 将-替换为下划线
     *
     * @param value 待处理的字符串
     * @return result
     */
    public static String replaceCenterLineToBottom(String value) {
        if (!TextUtils.isEmpty(value)) {
            // The regex matches a literal hyphen, so "a-b-c" becomes "a_b_c".
            return value.replaceAll("\\-", "_");
        } else {
            return "";
        }
    }

    /**
     * 获取异常栈的字符串描述。
     * 异常链中含有网络异常（UnknownHostException）时返回空串。
     *
     * @return 异常栈的字符串描述
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }

        // things to consider:
        // - Throwable.printStackTrace() does not have a size limit
        //   so, it could diminish app's performance.
        // - Throwable.getStackTrace() does, but it is meant to be
        //   parsed.

        for (Throwable th = t; th != null; th = th.getCause()) {
            if (th instanceof UnknownHostException) {
                return "";
            }
        }

        // Writing through a PrintWriter into a StringWriter captures the full trace text,
        // including causes.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static ArrayList<Uri> convertUrlToUri(ArrayList<String> paths) {
        ArrayList<Uri> listOfString;

        if (paths != null && paths.size() <= 9) {
            listOfString = new ArrayList<>(paths.size());

            for (int i = 0; i < paths.size(); i++) {
                String url = paths.get(i);
                if (!url.startsWith("file://")) {
                    listOfString.add(Uri.fromFile(new File(url)));
                }
            }
        } else {
            listOfString = null;
        }

        return listOfString;
    }

}
