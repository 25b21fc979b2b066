/*
 * Checks two ways of choosing per-channel code. ChannelFactory maps the current channel name to a
 * registered class and is persisted in shared preferences. ChannelManager holds instances per
 * known channel, several in order through registerMulti.
 */
package com.lanvitor.android.sdk.channelfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvitor.android.sdk.channelmanagelibrary.ChannelManageInterface;
import com.lanvitor.android.sdk.channelmanagelibrary.ChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/** A-Channel: per-channel implementations from the factory and from the interface manager. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFactoryTest {

    /**
     * One interface both registries accept. Because it extends both marker interfaces, the same
     * two classes serve the factory and the manager.
     */
    public interface Greeting extends ChannelInterface, ChannelManageInterface {
        String hello();
    }

    public static class Enterprise implements Greeting {
        public String hello() {
            return "enterprise";
        }
    }

    public static class Dealer implements Greeting {
        public String hello() {
            return "dealer";
        }
    }

    @Test
    public void eachChannelGivesItsOwnImplementation() throws ReflectiveOperationException {
        // The factory keeps the context it was first made with: the app start's (the car list filter registers at
        // start), which in tests is an earlier test's application. A factory of this test's application:
        Field made = ChannelFactory.class.getDeclaredField("instance");
        made.setAccessible(true);
        // Nulling the static field makes the next getInstance build a fresh factory, so this
        // test's registrations and channel go to that instance.
        made.set(null, null);
        ChannelFactory factory = ChannelFactory.getInstance(RuntimeEnvironment.getApplication());
        factory.register(ChannelFactory.CHANNEL_DFC_ENTERPRISE, Enterprise.class);
        factory.register(ChannelFactory.CHANNEL_DFC_DEALER, Dealer.class);
        factory.setChannel(ChannelFactory.CHANNEL_DFC_DEALER);
        assertEquals("dealer", factory.get(Greeting.class).hello());
        // An unregistered name still yields an implementation, the enterprise one, which shows the
        // factory's fallback.
        factory.setChannel("unknown");
        assertEquals("enterprise", factory.get(Greeting.class).hello());
        // The channel is stored under the factory's class name plus _CHANNEL, in preferences named
        // after that class. This happens even for a name with no registered implementation.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(ChannelFactory.class.getName(), 0)
                .getString(ChannelFactory.class.getName() + "_CHANNEL", "").equals("unknown"));

        ChannelManager<Greeting> manager = new ChannelManager<>();
        Greeting one = new Dealer();
        Greeting two = new Enterprise();
        // registerMulti appends rather than replaces, so two registrations on one channel come
        // back from getMulti in registration order.
        manager.registerMulti(ChannelManager.CHANNEL_TANGECHE, one);
        manager.registerMulti(ChannelManager.CHANNEL_TANGECHE, two);
        assertEquals(Arrays.asList(one, two), manager.getMulti(ChannelManager.CHANNEL_TANGECHE, Greeting.class));
        // A name that is not one of the manager's channels leaves nothing to look up, so get
        // answers null.
        manager.register("NOT_A_CHANNEL", one);
        assertNull(manager.get("NOT_A_CHANNEL", Greeting.class));
    }
}
