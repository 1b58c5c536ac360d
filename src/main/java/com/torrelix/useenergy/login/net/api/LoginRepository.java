/*
 * Builds the login request from a username and password, using one LoginApi created through
 * RetrofitManager. getInstance hands out a single instance, which is made when the holder class is
 * first initialised. login adds the stored login_id as equipment and the fixed equipType android.
 * It then returns the API's Observable and leaves threading and subscription to the caller.
 */
package com.torrelix.useenergy.login.net.api;

import io.reactivex.Observable;

import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.login.net.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录相关接口
 */

public final class LoginRepository {
    private final LoginApi api;

    /**
     * 私有构造用来保证单例
     *
     */
    private LoginRepository() {
        api = RetrofitManager.getInstance().create(LoginApi.class);
    }

    /**
     * 单例实现 获取单例对象
     *
     * @return LoginRepository
     */
    public static LoginRepository getInstance() {
        return LoginRepository.SingletonHolder.INSTANCE;
    }

    /**
     * 内部类获取单例对象，能保证完美的延时加载
     */
    private static final class SingletonHolder {
        /**
         * The JVM initialises this class once, on the first getInstance call, so creation is lazy
         * and needs no lock.
         */
        private static final LoginRepository INSTANCE = new LoginRepository();
    }

    /**
     * 用户登录
     *
     * @param userName 用户名
     * @param pwd      密码
     * @return Observable<UserInfo>
     */
    public final Observable<UserInfo> login(String userName, String pwd) {
        Map<String, Object> paramsMap = new HashMap<String, Object>(4);
        paramsMap.put("username", userName);// 用户名
        paramsMap.put("password", pwd);// 密码
        paramsMap.put("equipment", SpUtils.getString("login_id"));
        paramsMap.put("equipType", "android");
        return api.login(paramsMap);
    }
}
