/*
 * When run, it takes the value of a_2.a(client), passes it back into a_2.a along with client, and
 * delivers what that returns to the callback's onResult.
 */
package unnamed;

import com.huawei.hms.support.api.client.ResultCallback;

public class ResultDispatcher implements Runnable
{

    final com.huawei.hms.support.api.a_2 client;

    final ResultCallback callback;

    public ResultDispatcher(com.huawei.hms.support.api.a_2 client, ResultCallback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.onResult(com.huawei.hms.support.api.a_2.a(client, com.huawei.hms.support.api.a_2.a(client)));
    }
}
