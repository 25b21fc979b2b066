/*
 * Holds the string keys for analytics tracking events. Code passes a key to a tracking call, as
 * the new-car chooser does when it sends the HB_XZTGC keys through CreativePosters.onBury. Each
 * value here is a plain string with no other logic.
 */
package com.lanvitor.android.sdk.library.poster.bury;

/**
 * 统计点常量
 */
public class BuryConst {
    //营销：海报
    public static final String APP_YX_TGC_HAIBAO_FZ = "APP_YX_TGC_HAIBAO_FZ";
    /**
     * Unlike the BURY_ constants below, these field names match their string values exactly.
     */
    public static final String APP_YX_TGC_HAIBAO_BC = "APP_YX_TGC_HAIBAO_BC";
    public static final String APP_YX_TGC_HAIBAO_BFZ = "APP_YX_TGC_HAIBAO_BFZ";
    public static final String APP_YX_TGC_HAIBAO_WX = "APP_YX_TGC_HAIBAO_WX";
    public static final String APP_YX_TGC_HAIBAO_PYQ = "APP_YX_TGC_HAIBAO_PYQ";

    //mcgj相关埋点
    //活动海报-朋友圈/保存/分享
    public static final String MCGJ_HB_PYQ = "MCGJ_HB_PYQ";
    //活动海报-微信
    public static final String MCGJ_HB_WX = "MCGJ_HB_WX";
    //活动海报-保存相册
    public static final String MCGJ_HB_BCXC = "MCGJ_HB_BCXC";
    //活动海报-复制文案
    public static final String MCGJ_HB_FZWA = "MCGJ_HB_FZWA";
    //我的车-活动海报页面-赚佣金
    public static final String MCGJ_HB_ZJFX = "MCGJ_HB_ZJFX";

    //dfc相关埋点
    //选择品牌
    public static final String BURY_HB_XZTGC_PP = "HB_XZTGC_PP";
    //选择车
    public static final String BURY_HB_XZTGC_CX = "HB_XZTGC_CX";
    //在店|寄售切换
    public static final String BURY_HB_XZTGC_ZDJ = "HB_XZTGC_ZDJ";


    //选择ec相关埋点
    //选择品牌
    public static final String BURY_HB_XZESC_PP = "HB_XZESC_PP";
    //选择排序
    public static final String BURY_HB_XZESC_PX = "HB_XZESC_PX";
    //选择筛选
    public static final String BURY_HB_XZESC_SX = "HB_XZESC_SX";
    //选择状态
    public static final String BURY_HB_XZESC_ZT = "HB_XZESC_ZT";


    //活动海报页面埋点
    //朋友圈
    public static final String BURY_HB_FX_PYQ = "HB_FX_PYQ";
    //微信
    public static final String BURY_HB_FX_WX = "HB_FX_WX";
    /**
     * In the BURY_ group the field name carries a BURY_ prefix that the value omits, so the key
     * actually sent here is HB_FX_FZWA.
     */
    public static final String BURY_HB_FX_FZWA = "HB_FX_FZWA";
    public static final String BURY_HB_FX_ZJFX = "HB_FX_ZJFX";

    /**
     * Java identifiers cannot start with a digit, so these keys, whose values begin with 168, need
     * the BURY_ field prefix to be named at all.
     */
    public static final String BURY_168_HB_FX_PYQ = "168_HB_FX_PYQ";
    public static final String BURY_168_HB_FX_WX = "168_HB_FX_WX";
}
