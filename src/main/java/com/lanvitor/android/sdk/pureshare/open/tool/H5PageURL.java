package com.lanvitor.android.sdk.pureshare.open.tool;

/**
 * Pages of the H5 page host that the share panel opens.
 */
public class H5PageURL {

    /**
     * How to bind a mini program, shown when the user's mini program is not bound yet.
     */
    public static final String MINI_PROGRAM_BIND_TUTORIAL =
            RetrofitFactory.getH5PageHost() + "/projects/lanvitor/mini-program-bind/index.html";
}
