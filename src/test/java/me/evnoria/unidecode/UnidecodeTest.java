/*
 * Checks that Unidecode turns Chinese characters into spaced Latin syllables and initials, strips
 * accents, and turns null into an empty string.
 */
package me.evnoria.unidecode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A-misc: names sorted by the Latin letters of their first character. */
public class UnidecodeTest {

    @Test
    public void chineseNamesGetLatinLettersAndInitials() {
        assertEquals("Zhang San", Unidecode.decode("张三"));
        assertEquals("ZS", Unidecode.initials("张三"));
        assertEquals("Cafe", Unidecode.decode("Café"));
        assertEquals("", Unidecode.decode(null));
    }
}
