package com.dranero.server;

/**
 * 业务错误：以 HttpResult 的 resultCode / msg 返回给 App（HTTP 状态仍为 200）。
 * App 认识的特殊码见 HttpDataLoad：10086/10088 token 失效，18800/18802 重取游客 token，18801 退出。
 */
public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    /** token 不存在或已失效 */
    public static final int TOKEN_INVALID = 10086;
    /** 需要登录（游客不能做） */
    public static final int NEED_LOGIN = 10010;
    /** 参数缺失或不合法 */
    public static final int BAD_PARAM = 10001;
    /** 手机号未注册（ForgetPswActivity 据此提示） */
    public static final int NOT_REGISTERED = 10107;
    /** 验证码错误或过期 */
    public static final int BAD_CODE = 10102;
    /** 账号或密码错误 */
    public static final int BAD_PASSWORD = 10103;
    /** 手机号已被其他账号绑定 */
    public static final int PHONE_TAKEN = 10105;
    /** 奖励已领取 / 数据不存在等 */
    public static final int ALREADY_DONE = 10201;
    public static final int NOT_FOUND = 10404;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
