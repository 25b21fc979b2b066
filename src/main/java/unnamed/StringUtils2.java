/*
 * Holds a helper that strips one chosen character from both ends of a string.
 */
package unnamed;

public final class StringUtils2 {

  /**
   * 去除字符串两端的指定字符
   */
  public static String trimChar(String content, char space) {
    int f = 0, r = content.length();

    while (f < r && content.charAt(f) == space) {
      f++;
    }

    while (f < r && content.charAt(r - 1) == space) {
      r--;
    }

    // The same instance is returned when nothing was stripped. For example, ("--a-", '-') ends
    // with f=2 and r=3 and gives "a".
    if (f > 0 || r < content.length()) {
      return content.substring(f, r);
    } else {
      return content;
    }
  }

}
