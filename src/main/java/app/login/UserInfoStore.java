package app.login;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * 描述：用户信息存储接口
 */
public interface UserInfoStore {
    /**
     * 设置用户登录信息
     * @param userInfo 用户登录信息
     */
    void setUserInfo(UserInfo userInfo);

    /**
     * 获取用户登录信息
     * @return 当前用户信息
     */
    UserInfo getUserInfo();
}
