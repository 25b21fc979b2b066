/*
 * Retrofit endpoint that sends an HTTP DELETE to the logout path and returns an untyped
 * BaseResponse.
 */
package com.lanvitor.apps.rhino.common.network.user;

import com.lanvitor.apps.rhino.common.network.BaseResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;

public interface UserService {
    @DELETE("/api/v1/rhino/sso/logout")
    Call<BaseResponse> logOut();

}
