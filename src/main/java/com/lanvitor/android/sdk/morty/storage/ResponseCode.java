/*
 * Numeric codes that Storage places in each result's "code" entry.
 */
package com.lanvitor.android.sdk.morty.storage;

class ResponseCode {

    static int SYSTEM_ERROR = 2105;

    static int NO_EXIST_ERROR = 2106;

    static int MISSING_PARAMETER = 2102;

    static int INVALID_PARAMETER_FORMAT = 2104;

    static int SUCCESS = 200;
}
