/*
 * Immutable holder for an app channel, an app edition and a third-party device id, built through
 * the nested Builder. The Builder setters store raw values and return the Builder for chaining.
 * build passes the Builder to the private constructor, which cleans each value. Calling build
 * again on the same Builder yields a new, independent instance.
 */
package com.lanvitor.android.sdk.dataupload.collect.entity;

/**
 * <p>额外元信息</p>
 *
 */
public final class ExtraMetaInfo {

  private String mAppChannel;
  private String mAppEdition;
  private String mThirdPartyDeviceId;

  /**
   * Turns null into an empty string and strips surrounding whitespace, so no getter ever returns
   * null.
   */
  private static String trim(String str) {
    return str == null ? "" : str.trim();
  }

  public String getAppChannel() {
    return mAppChannel;
  }

  public String getAppEdition() {
    return mAppEdition;
  }

  public String getThirdPartyDeviceId() {
    return mThirdPartyDeviceId;
  }

  private ExtraMetaInfo(Builder builder) {
    mAppChannel = trim(builder.mAppChannel);
    mAppEdition = trim(builder.mAppEdition);
    mThirdPartyDeviceId = trim(builder.mThirdPartyDeviceId);
  }

  public static final class Builder {

    private String mAppChannel;
    private String mAppEdition;
    private String mThirdPartyDeviceId;

    /**
     * <p>第三方应用渠道
     *
     * @param channel 渠道
     * @return {@link Builder}
     */
    public Builder setAppChannel(String channel) {
      mAppChannel = channel;
      return this;
    }

    /**
     * <p>第三方应用版本
     * <p>用于区分第三方应用的版本
     *
     * @param edition 版本
     * @return {@link Builder}
     */
    public Builder setAppEdition(String edition) {
      mAppEdition = edition;
      return this;
    }

    /**
     * <p>第三方对设备的标识
     * <p>用于有自己的基础服务的应用提供的标识</p>
     *
     * @param id 设备ID
     * @return {@link Builder}
     */
    public Builder setThirdPartyDeviceId(String id) {
      mThirdPartyDeviceId = id;
      return this;
    }


    /**
     * <p>额外元信息
     *
     * @return {@link ExtraMetaInfo}
     */
    public ExtraMetaInfo build() {
      return new ExtraMetaInfo(this);
    }

  }

}
