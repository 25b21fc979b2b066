/*
 * Utility methods for strings: joining, version comparison, numeric checks and conversions, hex
 * and MD5 output, stack traces, and building resized-image URLs. The image methods share one flow.
 * checkUrl rejects empty, non-http or already-processed URLs, which are returned unchanged.
 * replaceURL rewrites two host prefixes to the one prefix the later branch tests for. The method
 * then appends either an "@..." suffix or a "?imageView2/..." query.
 */
package com.lanvitor.fengche.lib.base.util;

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
import java.util.Iterator;

public class StringUtils {
    /**
     * A null iterator gives null and an empty one gives "". A single item is returned as-is, even
     * when it is null. Null items are skipped, but their delimiter is still added, so ["a", null,
     * "b"] with "," gives "a,,b".
     */
    public static String join(final Iterator<String> iter, final String delimiter){
        if (iter == null) return null;

        if (! iter.hasNext()) return "";

        final String firstItem = iter.next();
        if(!iter.hasNext()) return firstItem;

        final StringBuffer buf = new StringBuffer(256);
        if (firstItem != null) {
            buf.append(firstItem);
        }
        while (iter.hasNext()) {
            if (delimiter != null) {
                buf.append(delimiter);
            }
            final String item = iter.next();
            if (item != null) {
                buf.append(item);
            }
        }
        return buf.toString();
    }

    public static String stringJoin(final String delimiter, Iterable<? extends CharSequence> parts) {
        if (parts == null) return "";
        StringBuilder sb = null;
        for (final CharSequence part : parts) {
            // The delimiter goes before every part except the first, so no trailing delimiter is
            // left. A null part or delimiter is appended by StringBuilder as the text "null".
            if (sb != null) sb.append(delimiter); else sb = new StringBuilder();
            sb.append(part);
        }
        if (sb == null) return "";
        return sb.toString();
    }

