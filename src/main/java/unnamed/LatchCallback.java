package unnamed;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.transport.DatagramTransport;

/**
 * Stores the transport result on the client and releases the client's latch.
 */
public class LatchCallback implements DatagramTransport.a_2 {

    /**
     * Client that receives the result
     */
    final com.huawei.hms.support.api.c client;

    /**
     * Constructor
     *
     * @param client client
     */
    public LatchCallback(com.huawei.hms.support.api.c client) {
        this.client = client;
    }


    /**
     * Update the result
     *
     * @param resultCode result code
     * @param entity     entity
     */
    @Override
    public void a(int resultCode, IMessageEntity entity) {
        // The result must be stored before the latch is released, so a waiting thread never sees
        // it unset.
        com.huawei.hms.support.api.c.a(client, resultCode, entity);
        // Releasing the latch wakes the thread blocked on the client.
        com.huawei.hms.support.api.c.a(client).countDown();
    }
}
