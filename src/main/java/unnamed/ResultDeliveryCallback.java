package unnamed;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.transport.DatagramTransport;

/**
 * Stores the transport result on the client and hands it to the result handler.
 */
public class ResultDeliveryCallback implements DatagramTransport.a_2 {

    /**
     * Client that receives the result
     */
    final com.huawei.hms.support.api.c client;

    /**
     * Receives the callback together with the stored result once the transport answers.
     */
    final com.huawei.hms.support.api.c.a_2 resultHandler;

    /**
     * Callback that receives the result
     */
    final ResultCallback callback;

    /**
     * Constructor
     *
     * @param client        client
     * @param resultHandler resultHandler
     * @param callback      callback
     */
    public ResultDeliveryCallback(com.huawei.hms.support.api.c client, com.huawei.hms.support.api.c.a_2 resultHandler, ResultCallback callback) {
        this.client = client;
        this.resultHandler = resultHandler;
        this.callback = callback;
    }


    @Override
    public void a(int resultCode, IMessageEntity entity) {
        // Stores the result first, because the next line reads it back from the client.
        com.huawei.hms.support.api.c.a(client, resultCode, entity);
        resultHandler.a(callback, com.huawei.hms.support.api.c.b(client));
    }
}
