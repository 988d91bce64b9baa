/*
 * Builds the parameter maps sent for login, verification codes, password reset and code-based
 * sign-up. Each method starts from a fresh HashMap keyed by CommonParam constants. The
 * code-related methods go through validParam, which fills the mobile number and a role-type string
 * naming the flow: register for sign-up and forget-password for the three reset steps.
 */
package com.jallemex.common;

import android.content.Context;

import com.jallemex.util.DeviceUniqueIDUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 公共请求参数
 */
public class CommonRequestParam {

    /**
     * 登录：手机号作为用户名
     */
    public static Map<String, Object> loginParam(Context context, String username, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put(CommonParam.LOGIN_REQ_USERNAME, username);
        params.put(CommonParam.LOGIN_REQ_PASSWORD, password);
        // Device id and role are added here and in validLoginParam, so both login paths identify
        // the device and client role the same way.
        params.put(CommonParam.LOGIN_REQ_DEVICEID, DeviceUniqueIDUtil.getPseudoUnique());
        params.put(CommonParam.LOGIN_REQ_ROLE, CommonParam.ROLE);
        return params;
    }

    /**
     * 注册获取验证码
     */
    public static Map<String, Object> getValidcodeParam(String mobile) {
        return validParam(mobile, CommonParam.SNS_ROLE_TYPE_REGISTER);
    }

    /**
     * 忘记密码获取验证码
     */
    public static Map<String, Object> getReValidcodeParam(String mobile) {
        return validParam(mobile, CommonParam.SNS_ROLE_TYPE_FORGET_PSW);
    }

    /**
     * 忘记密码校验验证码
     */
    public static Map<String, Object> getCheckValidcodeParam(String mobile, String validcode) {
        // Uses the same number and forget-password type as getReValidcodeParam, plus the code the
        // user typed in.
        Map<String, Object> params = validParam(mobile, CommonParam.SNS_ROLE_TYPE_FORGET_PSW);
        params.put(CommonParam.VAL_LOGIN_REQ_VALIDCODE, validcode);
        return params;
    }

    /**
     * 忘记密码设置新密码（验证码已校验）
     */
    public static Map<String, Object> forgetPSWParam(String mobile, String password) {
        // Sends no code: only the number, the type and the new password, after the code was
        // checked with getCheckValidcodeParam.
        Map<String, Object> params = validParam(mobile, CommonParam.SNS_ROLE_TYPE_FORGET_PSW);
        params.put(CommonParam.LOGIN_REQ_PASSWORD, password);
        return params;
    }

    /**
     * 验证码注册登录，encryptCode为邀请码（可为空）
     */
    public static Map<String, Object> validLoginParam(String mobile, String validcode, String encryptCode) {
        Map<String, Object> params = validParam(mobile, CommonParam.SNS_ROLE_TYPE_REGISTER);
        params.put(CommonParam.VAL_LOGIN_REQ_VALIDCODE, validcode);
        // encryptCode may be null or empty. HashMap accepts a null value, so this key is present
        // in the map either way.
        params.put(CommonParam.VAL_ENCRY_CODE, encryptCode);
        params.put(CommonParam.LOGIN_REQ_DEVICEID, DeviceUniqueIDUtil.getPseudoUnique());
        params.put(CommonParam.LOGIN_REQ_ROLE, CommonParam.ROLE);
        return params;
    }

    /**
     * Shared base for every code-related request: a new map holding only the mobile number and
     * role type, which callers then extend. Returning a fresh map on each call means no two
     * requests share state.
     */
    private static Map<String, Object> validParam(String mobile, String roletype) {
        Map<String, Object> params = new HashMap<>();
        params.put(CommonParam.VAL_LOGIN_REQ_MOBILE, mobile);
        params.put(CommonParam.VAL_LOGIN_REQ_ROLETYPE, roletype);
        return params;
    }
}
