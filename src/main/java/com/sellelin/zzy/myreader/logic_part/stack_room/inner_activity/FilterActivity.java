/*
 * Shows book categories in two linked lists: group names on the left and, on the right, a
 * two-column grid in which each group's title row is followed by its category cells. Both lists
 * are filled from one classify request, made only when the network is available. A tap on the left
 * scrolls the grid to that group's title, scrolling the grid highlights the group whose title is
 * first visible, and a tap on a category cell opens the result screen with the cell's id and name.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.inner_activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.logic_part.SearchActivity;
import com.sellelin.zzy.myreader.logic_part.stack_room.adapter.FilterLadyAdapter;
import com.sellelin.zzy.myreader.logic_part.stack_room.adapter.FilterLeftAdapter;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.FilterBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity {

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;

    private LinearLayoutManager linearLayoutManager;
    private FilterLeftAdapter leftAdapter;
    private GridLayoutManager gridLayoutManager;
    private FilterLadyAdapter rightAdapter;


    /**
     * Holds the index in rightData of each group's title, in leftData order, so tPosition.get(i)
     * is the grid row where left entry i starts.
     */
    private List<Integer> tPosition = new ArrayList<>();
    private List<FilterBean> leftData = new ArrayList<>();
    /**
     * Flattened right-hand rows: for each group, one type-2 title bean followed by that group's
     * children. The adapter holds this same list object.
     */
    private List<FilterBean.CatesBean> rightData = new ArrayList<>();

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int bindLayout() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        linearLayoutManager = new LinearLayoutManager(this);
        rvLeft.setLayoutManager(linearLayoutManager);
        leftAdapter = new FilterLeftAdapter(leftData);
        leftAdapter.bindToRecyclerView(rvLeft);
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        // This lookup makes every row full width. Binding rightAdapter below attaches it to
        // rvRight, and its onAttachedToRecyclerView replaces this lookup with its own rule of 1 or
        // 2 spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridLayoutManager.getSpanCount();
            }
        });
        rvRight.setLayoutManager(gridLayoutManager);
        rightAdapter = new FilterLadyAdapter(rightData);
        rightAdapter.bindToRecyclerView(rvRight);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Single selection: every flag is cleared before the tapped one is set.
                for (FilterBean bean : leftData) {
                    bean.setSelected(false);
                }
                leftData.get(position).setSelected(true);
                leftAdapter.notifyDataSetChanged();
                // Example: with group A (3 children) and group B (2), rightData is [A, a1, a2, a3,
                // B, b1, b2] and tPosition is [0, 4], so tapping B puts row 4 at the top of the
                // grid.
                gridLayoutManager.scrollToPositionWithOffset(tPosition.get(position), 0);
            }
        });
        rvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int i = gridLayoutManager.findFirstVisibleItemPosition();
                // 右侧滚到分类标题时，同步选中左侧对应分类
                if (rightData.get(i).getType() == 2) {
                    // pos stays 0 when no left name matches the title, so the left list then
                    // scrolls to its first entry.
                    int pos = 0;
                    for (FilterBean bean : leftData) {
                        // Titles are matched by name because title beans are built only from group
                        // names and have no other link to leftData.
                        if (rightData.get(i).getName().equals(bean.getName())) {
                            bean.setSelected(true);
                            pos = leftData.indexOf(bean);
                        } else {
                            bean.setSelected(false);
                        }
                    }
                    linearLayoutManager.scrollToPositionWithOffset(pos, 0);
                    leftAdapter.notifyDataSetChanged();
                }
            }


        });
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_classify:
                        Intent intent = new Intent(FilterActivity.this, FilterResultActivity.class);
                        // position indexes rightData directly because the adapter holds that same
                        // list.
                        intent.putExtra("id", rightData.get(position).getId());
                        intent.putExtra("title", rightData.get(position).getName());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void doBusiness() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Without a network, only showNoNetWork runs, and both lists stay empty.
            getClassify();
        } else {
            showNoNetWork();
        }
    }


    @OnClick({R.id.go_back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.search:
                startActivity(new Intent(FilterActivity.this,SearchActivity.class));
                break;
        }
    }

    private void getClassify() {
        // The request runs on the io scheduler and onSuccess runs on the main thread, where the
        // adapters may be changed. bindToLifecycle ties the request to the activity's lifecycle.
        DefaultObserver<BasicResponse<List<FilterBean>>> observerThread = ZzyApi.getApiService(this)
                .getClassify()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<FilterBean>>>(this, true) {
                    @Override
                    public void onSuccess(BasicResponse<List<FilterBean>> basicResponse) {
                        if (basicResponse != null && basicResponse.getData() != null) {
                            leftData.addAll(basicResponse.getData());
                            if (leftData.size() > 0) {
                                // The first group starts selected, which matches the grid opening
                                // at the first title.
                                leftData.get(0).setSelected(true);
                            }
                            leftAdapter.notifyDataSetChanged();
                            for (FilterBean bean : basicResponse.getData()) {
                                FilterBean.CatesBean titleBean = new FilterBean.CatesBean();
                                titleBean.setName(bean.getName());
                                titleBean.setType(2);
                                rightData.add(titleBean);
                                // A group whose child list is null still gets its title row.
                                if (bean.getChild() != null) {
                                    rightData.addAll(bean.getChild());
                                }
                            }
                            rightAdapter.notifyDataSetChanged();
                            // Title indices are collected only after rightData is complete. They
                            // are added in title order, which matches leftData because one title
                            // was added per group.
                            for (FilterBean.CatesBean bean : rightData) {
                                if (bean.getType() == 2) {
                                    tPosition.add(rightData.indexOf(bean));
                                }
                            }
                        }
                    }
                });
        compositeDisposable.add(observerThread);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing on stop disposes a request still in flight, so onSuccess does not run for a
        // stopped activity. The composite can still accept later additions.
        compositeDisposable.clear();
    }
}
