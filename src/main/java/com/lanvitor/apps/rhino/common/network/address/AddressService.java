/*
 * Retrofit declaration of the GET call that fetches the address list, resolved against the
 * client's base URL and wrapped in BaseResponse.
 */
package com.lanvitor.apps.rhino.common.network.address;

import com.lanvitor.apps.rhino.common.network.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AddressService {


    @GET("api/v1/rhino/address/list")
    Call<BaseResponse<List<AddressInfo>>> getAddressList();
}
