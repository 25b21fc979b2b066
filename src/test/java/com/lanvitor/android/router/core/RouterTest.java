/*
 * Registers modules at run time with RouteModules and drives them through Router.parse,
 * Router.start and IntellijCall. The tests pin down the URL layout, the conversion of query
 * strings to the declared parameter types, the -1 result when a required parameter is missing, and
 * request-code callbacks that stay registered only when asked to.
 */
package com.lanvitor.android.router.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The router's own rules that the routes rest on, with modules registered as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneProtocolWithSeveralModulesRunsTheMethodOfEach() {
        // Both modules declare the same method, say, and differ only in the name each lambda
        // closes over.
        for (final String name : new String[]{"echoA", "echoB"}) {
            RouteModules.newEmptyModule(name).addMethod(false, String.class, "say",
                    new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("word", String.class, false)},
                    params -> name + ":" + params.get("word"));
        }

        // host = method, each path segment = a module; the query goes to every one of them
        MultiCallable multi = Router.parse("app://say/echoA/noSuchModule/echoB?word=hi%20there");
        // Three path segments yield three callables even though one module does not exist; the
        // missing one becomes an ExceptionCallable at index 1.
        assertEquals(3, multi.size());
        // call returns 2 here, matching the two modules that exist.
        assertEquals(Integer.valueOf(2), multi.call(context));
        // The %20 in the query is decoded before it reaches the method.
        assertEquals("echoA:hi there", multi.getResult(0));
        assertSame(ExceptionCallable.class, multi.getCallableType(1));
        assertEquals("echoB:hi there", multi.getResult(2));
    }

    @Test
    public void queryValuesAreConvertedToTheDeclaredTypes() {
        final List<Map<String, Object>> seen = new ArrayList<>();
        RouteModules.newEmptyModule("types").addMethod(false, Void.TYPE, "take", new MethodInfo.ParamInfo[]{
                new MethodInfo.ParamInfo("n", int.class, false),
                new MethodInfo.ParamInfo("flag", boolean.class, false),
                new MethodInfo.ParamInfo("ids", long[].class, false),
                new MethodInfo.ParamInfo("form", Map.class, false),
                new MethodInfo.ParamInfo("note", String.class, true),
        }, params -> {
            // A copy of each call's params is kept so the assertions can read them after the call
            // returns.
            seen.add(new HashMap<>(params));
            return Void.TYPE;
        });

        // Each value is converted: n=5.0 becomes the int 5, yes becomes true, the repeated ids
        // form the long array {1, 2}, and form[a] and form[b] gather into one map; start returns
        // 0.
        assertEquals(0, Router.start(context, "app://take/types?n=5.0&flag=yes&ids=1&ids=2&form[a]=x&form[b]=y"));
        Map<String, Object> params = seen.get(0);
        assertEquals(5, params.get("n"));
        assertEquals(true, params.get("flag"));
        assertArrayEquals(new long[]{1, 2}, (long[]) params.get("ids"));
        Map<String, Object> form = new HashMap<>();
        form.put("a", "x");
        form.put("b", "y");
        assertEquals(form, params.get("form"));
        assertNull(params.get("note"));

        // a required param missing: nothing runs
        assertEquals(-1, Router.start(context, "app://take/types?flag=no&ids=1&form[a]=x"));
        // seen still holds one entry, so the method never ran for the URL without n.
        assertEquals(1, seen.size());
    }

    @Test
    public void resultsReachTheCallbackRegisteredUnderTheirRequestCode() {
        final List<Integer> codes = new ArrayList<>();
        RouteModules.newEmptyModule("later").addMethod(false, Void.TYPE, "ask",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo(Router.Param.RequestCode, int.class, false)},
                params -> {
                    // The router fills RequestCode itself, and the two calls get different codes.
                    codes.add((Integer) params.get(Router.Param.RequestCode));
                    return Void.TYPE;
                });
        final List<Object> first = new ArrayList<>();
        final List<Object> second = new ArrayList<>();
        IntellijCall.create("later", "ask").call(context, result -> first.add(result.get("r")));
        IntellijCall.create("later", "ask").call(context, result -> second.add(result.get("r")));
        assertEquals(2, codes.size());
        assertNotEquals(codes.get(0), codes.get(1));

        // answered later, by request code; kept when asked to, removed by default
        Router.invokeCallback(codes.get(1), Collections.singletonMap("r", "b"), false);
        Router.invokeCallback(codes.get(1), Collections.singletonMap("r", "b2"));
        assertNull(Router.invokeCallback(codes.get(1), Collections.singletonMap("r", "b3")));
        // The first code still answers, as removal applies per request code.
        Router.invokeCallback(codes.get(0), Collections.singletonMap("r", "a"));
        assertEquals(Collections.singletonList("a"), first);
        assertEquals(Arrays.asList("b", "b2"), second);
    }
}
