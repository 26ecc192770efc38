/*
 * onViewClicked reads and trims the mobile, password and code, validates them for the current
 * mode, and hands the chosen request to login. Social sign-in goes first through the share SDK and
 * then to the server with the openid. Every successful path ends in loggedIn, or in
 * onActivityResult after BindAccountActivity, and closes with RESULT_OK. Requests are gathered in
 * compositeDisposable and the SMS countdown lives in countDownTimerUtils; onDestroy stops both.
 */
package com.sellelin.zzy.myreader.logic_part.register_login;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.logic_part.register_login.entity.LoginBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.utils.CountDownTimerUtils;
import com.sellelin.zzy.myreader.utils.SPConst;
import com.sellelin.zzy.myreader.utils.SPUtility;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Login by mobile and password, or by mobile and SMS code, or with a QQ or WeChat account, which
 * is bound to a mobile on BindAccountActivity the first time. A login stores the token and
 * returns RESULT_OK.
 */
public class LoginActivity extends BaseActivity {
    /**
     * What the server answers for a social account that is not bound to a mobile yet.
     */
    private static final int STATUS_NOT_BOUND = 404;
    /**
     * Request code for BindAccountActivity; onActivityResult passes its RESULT_OK on to this
     * screen's caller.
     */
    private static final int BIND_RESULT = 2;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_visible)
    ImageView ivPasswordVisible;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.switch_login_type)
    TextView switchLoginType;

    /**
     * False at start, so the password form shows first. Each tap on switch_login_type flips it and
     * redraws the form.
     */
    private boolean loginBySms;
    /**
     * Created in doBusiness over getCode. A code request and onDestroy both use it, so doBusiness
     * must have run first.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Holds every running request so onDestroy can cancel them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        tvTitle.setText("登录");
        // Draws the form for the starting mode before any tap.
        showLoginType();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void doBusiness() {
        // 60000 ms in 1000 ms steps gives 60 one-second ticks on the get-code view.
        countDownTimerUtils = new CountDownTimerUtils(getCode, 60000, 1000);
    }

    @OnClick({R.id.rl_left, R.id.get_code, R.id.login, R.id.iv_password_visible, R.id.switch_login_type, R.id.login_qq, R.id.login_wechat})
    public void onViewClicked(View view) {
        // All three fields are read and trimmed on every tap, whichever view was tapped; each case
        // uses only what it needs.
        String tel = etTel.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.switch_login_type:
                loginBySms = !loginBySms;
                showLoginType();
                break;
            case R.id.get_code:
                // The mobile is checked before the network, so an empty or wrong-length number
                // shows its own message even when offline.
                if (checkMobile(tel)) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        getMSMCode(tel);
                    } else {
                        showShort("网络连接失败");
                    }
                }
                break;
            case R.id.login:
                // In SMS mode the code is checked and the password ignored; in password mode it is
                // the other way round.
                if (!checkMobile(tel)) {
                    return;
                }
                if (loginBySms) {
                    if (TextUtils.isEmpty(code)) {
                        showShort("请输入验证码");
                        return;
                    }
                    // Only the length is compared, so any six characters go on to the server. For
                    // example, "12345" stops here with the message.
                    if (code.length() != 6) {
                        showShort("验证码必须是6位数字");
                        return;
                    }
                } else if (TextUtils.isEmpty(password)) {
                    showShort("请输入密码");
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // The request is picked by mode, but both take the same path through login.
                    // tel is passed along so that loggedIn can store the account.
                    login(loginBySms ? ZzyApi.getApiService(this).loginAtMSM(tel, code)
                            : ZzyApi.getApiService(this).loginAtPassword(tel, password), tel);
                } else {
                    showNoNetWork();
                }
                break;
            case R.id.iv_password_visible:
                // The eye's selected state is the visibility flag: selected shows plain text,
                // unselected masks it.
                ivPasswordVisible.setSelected(!ivPasswordVisible.isSelected());
                etPassword.setTransformationMethod(ivPasswordVisible.isSelected()
                        ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Places the cursor at the length of the trimmed text read at the top of this
                // method.
                etPassword.setSelection(password.length());
                break;
            case R.id.login_qq:
                // The number after the platform is the type sent to the server with the openid: 1
                // here, 2 for WeChat. BindAccountActivity gets the same value.
                loginWithSocial(SHARE_MEDIA.QQ, 1);
                break;
            case R.id.login_wechat:
                loginWithSocial(SHARE_MEDIA.WEIXIN, 2);
                break;
        }
    }

    @OnTextChanged(value = R.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPasswordVisible(Editable editable) {
        // The eye icon shows only while the password field holds text, and it disappears again
        // when the field is emptied.
        ivPasswordVisible.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showLoginType() {
        // Exactly one of the two input rows is visible, and the switch text names the other mode.
        llPassword.setVisibility(loginBySms ? View.GONE : View.VISIBLE);
        llCode.setVisibility(loginBySms ? View.VISIBLE : View.GONE);
        switchLoginType.setText(loginBySms ? "密码登录" : "验证码登录");
    }

    /**
     * Returns false after showing the reason. The only tests are non-empty and exactly 11
     * characters, so "12345678901" passes while "1234567890" gets 手机号不合法.
     */
    private boolean checkMobile(String tel) {
        if (TextUtils.isEmpty(tel)) {
            showShort("请输入手机号");
            return false;
        }
        if (tel.length() != 11) {
            showShort("手机号不合法");
            return false;
        }
        return true;
    }

    private void getMSMCode(String phone) {
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this).getMSMCode(phone, "2")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {
                        // The server's message is shown whatever the status, but the countdown
                        // starts only on status 200, so no countdown runs for a refused request.
                        showShort(basicResponse.getMessage());
                        if (basicResponse.getStatus_code() == 200) {
                            countDownTimerUtils.start();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Stops any countdown, then calls onFinish directly so the get-code view
                        // gets its end-of-countdown state at once.
                        countDownTimerUtils.cancle();
                        countDownTimerUtils.onFinish();
                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * Signs in with the platform (through the share SDK), then with its openid at the server.
     */
    private void loginWithSocial(SHARE_MEDIA platform, int type) {
        // getPlatformInfo runs the platform's authorization and delivers the user's data to
        // onComplete; onError and onCancel only show a message.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The platform's openid and the type go to the server. The callback keeps data and
                // type for the bind screen.
                DefaultObserver<BasicResponse<LoginBean>> observer = ZzyApi.getApiService(LoginActivity.this)
                        .loginWithSocial(data.get("openid"), type)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DefaultObserver<BasicResponse<LoginBean>>(LoginActivity.this, true) {
                            @Override
                            public void onSuccess(BasicResponse<LoginBean> response) {
                                // Not bound yet: BindAccountActivity gets the openid, name and
                                // icon address from the platform, plus the type, and its result
                                // comes back under BIND_RESULT.
                                if (response.getStatus_code() == STATUS_NOT_BOUND) {
                                    Intent intent = new Intent(LoginActivity.this, BindAccountActivity.class);
                                    intent.putExtra("openID", data.get("openid"));
                                    intent.putExtra("nickname", data.get("name"));
                                    intent.putExtra("avatar", data.get("iconurl"));
                                    intent.putExtra("type", type);
                                    startActivityForResult(intent, BIND_RESULT);
                                } else {
                                    // tel is null here, so the token and push alias are stored but
                                    // no login account is.
                                    loggedIn(response, null);
                                }
                            }
                        });
                compositeDisposable.add(observer);
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                showShort("授权失败" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                showShort("授权取消");
            }
        });
    }

    /**
     * Shared by password and SMS login. It subscribes to the given request on an io thread,
     * reports on the main thread, and passes the answer to loggedIn with tel.
     */
    private void login(Observable<BasicResponse<LoginBean>> request, String tel) {
        DefaultObserver<BasicResponse<LoginBean>> observer = request
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<LoginBean>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<LoginBean> response) {
                        loggedIn(response, tel);
                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * As BindAccountActivity does: a failure shows the server's message; a login stores the push
     * alias, the token and the account, and returns RESULT_OK.
     */
    private void loggedIn(BasicResponse<LoginBean> response, String tel) {
        // Any status of 400 or above counts as a failure. A lower status with null data neither
        // closes the screen nor shows anything.
        if (response.getStatus_code() >= 400) {
            showShort(response.getMessage());
        } else if (response.getData() != null) {
            // The alias is set with sequence number 1, the number the push SDK uses to match its
            // callback to this call.
            JPushInterface.setAlias(this, 1, response.getData().getPush_alias());
            // The token is stored before setResult and finish, so it is already in place when the
            // caller handles RESULT_OK.
            SPUtility.setString(this, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN, response.getData().getToken());
            if (tel != null) {
                SPUtility.setString(this, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_LOGIN_ACCOUNT, tel);
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed bind counts as a login: RESULT_OK is passed on and this screen closes. Any
        // other result leaves the screen open.
        if (requestCode == BIND_RESULT && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking on the destroyed get-code view.
        countDownTimerUtils.cancle();
        // Cancels requests still running so their callbacks do not reach a destroyed screen.
        compositeDisposable.clear();
    }
}
