package com.dranero.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 账号相关路径：短信验证码、手机号/密码/微信登录、找回与修改密码、绑定手机、退出、资料修改、头像上传、任务奖励。
 * 用户记录的字段：userId、tourist、nickName、mobile、pwd（客户端 MD5 后的 32 位串）、headurl、sex、birthday、
 * status、weixinUnionid、weixinId、invitationCode、loginCount、imToken、account、username、idCard、appFirstChannel。
 */
final class UserApis {
    private UserApis() {
    }

    static void register(StubServer s) {
        // ApiService.sendMessage（phone）→ String；验证码存在 store 的 smsCodes 里
        s.api("/login/v1/verification", TOKEN, c -> {
            c.store.newSmsCode(c.require("phone"));
            return "验证码已发送";
        });
        // ApiService.loginWithPhone（mobile + code 或 mobile + pwd）→ UserVo
        s.api("/login/v1/phone", TOKEN, UserApis::loginWithPhone);
        // ApiService.loginWithWX（友盟授权信息 + type）→ UserVo
        s.api("/login/v1/weixin", TOKEN, UserApis::loginWithWx);
        // ApiService.forgetPsw（mobile[, newPwd, code]）；只带手机号时只检查是否注册
        s.api("/login/v1/retrievePwd", TOKEN, c -> {
            String mobile = c.require("mobile");
            Map<String, Object> user = c.store.userByMobile(mobile);
            if (user == null) {
                throw new ApiError(ApiError.NOT_REGISTERED, "该手机号未注册");
            }
            String code = c.str("code");
            String newPwd = c.str("newPwd");
            if (code == null && newPwd == null) {
                return null;
            }
            if (!c.store.useSmsCode(mobile, code)) {
                throw new ApiError(ApiError.BAD_CODE, "验证码错误或已过期");
            }
            if (newPwd == null) {
                throw new ApiError(ApiError.BAD_PARAM, "请输入新密码");
            }
            user.put("pwd", newPwd);
            return null;
        });
        // ApiService.resetPsw（mobile, type, code 或 oldPwd, newPwd）
        s.api("/login/v1/resetPwd", LOGIN, c -> {
            String newPwd = c.str("newPwd");
            if (newPwd == null) {
                throw new ApiError(ApiError.BAD_PARAM, "请输入新密码");
            }
            String code = c.str("code");
            if (code != null) {
                String mobile = c.str("mobile", Store.s(c.user, "mobile"));
                if (!c.store.useSmsCode(mobile, code)) {
                    throw new ApiError(ApiError.BAD_CODE, "验证码错误或已过期");
                }
            } else {
                Object old = c.user.get("pwd");
                if (old != null && !old.equals(c.str("oldPwd"))) {
                    throw new ApiError(ApiError.BAD_PASSWORD, "原密码错误");
                }
            }
            c.user.put("pwd", newPwd);
            return null;
        });
        // ApiService.bindPhoneNumberApi：只带 mobile 时发绑定验证码，带 code 时校验并绑定 → String
        s.api("/login/v1/bindingPhone", LOGIN, c -> {
            String mobile = c.require("mobile");
            Map<String, Object> owner = c.store.userByMobile(mobile);
            if (owner != null && owner != c.user) {
                throw new ApiError(ApiError.PHONE_TAKEN, "该手机号已绑定其他账号");
            }
            String code = c.str("code");
            if (code == null) {
                c.store.newSmsCode(mobile);
                return "验证码已发送";
            }
            if (!c.store.useSmsCode(mobile, code)) {
                throw new ApiError(ApiError.BAD_CODE, "验证码错误或已过期");
            }
            c.user.put("mobile", mobile);
            return "绑定成功";
        });
        // ApiService.logout：当前 token 作废，返回一个新游客
        s.api("/login/v1/logout", TOKEN, c -> {
            c.store.revokeToken(c.token);
            return StartApis.tourist(c);
        });
        // ApiService.updateUserInfo（headUrl, nickName, sex 1/2, birthday）；空值不改
        s.api("/user/upUserInfo", LOGIN, c -> {
            if (c.str("headUrl") != null) {
                c.user.put("headurl", c.str("headUrl"));
            }
            if (c.str("nickName") != null) {
                c.user.put("nickName", c.str("nickName"));
            }
            int sex = c.num("sex", 0);
            if (sex == 1 || sex == 2) {
                c.user.put("sex", sex);
            }
            long birthday = c.lng("birthday", 0);
            if (birthday != 0) {
                c.user.put("birthday", birthday);
            }
            return null;
        });
        // ApiService.uploadSingleImg：multipart 的 file，返回图片地址
        s.api("/user/upUserHeadImg", LOGIN, c -> {
            StubServer.Part part = c.files.get("file");
            if (part == null || part.data.length == 0) {
                throw new ApiError(ApiError.BAD_PARAM, "请选择图片");
            }
            String ext = part.filename != null && part.filename.contains(".")
                    ? part.filename.substring(part.filename.lastIndexOf('.')) : ".jpg";
            String name = "u" + c.userId() + "_" + c.store.map("uploads").size() + ext;
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("userId", c.userId());
            file.put("contentType", part.contentType);
            file.put("data", part.data);
            c.store.map("uploads").put(name, file);
            return c.baseUrl + "upload/" + name;
        });
        // ApiService.getTaskReward（taskId）→ TaskRewardVo；tasks 表里 daily=true 的每天一次，其余一次
        s.api("/v1/task/taskReceive", LOGIN, c -> {
            String taskId = c.require("taskId");
            Map<String, Object> task = c.store.find("tasks", "taskId", taskId);
            if (task == null) {
                throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
            }
            boolean daily = Boolean.TRUE.equals(task.get("daily"));
            for (Map<String, Object> r : c.store.findAll("taskRewards", "userId", c.userId())) {
                if (taskId.equals(Store.s(r, "taskId")) && (!daily || c.store.today().equals(Store.s(r, "day")))) {
                    throw new ApiError(ApiError.ALREADY_DONE, "奖励已领取");
                }
            }
            int gold = Store.i(task, "gold");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userId", c.userId());
            r.put("taskId", taskId);
            r.put("day", c.store.today());
            r.put("gold", gold);
            c.store.add("taskRewards", r);
            c.store.addCoins(c.userId(), gold, Store.s(task, "title"), "任务奖励");
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("title", Store.s(task, "title"));
            v.put("gold", gold);
            return v;
        });
    }

