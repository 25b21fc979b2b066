package unnamed;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.transport.DatagramTransport;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stores the transport result on the client unless cancelled, then releases
 * the client's latch.
 */
public class GuardedLatchCallback implements DatagramTransport.a_2 {

    /**
     * Client that receives the result
     */
    final com.huawei.hms.support.api.c client;

    /**
     * When set, the result is not stored
     */
    final AtomicBoolean cancelled;

    /**
     * Constructor
     *
     * @param client    client
     * @param cancelled cancellation flag
     */
    public GuardedLatchCallback(com.huawei.hms.support.api.c client, AtomicBoolean cancelled) {
        this.client = client;
        this.cancelled = cancelled;
    }


    /**
     * Stores the result unless cancelled and releases the latch
     *
     * @param resultCode result code
     * @param entity     entity
     */
    @Override
    public void a(int resultCode, IMessageEntity entity) {
        // A cancelled call drops the result but still releases the latch below.
        if (!cancelled.get()) {
            com.huawei.hms.support.api.c.a(client, resultCode, entity);
        }
        // Released on every path, so a waiter never blocks forever, even after cancellation.
        com.huawei.hms.support.api.c.a(client).countDown();
    }
}
