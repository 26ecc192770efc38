/*
 * Shows a search screen that first lists hot keywords and saved search history as full-width rows,
 * then switches the same RecyclerView to a paged list of matching books once a search runs. A
 * search starts from the keyboard search key, the search button or a tapped keyword; each one
 * resets page to 1, stores the trimmed text in keyword and calls getSearchBooks, while the
 * load-more footer increments page and reuses keyword. Results go into books and suggestions into
 * suggestBeans, the lists the two adapters were built on, so each change is followed by a notify
 * call. Tapping a result opens BookDetailActivity with its id and title.
 */
package com.sellelin.zzy.myreader.logic_part;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.SearchHistory;
import com.sellelin.zzy.myreader.db.helper.SearchHistoryHelper;
import com.sellelin.zzy.myreader.logic_part.adapter.SearchAdapter;
import com.sellelin.zzy.myreader.logic_part.adapter.SearchResultAdapter;
import com.sellelin.zzy.myreader.logic_part.adapter.SearchSuggestBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.model.SearchResultBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;

    /**
     * Adapter over suggestBeans; rows of type 1 are section headers, type 3 rows are history
     * entries, and other rows come from the hot-entry request.
     */
    private SearchAdapter searchAdapter;
    /**
     * Adapter over books; setListener creates it, but it is only attached to rvSearch when the
     * first search switches the view.
     */
    private SearchResultAdapter bookAdapter;
    private List<SearchResultBean> books = new ArrayList<>();
    private List<SearchSuggestBean> suggestBeans = new ArrayList<>();
    /**
     * Trimmed text of the last search; load-more requests reuse it, so editing the box without
     * searching does not change the later pages.
     */
    private String keyword = "";
    /**
     * 1-based page number sent to the API; it is stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Hot keywords from the last successful hot-entry request, kept so the list can be rebuilt
     * after history is cleared without a new request.
     */
    private List<SearchSuggestBean> hotEntries = new ArrayList<>();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Rows that addHistory last read from the history store; their count decides whether the clear
     * button does anything.
     */
    private List<SearchHistory> histories = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void setListener() {
        searchAdapter = new SearchAdapter(suggestBeans);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6, LinearLayoutManager.VERTICAL, false);
        // The grid has six spans, but getSpanSize returns the full span count for every position,
        // so each suggestion takes a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridLayoutManager.getSpanCount();
            }
        });
        rvSearch.setLayoutManager(gridLayoutManager);
        searchAdapter.bindToRecyclerView(rvSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key acts; the method returns false either way, so the editor's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Nothing happens when offline or when the text is empty after trimming, so no
                    // blank entry reaches history.
                    if (NetworkUtil.isNetworkAvailable(SearchActivity.this) && !TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        // The first search replaces the suggestion adapter with the result adapter
                        // in a vertical list; later searches keep that adapter and only reload the
                        // data.
                        if (!(rvSearch.getAdapter() instanceof SearchResultAdapter)) {
                            suggestBeans.clear();
                            searchAdapter.notifyDataSetChanged();
                            rvSearch.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                            rvSearch.setAdapter(bookAdapter);
                        }
                        // Searches from the keyboard or the button are saved to history, while a
                        // tapped keyword is searched without being saved.
                        SearchHistory history = new SearchHistory();
                        history.setContent(etSearch.getText().toString().trim());
                        keyword = etSearch.getText().toString().trim();
                        SearchHistoryHelper.getsInstance().saveRecordBook(history);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // A new search starts from page 1, so onSuccess clears the old results
                        // before adding the new ones.
                        page = 1;
                        getSearchBooks(keyword, true);
                    }
                }
                return false;
            }
        });
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clear button only acts while history has rows; the list is then rebuilt as
                // the hot header, the cached hot keywords and the history section, which is read
                // again from the store after removal.
                if (view.getId() == R.id.btn_right && histories.size() > 0) {
                    SearchHistoryHelper.getsInstance().removeAllBook();
                    suggestBeans.clear();
                    addHotSearch();
                    suggestBeans.addAll(hotEntries);
                    addHistory();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows (type 1) are ignored; the keyword of any other row is copied into
                // the box and searched.
                if (suggestBeans.get(position).getType() != 1) {
                    etSearch.setText(suggestBeans.get(position).getKeyword());
                    //搜索
                    if (!(rvSearch.getAdapter() instanceof SearchResultAdapter)) {
                        suggestBeans.clear();
                        searchAdapter.notifyDataSetChanged();
                        rvSearch.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                        rvSearch.setAdapter(bookAdapter);
                    }
                    keyword = etSearch.getText().toString().trim();
                    page = 1;
                    getSearchBooks(keyword, true);
                }
            }
        });

        bookAdapter = new SearchResultAdapter(books);
        bookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and onError steps it back if that page
                // fails.
                page++;
                getSearchBooks(keyword, false);
            }
        }, rvSearch);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchResultBean bean = books.get(position);
                Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("title", bean.getName());
                startActivity(intent);
            }
        });
        // Shown by the result list when books is empty, for example after a search with no
        // matches.
        bookAdapter.setEmptyView(View.inflate(this, R.layout.layout_empty_view, null));
    }

    @Override
    protected void doBusiness() {
        // With network the hot keywords are fetched first and history is appended once they
        // arrive; offline, only the history section is built.
        if (NetworkUtil.isNetworkAvailable(SearchActivity.this)) {
            getHotEntry();
        } else {
            addHistory();
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * The search button behaves like the keyboard search key, and cancel closes the screen.
     */
    @OnClick({R.id.search, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                if (NetworkUtil.isNetworkAvailable(SearchActivity.this) && !TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    if (!(rvSearch.getAdapter() instanceof SearchResultAdapter)) {
                        suggestBeans.clear();
                        searchAdapter.notifyDataSetChanged();
                        rvSearch.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
                        rvSearch.setAdapter(bookAdapter);
                    }
                    SearchHistory history = new SearchHistory();
                    history.setContent(etSearch.getText().toString().trim());
                    keyword = etSearch.getText().toString().trim();
                    SearchHistoryHelper.getsInstance().saveRecordBook(history);
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    page = 1;
                    getSearchBooks(keyword, true);
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Requests one page of 10 results for keyword on an IO thread and handles the response on the
     * main thread; showLoading goes to DefaultObserver, with true for a new search and false for
     * load-more.
     */
    private void getSearchBooks(String keyword, final boolean showLoading) {
        DefaultObserver<BasicResponse<List<SearchResultBean>>> defaultObserver = ZzyApi.getApiService(this)
                .searchBooks(keyword, String.valueOf(page), "10")
                .compose(this.<BasicResponse<List<SearchResultBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<SearchResultBean>>>(this, showLoading) {
                    @Override
                    public void onSuccess(BasicResponse<List<SearchResultBean>> listBasicResponse) {
                        // A null response or null data leaves both the list and the footer state
                        // unchanged.
                        if (listBasicResponse != null && listBasicResponse.getData() != null) {
                            if (page == 1) {
                                books.clear();
                            }
                            books.addAll(listBasicResponse.getData());
                            bookAdapter.notifyDataSetChanged();
                            // Load-more ends when fewer than 6 books are listed in total or when
                            // this page brought fewer than 6; for example a 10-item page 1
                            // completes normally, and a 4-item page 2 (14 books) ends loading.
                            if (books.size() < 6) {
                                bookAdapter.loadMoreEnd();
                            } else {
                                if (listBasicResponse.getData().size() < 6) {
                                    bookAdapter.loadMoreEnd();
                                } else {
                                    bookAdapter.loadMoreComplete();
                                }
                            }
                            // Load-more is switched back on if it was disabled, both after a
                            // success and in onError.
                            if(!bookAdapter.isLoadMoreEnable()){
                                bookAdapter.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(!bookAdapter.isLoadMoreEnable()){
                            bookAdapter.setEnableLoadMore(true);
                        }
                        // A later page that failed is asked for again from the footer's retry.
                        if (page > 1) {
                            page--;
                            bookAdapter.loadMoreFail();
                        }
                    }
                });
        // The observer is kept in compositeDisposable in addition to the lifecycle binding applied
        // above.
        compositeDisposable.add(defaultObserver);
    }

    /**
     * Fetches hot keywords; when data is present the hot header and keywords go first, and the
     * history section is appended on every onSuccess call, even when there is no data.
     */
    private void getHotEntry() {
        DefaultObserver<BasicResponse<List<SearchSuggestBean>>> defaultObserver = ZzyApi.getApiService(this)
                .getHotEntry()
                .compose(this.<BasicResponse<List<SearchSuggestBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<SearchSuggestBean>>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<SearchSuggestBean>> listBasicResponse) {
                        if (listBasicResponse != null && listBasicResponse.getData() != null) {
                            addHotSearch();
                            // hotEntries is refreshed so the clear-history handler can rebuild
                            // this section without another request.
                            hotEntries.clear();
                            hotEntries.addAll(listBasicResponse.getData());
                            suggestBeans.addAll(hotEntries);
                        }
                        addHistory();
                        searchAdapter.notifyDataSetChanged();
                    }
                });

        compositeDisposable.add(defaultObserver);
    }

    /**
     * Appends the recent-searches header and one type 3 row per stored history entry, refreshing
     * histories from the store; it does not notify the adapter itself.
     */
    private void addHistory() {
        SearchSuggestBean searchSuggestBean = new SearchSuggestBean();
        searchSuggestBean.setType(1);
        searchSuggestBean.setKeyword("最近搜索");
        suggestBeans.add(searchSuggestBean);

        histories = SearchHistoryHelper.getsInstance().findAllHistory();

        for (SearchHistory history : histories) {
            SearchSuggestBean suggestBean = new SearchSuggestBean();
            suggestBean.setType(3);
            suggestBean.setKeyword(history.getContent());
            suggestBeans.add(suggestBean);
        }
    }

    /**
     * Appends only the type 1 hot-search header; the caller adds the keywords themselves.
     */
    private void addHotSearch() {
        SearchSuggestBean searchSuggestBean = new SearchSuggestBean();
        searchSuggestBean.setType(1);
        searchSuggestBean.setKeyword("热门搜索");
        suggestBeans.add(searchSuggestBean);
    }
}
