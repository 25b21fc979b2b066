/*
 * Receives the result of the login call started by GameLoginIntentListener. onResult casts the
 * untyped result to GameLoginResult, so a result of any other type throws ClassCastException.
 */
package unnamed;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.GameLoginResult;

class GameLoginResultCallback implements ResultCallback
{
    final GameLoginIntentListener listener;

    GameLoginResultCallback(GameLoginIntentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        this.handleResult((GameLoginResult) result);
    }

    public void handleResult(GameLoginResult result)
    {
        // The result is ignored.
    }
}
