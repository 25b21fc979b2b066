/*
 * Result hook for a settings load: one call with the Configuration or with the error.
 */
package com.lanvitor.datacenter_setting;

import com.lanvitor.datacenter_setting.data.vo.Configuration;

public interface Callback {

    void onSuccess(Configuration configuration);

    void onFailure(Throwable t);
}
