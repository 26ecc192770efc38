/*
 * Lets the user write feedback, attach up to three photos and submit them. The imgs list is shared
 * by the photo grid, the picker result handler and the submit handler. It starts with the "add"
 * marker tile; picked photos' compressed paths are appended after it, and the marker is dropped
 * once three photos are held. On submit, the real paths are uploaded through UpLoadImageUtil
 * first, and the returned URLs are joined with commas and passed with the text to feedBack.
 * feedBack posts them and closes the screen on a non-null response; with no photos the text is
 * posted with an empty URL string.
 */
package com.sellelin.zzy.myreader.logic_part.mine.inner_activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.listener.OnUpLoadFeedBackImageCallBack;
import com.sellelin.zzy.myreader.logic_part.mine.adapter.PhotoAdapter;
import com.sellelin.zzy.myreader.logic_part.mine.entity.ImageBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.utils.PhotoUtil;
import com.sellelin.zzy.myreader.utils.UpLoadImageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * Built on imgs itself, so any change to imgs appears in the grid only after
     * notifyDataSetChanged.
     */
    private PhotoAdapter adapter;
    /**
     * Holds the add marker at index 0 while it is present, followed by the compressed local paths
     * of the picked photos.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Marker value for the picker tile: the click handler matches it by equals, and submit filters
     * it out before uploading.
     */
    private String add = "add";
    /**
     * Holds the feedBack subscription so onStop can dispose it while a request is still pending.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int bindLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        tvTitle.setText("意见反馈");
    }


    @Override
    protected void setListener() {
        adapter = new PhotoAdapter(imgs);
        // Three columns, so the marker and photos fit one row until a fourth entry would be
        // needed.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.bindToRecyclerView(rvPhoto);

        // Added first, so the marker sits at index 0; onActivityResult relies on that position
        // when it removes index 0.
        imgs.add(add);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the marker tile opens the photo dialog; taps on already picked photos do
                // nothing here.
                if (imgs.get(position).equals(add)) {
                    PhotoUtil.getInstance().showPhotoDiaLog(FeedbackActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.open_camera:
                                    // OPEN_CAMERA must match the case in onActivityResult, or
                                    // the photo is dropped.
                                    PictureSelector.create(FeedbackActivity.this)
                                            .openCamera(PictureMimeType.ofImage())
                                            .compress(true)
                                            .previewImage(true)
                                            .isGif(false)
                                            .forResult(Constant.OPEN_CAMERA);
                                    break;
                                case R.id.open_album:
                                    // imgs still holds the marker here, so 4 - size gives the free
                                    // slots out of three: the marker plus one photo is size 2,
                                    // allowing 2 more. Album results reuse the OPEN_CAMERA request
                                    // code, so a single case in onActivityResult handles both
                                    // sources.
                                    PictureSelector.create(FeedbackActivity.this).openGallery(PictureMimeType.ofImage())
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .maxSelectNum(4-imgs.size())
                                            .compress(true)
                                            .minimumCompressSize(100)
                                            .previewImage(true)
                                            .isCamera(false)
                                            .isGif(false)
                                            .forResult(Constant.OPEN_CAMERA);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void doBusiness() {

    }

    @OnClick({R.id.rl_left, R.id.submit_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.submit_feedback:
                // Trimmed first, so text made only of spaces counts as empty and is rejected.
                final String content = feedbackContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showShort( "请输入反馈内容");
                    return;
                }
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // Copies every entry except the marker, so only real file paths reach the
                    // upload.
                    List<String> list = new ArrayList<>();
                    for (String str:imgs){
                        if(!str.equals(add)){
                            list.add(str);
                        }
                    }
                    // With no photos the upload step is skipped and the text is posted at once
                    // with an empty URL string.
                    if(list.size()>0){
                        UpLoadImageUtil.upLoadImage(FeedbackActivity.this, list, new OnUpLoadFeedBackImageCallBack() {
                            @Override
                            public void onSuccess(List<ImageBean> imageList) {
                                // Puts a comma between URLs and none at the end: u1, u2, u3 give
                                // "u1,u2,u3". The last item is found with indexOf, which matches
                                // by equals.
                                StringBuilder sb = new StringBuilder();
                                for(ImageBean bean:imageList){
                                    if(imageList.indexOf(bean) != imageList.size() -1){
                                        sb.append(bean.getUrl());
                                        sb.append(",");
                                    }else{
                                        sb.append(bean.getUrl());
                                    }
                                }
                                feedBack(content,sb.toString());
                            }
                            @Override
                            public void onError(Throwable e) {
                                // No feedback is posted in this case; the screen stays open with
                                // the text and photos kept, so the user can submit again.
                                showShort("图片上传失败");
                            }
                        });
                    }else{
                        feedBack(content,"");
                    }

                } else {
                    showNoNetWork();
                }
                break;
        }
    }

    private void feedBack(String content,String url){
        // Sends the request on an io thread and handles the result on the main thread.
        // bindToLifecycle ties it to this activity, and the returned observer is also kept in
        // compositeDisposable for onStop.
        DefaultObserver observer = ZzyApi.getApiService(this)
                .feedBack(content,url)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(FeedbackActivity.this, true) {
                    @Override
                    public void onSuccess(BasicResponse response) {

                        // A null response leaves the screen open with no message.
                        if(response==null)
                            return;

                        showShort( "您的反馈意见已提交");
                        // Closes the screen only after the server has answered, so the input is
                        // not lost if the request fails.
                        finish();
                    }
                });
        compositeDisposable.add(observer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album pick returns another result code and leaves imgs unchanged.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case Constant.OPEN_CAMERA:
                    // The compressed path is used because both pickers set compress(true).
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        imgs.add(localMedia.getCompressPath());
                    }
                    // Past three entries the marker at index 0 is removed, leaving three photos
                    // and no picker tile: marker, a and b plus a new c is size 4, which becomes
                    // [a, b, c].
                    if (imgs.size() > 3) {
                        imgs.remove(0);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private JSONArray convertImages(List<ImageBean> list){
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<list.size()-1;i++){
            ImageBean bean = list.get(i);
            if(!bean.getUrl().equals(add)){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url",list.get(i).getUrl());

                }catch (JSONException e){
                    continue;
                }
                jsonArray.put(jsonObject);
            }
        }
        return jsonArray;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposes a pending feedBack call once the screen is hidden. clear keeps the container
        // usable, so later submits can still add to it.
        compositeDisposable.clear();
    }
}
