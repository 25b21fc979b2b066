/*
 * Retrofit endpoint that POSTs to the customer-service session path and returns a wrapped
 * MessageInfo.
 */
package com.lanvitor.apps.rhino.common.network.message;

import com.lanvitor.apps.rhino.common.network.BaseResponse;

import retrofit2.Call;
import retrofit2.http.POST;

public interface MessageService {

    @POST("api/v1/rhino/kefu/session")
    Call<BaseResponse<MessageInfo>> getRoomId();

}