    /**
     * Dot-separated parts are compared until the first unequal pair, which is compared as
     * integers. For "1.2.10" against "1.2.9", i stops at 2 and 10 > 9 gives 1. When one version is
     * a prefix of the other, the longer one is greater, so "1.2" against "1.2.0" gives -1. A part
     * that is not an integer throws NumberFormatException.
     */
    public static int versionCompare(String v1, String v2) {
        String[] vals1 = v1.split("\\.");
        String[] vals2 = v2.split("\\.");
        int i=0;
        while(i<vals1.length&&i<vals2.length&&vals1[i].equals(vals2[i])){
            i++;
        }

        if (i<vals1.length&&i<vals2.length) {
            return Integer.signum(Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i])));
        } else {
            return Integer.signum(vals1.length - vals2.length);
        }
    }

    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) return "";

        final char firstChar = str.charAt(0);
        // A string already starting in upper case is returned as the same instance. Otherwise only
        // the first char is upper-cased with Character.toUpperCase.
        if (Character.isUpperCase(firstChar)) return str;

        return Character.toUpperCase(firstChar) + str.substring(1);
    }

    public static String md5sum(File imgFile) {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead;
        try {
            fis = new FileInputStream(imgFile);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The file is digested in 1024-byte chunks. If opening, reading or getting the digest
            // fails, the method returns the current time in milliseconds as a string instead of a
            // hash.
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            return toHexString(md5.digest());
        } catch (Exception e) {
            return "" + System.currentTimeMillis();
        }
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    /**
     * Each byte becomes two upper-case hex digits, high nibble first, so 0x3C gives "3C". Masking
     * with 0xf0 before the unsigned shift keeps negative bytes in range, so -1 gives "FF".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            sb.append(HEX_DIGITS[(aB & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[aB & 0x0f]);
        }
        return sb.toString();
    }

    public static boolean isNumeric(String str) {
        // Only unsigned digits with an optional ".digits" part match. "12.5" is true, while "-1",
        // ".5" and "1." are false.
        return str.matches("\\d+(\\.\\d+)?");
    }

    public static String resizeImgURL(String url) {
        if(!checkUrl(url)) return url;
        url=replaceURL(url);
        if(url.startsWith("http://img.example/")||url.contains("aliyuncs.com")){
            // This appends width 225 and height 170 in the same layout that the width/height
            // overload below builds.
            url = url + "@225w_170h_1e_1c_2o";
        }else{
            url = url + "?imageView2/1/w/225/h/170";
        }
        return url;
    }

    public static String resizeImgURL(String url, int width, int height) {
        if(!checkUrl(url)) return url;
        url=replaceURL(url);
        if(url.startsWith("http://img.example/")||url.contains("aliyuncs.com")){
            url = url + "@" + width + "w_" + height + "h_1e_1c_2o";
        }else {
            url = url +"?imageView2/1/w/"+width+"/h/"+height;
        }
        return url;
    }

    public static String resizeImgShareURL(String url){
        if(!checkUrl(url)) return url;
        url=replaceURL(url);
        if(url.startsWith("http://img.example/")||url.contains("aliyuncs.com")){
            url = url + "@150w_150h_1e_1c_2o";
        }else{
            url = url + "?imageView2/1/w/150/h/150";
        }
        return url;
    }

    public static String resizeImgURLFixSide(String url, int width, int height) {
        if(!checkUrl(url)) return url;
        url=replaceURL(url);
        if(url.startsWith("http://img.example/")||url.contains("aliyuncs.com")){
            // A side that is 0 or negative is left out. For example, width 300 and height 0 gives
            // "@300w_2o.src" on the first branch and "?imageView2/0/w/300" on the second; only
            // when both sides are positive does the second branch use mode 1.
            url = url + "@" + (width>0? width+"w_":"") + (height>0? height+"h_":"") + "2o.src";
        }else{
            if(width>0 && height>0){
                url = url +"?imageView2/1/w/"+width+"/h/"+height;
            }else{
                url = url +"?imageView2/0"+(width>0? "/w/"+width :"") + (height>0? "/h/"+height :"");
            }
        }
        return url;
    }

    public static String imageAutoDirection(String url) {
        if(!checkUrl(url)) return url;
        url=replaceURL(url);
        // URLs outside the two matched forms are returned with only the replaceURL rewrite
        // applied.
        if(url.startsWith("http://img.example/")||url.contains("aliyuncs.com")){
            url = url + "@4096w_4096h_0e_1l_2o.src";
        }
        return url;
    }

    private static boolean checkUrl(String url){
        if (TextUtils.isEmpty(url)) return false;
        if (url.contains("@")) return false;
        if (url.contains("?x-oss-process")) return false;
        if (url.contains("?imageView")) return false;
        // A URL that already carries "@", "?x-oss-process" or "?imageView" is treated as
        // processed, so calling a resize method twice does not stack suffixes.
        if (!url.startsWith("http")) return false;
        return true;
    }

    /**
     * This runs before the host test in each resize method, so URLs on the two rewritten prefixes
     * take the first branch.
     */
    public static String replaceURL(String url){
        url=url.replace("http://media-bucket.oss.example/","http://img.example/");
        url=url.replace("http://files.example/","http://img.example/");
        return url;
    }

    public static Boolean convertToBoolean(Object value, Boolean defaultValue) {
        if(value == null || "".equals(value.toString().trim())) return defaultValue;
        try {
            // Boolean.valueOf is true only for "true" in any case and false for everything else;
            // the catch does not give the default for other text. The emptiness check trims, but
            // this call does not, so " true" gives false.
            return Boolean.valueOf(value.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int convertToInt(Object value, int defaultValue) {
        if(value == null || "".equals(value.toString().trim())) return defaultValue;
        try {
            // "12" gives 12. "12.7" fails as an int and falls back to a double truncated toward
            // zero, giving 12. " 12 " also reaches the double path, which tolerates surrounding
            // spaces. Too-large values such as "1e10" clamp to Integer.MAX_VALUE through the
            // double conversion.
            return Integer.valueOf(value.toString());
        } catch (Exception e1) {
            try {
                return Double.valueOf(value.toString()).intValue();
            } catch (Exception e2) {
                return defaultValue;
            }
        }
    }

    public static int calPercent(int a, int b){
        // The result is integer division, so calPercent(1, 3) gives 33. A b of 0 throws
        // ArithmeticException.
        return (a*100)/b;
    }

    public static boolean isNumber(String s) {
        return !TextUtils.isEmpty(s) && (isInteger(s) || isDouble(s));
    }

    public static boolean isInteger(String s){
        try{
            Integer.parseInt(s);
        }catch(NumberFormatException e){
            return false;
        }
        return true;
    }

    public static boolean isDouble(String s){
        try{
            Double.parseDouble(s);
        }catch(NumberFormatException e){
            return false;
        }
        // Parseable text without a dot is rejected, so "1e5" and "NaN" are not doubles here.
        // Together with isInteger, isNumber then accepts "3" and "3.5" but not "1e5".
        return s.contains(".");
    }

    //append 拼接的带?的uri
    public static String appendUri(String uri, String append) {
        try{
            URI oldUri = new URI(uri);
            String newQuery = oldUri.getRawQuery();
            // The appended part is quoted by the multi-argument URI constructor, which quotes the
            // characters that are illegal in a query. The uri keeps its parts as written, so the
            // escaped separators of its query stay escaped. A malformed input uri is returned
            // unchanged.
            String appendQuery = new URI(null, null, null, append, null).getRawQuery();
            if (newQuery == null) {
                newQuery = appendQuery;
            } else {
                newQuery += "&" + appendQuery;
            }

            URI newUri = new URI(uri.split("[?#]", 2)[0] + "?" + newQuery
                    + (oldUri.getRawFragment() == null ? "" : "#" + oldUri.getRawFragment()));

            return newUri.toString();

        }catch (URISyntaxException e){
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 短横转下划线
     * @param str 字符串
     * @return 处理好的字符串
     */
    public static String replaceCenterLineToBottom(String str){
        if(!TextUtils.isEmpty(str)){
            // The ASCII hyphen is escaped in the regex. A null or empty input gives "".
            str = str.replaceAll("\\-", "_");
            str = str.replaceAll("\uff0d", "_");//全角短横处理
            return str;
        }else{
            return "";
        }
    }

    /**
     * 获取异常栈信息
     *
     * @param t Throwable
     * @return stacktrace
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) return "";
        // The whole cause chain is checked. If any link is an UnknownHostException, the trace is
        // dropped and "" is returned.
        for (Throwable current = t; current != null; current = current.getCause()) {
            if (current instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
