/*
 * Shows one book's detail page. doBusiness checks the network and fetches the book detail, which
 * is flattened into a single typed list that one adapter draws as full-width rows. The fetched
 * book is matched against the local store to set myBook and isCollect, and those two values are
 * passed to the reader, catalog and download screens. Bookshelf add and remove, likes and
 * reading-record saves are separate requests, each bound to the activity lifecycle and collected
 * in one CompositeDisposable. Comments past the second are held aside and put back or taken out on
 * demand, and results from child screens update the bookshelf label or trigger a reload.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.MyBookHelper;
import com.sellelin.zzy.myreader.listener.OnLoadMoreCommentListener;
import com.sellelin.zzy.myreader.logic_part.bookshelf.adapter.BookInfoAdapter;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBean;
import com.sellelin.zzy.myreader.logic_part.download.DownLoadActivity;
import com.sellelin.zzy.myreader.logic_part.reading.CategoryActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.read.MyReadActivity;
import com.sellelin.zzy.myreader.utils.SPUtility;
import com.sellelin.zzy.myreader.utils.ShareUtil;
import com.sellelin.zzy.myreader.view.TextDrawable;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.add_bookshelf)
    TextDrawable addBookshelf;
    @BindView(R.id.rv_catalog)
    RecyclerView rvCatalog;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Book id from the intent; it is sent as a string to the detail, add and remove requests, and
     * reused when a comment screen asks for a reload.
     */
    private int id;
    private BookInfoAdapter adapter;
    /**
     * Backing list handed to the adapter in setListener; it is changed in place and followed by
     * notifyDataSetChanged, so replacing the reference would detach it from the adapter.
     */
    private List<BookDetailBaseBean> data = new ArrayList<>();
    private String title;
    /**
     * Comments beyond the first two, kept out of data until the load-more row asks for them;
     * cleared on each setUiData.
     */
    private List<BookDetailBaseBean> holeList = new ArrayList<>();
    /**
     * Index in data where hidden comments go, which is also where the type 4 row sits while they
     * are hidden; -1 means there are two or fewer comments and both the expand and collapse
     * callbacks do nothing.
     */
    private int insertPosition = -1;
    private CompositeDisposable compositeDisposable =new CompositeDisposable();
    /**
     * Null until the first detail response arrives, so the reading, catalog, share, download and
     * bookshelf actions do nothing before then.
     */
    private MyBook myBook;
    /**
     * True when the book was found in the local store, or when a screen opened with READ_RESULT
     * returned RESULT_OK.
     */
    private boolean isCollect;
    /**
     * Created in setListener and handed to ShareUtil for each platform; it reports the share
     * outcome as a toast.
     */
    private UMShareListener umShareListener;


    @Override
    protected int bindLayout() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initView() {
        // A missing id extra falls back to 1; the title extra only pre-fills the header until
        // setUiData replaces it with the fetched name.
        id = getIntent().getIntExtra("id", 1);
        title = getIntent().getStringExtra("title");
        ivRight.setImageResource(R.drawable.share);
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
    }


    @Override
    protected void setListener() {
        adapter = new BookInfoAdapter(data);
        // Four-column grid, but the span lookup below gives every row getSpanCount(), that is all
        // 4 columns, so each item fills a whole row.
        rvCatalog.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        adapter.bindToRecyclerView(rvCatalog);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return gridLayoutManager.getSpanCount();
            }
        });
        // The retry action on the no-network view reruns the same network check and fetch.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                doBusiness();
            }

            @Override
            public void loginClick() {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are dispatched by the type set in setUiData: 1 is a chapter and 6 is a
                // suggested book; other types ignore item clicks.
                switch (data.get(position).getType()) {
                    case 1:
                        if(myBook!=null) {
                            Intent intent = new Intent(BookDetailActivity.this, MyReadActivity.class);
                            intent.putExtra("book", myBook);
                            intent.putExtra(Constant.EXTRA_IS_COLLECTED, isCollect);
                            // position is the adapter index, so with the detail header at index 0
                            // the first chapter is sent as 1.
                            intent.putExtra("position", position);
                            startActivityForResult(intent, Constant.READ_RESULT);
                        }
                        break;
                    case 6:
                        Intent intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                        // Opens another instance of this screen for the tapped book; the bean's
                        // string id must parse as an int, or parseInt throws
                        // NumberFormatException.
                        intent.putExtra("id", Integer.parseInt(data.get(position).getId()));
                        intent.putExtra("title", data.get(position).getName());
                        startActivity(intent);
                        break;
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.user_support:
                        //点赞//点赞前未登陆要先登陆//
                        if (SPUtility.isLogin(BookDetailActivity.this)) {
                            // A selected like view counts as already liked, so a second tap sends
                            // nothing; otherwise the count is raised locally before the request,
                            // and setLike ignores both success and error, so the local change
                            // stays either way.
                            if (!view.isSelected()) {
                                BookDetailBaseBean mBean = data.get(position);
                                mBean.setSupport(true);
                                mBean.setPraise(mBean.getPraise() + 1);
                                adapter.notifyDataSetChanged();
                                setLike(mBean.getId());
                            }

                        } else {
                            Intent intent = new Intent(BookDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }


                        break;
                    case R.id.write_comment://书友评论
                        Intent intent = new Intent(BookDetailActivity.this, CommentActivity.class);
                        intent.putExtra("id", myBook.getId());
                        startActivityForResult(intent, Constant.WRITE_COMMENT_RESULT);

                        break;
                    case R.id.ll_category://查看目录
                        if (myBook != null) {
                            Intent intent2 = new Intent(BookDetailActivity.this, CategoryActivity.class);
                            intent2.putExtra(Constant.EXTRA_COLL_BOOK, myBook);
                            intent2.putExtra(Constant.EXTRA_IS_COLLECTED, isCollect);
                            startActivityForResult(intent2, Constant.READ_RESULT);
                        }

                        break;

                    case R.id.go_book_circle://查看全部 书友圈
                        Intent intent1 = new Intent(BookDetailActivity.this, BookCircleActivity.class);
                        // Index 0 is the detail bean (type 0) once setUiData has run, so the
                        // circle screen receives the book header, not a comment.
                        if (data != null && data.size() > 0) {
                            intent1.putExtra("book", data.get(0));
                            startActivityForResult(intent1, Constant.WRITE_COMMENT_RESULT);
                        }

                        break;
                    default:
                        break;
                }


            }
        });
        adapter.setOnLoadMoreCommentListener(new OnLoadMoreCommentListener() {
            @Override
            public void onLoadMore() {
                //更多书友评论
                if (insertPosition != -1) {
                    // Puts the hidden comments back between the second shown comment and the type
                    // 4 row, then refreshes the list as onShrink does.
                    data.addAll(insertPosition, holeList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onShrink() {
                //收起书友评论
                if (insertPosition != -1) {
                    // Removes at the same index holeList.size() times, because each removal shifts
                    // the next hidden comment down into insertPosition. Example: insertPosition 8
                    // with 3 hidden comments removes index 8 three times and leaves the type 4 row
                    // back at 8.
                    for (int i = insertPosition; i < insertPosition + holeList.size(); i++) {
                        data.remove(insertPosition);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        umShareListener =new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                showShort("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                showShort("分享失败" + t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                showShort("分享取消");
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        };

    }


    @Override
    protected void doBusiness() {
        // The content view is shown before the request returns; an empty response later switches
        // to the empty view in getBookDetail.
        if (NetworkUtil.isNetworkAvailable(this)) {
            stateLayout.showContentView();
            getBookDetail(String.valueOf(id));

        } else {
            stateLayout.showNoNetworkView();
        }


    }


    @OnClick({R.id.rl_right,R.id.rl_left, R.id.download_book,R.id.read_free, R.id.add_bookshelf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                // The dialog's listener shares only when myBook is loaded; a click id outside the
                // four platforms falls through the switch and nothing happens.
                ShareUtil.getInstance().showShareDiaLog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (myBook != null) {
                            switch (v.getId()) {
                                case R.id.share_wechat_common://微信圈
                                    ShareUtil.getInstance().shareAtWEIXIN_CIRCLE(BookDetailActivity.this, umShareListener, myBook);
                                    break;
                                case R.id.share_wechat://微信好友
                                    ShareUtil.getInstance().shareAtWEXIN(BookDetailActivity.this, umShareListener, myBook);
                                    break;
                                case R.id.share_qq:
                                    ShareUtil.getInstance().shareAtQQ(BookDetailActivity.this, umShareListener, myBook);
                                    break;
                                case R.id.share_qq_zone://qq空间
                                    ShareUtil.getInstance().shareAtQQZone(BookDetailActivity.this, umShareListener, myBook);
                                    break;
                            }
                        }

                    }
                });

                break;
            case R.id.download_book://下载
                // Download needs a logged-in user; otherwise the login screen opens, started
                // without a result, unlike the reader.
                if (SPUtility.isLogin(this)) {
                    if (myBook != null) {
                        Intent intent = new Intent(BookDetailActivity.this, DownLoadActivity.class);
                        intent.putExtra("book", myBook);
                        intent.putExtra(Constant.EXTRA_IS_COLLECTED, isCollect);
                        startActivityForResult(intent, Constant.READ_RESULT);
                    }
                } else {
                    startActivity(new Intent(BookDetailActivity.this, LoginActivity.class));
                }
                break;
            case R.id.add_bookshelf:
                // The button toggles on myBook's is_bookshelf flag: 0 adds and any other value
                // removes; the flag and label change only in the request callbacks, not here.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    if (myBook != null) {
                        if (myBook.getIs_bookshelf() == 0) {
                            addBookToBookshelf();
                        } else {
                            removeBookWithBookshelf();
                        }
                    }
                } else {
                    showNoNetWork();
                }
                break;
            case R.id.read_free:
              if(myBook!=null){
                  Intent intent = new Intent(BookDetailActivity.this, MyReadActivity.class);
                  intent.putExtra("book", myBook);
                  intent.putExtra(Constant.EXTRA_IS_COLLECTED, isCollect);
                  startActivityForResult(intent, Constant.READ_RESULT);
              }
                break;
        }
    }

    /**
     * Resolves myBook before drawing: a book already in the local store is reused and marks
     * isCollect true, otherwise a MyBook is built from the fetched detail. isCollect is never set
     * back to false in this class, so a reload keeps it true.
     */
    private void getBookDetail(String id) {
        DefaultObserver<BasicResponse<BookDetailBean>> observer = ZzyApi.getApiService(this)
                .getBookDetail(id)
                .compose(this.<BasicResponse<BookDetailBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<BookDetailBean>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<BookDetailBean> basicResponse) {
                        if (basicResponse != null && basicResponse.getData() != null) {
                            myBook = MyBookHelper.getsInstance().findBookById(basicResponse.getData().getDetail().getId());
                            if (myBook != null) {
                                isCollect = true;
                            } else {
                                myBook = BookDetailBean.createMyBook(basicResponse.getData().getDetail());
                            }

                            setUiData(basicResponse.getData());

                        } else {
                            // A null response or null data shows the empty view and leaves the
                            // current list unchanged.
                            stateLayout.showEmptyView();
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    private void addBookToBookshelf() {
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this)
                .addBookshelf(String.valueOf(id))
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {

                        if (basicResponse != null) {
                            // Only status 201 counts as added; any other code just shows the
                            // server message and leaves the flag and label as they were.
                            if (basicResponse.getStatus_code() == 201) {
                                showShort(basicResponse.getMessage());
                                myBook.setIs_bookshelf(1);
                                addBookshelf.setText("移除书架");

                            } else {
                                showShort(basicResponse.getMessage());
                            }
                        }

                    }
                });
        compositeDisposable.add(observer);
    }

    private void removeBookWithBookshelf() {
        Map<String, String> map = new HashMap<>();
        // The delete request takes its ids in a map under the key ids, here holding just this
        // book's id.
        map.put("ids", String.valueOf(id));
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this)
                .deleteBookshelf(map)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {
                        if (basicResponse != null) {
                            showShort(basicResponse.getMessage());
                            // Removal checks status 200, not the 201 that addBookToBookshelf
                            // checks; the message is shown for every non-null response.
                            if (basicResponse.getStatus_code() == 200) {
                                myBook.setIs_bookshelf(0);
                                addBookshelf.setText("加入书架");

                            }

                        }

                    }
                });
        compositeDisposable.add(observer);

    }


    /**
     * Rebuilds data from scratch in a fixed order: detail header (type 0), chapters (1), a type 2
     * row, the 书友圈 title (5), up to two comments (3), a type 4 row when there are more than two,
     * then a 猜你喜欢 title and a 相关推荐 title, each followed by its books (6). Clearing holeList and
     * insertPosition first keeps a reload from reusing old hidden comments.
     */
    private void setUiData(BookDetailBean bookDetailBean) {
        tvTitle.setText(bookDetailBean.getDetail().getName());
        data.clear();
        holeList.clear();
        insertPosition = -1;
        if (bookDetailBean.getDetail() != null) {
            if (bookDetailBean.getDetail().getIs_bookshelf() == 0) {
                addBookshelf.setText("加入书架");
            } else {
                addBookshelf.setText("移除书架");
            }
            // Types are written onto the beans returned by the server, so the adapter and the item
            // click handler depend on these values rather than on anything in the response.
            bookDetailBean.getDetail().setType(0);
            data.add(bookDetailBean.getDetail());
        }
        if (bookDetailBean.getChapters() != null) {
            for (BookDetailBaseBean bean : bookDetailBean.getChapters()) {
                bean.setType(1);
            }
            data.addAll(bookDetailBean.getChapters());
        }

        // The type 2 row and the 书友圈 title are added even when there are no chapters or comments.
        BookDetailBaseBean bean = new BookDetailBaseBean();
        bean.setType(2);
        data.add(bean);

        BookDetailBaseBean sayBean = new BookDetailBaseBean();
        sayBean.setName("书友圈");
        sayBean.setShow(true);
        sayBean.setType(5);
        data.add(sayBean);

        if (bookDetailBean.getComments() != null) {
            for (BookDetailBaseBean base1 : bookDetailBean.getComments()) {
                base1.setType(3);
            }

            // Example: header, 3 chapters, the type 2 row, the title and 2 comments make 8 rows,
            // so with 5 comments insertPosition is 8, holeList holds the last 3, and the type 4
            // row sits at index 8 until expanded.
            if (bookDetailBean.getComments().size() > 2) {
                data.addAll(bookDetailBean.getComments().subList(0, 2));
                //更多评论
                holeList.addAll(bookDetailBean.getComments().subList(2, bookDetailBean.getComments().size()));
                insertPosition = data.size();
                BookDetailBaseBean item = new BookDetailBaseBean();
                item.setType(4);
                data.add(item);
            } else {
                data.addAll(bookDetailBean.getComments());
            }
        }

        // Unlike the comments section, these titles are added only when their list is non-empty.
        if (bookDetailBean.getLikes() != null && bookDetailBean.getLikes().size() > 0) {
            BookDetailBaseBean likeTitle = new BookDetailBaseBean();
            likeTitle.setType(5);
            likeTitle.setName("猜你喜欢");
            data.add(likeTitle);
            for (BookDetailBaseBean base1 : bookDetailBean.getLikes()) {
                base1.setType(6);
            }

            data.addAll(bookDetailBean.getLikes());
        }

        if (bookDetailBean.getRecommends() != null && bookDetailBean.getRecommends().size() > 0) {
            BookDetailBaseBean likeTitle = new BookDetailBaseBean();
            likeTitle.setType(5);
            likeTitle.setName("相关推荐");
            data.add(likeTitle);
            for (BookDetailBaseBean base1 : bookDetailBean.getRecommends()) {
                base1.setType(6);
            }

            data.addAll(bookDetailBean.getRecommends());
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // READ_RESULT comes from the reader, catalog and download screens; WRITE_COMMENT_RESULT from the
        // comment and book circle screens.
        switch (requestCode) {
            case Constant.READ_RESULT:
                if (resultCode == RESULT_OK) {
                    // Any RESULT_OK marks the book collected; a later cancelled result does not
                    // clear it.
                    isCollect = true;
                }
                if (data != null) {
                    // A returned Intent without isInBookShelf reads as 0, so the label switches to
                    // the add label.
                    int status = data.getIntExtra("isInBookShelf", 0);
                    myBook.setIs_bookshelf(status);
                    if (status==0){
                        addBookshelf.setText("加入书架");
                    }else {
                        addBookshelf.setText("移除书架");
                    }

                    String chapterId = data.getStringExtra("chapterId");
                    String chapterName = data.getStringExtra("extend_chapter");
                    int page = data.getIntExtra("page", 0);
                    // The reading position is saved remotely only with a chapter id, network and a
                    // logged-in user; page defaults to 0 and is sent as a string.
                    if (!TextUtils.isEmpty(chapterId) && NetworkUtil.isNetworkAvailable(this) && SPUtility.isLogin(this)) {
                        updateRecord(myBook.getId(), chapterId, String.valueOf(page), chapterName);
                    }
                }


                break;
            case Constant.WRITE_COMMENT_RESULT:
                if (resultCode == RESULT_OK) {
                    // Reloads the whole detail, which rebuilds data and resets the hidden
                    // comments.
                    getBookDetail(String.valueOf(id));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the book id, a constant "1", the chapter id, the page and the chapter name; the
     * success callback is empty, so nothing on screen changes.
     */
    private void updateRecord(String bookId, String chapterId, String position, String chapterName) {
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this)
                .saveRecord(bookId, String.valueOf(1), chapterId, position, chapterName)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, false) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {

                    }
                });

        compositeDisposable.add(observer);

    }

    /**
     * Sends the like for a comment id; the empty onError overrides DefaultObserver's own handling,
     * so failures are silent and the locally raised count stays.
     */
    private void setLike(String id) {
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this)
                .setLike(id)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, false) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        compositeDisposable.add(observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API held for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }
}
