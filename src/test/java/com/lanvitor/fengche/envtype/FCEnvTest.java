/*
 * Exercises the fengche environment holders through the fcUserInfoOfKey route, which answers a
 * string for a given user key. Build values are answered from the start. User values answer empty
 * until a user is injected into the holder, and go back to empty once it is cleared in the finally
 * block, so a failing assertion never leaves the user set for other tests. The permission holder
 * is checked against the same injected user, and the dfc URL maker against fixed inputs.
 */
package com.lanvitor.fengche.envtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.fengche.basiclibrary.MapBuilder;
import com.lanvitor.fengche.basiclibrary.RouterUrlMaker;
import com.lanvitor.fengche.model.login.DfcUserEnv;
import com.lanvitor.fengche.model.login.User;
import com.lanvitor.fengche.sdk.userlibrary.IPermissionHolder;
import com.lanvitor.fengche.sdk.userlibrary.IUserEnv;
import com.lanvitor.fengche.sdk.userlibrary.UserContextImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A-FC env: the env and user holders and route fcUserInfoOfKey (R-fcUserInfoOfKey), and the dfc protocol maker. */
@RunWith(RobolectricTestRunner.class)
public class FCEnvTest {

    /**
     * Calls the route through the router with the application context and returns its string
     * answer.
     */
    private static String userInfo(String key) {
        return IntellijCall.create("fcUserInfoOfKey", "fcEnv").put("userKey", key).call(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theRouteAnswersTheBuildsValuesAndTheSignedInUsers() {
        assertEquals("2.2.1", userInfo("versionName")); // handed over at start
        assertEquals("rhino", userInfo("appName"));
        assertEquals("", userInfo("scUserId"));
        // An unknown key answers empty, just as a missing user value does.
        assertEquals("", userInfo("nothing"));

        IUserEnv<User> holder = UserContextImp.<User, User>getInstance().getUserIMP("UserHolderIMP");
        holder.reInjectUserExt(new Gson().fromJson("{id:'u7', iid:42, token:'t-1', loginName:'13800000000',"
                + " location:'浙江 杭州', store:'s1', permissions:['car-edit']}", User.class));
        try {
            assertEquals("u7", userInfo("scUserId"));
            assertEquals("42", userInfo("scIid"));
            // The location "浙江 杭州" is split at the space: the second part is the city and the
            // first is the province.
            assertEquals("杭州", userInfo("scCityName"));
            assertEquals("浙江", userInfo("scProvinceName"));
            assertEquals("t-1", DfcUserEnv.getINSTANCE().getScUserToken());
            // The React Native config map takes the user's token and store along with the build's
            // version.
            Map<String, Object> rn = FCEnvHolder.getInstance().makeRNConfigModule();
            assertEquals("t-1", rn.get("userToken"));
            assertEquals("s1", rn.get("shopCode"));
            assertEquals("2.2.1", rn.get("appVersion"));

            IPermissionHolder<User> permissions = UserContextImp.<User, User>getInstance().getPermissionIMP("PermissionHolderIMP");
            permissions.generatorUserPermissions(holder.getUserExt());
            // The permission "car-edit" is stored with an underscore, as "car_edit", with the
            // value 1.
            assertTrue(permissions.hasPermission("car_edit"));
            assertEquals(Integer.valueOf(1), permissions.getPermissions().get("car_edit"));
        } finally {
            holder.clearUserExt();
        }
        assertEquals("", userInfo("scUserId"));
        // Without a user, the map leaves the token key out entirely.
        assertFalse(FCEnvHolder.getInstance().makeRNConfigModule().containsKey("userToken"));
    }

    @Test
    public void dfcProtocols() {
        // A dfc URL joins the scheme and action to the path and adds the map as the query; a null
        // map adds no "?".
        assertEquals("dfc://open/car/detail?id=7", RouterUrlMaker.makeDfcProtocolOpen("car/detail", new MapBuilder<String>().and("id", "7")));
        assertEquals("dfc://open_callback/car/list", RouterUrlMaker.makeDfcProtocolOpenCallBack("car/list", null));
    }
}
