/*
 * Declares a user as pairs of String getters and setters with no logic of its own. Extending
 * ChannelManageInterface is what lets implementations be stored in UserCenter's ChannelManager,
 * which looks them up by UserInterface.class.
 */
package com.lanvitor.android.sdk.usercenter;

import com.lanvitor.android.sdk.channelmanagelibrary.ChannelManageInterface;

/**
 * A signed-in user: the dealer's account, shop and place, stored in ChannelManager by class.
 */
public interface UserInterface extends ChannelManageInterface {
    /**
     * Every property is a plain String, including codes and ids; this interface sets no defaults
     * or checks, so null and format handling fall to each implementation.
     */
    String getScUserPhone();

    void setScUserPhone(String scUserPhone);

    String getScUserId();

    void setScUserId(String scUserId);

    String getScNickName();

    void setScNickName(String scNickName);

    String getScUserToken();

    void setScUserToken(String scUserToken);

    String getScShopCode();

    void setScShopCode(String scShopCode);

    String getScShopName();

    void setScShopName(String scShopName);

    String getScIid();

    void setScIid(String scIid);

    String getScIdCardNum();

    void setScIdCardNum(String scIdCardNum);

    String getScCityCode();

    void setScCityCode(String scCityCode);

    String getScCityName();

    void setScCityName(String scCityName);

    String getScProvinceCode();

    void setScProvinceCode(String scProvinceCode);

    String getScProvinceName();

    void setScProvinceName(String scProvinceName);

    String getScRealName();

    void setScRealName(String scRealName);

    String getScSign();

    void setScSign(String scSign);
}
