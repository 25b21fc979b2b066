/*
 * Holds the current User for UserContextImp. Injecting or clearing the User also writes or removes
 * the sc fields in FCAppRuntimeEnv, keeping the env map and DfcUserEnv in step with the logged-in
 * user.
 */
package com.lanvitor.fengche.envtype;

import com.lanvitor.fengche.model.login.User;
import com.lanvitor.fengche.sdk.userlibrary.IUserEnv;

public class UserHolderIMP implements IUserEnv<User> {

    private final User defaultUser = new User();

    private volatile User user = defaultUser;

    @Override
    public String keyOfIMP(){
        return this.getClass().getSimpleName();
    }

    private UserHolderIMP(){
    }

    public static UserHolderIMP getInstance(){
        return new UserHolderIMP();
    }

    @Override
    public User getUserExt(){
         return user;
    }

    @Override
    public void clearUserExt(){
        // Each holder creates its own default User, which getUserExt returns after a logout.
        user = defaultUser;
        FCAppRuntimeEnv.getStandardEnv().clearScStandardUserInfo();
    }

    @Override
    public void reInjectUserExt(User userExt){
        user = userExt;
        // userExt must be non-null, because addScStandardInfoOfScUser reads each of its fields.
        FCAppRuntimeEnv.getStandardEnv().addScStandardInfoOfScUser(userExt);
    }
}
