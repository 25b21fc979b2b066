/*
 * Registers a user's permission holder for channel DFC in PermissionCenter and queries it through
 * the permissionCenter routes. route() returns the route's direct result while its callback answer
 * is collected, so each check can compare both. The holder comes from UserContextImp after
 * FCAppRuntimeEnv.getENV() and is filled from a user that Gson parses.
 */
package com.lanvitor.android.sdk.permissioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.fengche.envtype.FCAppRuntimeEnv;
import com.lanvitor.fengche.envtype.PermissionHolderIMP;
import com.lanvitor.fengche.model.login.User;
import com.lanvitor.fengche.sdk.userlibrary.IPermissionHolder;
import com.lanvitor.fengche.sdk.userlibrary.UserContextImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * R-permissionCenter: the signed-in user's permissions (the fengche library's holder, as the app
 * starts it) registered for a channel and asked through the route.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionCenterRouteTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callback answers in call order: index 0 is the first hasPermission, 2 the DFC listing, 4 the
     * CYP listing.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    private Object route(String protocol) {
        return Router.parse(protocol).call(context, results::add);
    }

    @Test
    public void permissionsOfTheChannelAreCheckedAndListed() {
        // Called ahead of the holder lookup; its return value is unused.
        FCAppRuntimeEnv.getENV();
        IPermissionHolder<User> holder = UserContextImp.<User, User>getInstance().getPermissionIMP(PermissionHolderIMP.class.getSimpleName());
        // The user lists car-publish with a hyphen, yet the car_publish query below is true; the
        // listing has two entries, with car_delete mapped to 1.
        holder.generatorUserPermissions(new Gson().fromJson("{\"id\":\"7\",\"permissions\":[\"car-publish\",\"car_delete\"]}", User.class));
        PermissionCenter.getInstance().registerPermission("DFC", holder);

        // hasPermission answers both ways: as the return value and under hasPermission in the
        // callback map.
        assertEquals(true, route("rhino://hasPermission/permissionCenter?channel=DFC&permission=car_publish"));
        assertEquals(true, results.get(0).get("hasPermission"));
        assertEquals(false, route("rhino://hasPermission/permissionCenter?channel=DFC&permission=car_price"));

        Map<?, ?> listed = (Map<?, ?>) route("rhino://getPermissions/permissionCenter?channel=DFC");
        assertEquals(2, listed.size());
        assertEquals(1, listed.get("car_delete"));
        assertEquals(listed, results.get(2).get("permissions"));

        // a channel nobody registered has no permissions
        assertEquals(false, route("rhino://hasPermission/permissionCenter?channel=CYP&permission=car_publish"));
        // For the unregistered channel the listing is empty, and the callback also carries an
        // empty map.
        assertTrue(((Map<?, ?>) route("rhino://getPermissions/permissionCenter?channel=CYP")).isEmpty());
        assertEquals(Collections.emptyMap(), results.get(4).get("permissions"));
    }
}
