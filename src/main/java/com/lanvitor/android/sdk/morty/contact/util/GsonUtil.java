/*
 * Parses a JSON array string with Gson into the given array type and returns it wrapped by
 * Arrays.asList.
 */
package com.lanvitor.android.sdk.morty.contact.util;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class GsonUtil {

    public static <T> List<T> parseStringToList(String jsonData, Class<T[]> clz) {
        Gson gson = new Gson();
        T[] arr = gson.fromJson(jsonData, clz);
        return Arrays.asList(arr);
    }

}
