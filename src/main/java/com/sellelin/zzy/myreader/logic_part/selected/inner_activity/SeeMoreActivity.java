/*
 * Shows a paged list of books for a category id taken from the Intent, ten per request, with
 * pull-to-refresh, load-more at the bottom, a no-network state with retry, and tap-through to book
 * details. Every request shares page and books: refresh resets page to 1 and load-more increments
 * it. getBooks then replaces or extends books depending on page and tells the adapter whether more
 * pages may follow. Requests are collected in compositeDisposable and cleared in onStop.
 */
package com.sellelin.zzy.myreader.logic_part.selected.inner_activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.base.RecycleViewDivider;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.logic_part.selected.adapter.BookSeeMoreAdapter;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SeeMoreActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;

    /**
     * This is the same list instance the adapter was built with. It is changed in place and
     * followed by notifyDataSetChanged, so it must not be reassigned.
     */
    private List<StackRoomBookBean> books = new ArrayList<>();
    private BookSeeMoreAdapter adapter;
    /**
     * page is 1-based and is the page getBooks requests next, and id is the category sent with
     * every request.
     */
    private int page = 1, id;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int bindLayout() {
        return R.layout.activity_see_more;
    }

    @Override
    protected void initView() {
        // Defaults to 1 when the Intent carries no id.
        id = getIntent().getIntExtra("id", 1);
        String title = getIntent().getStringExtra("title");
        // A null or empty title falls back to the fixed heading.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("今日必读");
        } else {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void setListener() {
        refresh.setColorSchemeResources(R.color.color_main_color);
        refresh.setOnRefreshListener(() -> {
            // Load-more is switched off while refreshing so the footer cannot request another page
            // at the same time, and onSuccess and onError switch it back on.
            page = 1;
            adapter.setEnableLoadMore(false);
            getBooks(false);
        });

        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                // Retry leaves the no-network view only when a connection is available.
                if (NetworkUtil.isNetworkAvailable(SeeMoreActivity.this)) {
                    stateLayout.showContentView();
                    getBooks(true);
                } else {
                    stateLayout.showNoNetworkView();
                }
            }

            @Override
            public void loginClick() {

            }
        });
        // The refresh lambda above reads adapter only when a pull happens, and by then this line
        // has run.
        adapter = new BookSeeMoreAdapter(books);
        rvBook.setLayoutManager(new LinearLayoutManager(this));
        rvBook.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.color_f2f2f2)));
        adapter.bindToRecyclerView(rvBook);
        // Stops the load-more footer from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage(rvBook);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, BookDetailActivity.class);
            // position indexes books directly because the adapter shows that list with no header.
            intent.putExtra("id", books.get(position).getId());
            intent.putExtra("title", books.get(position).getName());
            startActivity(intent);
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves forward before the request. Success keeps the new value, while the
                // failure and dispose paths step it back.
                page++;
                getBooks(false);
            }

        }, rvBook);
    }

    @Override
    protected void doBusiness() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            stateLayout.showContentView();
            // show is true only for this first load and the retry, while refresh and load-more
            // pass false to DefaultObserver.
            getBooks(true);
        } else {
            stateLayout.showNoNetworkView();
        }
    }


    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }

    private void getBooks(boolean show) {
        // Each request asks for 10 books of category id at the current page, and the checks
        // against 10 in onSuccess rely on this size.
        DefaultObserver<BasicResponse<List<StackRoomBookBean>>> observer = ZzyApi.getApiService(this).getBooks(id, 10, page)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                // A load-more cleared before it answers gives its page back, and the footer asks
                // for it again when it shows.
                .doOnDispose(() -> {
                    if (page > 1) {
                        page--;
                        adapter.loadMoreComplete();
                    }
                })
                .subscribeWith(new DefaultObserver<BasicResponse<List<StackRoomBookBean>>>(this, show) {
                    @Override
                    public void onSuccess(BasicResponse<List<StackRoomBookBean>> stackBooks) {
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        if (!adapter.isLoadMoreEnable()) {
                            adapter.setEnableLoadMore(true);
                        }
                        // A null body or null data returns after the spinner and load-more have
                        // been reset, leaving books as it was.
                        if (stackBooks == null || stackBooks.getData() == null) {
                            return;
                        }
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) {
                            books.clear();
                        }
                        books.addAll(stackBooks.getData());
                        adapter.notifyDataSetChanged();
                        // Fewer than 10 books in total, or a short page, ends load-more. For
                        // example, page 2 returning 10 gives 20 books and loadMoreComplete, while
                        // returning 4 gives 14 books and loadMoreEnd.
                        if (books.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            if (stackBooks.getData().size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        if (!adapter.isLoadMoreEnable()) {
                            adapter.setEnableLoadMore(true);
                        }
                        // A later page that failed is asked for again from the footer's retry.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });
        // Held here so onStop can dispose requests that are still running.
        compositeDisposable.add(observer);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear() disposes every held observer and leaves the container usable for requests made
        // after the screen comes back.
        compositeDisposable.clear();
    }
}
