/*
 * Shows a paged list of books for the category id passed in the launching Intent, and asks the
 * server again whenever the sort order or the custom filters change. initView reads the id and
 * title, setListener wires the adapter's load-more and item clicks, and doBusiness fetches the
 * first page when the network is available. The filter fields and page are shared state that
 * getBooks reads; each popup callback updates them, clears pending requests, resets page to 1 and
 * calls getBooks(true), whose onSuccess replaces the list on page 1 and appends to it otherwise.
 * Tapping a row opens BookDetailActivity for that book.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.inner_activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.base.RecycleViewDivider;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.logic_part.selected.adapter.BookSeeMoreAdapter;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;
import com.sellelin.zzy.myreader.logic_part.stack_room.listener.OnFilterCallBack;
import com.sellelin.zzy.myreader.logic_part.stack_room.listener.OnFilterCustomCallBack;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.utils.PopupUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选结果
 */
public class FilterResultActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.filter_update)
    TextView filterUpdate;
    @BindView(R.id.filter_custom)
    TextView filterCustom;
    @BindView(R.id.rv_filter_result)
    RecyclerView rvFilterResult;
    @BindView(R.id.filter_result_frame)
    FrameLayout filterResultFrame;
    private BookSeeMoreAdapter adapter;
    /**
     * Backing list shared with the adapter: onSuccess mutates it in place and then notifies, and
     * item clicks index into it by adapter position.
     */
    private List<StackRoomBookBean> books = new ArrayList<>();

    /**
     * Category id from the Intent, or -1 when the extra is missing, and sent to the server as a
     * string.
     */
    private int id;
    /**
     * Raised before each load-more request, lowered again when that request fails, and reset to 1
     * on every filter change; page 1 makes onSuccess replace the list instead of appending.
     */
    private int page = 1;//页码
    private int order = 1;//按章节数（order=1 默认）；按总字数（order=2）；按阅读数(order=4)；按收藏量（order=3）
    private int isFree = -1;//是否免费,-1:不限（默认）；0：免费；1：付费；
    private int status = -1;//状态,-1:不限（默认）；0：连载；1：完结
    private int time = -1;//更新时间（time=3 近3天内；=7 近7天内；=15 近15天内；=30 近30天内;默认不限time=-1）
    private String word = "-1";//总字数(word={[0,20],[20,30],[30,50],[50,100],[100,200],[200,-1]}取数字中间用逗号拼接 这6种情况;默认不限word=-1)
    /**
     * Display labels of the active custom filters, rebuilt by setConditions and handed to
     * showSearchConditionPopup on each open; its size decides whether filterCustom is shown as
     * selected.
     */
    private List<String> selectedData = new ArrayList<>();
    /**
     * Label of the current sort, matching the default order=1, handed to showFilterByUpdate on
     * each open.
     */
    private String selectedCondition = "按章节数";

    /**
     * Holds every request made by getBooks so a filter change can dispose them before the new
     * first-page query starts.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int bindLayout() {
        return R.layout.activity_filter_result;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);

        String title = intent.getStringExtra("title");
        // A null or empty title falls back to a fixed heading.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("热门小说");
        } else {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void setListener() {
        rvFilterResult.setLayoutManager(new LinearLayoutManager(this));
        rvFilterResult.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.color_f2f2f2)));

        //书籍
        adapter = new BookSeeMoreAdapter(books);
        adapter.bindToRecyclerView(rvFilterResult);
        // The empty layout is what the list shows while books is empty, for example before the
        // first response arrives or when offline.
        View view = View.inflate(this, R.layout.layout_empty_view, null);
        adapter.setEmptyView(view);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The network check comes before page++, so an offline attempt leaves the page
                // unchanged and loadMoreFail lets the footer offer a retry.
                if (NetworkUtil.isNetworkAvailable(FilterResultActivity.this)) {
                    page++;

                    getBooks(false);
                } else {
                    showNoNetWork();
                    adapter.loadMoreFail();
                }
            }
        }, rvFilterResult);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FilterResultActivity.this, BookDetailActivity.class);
                // Position indexes books directly, since the adapter displays that same list.
                intent.putExtra("id", books.get(position).getId());
                intent.putExtra("title", books.get(position).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void doBusiness() {
        // Offline, only a notice is shown and no request is made, so the empty view stays until
        // the user picks a filter or loads more.
        if (NetworkUtil.isNetworkAvailable(this)) {
            getBooks(true);
        } else {
            showNoNetWork();
        }
    }

    @OnClick({R.id.rl_left, R.id.filter_update, R.id.filter_custom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.filter_update:
                PopupUtil.getInstance().showFilterByUpdate(this, filterResultFrame, selectedCondition,
                        new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        },
                        new OnFilterCallBack() {
                            @Override
                            public void onFetchData(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    selectedCondition = s;
                                    filterUpdate.setText(s);
                                    // A label outside these four still becomes selectedCondition
                                    // and the button text, but leaves order at its previous value.
                                    switch (s) {
                                        case "按章节数":
                                            order = 1;
                                            break;
                                        case "按总字数":
                                            order = 2;
                                            break;
                                        case "按收藏量":
                                            order = 3;
                                            break;
                                        case "按阅读数":
                                            order = 4;
                                            break;
                                    }

                                    // Any sort change restarts from page 1, so getBooks replaces
                                    // the list instead of appending to it. A load-more still on its
                                    // way is dropped first, as its page belongs to the old query.
                                    compositeDisposable.clear();
                                    page = 1;
                                    getBooks(true);
                                }
                            }
                        });
                break;
            case R.id.filter_custom:
                //显示筛选条件
                PopupUtil.getInstance().showSearchConditionPopup(this, filterResultFrame, selectedData,
                        new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        },
                        new OnFilterCustomCallBack() {
                            @Override
                            public void onFetchData(HashMap<String, String> map) {
                                // Cleared first so that setConditions rebuilds the labels from
                                // this map alone rather than adding to the previous choices.
                                selectedData.clear();
                                setConditions(map);

                                // For example, choosing only 免费 adds one label, so filterCustom is
                                // marked selected; choosing nothing in every group leaves it
                                // unselected.
                                if (selectedData.size() > 0) {
                                    filterCustom.setSelected(true);
                                } else {
                                    filterCustom.setSelected(false);
                                }

                                // Same reset as the sort path: drop pending requests and start
                                // again from page 1.
                                compositeDisposable.clear();
                                page = 1;
                                getBooks(true);
                            }
                        });
                break;
        }
    }

    /**
     * Requests one page of 20 books for the current id, page and filters; the call runs on the io
     * scheduler, delivers on the main thread and is bound to the activity lifecycle, and
     * isShowDialog is passed to DefaultObserver.
     */
    private void getBooks(boolean isShowDialog) {
        DefaultObserver observer = ZzyApi.getApiService(this).getBooks(
                String.valueOf(id), page, order, isFree, status, time, word, 20)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<StackRoomBookBean>>>(this, isShowDialog) {
                    @Override
                    public void onSuccess(BasicResponse<List<StackRoomBookBean>> response) {
                        // A null response or null data changes nothing, including the load-more
                        // footer state.
                        if (response != null) {
                            if (response.getData() != null) {
                                // Checked on the shared page field, so the first page or any
                                // filter reset replaces the old results.
                                if (page == 1) {
                                    books.clear();
                                }

                                books.addAll(response.getData());
                                adapter.notifyDataSetChanged();


                                // Loading stops when the whole list holds fewer than 6 books or
                                // this page returned fewer than 6; for example, page 2 returning 4
                                // books after a full page 1 of 20 gives 24 in total, but its own 4
                                // is below 6, so loadMoreEnd is called.
                                if (books.size() < 6) {
                                    adapter.loadMoreEnd();
                                } else {
                                    if (response.getData().size() < 6) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A later page that failed is asked for again from the footer's retry.
                        if (page > 1) {
                            // Restores page to the last page that loaded, so the retry asks for
                            // the same page again; a failed first page leaves page at 1 and the
                            // list unchanged.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });

        // Registered so that compositeDisposable.clear() in either filter callback can cancel this
        // request.
        compositeDisposable.add(observer);
    }

    /**
     * Maps each filter group's chosen label to its request parameter and records the label in
     * selectedData. A label that is not recognised resets that parameter to -1 (unrestricted) and
     * records nothing. Groups missing from the map keep their previous values, and keys other than
     * the four handled are ignored.
     */
    private void setConditions(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case "price":
                    switch (entry.getValue()) {
                        case "免费":
                            isFree = 0;
                            selectedData.add(entry.getValue());
                            break;
                        case "付费":
                            isFree = 1;
                            selectedData.add(entry.getValue());
                            break;
                        default:
                            isFree = -1;
                            break;
                    }
                    break;
                case "status":
                    switch (entry.getValue()) {
                        case "连载":
                            status = 0;
                            selectedData.add(entry.getValue());
                            break;
                        case "完结":
                            status = 1;
                            selectedData.add(entry.getValue());
                            break;
                        default:
                            status = -1;
                            break;
                    }
                    break;
                case "time":
                    switch (entry.getValue()) {
                        case "3天内":
                            selectedData.add(entry.getValue());
                            time = 3;
                            break;
                        case "7天内":
                            selectedData.add(entry.getValue());
                            time = 7;
                            break;
                        case "15天内":
                            selectedData.add(entry.getValue());
                            time = 15;
                            break;
                        case "30天内":
                            selectedData.add(entry.getValue());
                            time = 30;
                            break;
                        default:
                            time = -1;
                            break;
                    }
                    break;
                case "word":
                    switch (entry.getValue()) {
                        case "20万字内":
                            selectedData.add(entry.getValue());
                            // Word bounds are in units of 万 (ten thousand characters), as the
                            // label shows: 20万字内 becomes "0,20".
                            word = "0,20";
                            break;
                        case "20万-30万字":
                            selectedData.add(entry.getValue());
                            word = "20,30";
                            break;
                        case "30万-50万字":
                            selectedData.add(entry.getValue());
                            word = "30,50";
                            break;
                        case "50万-100万字":
                            selectedData.add(entry.getValue());
                            word = "50,100";
                            break;
                        case "100万-200万字":
                            selectedData.add(entry.getValue());
                            word = "100,200";
                            break;
                        case "200万字以上":
                            selectedData.add(entry.getValue());
                            // The open-ended range uses -1 as its upper bound, giving "200,-1".
                            word = "200,-1";
                            break;
                        default:
                            word = "-1";
                            break;
                    }
                    break;
            }
        }
    }
}
