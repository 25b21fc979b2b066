/*
 * Declares constrained parameters on the Api interface and feeds arguments to
 * Validator.checkConstraint through check. check finds the method by name with reflection and
 * returns the first reported exception as "SimpleName: message", or null when nothing was
 * reported. Failures, bad declarations and wrong argument counts all go to the report hook set
 * before each test, instead of being thrown. The tests cover text length and regex, number bounds
 * on numbers, numeric strings and list elements, nulls, map keys and the fields of a body object.
 */
package com.lanvitor.hawkeye.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapElement;
import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * hawkeye: parameter constraints on API methods (as on PushReachApi) checked by
 * Validator.checkConstraint; a failure is reported to the ExceptionReport as a ConstraintException
 * naming the method and parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {
    interface Api {
        void text(@TextConstraint(minLength = 1, maxLength = 4, regex = "[a-z]+") String name);

        /**
         * Lower bound 0 is exclusive and upper bound 10 is inclusive by default: 0.0 fails while
         * 0.5 and 10.0 pass.
         */
        void num(@NumConstraint(from = 0, fromInclusive = false, to = 10) double id);

        void numText(@NumConstraint(to = 10) String id);

        void notNull(@NotNull Object o);

        /**
         * Key "page" is required and must be at least 1. Key "tag" may be absent, but when present
         * it must be at most 2 characters, so "abc" fails.
         */
        void map(@MapConstraint({@MapElement(key = "page", range = @NumConstraint(from = 1)),
                @MapElement(key = "tag", optional = true, text = @TextConstraint(maxLength = 2))})
                Map<String, Object> query);

        void body(@BodyConstraint Body body);

        /**
         * The bound applies to each element: [1, 6] fails on 6, while [5] passes since 5 is
         * inclusive.
         */
        void list(@NumConstraint(to = 5) List<Integer> ids);

        /**
         * NumConstraint does not support Date, so the check reports an IllegalArgumentException
         * rather than a ConstraintException.
         */
        void wrongType(@NumConstraint(to = 5) Date when);
    }

    static class Body {
        @NotNull
        String id;
        @TextConstraint(minLength = 2)
        String title;

        Body(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /**
     * Holds every exception the Validator reports during the current check.
     */
    private final List<Exception> reported = new ArrayList<>();

    @Before
    public void collect() {
        Validator.setExceptionReport(reported::add);
    }

    private String check(String name, Object... args) {
        // Cleared so each call sees only its own reports.
        reported.clear();
        // Api has no overloads, so at most one method matches. An unknown name checks nothing and
        // yields null.
        for (Method m : Api.class.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                Validator.checkConstraint(Api.class, m, args);
            }
        }
        return reported.isEmpty() ? null : reported.get(0).getClass().getSimpleName() + ": " + reported.get(0).getMessage();
    }

    @Test
    public void emptyTextIsReportedAsConstraintException() {
        String error = check("text", "");
        // The message opens with the interface's full name, the method and the 1-based parameter
        // number.
        assertTrue(error, error.startsWith("ConstraintException: " + Api.class.getName() + ".text (parameter #1) check ERROR."));
        assertTrue(error, error.endsWith("length is less than minimum length 1"));
        assertTrue(reported.get(0) instanceof ConstraintException);
        assertEquals(null, check("text", "abcd"));
        assertTrue(check("text", "abcde").contains("greater than the maximum length 4"));
        assertTrue(check("text", "ab1").contains("does not match regex"));
    }

    @Test
    public void numberBoundsAndNumericStrings() {
        assertTrue(check("num", 0.0).contains("does not include the minimum"));
        assertEquals(null, check("num", 0.5));
        assertEquals(null, check("num", 10.0));
        assertTrue(check("numText", "10.5").contains("greater than the maximum 10"));
        assertTrue(check("numText", "ten").contains("cannot be cast"));
        assertEquals(null, check("numText", (Object) null));
        assertTrue(check("notNull", (Object) null).contains("value is NULL"));
    }

    @Test
    public void mapBodyAndElementsOfLists() {
        Map<String, Object> query = new HashMap<>();
        assertTrue(check("map", query).contains("missing element, key is page"));
        query.put("page", 1);
        assertEquals(null, check("map", query));
        query.put("tag", "abc");
        assertTrue(check("map", query).contains("key is tag"));
        assertTrue(check("body", new Body(null, "ok")).contains("value is NULL"));
        assertTrue(check("body", new Body("1", "a")).contains("the field title constraint ERROR"));
        assertEquals(null, check("body", new Body("1", "ok")));
        assertTrue(check("list", Arrays.asList(1, 6)).contains("greater than the maximum 5"));
        assertEquals(null, check("list", Collections.singletonList(5)));
    }

    @Test
    public void aNullFieldOfABodyIsNamed() {
        assertTrue(check("body", new Body(null, "ok")).contains("the field id constraint ERROR.\nvalue is NULL"));
    }

    @Test
    public void badDeclarationsAndArgumentCountsAreReportedNotThrown() {
        String error = check("wrongType", new Date());
        assertTrue(error, error.startsWith("IllegalArgumentException: ") && error.contains("NumConstraint can't constraint type"));
        // Two arguments for a one-parameter method are reported as a count mismatch, not thrown.
        assertTrue(check("text", "a", "b").contains("Parameter count (2)"));
    }
}
