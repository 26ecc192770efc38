/*
 * Links a third-party sign-in to a phone account. The openID, nickname, avatar and type come from
 * the intent, and the user enters a phone number, password and SMS code. Tapping get_code requests
 * a code and starts a 60 second countdown on success, and tapping login sends everything through
 * bindAccount. A successful bind sets the push alias, stores the token and phone number in shared
 * preferences, and closes with RESULT_OK.
 */
package com.sellelin.zzy.myreader.logic_part.register_login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class BindAccountActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.get_code)
    TextView getCode;
    @BindView(R.id.iv_password_visible)
    ImageView ivPasswordVisible;

    /**
     * Third-party identity read in initView and sent unchanged with the bind request.
     */
    private String openID;
    private String nickname;
    private String avatar;
    /**
     * Defaults to 1 when the intent has no type.
     */
    private int type;
    /**
     * Created in doBusiness; getMSMCode's callbacks and onDestroy use it, so it must exist before
     * a code request completes.
     */
    private CountDownTimerUtils countDownTimerUtils;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Override
    protected int bindLayout() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initView() {
        tvTitle.setText("绑定账号");
        openID = getIntent().getStringExtra("openID");
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        type  = getIntent().getIntExtra("type",1);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void doBusiness() {
        // Counts down 60000 ms in 1000 ms steps on the getCode view, which makes sixty ticks.
        countDownTimerUtils=new CountDownTimerUtils(getCode, 60000, 1000);

    }

    @OnClick({R.id.rl_left, R.id.get_code, R.id.login,R.id.iv_password_visible})
    public void onViewClicked(View view) {
        // All three fields are read on every tap, even for buttons that use none of them.
        String tel = etTel.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.get_code:
                if (TextUtils.isEmpty(tel)) {
                    showShort("请输入手机号");
                    return;
                }
                // Only the length is checked here, so any 11 characters pass this step.
                if (tel.length()!=11) {
                    showShort("手机号不合法");
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // "3" is the type sent with the code request; it is separate from this
                    // activity's type field.
                    getMSMCode(tel,"3");
                }else {
                    showShort("网络连接失败");
                }
                break;
            case R.id.login:


                // Checks run in order and stop at the first failure, so one message shows per tap:
                // for example, an empty password together with a 5-character code reports the
                // password first.
                if (TextUtils.isEmpty(tel)) {
                    showShort("请输入手机号");
                    return;
                }
                if (tel.length()!=11) {
                    showShort("手机号不合法");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showShort("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showShort("请输入验证码");
                    return;
                }
                // A code passes with exactly 6 characters; their content is not checked here.
                if (code.length()!=6) {
                    showShort("验证码必须是6位数字");
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(this)) {
                    bindAccount(tel,code,password);
                }else {
                    showNoNetWork();
                }


                break;
            case R.id.iv_password_visible:
                // The selected state mirrors whether the password is shown, with selected meaning
                // plain text.
                if (ivPasswordVisible.isSelected()) {
                    ivPasswordVisible.setSelected(false);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // The cursor is put back at the end, using the length of the trimmed text,
                    // after the transformation changes.
                    etPassword.setSelection(password.length());
                }else {
                    ivPasswordVisible.setSelected(true);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(password.length());
                }
                break;

        }
    }
    @OnTextChanged(value = R.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPasswordVisible(Editable editable) {
        // The visibility toggle appears only while the password field has text.
        if (editable.length() > 0) {
            ivPasswordVisible.setVisibility(View.VISIBLE);
        } else {
            ivPasswordVisible.setVisibility(View.GONE);
        }
    }

    private void getMSMCode(String phone,String type) {
        DefaultObserver<BasicResponse> defaultObserver = ZzyApi.getApiService(this).getMSMCode(phone,type)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {
                        // The server message is shown whatever the status, and only status 200
                        // starts the countdown.
                        if (basicResponse != null) {
                            showShort(basicResponse.getMessage());
                            if (basicResponse.getStatus_code() == 200) {
                                countDownTimerUtils.start();
                            }
                        }

                    }
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // On a failed request the countdown is stopped and its finish step runs at
                        // once, the same step that ends a full countdown.
                        countDownTimerUtils.cancle();
                        countDownTimerUtils.onFinish();
                    }
                });
        compositeDisposable.add(defaultObserver);
    }

    private void bindAccount(String phone,String msm,String password) {

        DefaultObserver<BasicResponse<LoginBean>> defaultObserver = ZzyApi.getApiService(this)
                .bindAccount(openID,type,avatar,nickname,phone,msm,password)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<LoginBean>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<LoginBean> basicResponse) {
                        if (basicResponse!=null) {
                            // Any status of 400 or above is treated as an error and shown as the
                            // server message, and the activity stays open.
                            if (basicResponse.getStatus_code()>=400) {
                                showShort(basicResponse.getMessage());
                            }else {
                                // Success without data does nothing, so the screen stays open
                                // without a message.
                                if (basicResponse.getData()!=null) {
                                    // The alias call uses 1 as its sequence number and the alias
                                    // the server returns.
                                    JPushInterface.setAlias(BindAccountActivity.this,1,basicResponse.getData().getPush_alias());
                                    SPUtility.setString(BindAccountActivity.this, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN, basicResponse.getData().getToken());
                                    // The stored account is the phone number as typed now, read
                                    // again from etTel rather than taken from the phone passed to
                                    // bindAccount; both are trimmed.
                                    SPUtility.setString(BindAccountActivity.this, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_LOGIN_ACCOUNT, etTel.getText().toString().trim());
                                    // RESULT_OK tells the caller that the bind succeeded and a
                                    // token is stored.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            }
                        }

                    }
                });
        compositeDisposable.add(defaultObserver);

        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds the code button; it stops with the screen.
        countDownTimerUtils.cancle();
    }

}
