package org.velreren.android.video.ui.account;

/**
 * Identifies account pages. Nothing in this file sets explicit values, so any code that stores or
 * compares ordinal() depends on declaration order; add new entries at the end.
 */
public enum UiId {

    /**
     * 登录
     */
    LOGIN_PHONE,//手机号登录
    LOGIN_SMS,//短信登录
    LOGIN_MAIL,//邮箱登录
    LOGIN_REPWD,//重填密码
    LOGIN_RESMS,//重新短信登录
    LOGIN_RESNS,//第三方登录
    LOGIN_QR_CODE,//android 二维码扫码
    LOGIN_MOBILE,//移动认证
    VERIFY_QR_CODE,//已登录设备扫码验证
    VERIFY_SMS_CODE,
    VERIFY_SMS_CODE2,//验证手机
    VERIFY_UP_SMS,//短信上行验证
    VERIFY_DEVICE,//设备验证
    VERIFY_DEVICE_H5,//H5认证后验证
    /**
     * 避免退登事件处理
     */
    UNDERLOGIN,

    /**
     * 1. 第三方注册登录
     * 2. 第三方绑定
     * 3. 选择第三方
     * 4. 已存在的第三方帐号列表
     */
    SNSBIND,//绑定QQ&微信
    SNSLOGIN,//选择第三方帐号（账号绑定成功时）
    SNSBINDLIST,//选择绑定第三方帐号列表（只绑定不登录）
    REGISTER,//注册页面
    BIND_PHONE_NUMBER,
    PRIMARYDEVICE,//设置设备为主设备页面
    PHONENUMBER,

    /*个人信息页*/
    EDIT_PERSONAL_INFO,
    SETTING_PWD,//设置密码页面

    /*百度登录*/
    BAIDU_LOGIN,//百度登录

    /*bind_phone*/
    BIND_PHONE_H5,//绑定新手机号(h5)
    CHANGE_PHONE,//修改登录手机(老手机号接收旧短信 h5)
    /*帐号与安全页*/
    ACCOUNT_PROTECT, ONLINE_DEVICE, ONLINE_DETAIL,
    /*找回密码*/
    MODIFY_PWD_ENTRANCE,  MODIFY_PWD_PHONE,//找回密码入口
    //手机找回
    MODIFY_PWD_EMAIL, //邮箱找回
    MODIFY_PWD_SENT,//已发送邮件（邮箱找回）
    VERIFY_EMAIL_CODE,//输入邮箱验证码
    MODIFY_PWD_APPLY,//申请人工申述
    VERIFICATION_PHONE_ENTRANCE, VERIFICATION_PHONE_SETPWD,
    /**
     * 信任此设备
     */
    TRUST_DEVICE,

    /**
     * 验证手机号码
     */
    VERIFY_PHONE_NUM,

    /**
     * 安全检测页
     */
    INSPECT_SAFE_PAGE,

    /**
     * 修改昵称
     */

    EDIT_NICKNAME_INFO_PAGE,
    /**
     * 修改简介
     */
    EDIT_SELFINTRO_PAGE,
    /**
     * 青少年申诉页面
     */
    YOUTH_APPEAL_PAGE,

    /**
     * 青少年认证首页
     */
    YOUTH_VERIFY_PAGE,
    /**
     * 修改密码安全中心
     */
    SECURITY_CENTER,
    /**
     * 修复密码2次验证
     */
    LOGIN_SECOND_VERIFY, //二次验证(验证老手机(短信+clientip)
    /**
     * 换绑手机执行页面
     */
    CHANGE_BIND_PHONE_PAGE,//换绑手机模块


}
