package com.lanvitor.fengche.lib.base.retrofit;

import com.lanvitor.fengche.fcnetwork.res.StandResponse;

/**
 * 标准的返回结构包装类,字符串类型的code (read by StandCallback)
 */
@Deprecated
public class StandResp<T> extends StandResponse<String, T> {
}
