/*
 * Checked exception whose fixed message reports a channel with no registered user.
 */
package com.lanvitor.android.sdk.usercenter;

public class NoChannelUserException extends Exception{

    @Override
    public String getMessage() {
        return "There is no user registered in this channel";
    }
}
