/*
 * Transliterates text to ASCII by table lookup: characters below 0x80 are copied, and any other
 * BMP character is split into a high byte (section) and a low byte (position). The section's table
 * is read lazily from a classpath resource, cached in decodeTable, and the entry at the position
 * is appended. initials decodes first, then keeps the first word character of each word.
 */
package me.evnoria.unidecode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Unidecode {

    /**
     * One slot per high byte 0x00–0xFF; null means not loaded yet, and an empty array means
     * loading failed.
     */
    private static final String[][] decodeTable;

    static {
        decodeTable = new String[256][];
    }

    public static String decode(String string) {
        if (string == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char ch = string.charAt(i);
            // At a high surrogate this gives a value above 0xFFFF, which matches neither branch,
            // so nothing is appended for that index.
            int codePoint = string.codePointAt(i);
            if (codePoint < 0x80) { // basic ascii
                builder.append(ch);
            } else if (codePoint <= 0xffff) {
                // Example: U+00E9 gives section 0x00 and position 0xE9 (233).
                int section = codePoint >> 8; // Chop off the last two hex digits
                int position = codePoint % 256; // Last two hex digits
                String[] table = loadTable(section);
                if (table != null && table.length > position) {
                    builder.append(table[position]);
                }
            }
        }
        return builder.toString().trim();
    }

    private static String[] loadTable(int section) {
        String[] table = decodeTable[section];
        if (table == null) {
            InputStream stream = null;
            try {
                // Section 0x4e formats to "/data/X04e". A missing resource gives a null stream,
                // which makes the reader constructor throw and sends control to the catch.
                stream = Unidecode.class.getResourceAsStream(String.format("/data/X%03x", section));
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                table = new String[256];
                int i = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    table[i] = line;
                    i++;
                }
                decodeTable[section] = table;
                return table;
            } catch (Exception e) {
                // Mark the section as unavailable; the partly read table, if any, is still returned
                decodeTable[section] = new String[0];
                return table;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
        } else if (table.length == 0) {
            return null;
        } else {
            return table;
        }
    }

    public static String initials(String string) {
        if (string == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Example: "hello  big world" matches "h", "  b" and "  w", giving "hbw".
        Matcher m = Pattern.compile("^\\w|\\s+\\w").matcher(decode(string));
        while (m.find()) {
            builder.append(m.group().replaceAll(" ", ""));
        }
        return builder.toString();
    }

    private Unidecode() {
        /* cannot be instantiated */
    }
}
