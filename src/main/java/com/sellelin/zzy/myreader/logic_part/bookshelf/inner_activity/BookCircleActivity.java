/*
 * Shows the comments for one book, which arrives as a BookDetailBaseBean under the intent extra
 * "book". A RecyclerView lists the comments, and its header shows the book's cover, name, author
 * and categories, status, counts and description. Comments come from ZzyApi page by page: page
 * holds the 1-based page number, getComments replaces data on page 1 and appends on later pages,
 * and the load-more footer advances page or rolls it back. setListener reads bookBean through
 * initData, so initView must already have run. A successful like or a newly written comment sets
 * hasComment, and leaving by the left button or back then reports RESULT_OK to the caller.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.extextview.ExpandTextView;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.logic_part.bookshelf.adapter.BookCircleAdapter;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CatesBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CommentBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.read.entity.BookBean;
import com.sellelin.zzy.myreader.utils.ShareUtil;
import com.sellelin.zzy.myreader.view.TextDrawable;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：书圈列表页面
 */

public class BookCircleActivity extends BaseActivity {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;

    /**
     * The same list instance is given to the adapter, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<CommentBean> data = new ArrayList<>();
    private BookCircleAdapter adapter;
    private BookDetailBaseBean bookBean;
    private UMShareListener umShareListener;
    /**
     * Collects the subscriptions made by getComments and setLike.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set after a successful like or after a RESULT_OK return from the comment screen; read on
     * leaving to decide whether to report RESULT_OK.
     */
    private boolean hasComment = false;
    /**
     * Starts at 1. Load-more raises it before the request, a failed later page lowers it again,
     * and a newly written comment resets it to 1.
     */
    private int page = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_book_circle;
    }

    @Override
    protected void initView() {
        // The caller must supply the "book" extra, because the next lines and the request and
        // header code dereference bookBean without a null check.
        bookBean = (BookDetailBaseBean) getIntent().getSerializableExtra("book");
        ivRight.setImageResource(R.drawable.share);
        tvTitle.setText(bookBean.getName());
    }

    @Override
    protected void setListener() {
        rvCircle.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookCircleAdapter(data);
        adapter.bindToRecyclerView(rvCircle);
        // The header is inflated without a parent and attached through addHeaderView; initData
        // then fills it from bookBean.
        View view = getLayoutInflater().inflate(R.layout.header_book_circle, null, false);
        adapter.addHeaderView(view);
        initData(view);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // When offline, the footer is marked failed and page is left unchanged, so a later
                // retry requests the same next page.
                if (NetworkUtil.isNetworkAvailable(BookCircleActivity.this)) {
                    page++;
                    getComments(false);
                } else {
                    adapter.loadMoreFail();
                    showNoNetWork();
                }
            }
        }, rvCircle);

        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                showShort("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                showShort("分享失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                showShort("分享取消");
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        };

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the user_support child view is handled. It needs a connection, and then the
                // like is shown locally before the request is sent: support is set, and the praise
                // text, which must parse as an int, goes for example from "12" to "13".
                if (view.getId() == R.id.user_support) {
                    if (!NetworkUtil.isNetworkAvailable(BookCircleActivity.this)) {
                        showNoNetWork();
                        return;
                    }
                    CommentBean bean = data.get(position);
                    bean.setSupport(true);
                    bean.setPraise(String.valueOf(Integer.parseInt(bean.getPraise()) + 1));
                    // The qualified name is needed because the callback parameter named adapter
                    // hides the field.
                    BookCircleActivity.this.adapter.notifyDataSetChanged();
                    setLike(String.valueOf(bean.getId()));
                }
            }
        });
    }

    @Override
    protected void doBusiness() {
        // The first page is requested with the loading indicator; when offline, only the
        // no-network message appears and the list stays empty.
        if (NetworkUtil.isNetworkAvailable(this)) {
            getComments(true);
        } else {
            showNoNetWork();
        }
    }

    @OnClick({R.id.rl_left, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // Reports the result under the same condition as onBackPressed, so both exits tell
                // the caller whether a like or comment was made.
                if(hasComment){
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.rl_right:
                // The lambda runs for the share target tapped in ShareUtil's dialog. It copies id,
                // cover, name and description into a BookBean and dispatches on the clicked view
                // id to one of the four share methods; any other id, or a null bookBean, does
                // nothing.
                ShareUtil.getInstance().showShareDiaLog(this, view1 -> {

                    if (bookBean != null) {
                        BookBean bookBean1 = new BookBean();
                        bookBean1.setId(bookBean.getId());
                        bookBean1.setCover(bookBean.getCover());
                        bookBean1.setName(bookBean.getName());
                        bookBean1.setDesc(bookBean.getDesc());
                        switch (view1.getId()) {
                            case R.id.share_qq:
                                ShareUtil.getInstance().shareAtQQ(BookCircleActivity.this, umShareListener, bookBean1);
                                break;

                            case R.id.share_qq_zone:
                                ShareUtil.getInstance().shareAtQQZone(BookCircleActivity.this, umShareListener, bookBean1);
                                break;

                            case R.id.share_wechat:
                                ShareUtil.getInstance().shareAtWEXIN(BookCircleActivity.this, umShareListener, bookBean1);
                                break;

                            case R.id.share_wechat_common:
                                ShareUtil.getInstance().shareAtWEIXIN_CIRCLE(BookCircleActivity.this, umShareListener, bookBean1);
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Requests page page of comments for the book on the io scheduler and delivers the result on
     * the main thread, bound to the activity lifecycle; isShowLoading is handed to DefaultObserver
     * to choose whether its loading display is used.
     */
    private void getComments(boolean isShowLoading) {
        Disposable disposable = ZzyApi.getApiService(this)
                .getComments(bookBean.getId(), String.valueOf(page))
                .compose(this.<BasicResponse<List<CommentBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<CommentBean>>>(this, isShowLoading) {

                    @Override
                    public void onSuccess(BasicResponse<List<CommentBean>> listBasicResponse) {
                        // A null response or null data leaves the list and the footer as they
                        // were.
                        if (listBasicResponse != null && listBasicResponse.getData() != null) {
                            // Page 1 replaces the list, which is how onActivityResult refreshes
                            // after a new comment; later pages append.
                            if (page == 1) {
                                data.clear();
                            }
                            data.addAll(listBasicResponse.getData());
                            adapter.notifyDataSetChanged();
                            // The checks assume pages of 10. A first page of 7 leaves 7 items,
                            // below 10, so loadMoreEnd(true) ends loading and hides the end
                            // footer. A later page of 4 after 10 items gives 14 and ends with the
                            // end footer showing. A full page of 10 keeps load-more open.
                            if(data.size()<10) {
                                adapter.loadMoreEnd(true);
                            }else if(listBasicResponse.getData().size()<10){
                                adapter.loadMoreEnd();
                            }else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A later page that failed is asked for again from the footer's retry.
                        if (page > 1) {
                            // Undoes the increment made before the request, so the retry's own
                            // page++ lands on the same page again; a failed first page keeps page
                            // at 1 and gets only the base error handling.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Sends a like for one comment id without a loading indicator; success only sets hasComment,
     * and the empty onError means errors produce no message.
     */
    private void setLike(String comment_id) {
        Disposable disposable = ZzyApi.getApiService(this)
                .setLike(comment_id)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, false) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {
                        hasComment=true;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Appends the category names separated by "|", and needChangeLine also puts a "|" before the
     * first name. For names A and B, false gives "A|B" and true gives "|A|B", which after an
     * author "Tom" reads "Tom|A|B". An empty list appends nothing.
     */
    private void addCates(StringBuffer buffer, List<CatesBean> beans, boolean needChangeLine) {

        for (int i = 0; i < beans.size(); i++) {
            if (i == 0) {
                if (needChangeLine) {
                    buffer.append("|");
                    buffer.append(beans.get(i).getName());
                } else {
                    buffer.append(beans.get(i).getName());
                }
            } else {
                buffer.append("|");
                buffer.append(beans.get(i).getName());
            }
        }
    }

    /**
     * Fills the header from bookBean: the cover is loaded through Glide with default_img as
     * placeholder and error image, followed by the name, author line, status, counts, description
     * and the write-comment button.
     */
    private void initData(View headView) {
        ImageView bookImg = headView.findViewById(R.id.book_img);
        TextView bookName = headView.findViewById(R.id.book_name);
        TextView bookAuthor = headView.findViewById(R.id.book_author);
        TextView bookStatus = headView.findViewById(R.id.book_state);
        TextView collectCount = headView.findViewById(R.id.collect_count);
        TextView clickCount = headView.findViewById(R.id.click_count);
        ExpandTextView introduction = headView.findViewById(R.id.book_introduction);
        TextDrawable mTvWriteComment = headView.findViewById(R.id.write_comment);

        Glide.with(this)
                .load(bookBean.getCover())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img))
                .into(bookImg);

        bookName.setText(bookBean.getName());

        StringBuffer buffer = new StringBuffer();
        // Without an author the line shows only the categories, or nothing when there are none;
        // with an author, the author comes first and the categories follow after a bar.
        if (TextUtils.isEmpty(bookBean.getAuthor())) {
            if (bookBean.getCates() != null) {
                addCates(buffer,bookBean.getCates(),false);
                bookAuthor.setText(buffer.toString());
            } else {
                bookAuthor.setText("");
            }
        } else {
            buffer.append(bookBean.getAuthor());
            if (bookBean.getCates() != null) {
                addCates(buffer,bookBean.getCates(),true);
            }

            SpannableString string = new SpannableString(buffer.toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f6212c));
            // The colour span covers index 0 up to the author's length, so only the author's name
            // is tinted and the categories keep the default colour.
            string.setSpan(colorSpan, 0, bookBean.getAuthor().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            bookAuthor.setText(string);
        }

        // Word counts above 10000 are shown in units of 10000 using integer division, so "35000"
        // gives 3 and "19999" gives 1, while exactly "10000" stays a plain count. is_finished 0
        // picks the ongoing label and any other value picks the finished one. A word count that
        // does not parse as an int is shown as its raw text.
        try{
            int count = Integer.parseInt(bookBean.getWord_cnt());
            if (count > 10000) {
                int counts = count / 10000;
                if (bookBean.getIs_finished() == 0) {
                    bookStatus.setText("连载|" + counts + "万字");
                } else {
                    bookStatus.setText("完结|" + counts + "万字");
                }
            } else {
                if (bookBean.getIs_finished() == 0) {
                    bookStatus.setText("连载|" +count + "字");
                } else {
                    bookStatus.setText("完结|" +count + "字");
                }
            }
        }catch (NumberFormatException e){
            if (bookBean.getIs_finished() == 0) {
                bookStatus.setText("连载|" + bookBean.getWord_cnt() + "字");
            } else {
                bookStatus.setText("完结|" + bookBean.getWord_cnt() + "字");
            }
        }

        // Favourites and clicks follow the same threshold rule: 25000 shows as "2万+" and 10000
        // shows as "10000+".
        if (bookBean.getFav_cnt() > 10000) {
            collectCount.setText(bookBean.getFav_cnt() / 10000 + "万+");
        } else {
            collectCount.setText(bookBean.getFav_cnt() + "+");
        }
        if (bookBean.getClick_cnt() > 10000) {
            clickCount.setText(bookBean.getClick_cnt() / 10000 + "万+");
        } else {
            clickCount.setText(bookBean.getClick_cnt() + "+");
        }
        introduction.setText(bookBean.getDesc());

        mTvWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen receives the book id as the "id" extra.
                Intent intent = new Intent(BookCircleActivity.this, CommentActivity.class);
                intent.putExtra("id",bookBean.getId());
                // WRITE_COMMENT_RESULT is matched in onActivityResult.
                startActivityForResult(intent, Constant.WRITE_COMMENT_RESULT);
            }
        });
    }

    /**
     * Only a RESULT_OK return for WRITE_COMMENT_RESULT has an effect. page goes back to 1 and the
     * list reloads with the loading indicator, which replaces the data in onSuccess, and
     * hasComment is set so the caller hears about it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == Constant.WRITE_COMMENT_RESULT){
                page=1;
                getComments(true);
                hasComment=true;
            }
        }


    }

    /**
     * Back reports RESULT_OK under the same condition as the left button.
     */
    @Override
    public void onBackPressed() {
        if(hasComment){
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this context.
        UMShareAPI.get(this).release();
    }
}
