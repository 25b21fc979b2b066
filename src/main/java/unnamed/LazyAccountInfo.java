/*
 * Singleton that supplies account information on demand by asking the application class each time
 * getAccountInfo is called.
 */
package unnamed;

import com.lanvitor.android.sdk.sdkbase.AccountInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.rhino.main.MyApplication;

public class LazyAccountInfo implements Sdk.LazyInitial {

    public static final LazyAccountInfo INSTANCE = new LazyAccountInfo();

    @Override
    public AccountInfo getAccountInfo() {
        return MyApplication.getAccountInfo2();
    }
}