    static Object loginWithPhone(ApiCall c) {
        String mobile = c.require("mobile");
        String code = c.str("code");
        String pwd = c.str("pwd");
        Map<String, Object> user = c.store.userByMobile(mobile);
        if (code != null) {
            if (!c.store.useSmsCode(mobile, code)) {
                throw new ApiError(ApiError.BAD_CODE, "验证码错误或已过期");
            }
            if (user == null) {
                user = c.store.newUser(false);
                user.put("mobile", mobile);
                user.put("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                user.put("appFirstChannel", c.str("appChannel"));
            }
        } else {
            if (pwd == null) {
                throw new ApiError(ApiError.BAD_PARAM, "请输入密码");
            }
            if (user == null || !pwd.equalsIgnoreCase(Store.s(user, "pwd"))) {
                throw new ApiError(ApiError.BAD_PASSWORD, "账号或密码错误");
            }
        }
        if (c.str("clipContent") != null) {
            user.put("clipContent", c.str("clipContent"));
        }
        return login(c, user);
    }

    static Object loginWithWx(ApiCall c) {
        String unionid = c.str("unionid", c.str("openid", c.str("uid")));
        if (unionid == null) {
            throw new ApiError(ApiError.BAD_PARAM, "微信授权信息缺失");
        }
        Map<String, Object> user = c.store.find("users", "weixinUnionid", unionid);
        if (user == null) {
            user = c.store.newUser(false);
            user.put("weixinUnionid", unionid);
            user.put("weixinId", c.store.nextId("users", "weixinId", 1));
            user.put("nickName", c.str("name", c.str("screen_name", Store.s(user, "nickName"))));
            user.put("headurl", c.str("iconurl", c.str("profile_image_url")));
            String gender = c.str("gender", "");
            user.put("sex", "男".equals(gender) || "1".equals(gender) || "m".equals(gender) ? 1
                    : "女".equals(gender) || "2".equals(gender) || "f".equals(gender) ? 2 : 0);
            user.put("appFirstChannel", c.str("appChannel"));
        }
        return login(c, user);
    }

    private static Object login(ApiCall c, Map<String, Object> user) {
        user.put("loginCount", Store.i(user, "loginCount") + 1);
        user.put("lastLogin", c.store.now());
        return userVo(c, user, c.store.issueToken(user));
    }

    /** 用户记录投影成 App 的 UserVo */
    static Map<String, Object> userVo(ApiCall c, Map<String, Object> user, String token) {
        Store st = c.store;
        long userId = Store.l(user, "userId");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("userId", userId);
        // 游客 -1；登录用户为登录次数（>=1）
        v.put("ifFirstTime", Store.isTourist(user) ? -1 : Math.max(1, Store.i(user, "loginCount")));
        v.put("token", token);
        v.put("nickName", user.get("nickName"));
        v.put("status", Store.i(user, "status"));
        v.put("mobile", user.get("mobile"));
        v.put("headurl", c.abs(Store.s(user, "headurl")));
        v.put("account", user.get("account"));
        v.put("username", user.get("username"));
        v.put("idCard", user.get("idCard"));
        v.put("weixinId", Store.i(user, "weixinId"));
        v.put("signIn", MineApis.signedOn(st, userId, 0) ? 1 : 0);
        v.put("invitationCode", user.get("invitationCode"));
        v.put("invitationIncentiveImage", c.abs(st.settingStr("invitationIncentiveImage", null)));
        v.put("signInReward", String.valueOf(MineApis.nextSignInGold(st, userId)));
        v.put("signInRewardType", st.setting("signInRewardType", 0));
        v.put("invitationReward", st.settingStr("invitationReward", "0"));
        v.put("invitationRewardType", st.setting("invitationRewardType", 0));
        v.put("sex", Store.i(user, "sex"));
        v.put("birthday", Store.l(user, "birthday"));
        v.put("existPwd", user.get("pwd") != null ? 1 : 0);
        v.put("appFirstChannel", user.get("appFirstChannel"));
        return v;
    }
}
