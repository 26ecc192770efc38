/*
 * Holds the SharedPreferences file names (NAME_ prefix) and entry keys (KEY_ prefix) that the
 * utilities use, plus one mutable counter.
 */
package com.sellelin.zzy.myreader.utils;

public class SPConst {

    /**
     * 是否第一次使用APP
     */
    public static final String NAME_FIRST_JOIN_IN = "name_first_join_in";
    /**
     * Unlike the constants around it, this field is mutable. It starts at 0 in every process, and
     * nothing here saves it to preferences.
     */
    public static int JOIN_COUNT = 0;

    /******************** 登录信息 ************************/
    public static final String NAME_LOGIN_BEAN = "name_login_bean";
    /**
     * SPUtility.isLogin checks the token stored under this key in the NAME_LOGIN_BEAN file, and
     * SPUtility.clear removes it.
     */
    public static final String KEY_LOGIN_BEAN_TOKEN = "key_login_bean_token";
    public static final String KEY_LOGIN_BEAN_USER_ID = "key_login_bean_id";
    public static final String KEY_LOGIN_LOGIN_ACCOUNT = "key_login_login_account";
    public static final String KEY_HX_ID = "key_hx_id";

    public static final String KEY_STATES_COMPANY_APPROVE = "key_states_company_approve";
    public static final String KEY_STATES_REAL_APPROVE = "key_states_real_approve";
    public static final String KEY_STATES_RAND_NUMBER = "key_states_rand_number";
    //我的头像
    public static final String KEY_LOGIN_BEAN_AVATAR = "key_login_bean_avatar";
    public static final String KEY_LOGIN_BEAN_NICKNAME = "key_login_bean_nickname";
    //对方的头像
    public static final String KEY_LOGIN_BEAN_OTHER_AVATAR = "key_login_bean_other_avatar";
    public static final String KEY_LOGIN_BEAN_OTHER_NICKNAME = "key_login_bean_other_nickname";
    //获取微信code
    public static final String KEY_WX_LOGIN_CODE = "KEY_WX_LOGIN_CODE";

    /************************ 微信登录 **********************/
    public static final String KEY_LOGIN_BEAN_CODE_URL = "key_login_bean_code_url";


}
