/*
 * Shows the books of one shelf group in a four-column grid and lets the user open or remove them.
 * The group id comes from the "id" extra, and getBooks fills the shared books list from the
 * server. An item click first looks the book up in the local shelf, then chooses between the
 * reader, the detail screen or a server fetch of the details. Removing a book sets hasChange,
 * which makes both back paths return RESULT_OK. When the reader returns through READ_RESULT, the
 * chapter and page it reached are sent to the server as a reading record.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.MyBookHelper;
import com.sellelin.zzy.myreader.dialog.TipDialog;
import com.sellelin.zzy.myreader.logic_part.bookshelf.adapter.GroupingAdapter;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.GroupBookBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.read.MyReadActivity;
import com.sellelin.zzy.myreader.utils.SPUtility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupingActivity extends BaseActivity {
    /**
     * Group id from the "id" extra, or 1 when the extra is absent; getBooks and
     * deleteBookFromGroup both use it.
     */
    private int id;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_books)
    RecyclerView rvBooks;
    /**
     * Created in the constructor and handed to the adapter, so the grid, getBooks and the click
     * handlers all use this same list. Adapter positions index into it.
     */
    private List<GroupBookBean> books;
    private GroupingAdapter adapter;
    /**
     * Becomes true after a successful removal and never resets. The back handlers report RESULT_OK
     * only when it is true; otherwise the result stays at its default.
     */
    private boolean hasChange = false;
    private CompositeDisposable compositeDisposable=new CompositeDisposable();
    public GroupingActivity() {
        books = new ArrayList<>();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_grouping;
    }

    @Override
    protected void initView() {
        String name = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", 1);
        // A missing or empty "title" falls back to a fixed label.
        if (TextUtils.isEmpty(name)) {
            tvTitle.setText("分组书籍");
        } else {
            tvTitle.setText(name);
        }
    }

    @Override
    protected void setListener() {
        rvBooks.setLayoutManager(new GridLayoutManager(this, 4,
                OrientationHelper.VERTICAL, false));
        adapter = new GroupingAdapter(books);
        adapter.bindToRecyclerView(rvBooks);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                final GroupBookBean bean= books.get(position);
                // The Disposable of this lookup is not stored, so onStop does not cancel it; its
                // result is delivered on the main thread.
                MyBookHelper.getsInstance().findBookByIdWithAsyc(String.valueOf(books.get(position).getNovel_id()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MyBook>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(MyBook book) {
                                // READ_RESULT routes the reader's result to onActivityResult.
                                if (book != null) {//存在书架表里，直接打开小说
                                    Intent intent = new Intent(GroupingActivity.this, MyReadActivity.class);
                                    intent.putExtra("book", book);
                                    intent.putExtra(Constant.EXTRA_IS_COLLECTED, true);
                                    startActivityForResult(intent, Constant.READ_RESULT);
                                }else {
                                    // The detail screen is started without a request code, so it
                                    // sends nothing back to onActivityResult.
                                    Intent detailIntent = new Intent(GroupingActivity.this, BookDetailActivity.class);
                                    detailIntent.putExtra("id", bean.getNovel_id());
                                    detailIntent.putExtra("title",bean.getName());
                                    startActivity(detailIntent);
                                }
                            }

                            // An error from the local lookup is handled by network state: online,
                            // the details are fetched and the book opens in the reader; offline,
                            // the detail screen opens instead.
                            @Override
                            public void onError(Throwable e) {
                                if (NetworkUtil.isNetworkAvailable(GroupingActivity.this)){
                                    getBookDetail(String.valueOf(bean.getNovel_id()));
                                }else {//本地无书籍，断网跳转，进入详情构建数据在本地
                                    Intent detailIntent = new Intent(GroupingActivity.this, BookDetailActivity.class);
                                    detailIntent.putExtra("id", bean.getNovel_id());
                                    detailIntent.putExtra("title",bean.getName());
                                    startActivity(detailIntent);
                                }

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is captured when the dialog opens and read again on confirm, so it must
                // still point at the same book in books by then.
                new TipDialog().showDialog(GroupingActivity.this, "是否将书籍移除该分组", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the submit button acts; any other click from the dialog is ignored
                        // here.
                        switch (view.getId()) {
                            case R.id.submit:
                                if (NetworkUtil.isNetworkAvailable(GroupingActivity.this)) {
                                    deleteBookFromGroup(String.valueOf(books.get(position).getNovel_id()));
                                } else {
                                    showNoNetWork();
                                }
                                break;
                        }
                    }
                });
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
    }

    @Override
    protected void doBusiness() {
        // Offline, nothing is loaded and the grid stays empty; nothing here retries later.
        if (NetworkUtil.isNetworkAvailable(this)) {
            getBooks();
        }
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        // Same result rule as onBackPressed, so both ways of leaving report a removal to the
        // caller.
        if (hasChange) {
            setResult(RESULT_OK);
        }
        finish();
    }


    private void getBooks() {
        DefaultObserver<BasicResponse<List<GroupBookBean>>> observer = ZzyApi.getApiService(this).getGroupBooks(String.valueOf(id))
                .compose(this.<BasicResponse<List<GroupBookBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<GroupBookBean>>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<GroupBookBean>> model) {
                        // There are three outcomes. Non-null data replaces the whole list, null
                        // data with status 204 empties it, and any other reply leaves the list
                        // untouched. For example, a 204 with no data clears a grid that showed 3
                        // books.
                        if (model != null) {
                            if (model.getData() != null) {
                                books.clear();
                                books.addAll(model.getData());
                                adapter.notifyDataSetChanged();
                            } else if (model.getStatus_code() == 204) {
                                books.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    private void deleteBookFromGroup(String novelId) {
        // The book id goes into a form map under "ids", while the group id is passed as a separate
        // argument.
        Map<String, String> map = new HashMap<>();
        map.put("ids", novelId);
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this)
                .deleteBookFromGroup(String.valueOf(id), map)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse model) {
                        if (model != null) {
                            showShort(model.getMessage());
                            // On 200 the list is reloaded from the server instead of dropping the
                            // item locally, so the grid shows the server's current contents for
                            // the group.
                            if (model.getStatus_code() == 200) {
                                hasChange = true;
                                getBooks();
                            }
                        }
                    }
                });
        compositeDisposable.add(observer);
    }
    private void getBookDetail(String book_id) {
        DefaultObserver<BasicResponse<BookDetailBaseBean>> observer= ZzyApi.getApiService(this).getBookInfo(book_id)
                .compose(this.<BasicResponse<BookDetailBaseBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<BookDetailBaseBean>>(this,true) {
                    @Override
                    public void onSuccess(BasicResponse<BookDetailBaseBean> model) {
                        // The detail bean is turned into a MyBook and opened as not collected. A
                        // null response or null data opens nothing.
                        if (model!=null&&model.getData()!=null){
                            MyBook book = BookDetailBean.createMyBook(model.getData());
                            Intent intent = new Intent(GroupingActivity.this, MyReadActivity.class);
                            intent.putExtra("book", book);
                            intent.putExtra(Constant.EXTRA_IS_COLLECTED, false);
                            startActivityForResult(intent, Constant.READ_RESULT);
                        }
                    }
                });
        compositeDisposable.add(observer);
    }
    @Override
    public void onBackPressed() {
        if (hasChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the reader (READ_RESULT) that carry data are handled. resultCode is not
        // checked.
        if (requestCode == Constant.READ_RESULT && data != null) {
            // The chapter name comes from the "extend_chapter" extra, and the page defaults to 0
            // when absent.
            String chapterId = data.getStringExtra("chapterId");
            String bookId = data.getStringExtra("bookId");
            String chapterName = data.getStringExtra("extend_chapter");
            int page=data.getIntExtra("page",0);
            // A record is sent only when a chapter id came back, the device is online and the user
            // is logged in. Otherwise the reading position is not synced.
            if (!TextUtils.isEmpty(chapterId)) {
                if (NetworkUtil.isNetworkAvailable(GroupingActivity.this)) {

                    if (SPUtility.isLogin(this)) {
                        //有更换章节---》记录
                        updateRecord(bookId, chapterId, String.valueOf(page),chapterName);
                    }
                }
            }
        }

    }

    private void updateRecord(String book_id, String chapterId,String offSet, String chapterName) {
        // offSet carries the page number as text, and the reply is ignored.
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(this).saveRecord(book_id, String.valueOf(1), chapterId, offSet, chapterName)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, false) {
                    @Override
                    public void onSuccess(BasicResponse model) {

                    }
                });
        compositeDisposable.add(observer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposes pending group, removal, detail and record requests when the screen stops. A
        // record sent from onActivityResult is dropped if the screen stops before it completes.
        compositeDisposable.clear();
    }
}
