/*
 * Holds the DfcUserEnv for UserContextImp. getInstance injects DfcUserEnv.getINSTANCE(), and
 * clearUserExt switches to a default instance that each holder creates for itself. The field is
 * volatile so other threads see a swapped reference.
 */
package com.lanvitor.fengche.envtype;

import com.lanvitor.fengche.model.login.DfcUserEnv;
import com.lanvitor.fengche.sdk.userlibrary.IUserEnv;

public class UserDfcHolderIMP implements IUserEnv<DfcUserEnv> {

    private final DfcUserEnv defaultUserEnv = new DfcUserEnv();

    private volatile DfcUserEnv userEnv = defaultUserEnv;

    @Override
    public String keyOfIMP() {
        return this.getClass().getSimpleName();
    }

    private UserDfcHolderIMP(){
    }

    public static UserDfcHolderIMP getInstance(){
        UserDfcHolderIMP holderIMP = new UserDfcHolderIMP();
        holderIMP.reInjectUserExt(DfcUserEnv.getINSTANCE());
        return holderIMP;
    }

    @Override
    public DfcUserEnv getUserExt() {
        return userEnv;
    }

    @Override
    public void clearUserExt() {
        // After this call getUserExt returns the private default object, which the FCAppRuntimeEnv
        // sync never writes to, until reInjectUserExt is called again.
        userEnv = defaultUserEnv;
    }

    @Override
    public void reInjectUserExt(DfcUserEnv userExt) {
        this.userEnv = userExt;
    }
}
