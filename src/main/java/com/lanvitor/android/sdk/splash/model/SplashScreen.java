/*
 * Models the splash-screen payload: a SplashScreen wraps one SystemSplashesConfig plus an update
 * time, and the config carries a default countdown, link, image URL and a list of
 * SystemSplashesBean entries. SplashScreen's convenience getters read through to the config and
 * fall back to 0 or null when no config is set, so callers need not null-check configure. Equality
 * and hashing on SplashScreen are built from those read-through values, and comparing the list
 * relies in turn on SystemSplashesBean's own equals and hashCode. All three classes implement
 * Serializable.
 */
package com.lanvitor.android.sdk.splash.model;

import com.lanvitor.android.sdk.splash.util.SingleInstanceUtils;

import java.io.Serializable;
import java.util.List;

public class SplashScreen implements Serializable {


    //默认的启动页关闭时间
    public static final long DEFAULT_BACKGROUND_TIME = 30*60;
    /**
     * Explicit stream version for SplashScreen; changing it makes previously serialized
     * SplashScreen data fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    /**
     * May be null; every read-through getter below checks it and returns 0, 0L or null instead of
     * throwing.
     */
    private SplashScreen.SystemSplashesConfig configure;
    /**
     * Only stored and returned; equals and hashCode ignore it, so two screens that differ only in
     * updateTime compare equal.
     */
    private long updateTime;

    public SplashScreen.SystemSplashesConfig getConfigure() {
        return this.configure;
    }

