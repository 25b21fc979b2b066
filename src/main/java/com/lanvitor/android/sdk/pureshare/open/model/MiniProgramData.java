/*
 * Public fields filled by parsing. The two integer flags are read through the helpers below.
 */
package com.lanvitor.android.sdk.pureshare.open.model;

/**
 * The route's miniProgramProps, as MiniProgramPropsParser reads them: the mini program card and
 * whether its entrance is open and the user's mini program is bound (flags 1 = yes).
 */
public class MiniProgramData {
    public int entranceOpenFlag;
    public int miniProgramBindState;
    public String miniTitle;
    public String miniDesc;
    public String miniURLString;
    public String path;
    public String userName;
    public String hdImageURLString;
    public boolean miniProgramTest;

    public boolean isEntranceOpened() {
        // Only exactly 1 counts as yes: 0, 2 or a missing field (which defaults to 0) all read as
        // no.
        return entranceOpenFlag == 1;
    }

    public boolean isMiniAppBinded() {
        return miniProgramBindState == 1;
    }
}
