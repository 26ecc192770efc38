/*
 * Lets the user give a book a star rating and a written comment, then posts both to the server.
 * initView reads the book id from the "id" intent extra. The left header area closes the screen,
 * and the right one validates the input and calls saveComment. saveComment runs the request on an
 * IO thread and shows the server message on the main thread. The screen closes with RESULT_OK only
 * when the server answers 201, and onStop clears any request still held in the
 * CompositeDisposable.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ratting)
    MaterialRatingBar ratting;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set once in initView and sent with every saveComment call.
     */
    private String bookID;
    private CompositeDisposable compositeDisposable=new CompositeDisposable();
    @Override
    protected int bindLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView() {
        tvRight.setText("发表");
        tvTitle.setText("评论");
        bookID=getIntent().getStringExtra("id");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void doBusiness() {

    }

    @OnClick({R.id.rl_left, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                // The cast drops the fraction, so 3.5 stars becomes 3 and 0.5 becomes 0, which is
                // then rejected as no rating.
                int rate= (int) ratting.getRating();
                String content=etComment.getText().toString().trim();
                // Checks run in this order: network, empty text, then zero stars. An offline user
                // sees the no-network notice even when the text is empty.
                if (NetworkUtil.isNetworkAvailable(this)){
                    if (TextUtils.isEmpty(content)){
                        showShort("请输入评论内容");
                        return;
                    }
                    if (rate==0){
                        showShort("请添加星级");
                        return;
                    }
                    saveComment(content,rate);
                }else {
                    showNoNetWork();
                }
                break;
        }
    }

    private void saveComment(String content,int rating) {
        DefaultObserver<BasicResponse> observer= ZzyApi.getApiService(this).saveComments(content,bookID,String.valueOf(rating))
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this,true) {
                    @Override
                    public void onSuccess(BasicResponse model) {
                        if (model!=null){
                            showShort(model.getMessage());
                            // For any other status the screen stays open with the message shown,
                            // and no result is set for the caller.
                            if (model.getStatus_code()==201){
                               setResult(RESULT_OK);
                               finish();
                            }
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear() disposes pending saves but keeps the container reusable. A comment still in
        // flight when the screen stops gets no callback, so the screen neither reports a result
        // nor closes.
        compositeDisposable.clear();
    }
}
