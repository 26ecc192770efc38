/*
 * Shows the chapter list of one book passed in by intent and opens the reader at a tapped chapter.
 * initView reads the book, setListener builds the list and its adapter over the chapters list, and
 * doBusiness first loads chapters stored in the local database and then asks the server for more
 * through getChapters. A first server load with an empty lastID also saves the book and its
 * chapters locally, and any successful load sets hasCollect so that leaving the screen reports
 * RESULT_OK. When the reader returns, the reading position is sent to the server through
 * updateRecord.
 */
package com.sellelin.zzy.myreader.logic_part.reading;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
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
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.MyBookHelper;
import com.sellelin.zzy.myreader.db.helper.MyChapterHelper;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.read.MyReadActivity;
import com.sellelin.zzy.myreader.utils.SPUtility;
import com.sellelin.zzy.myreader.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;


    /**
     * Starts from the intent's EXTRA_IS_COLLECTED flag and turns true after any successful chapter
     * fetch; it decides the result sent back on exit and the flag passed to the reader.
     */
    private boolean hasCollect;
    private MyBook myBook;

    /**
     * The adapter is built on this list; every load appends to it and then calls
     * notifyDataSetChanged, so rows are only ever added, never replaced.
     */
    private List<Chapter> chapters = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    /**
     * Holds the record-save requests so that onStop can dispose of them.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Override
    protected int bindLayout() {
        return R.layout.activity_category;
    }

    @Override
    protected void initView() {
        // The caller must pass a MyBook under EXTRA_COLL_BOOK. It is dereferenced on the next
        // lines, so a missing extra throws here.
        myBook = (MyBook) getIntent().getSerializableExtra(Constant.EXTRA_COLL_BOOK);
        hasCollect = getIntent().getBooleanExtra(Constant.EXTRA_IS_COLLECTED, false);
        tvTitle.setText(myBook.getName());
    }

    @Override
    protected void setListener() {
        // The callbacks started in doBusiness use categoryAdapter, so it must exist before any
        // chapters arrive.
        categoryAdapter = new CategoryAdapter(chapters);
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        categoryAdapter.bindToRecyclerView(rvCategory);
        categoryAdapter.disableLoadMoreIfNotFullPage(rvCategory);
        // position is the row index, which matches the index in chapters because rows are only
        // appended in load order; the reader gets the book, the collected flag, that index and
        // iscatelog set to true.
        categoryAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            Intent intent1 = new Intent(CategoryActivity.this, MyReadActivity.class);
            intent1.putExtra("book", myBook);
            intent1.putExtra(Constant.EXTRA_IS_COLLECTED, hasCollect);
            intent1.putExtra("position", position);
            intent1.putExtra("iscatelog", true);
            // READ_RESULT is the request code matched in onActivityResult.
            startActivityForResult(intent1, Constant.READ_RESULT);
        });

    }

    @Override
    protected void doBusiness() {

        // Stored chapters are shown first, then the server is asked for the rest.
        MyChapterHelper.getsInstance().findBookChaptersInRx(myBook.getId())
                .compose(RxUtils::toSimpleSingle)
                .subscribe(fromDbChapters -> {
                    if (fromDbChapters != null && fromDbChapters.size() > 0) {
                        chapters.addAll(fromDbChapters);
                        categoryAdapter.notifyDataSetChanged();
                        // The last stored chapter's id becomes lastID; for example, stored
                        // chapters ending with id "c40" lead to getChapters("c40"), and whatever
                        // the server returns is appended after them. An empty or null result goes
                        // to getChapters(""), the first-load path.
                        Chapter chapter = fromDbChapters.get(fromDbChapters.size() - 1);
                        String lastID = chapter.getId();
                        getChapters(lastID);
                    } else {
                        getChapters("");
                    }
                });


    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        // A collected book, or one whose chapters loaded during this visit, reports RESULT_OK to
        // the caller.
        if (hasCollect) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear disposes pending record saves but leaves the container usable for later ones.
        compositeDisposable.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getChapters(String lastID) {
        ZzyApi.getApiService(this).getChapters(myBook.getId(), lastID)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BasicResponse<List<Chapter>>>(this, false) {
                    @Override
                    public void onSuccess(BasicResponse<List<Chapter>> basicResponse) {
                        // Any non-null data counts as success and marks the book collected, even
                        // an empty list.
                        if (basicResponse != null && basicResponse.getData() != null) {
                            hasCollect = true;
                            // An empty lastID means nothing was stored, so the list is shown and
                            // then the book and all its chapters are saved, letting the next visit
                            // resume from the database.
                            if (TextUtils.isEmpty(lastID)) {
                                chapters.addAll(basicResponse.getData());
                                categoryAdapter.notifyDataSetChanged();

                                MyBookHelper.getsInstance().saveBook(myBook);
                                MyChapterHelper.getsInstance().saveBookChaptersWithAsync(basicResponse.getData());
                            } else {
                                // On a resumed load only a non-empty batch is saved, while the
                                // list update runs either way.
                                if (basicResponse.getData().size() > 0) {
                                    MyChapterHelper.getsInstance().saveBookChaptersWithAsync(basicResponse.getData());
                                }
                                chapters.addAll(basicResponse.getData());
                                categoryAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the reader started from a row are handled; a null intent means the
        // reader returned no position.
        if (requestCode == Constant.READ_RESULT && data != null) {
            String chapterId = data.getStringExtra("chapterId");
            String extend_chapter = data.getStringExtra("extend_chapter");
            // A missing page extra counts as page 0.
            int position = data.getIntExtra("page", 0);

            // The record is sent only with a chapter id, a network connection and a signed-in
            // user; otherwise the position is dropped.
            if (!TextUtils.isEmpty(chapterId) && NetworkUtil.isNetworkAvailable(this) && SPUtility.isLogin(this)) {
                updateRecord(myBook.getId(), chapterId, String.valueOf(position), extend_chapter);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasCollect) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();

    }


    private void updateRecord(String bookId, String chapterId, String page, String extendChapter) {
        // The string "1" is passed as it stands and the response is ignored; the observer goes
        // into compositeDisposable so that onStop can cancel it.
        DefaultObserver<BasicResponse> defaultObserver = ZzyApi.getApiService(this).saveRecord(bookId, String.valueOf(1), chapterId, page, extendChapter)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this, false) {
                    @Override
                    public void onSuccess(BasicResponse basicResponse) {

                    }
                });
        compositeDisposable.add(defaultObserver);
    }
}
