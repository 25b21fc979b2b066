package com.lanvitor.fengche.envtype;

import com.lanvitor.fengche.model.login.User;

/**
 * des:规范化开发，对特定上下文信息提供一些标准规范
 */

public interface IFCStandardEnv {

    /**
     * Removes the logged-in user's sc* entries.
     */
    void clearScStandardUserInfo();

    /**
     * 添加车商基本信息 env
     */
    void addScStandardInfoOfScUser(User user);

    /**
     * 添加车商基本信息 env
     *
     * @param key   车商信息的key
     * @param value 对应键所指定的值
     */
    void addScStandardInfoOfEnv(String key, String value);

    /**
     * 获取车商基本信息env
     *
     * @param key 车商信息的key
     */
    String getScEnvValueOf(String key);
}
