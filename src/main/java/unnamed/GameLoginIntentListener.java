/*
 * Handles the codes broadcast to login listeners and drives GameApiImpl's login flow. Code 0
 * carries a login result intent. A missing or unreadable intent, or a nonzero login code, reports
 * event 15100506 and fails the login. A zero login code reports timing and then delivers the user
 * data. Code 1 carries a protocol result, which either marks a protocol as pending, starts a new
 * login or fails with 7014. Code 2 notifies the GameLoginHandler held by the owner; any other code
 * is ignored.
 */
package unnamed;

import android.content.Intent;

import com.huawei.hms.support.api.entity.game.GameLoginInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.game.ProtocolIntentResult;
import com.huawei.hms.support.api.game.GameLoginHandler;

class GameLoginIntentListener implements com.huawei.hms.support.api.game.c.a.d {
    final GameApiImpl owner;

    GameLoginIntentListener(GameApiImpl owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(int code, Intent intent)
    {
        if (code == 0)
        {
            if (intent == null)
            {
                // In the code-0 branch, every failure report uses the same text layout: the
                // current time, the failure code (here -1), then the two values from d.e.
                String eventText = System.currentTimeMillis() + "|-1|" + com.huawei.hms.support.api.game.d.e.a() + "|"
                        + com.huawei.hms.support.api.game.d.e.b();
                owner.reportEvent(owner.appId, "15100506", eventText);
                owner.onLoginFailed(-1);
                return;
            }
            try
            {
                // Probes the intent extras; a broken intent throws here
                intent.getIntExtra("testString", -1);
            }
            catch (Exception e)
            {
                com.huawei.hms.support.log.a_2.d("HuaweiGameApiImpl", "intent has some error" + e.getMessage());
                String eventText = System.currentTimeMillis() + "|-1|" + com.huawei.hms.support.api.game.d.e.a() + "|"
                        + com.huawei.hms.support.api.game.d.e.b();
                owner.reportEvent(owner.appId, "15100506", eventText);
                owner.onLoginFailed(-1);
                return;
            }
            GameLoginInfo gameLoginInfo = GameLoginInfo.build(intent);
            int loginCode = gameLoginInfo.getCode();
            if (loginCode == 0)
            {
                // Timing is reported only when both timestamps are set. For example, with start
                // 1000, end 1800 and now 2000, authTime is 800 and completeTime is 200.
                if (0 != owner.loginStartTime && 0 != owner.loginEndTime)
                {
                    long authTime = owner.loginEndTime - owner.loginStartTime;
                    long completeTime = System.currentTimeMillis() - owner.loginEndTime;
                    String eventText = System.currentTimeMillis() + "|" + authTime + "|" + completeTime;
                    owner.reportEvent(owner.appId, "15100306", eventText);
                }
                GameUserData userData = owner.buildUserData(gameLoginInfo);
                // The auth flag is set after buildUserData, so onLoginSuccess always receives user
                // data with isAuth 1.
                userData.setIsAuth(1);
                owner.onLoginSuccess(userData);
            }
            else
            {
                String eventText = System.currentTimeMillis() + "|" + loginCode + "|" + com.huawei.hms.support.api.game.d.e.a()
                        + "|" + com.huawei.hms.support.api.game.d.e.b();
                owner.reportEvent(owner.appId, "15100506", eventText);
                owner.onLoginFailed(loginCode);
            }
        }
        else if (code == 1)
        {
            if (intent == null)
            {
                // A missing protocol intent fails with 7014 and, unlike the code-0 failures,
                // reports no event.
                owner.onLoginFailed(7014);
                return;
            }

            ProtocolIntentResult result = ProtocolIntentResult.build(intent);
            int type = result.getCode();
            // Protocol type 1 is checked before the result code. It only sets the pending flag, so
            // it neither starts a login nor fails.
            if (result.getProtocolType() == 1)
            {
                owner.protocolPending = true;
            }
            else if (type == 0)
            {
                // The start time is taken just before the one login call, whose result the callback
                // receives.
                owner.loginStartTime = System.currentTimeMillis();
                owner.login().setResultCallback(new GameLoginResultCallback(this));
            }
            else
            {
                owner.onLoginFailed(7014);
            }
        }
        else if (code == 2)
        {
            // If handlerRef yields null, the change notification is dropped without any callback.
            GameLoginHandler handler = (GameLoginHandler) owner.handlerRef.get();
            if (null == handler)
            {
                return;
            }
            handler.onChange();
        }
    }
}
