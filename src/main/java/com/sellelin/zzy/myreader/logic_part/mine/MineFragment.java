/*
 * Renders the 我的 screen from the stored login state and the server profile, and routes its taps.
 * initData is the single refresh path: it runs on first load, each time the fragment is shown
 * again, after a successful login result and after log out. Every request goes through ZzyApi, is
 * tied to the lifecycle, runs on an io thread, reports on the main thread, and is added to
 * compositeDisposable, which onDestroyView clears. A new avatar goes through the picture selector
 * and UpLoadImageUtil, and the address it returns ends up in showAvatar.
 */
package com.sellelin.zzy.myreader.logic_part.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.MainActivity;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseFragment;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.listener.OnUpLoadImageCallBack;
import com.sellelin.zzy.myreader.logic_part.mine.entity.ABoutUsBean;
import com.sellelin.zzy.myreader.logic_part.mine.entity.UserHeadBean;
import com.sellelin.zzy.myreader.logic_part.mine.entity.UserInfoBean;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.FeedbackActivity;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.HelpCenterActivity;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.HelpDetailActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.utils.SPUtility;
import com.sellelin.zzy.myreader.utils.UpLoadImageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * MineFragment，我的界面: the user's nickname and avatar (or the login entry), feedback, help,
 * the update check, about, and log out.
 */
public class MineFragment extends BaseFragment {
    /**
     * Request code for the avatar picker. It must differ from Constant.LOGIN_RESULT, because
     * onActivityResult tells the two results apart only by this code.
     */
    private static final int PICK_AVATAR = 10;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    /**
     * Set in initView and released in onDestroyView; the bound views are usable only in between.
     */
    private Unbinder unbinder;
    /**
     * Holds every running request of this fragment. onDestroyView uses clear, not dispose, so the
     * same container still accepts requests if the view is created again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding fills ivAvatar, tvNickname and tvLogout and wires onViewClicked, so it must
        // happen before initData touches those views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Logged in, the profile comes from the server; logged out, the login entry shows.
     */
    @Override
    public void initData() {
        // Both the log out entry and the branch below follow this one flag, so after a login or
        // log out, calling initData again is enough to redraw.
        boolean login = SPUtility.isLogin(getActivity());
        tvLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        if (!login) {
            // While logged out, the text and the default avatar invite a tap, and onViewClicked
            // turns that tap into the login screen.
            tvNickname.setText("点击登录");
            ivAvatar.setImageResource(R.drawable.user);
            return;
        }
        // Without a network, the earlier name and avatar stay as they were.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showNoNet();
            return;
        }
        // The request is tied to the fragment's lifecycle. The call runs on an io thread and the
        // views are updated on the main thread.
        DefaultObserver<BasicResponse<UserInfoBean>> observer = ZzyApi.getApiService(getActivity()).getUserInfo()
                .compose(this.<BasicResponse<UserInfoBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<UserInfoBean>>(getActivity(), false) {
                    @Override
                    public void onSuccess(BasicResponse<UserInfoBean> response) {
                        // Null data leaves the nickname and avatar unchanged.
                        if (response.getData() != null) {
                            tvNickname.setText(response.getData().getNickname());
                            showAvatar(response.getData().getAvatar());
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    private void showAvatar(String avatar) {
        // The placeholder shows the default image while loading and the error image shows it after
        // a failed load, so the view is never empty. circleCrop rounds the picture.
        Glide.with(this).load(avatar)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.user).error(R.drawable.user))
                .into(ivAvatar);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again, so a login change made while it
        // was hidden appears.
        if (!hidden) {
            initData();
        }
    }

    @OnClick({R.id.iv_avatar, R.id.tv_nickname, R.id.tv_feedback, R.id.tv_help, R.id.tv_update, R.id.tv_about, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Avatar and nickname share one case. Logged out, either one opens the login screen
            // for a result. Logged in, only the avatar opens the gallery, and a tap on the
            // nickname does nothing.
            case R.id.iv_avatar:
            case R.id.tv_nickname:
                if (!SPUtility.isLogin(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), Constant.LOGIN_RESULT);
                } else if (view.getId() == R.id.iv_avatar) {
                    // Single selection of at most one image with no camera tile, so
                    // obtainMultipleResult later yields at most one entry.
                    PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .maxSelectNum(1)
                            .isCamera(false)
                            .forResult(PICK_AVATAR);
                }
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.tv_help:
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            case R.id.tv_update:
                ((MainActivity) getActivity()).getServerVersion(true);
                break;
            case R.id.tv_about:
                getAboutUs();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * Fetches the about text and opens HelpDetailActivity with it under the extra "data". When the
     * response has no data, nothing opens.
     */
    private void getAboutUs() {
        DefaultObserver<BasicResponse<ABoutUsBean>> observer = ZzyApi.getApiService(getActivity()).getAboutUs()
                .compose(this.<BasicResponse<ABoutUsBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<ABoutUsBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<ABoutUsBean> response) {
                        if (response.getData() != null) {
                            Intent intent = new Intent(getActivity(), HelpDetailActivity.class);
                            intent.putExtra("data", response.getData().getContent());
                            startActivity(intent);
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * The server forgets the token, then the app does too.
     */
    private void logout() {
        // SPUtility is cleared only inside onSuccess, so a request that never reaches onSuccess
        // leaves the stored login in place.
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(getActivity()).logout()
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse response) {
                        // SPUtility is cleared before initData runs, so initData reads the cleared
                        // login state and draws the logged-out screen.
                        SPUtility.clear(getActivity());
                        showToast(response.getMessage());
                        initData();
                    }
                });
        compositeDisposable.add(observer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A finished login needs only a redraw, because initData now finds the stored login and
        // loads the profile.
        if (requestCode == Constant.LOGIN_RESULT) {
            initData();
        } else if (requestCode == PICK_AVATAR) {
            // The picker puts its choice in the result intent; only the first path is uploaded.
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            if (!picked.isEmpty()) {
                // The upload's callback returns the new avatar address, which showAvatar then
                // loads.
                UpLoadImageUtil.upLoadImage(getActivity(), picked.get(0).getPath(), new OnUpLoadImageCallBack() {
                    @Override
                    public void onSuccess(UserHeadBean head) {
                        showAvatar(head.getAvatar());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("头像上传失败");
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still running are cancelled, so their callbacks do not touch views that are
        // about to be unbound.
        compositeDisposable.clear();
        // After this, ivAvatar, tvNickname and tvLogout are null until initView binds again.
        unbinder.unbind();
    }
}