    public void setConfigure(SplashScreen.SystemSplashesConfig configure) {
        this.configure = configure;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Example: with configure null this returns 0, the same value as a config whose countdown was
     * never set, so the two cases cannot be told apart through this getter.
     */
    public int getCountdown() {
        return this.configure == null?0:this.configure.getCountdown();
    }

    public String getDesc() {
        return this.configure == null?null:this.configure.getDesc();
    }

    public String getEnableUserDefinedSplash() {
        return this.configure == null?null:this.configure.getEnableUserDefinedSplash();
    }

    public String getJumplink() {
        return this.configure == null?null:this.configure.getJumplink();
    }

    public String getSplashUrl() {
        return this.configure == null?null:this.configure.getSplashUrl();
    }

    /**
     * Falls back to 0L, not DEFAULT_BACKGROUND_TIME, when configure is null; this getter never
     * applies that constant.
     */
    public long getBackGroundTime() {
        return this.configure == null?0L:this.configure.getBackGroundTime();
    }

    /**
     * Hands out the config's own list reference, not a copy, so changes made through it alter the
     * stored config; null when configure or the list is absent.
     */
    public List<SplashScreen.SystemSplashesBean> getSystemSplashes() {
        return this.configure == null?null:this.configure.getSystemSplashes();
    }

    /**
     * Produces JSON through the Gson instance from SingleInstanceUtils, including configure with
     * its list and also updateTime, even though equals ignores updateTime.
     */
    @Override
    public String toString() {
        return SingleInstanceUtils.getGsonInstance().toJson(this);
    }

    /**
     * Compares the values seen through the getters in the order countdown, desc,
     * enableUserDefinedSplash, jumplink, splashUrl, systemSplashes, and returns false at the first
     * mismatch; backGroundTime and updateTime are not compared. Because the getters default to 0
     * and null, a screen with no configure equals one whose configure has countdown 0 and all of
     * those fields null.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof SplashScreen)) {
            return false;
        } else {
            SplashScreen that = (SplashScreen)o;
            if(this.getCountdown() != that.getCountdown()) {
                return false;
            } else {
                // Null-safe check: both null passes, exactly one null fails, otherwise
                // String.equals decides; the next three fields follow the same pattern.
                if(this.getDesc() != null) {
                    if(!this.getDesc().equals(that.getDesc())) {
                        return false;
                    }
                } else if(that.getDesc() != null) {
                    return false;
                }

                if(this.getEnableUserDefinedSplash() != null) {
                    if(!this.getEnableUserDefinedSplash().equals(that.getEnableUserDefinedSplash())) {
                        return false;
                    }
                } else if(that.getEnableUserDefinedSplash() != null) {
                    return false;
                }

                if(this.getJumplink() != null) {
                    if(!this.getJumplink().equals(that.getJumplink())) {
                        return false;
                    }
                } else if(that.getJumplink() != null) {
                    return false;
                }

                if(this.getSplashUrl() != null) {
                    if(!this.getSplashUrl().equals(that.getSplashUrl())) {
                        return false;
                    }
                } else if(that.getSplashUrl() != null) {
                    return false;
                }

                // The last field decides the result directly: List.equals matches the sizes and
                // then each element pairwise in order via SystemSplashesBean.equals, so the same
                // entries in a different order compare unequal.
                if(this.getSystemSplashes() != null) {
                    if(this.getSystemSplashes().equals(that.getSystemSplashes())) {
                        return true;
                    }
                } else if(that.getSystemSplashes() == null) {
                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Mixes the same six values that equals compares, using the 31-multiplier scheme and starting
     * from countdown, so equal screens hash alike; a null value contributes 0.
     */
    @Override
    public int hashCode() {
        int result = this.getCountdown();
        // Example: countdown 3 and desc null give 31*3+0 = 93 after this step.
        result = 31 * result + (this.getDesc() != null?this.getDesc().hashCode():0);
        result = 31 * result + (this.getEnableUserDefinedSplash() != null?this.getEnableUserDefinedSplash().hashCode():0);
        result = 31 * result + (this.getJumplink() != null?this.getJumplink().hashCode():0);
        result = 31 * result + (this.getSplashUrl() != null?this.getSplashUrl().hashCode():0);
        result = 31 * result + (this.getSystemSplashes() != null?this.getSystemSplashes().hashCode():0);
        return result;
    }

    /**
     * One entry of the splash list; its equals and hashCode cover most fields but leave out id,
     * pushTargetType, times and showTimes, so two entries that differ only in those compare equal.
     */
    public static class SystemSplashesBean implements Serializable {
        private String appName;
        private String appType;
        private int countdown;
        private String creator;
        private String creatorName;
        private String id;
        private String jumplink;
        private String pushTargetType;
        private String pushTarget;
        private String splashEnd;
        private String splashStart;
        private String splashUrl;
        private String title;
        /**
         * Defaults to the decimal text of Integer.MAX_VALUE and is kept as a String, so any
         * numeric use has to parse it.
         */
        private String times = "2147483647";
        /**
         * Compared in equals but not mixed into hashCode; equal entries still hash alike, and
         * unequal entries that differ only in sort collide.
         */
        private int sort;
        /**
         * Boxed so it can stay null until setShowTimes is called; it is neither compared nor
         * hashed.
         */
        private Long showTimes;

        /**
         * Explicit no-arg constructor, so reflective creators can build the bean with field
         * initializers such as the times default applied.
         */
        public SystemSplashesBean() {
        }

        public String getAppName() {
            return this.appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppType() {
            return this.appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public int getCountdown() {
            return this.countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getCreator() {
            return this.creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreatorName() {
            return this.creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getJumplink() {
            return this.jumplink;
        }

        public void setJumplink(String jumplink) {
            this.jumplink = jumplink;
        }

        public String getPushTarget() {
            return this.pushTarget;
        }

        public void setPushTarget(String pushTarget) {
            this.pushTarget = pushTarget;
        }

        public String getSplashEnd() {
            return this.splashEnd;
        }

        public void setSplashEnd(String splashEnd) {
            this.splashEnd = splashEnd;
        }

        public String getSplashStart() {
            return this.splashStart;
        }

        public void setSplashStart(String splashStart) {
            this.splashStart = splashStart;
        }

        public String getSplashUrl() {
            return this.splashUrl;
        }

        public void setSplashUrl(String splashUrl) {
            this.splashUrl = splashUrl;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPushTargetType() {
            return this.pushTargetType;
        }

        public void setPushTargetType(String pushTargetType) {
            this.pushTargetType = pushTargetType;
        }

        public String getTimes() {
            return this.times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public int getSort() {
            return this.sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setShowTimes(Long showTimes) {
            this.showTimes = showTimes;
        }

        public Long getShowTimes() {
            return this.showTimes;
        }

        /**
         * Uses the same null-safe pattern as SplashScreen.equals over twelve fields: countdown
         * first, then ten strings and sort, with title deciding the final result.
         */
        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(!(o instanceof SystemSplashesBean)) {
                return false;
            } else {
                SplashScreen.SystemSplashesBean that = (SplashScreen.SystemSplashesBean)o;
                if(this.getCountdown() != that.getCountdown()) {
                    return false;
                } else {
                    if(this.getAppName() != null) {
                        if(!this.getAppName().equals(that.getAppName())) {
                            return false;
                        }
                    } else if(that.getAppName() != null) {
                        return false;
                    }

                    if(this.getAppType() != null) {
                        if(!this.getAppType().equals(that.getAppType())) {
                            return false;
                        }
                    } else if(that.getAppType() != null) {
                        return false;
                    }

                    if(this.getCreator() != null) {
                        if(!this.getCreator().equals(that.getCreator())) {
                            return false;
                        }
                    } else if(that.getCreator() != null) {
                        return false;
                    }

                    if(this.getCreatorName() != null) {
                        if(!this.getCreatorName().equals(that.getCreatorName())) {
                            return false;
                        }
                    } else if(that.getCreatorName() != null) {
                        return false;
                    }

                    if(this.getJumplink() != null) {
                        if(!this.getJumplink().equals(that.getJumplink())) {
                            return false;
                        }
                    } else if(that.getJumplink() != null) {
                        return false;
                    }

                    if(this.getPushTarget() != null) {
                        if(!this.getPushTarget().equals(that.getPushTarget())) {
                            return false;
                        }
                    } else if(that.getPushTarget() != null) {
                        return false;
                    }

                    if(this.getSplashEnd() != null) {
                        if(!this.getSplashEnd().equals(that.getSplashEnd())) {
                            return false;
                        }
                    } else if(that.getSplashEnd() != null) {
                        return false;
                    }

                    if(this.getSplashStart() != null) {
                        if(!this.getSplashStart().equals(that.getSplashStart())) {
                            return false;
                        }
                    } else if(that.getSplashStart() != null) {
                        return false;
                    }

                    if(this.getSplashUrl() != null) {
                        if(!this.getSplashUrl().equals(that.getSplashUrl())) {
                            return false;
                        }
                    } else if(that.getSplashUrl() != null) {
                        return false;
                    }

                    // Example: two entries identical except for sort 1 versus 2 return false here,
                    // yet their hashCode values match because sort is not hashed.
                    if(this.getSort() != that.getSort()) {
                        return false;
                    } else {
                        if(this.getTitle() != null) {
                            if(this.getTitle().equals(that.getTitle())) {
                                return true;
                            }
                        } else if(that.getTitle() == null) {
                            return true;
                        }

                        return false;
                    }
                }
            }
        }

        /**
         * Folds eleven fields with multiplier 31, in equals order except that countdown enters
         * third, after appName and appType; sort is skipped.
         */
        @Override
        public int hashCode() {
            int result = this.getAppName() != null?this.getAppName().hashCode():0;
            result = 31 * result + (this.getAppType() != null?this.getAppType().hashCode():0);
            result = 31 * result + this.getCountdown();
            result = 31 * result + (this.getCreator() != null?this.getCreator().hashCode():0);
            result = 31 * result + (this.getCreatorName() != null?this.getCreatorName().hashCode():0);
            result = 31 * result + (this.getJumplink() != null?this.getJumplink().hashCode():0);
            result = 31 * result + (this.getPushTarget() != null?this.getPushTarget().hashCode():0);
            result = 31 * result + (this.getSplashEnd() != null?this.getSplashEnd().hashCode():0);
            result = 31 * result + (this.getSplashStart() != null?this.getSplashStart().hashCode():0);
            result = 31 * result + (this.getSplashUrl() != null?this.getSplashUrl().hashCode():0);
            result = 31 * result + (this.getTitle() != null?this.getTitle().hashCode():0);
            return result;
        }
    }

    /**
     * Holds the values that SplashScreen reads through. A freshly constructed instance has
     * countdown 0, backGroundTime 0 and every reference field null, which SplashScreen.equals
     * treats the same as having no config.
     */
    public static class SystemSplashesConfig implements Serializable {
        private int countdown;
        private String desc;
        private String enableUserDefinedSplash;
        private String jumplink;
        private String splashUrl;
        /**
         * Raw value with no default; SplashScreen.getBackGroundTime passes it through unchanged,
         * and it takes no part in equality.
         */
        private long backGroundTime;
        /**
         * May be null; SplashScreen.getSystemSplashes hands this exact reference to its callers.
         */
        private List<SplashScreen.SystemSplashesBean> systemSplashes;

        public SystemSplashesConfig() {
        }

        public int getCountdown() {
            return this.countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getDesc() {
            return this.desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getEnableUserDefinedSplash() {
            return this.enableUserDefinedSplash;
        }

        public void setEnableUserDefinedSplash(String enableUserDefinedSplash) {
            this.enableUserDefinedSplash = enableUserDefinedSplash;
        }

        public String getJumplink() {
            return this.jumplink;
        }

        public void setJumplink(String jumplink) {
            this.jumplink = jumplink;
        }

        public String getSplashUrl() {
            return this.splashUrl;
        }

        public void setSplashUrl(String splashUrl) {
            this.splashUrl = splashUrl;
        }

        public long getBackGroundTime() {
            return this.backGroundTime;
        }

        public void setBackGroundTime(long backGroundTime) {
            this.backGroundTime = backGroundTime;
        }

        public List<SplashScreen.SystemSplashesBean> getSystemSplashes() {
            return this.systemSplashes;
        }

        /**
         * Stores the given reference without copying, so later changes to the caller's list show
         * through this config.
         */
        public void setSystemSplashes(List<SplashScreen.SystemSplashesBean> systemSplashes) {
            this.systemSplashes = systemSplashes;
        }
    }
}
