/*
 * Shows a paged list of books under an image banner, with pull-to-refresh, load-more paging, a
 * no-network state view, and taps that open the book detail, search and filter screens.
 * initListener creates the adapter and header banner that every later callback uses, so it has to
 * run before getBooks or getBanner. initData, a swipe refresh or the state view's retry button
 * start a load from page 1, and the load-more footer advances the page. getBooks and getBanner run
 * on the io scheduler, answer on the main thread, and add their observers to one
 * CompositeDisposable that refresh and onStop clear. The shared page field is stepped back
 * whenever a later page fails or is dropped.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseFragment;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.base.RecycleViewDivider;
import com.sellelin.zzy.myreader.logic_part.SearchActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.logic_part.selected.adapter.GlideImageLoader;
import com.sellelin.zzy.myreader.logic_part.selected.entity.BannerBean;
import com.sellelin.zzy.myreader.logic_part.stack_room.adapter.StackRoomBookAdapter;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;
import com.sellelin.zzy.myreader.logic_part.stack_room.inner_activity.FilterActivity;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.youth.banner.Banner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StackRoomFragment extends BaseFragment {

    @BindView(R.id.room_bar)
    View title_bar;

    @BindView(R.id.rv_stack)
    RecyclerView rvStack;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    Unbinder unbinder;

    private StackRoomBookAdapter adapter;

    private Banner banner;
    /**
     * 1-based number of the page last asked for, sent with a fixed page size of "20".
     */
    private int page = 1;
    private List<BannerBean> images = new ArrayList<>();
    private List<StackRoomBookBean> books = new ArrayList<>();
    /**
     * Holds the book and banner observers so refresh and onStop can drop them together; clear()
     * leaves it able to take later requests.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stack_room, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void findView() {
        // Pushes the bar's content down by the status bar height, which is 0 when the system
        // dimension cannot be found.
        title_bar.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    @Override
    public void initListener() {

        refresh.setColorSchemeResources(R.color.color_main_color);
        refresh.setOnRefreshListener(() -> {
            if (getActivity() != null) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // A load-more still on its way is dropped, so its late page cannot replace the
                    // refreshed list.
                    compositeDisposable.clear();
                    // Set after clear(), because the dispose handler in getBooks lowers page for a
                    // dropped later page, and that must not undo this reset.
                    page = 1;
                    // Turned off so the footer cannot ask for page 2 while page 1 is loading;
                    // onSuccess and onError both turn it back on.
                    adapter.setEnableLoadMore(false);
                    getBanner();
                    getBooks();
                } else {
                    // The spinner started by the pull gesture is stopped at once when there is no
                    // network.
                    refresh.setRefreshing(false);
                    showNoNet();
                }

            }
        });


        adapter = new StackRoomBookAdapter(books);
        rvStack.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getActivity() != null) {
            // Guarded because the divider is built from the Activity, which can be null when the
            // fragment is not attached.
            rvStack.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL,10,getResources().getColor(R.color.color_f2f2f2)));
        }
        adapter.bindToRecyclerView(rvStack);
        View header = View.inflate(getActivity(), R.layout.header_stack_room, null);
        banner = header.findViewById(R.id.banner);
        banner.setDelayTime(2000);
        banner.setImageLoader(new GlideImageLoader());
        adapter.addHeaderView(header);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            // position indexes books, the same list the adapter was built on, so the extras carry
            // the tapped book's id and name.
            intent.putExtra("id", books.get(position).getId());
            intent.putExtra("title", books.get(position).getName());
            startActivity(intent);
        });

        adapter.setOnLoadMoreListener(() -> {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // Advanced before the request; onError and the dispose handler in getBooks lower
                // it again for any page above 1.
                page++;
                getBooks();
            } else {
                // Without network the footer is only settled, so it can ask for the page again
                // later.
                adapter.loadMoreComplete();
            }
        }, rvStack);

        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    stateLayout.showContentView();
                    page = 1;
                    // Shows the spinner so the getBooks callbacks have one to stop.
                    refresh.setRefreshing(true);
                    getBanner();
                    getBooks();
                } else {
                    stateLayout.showNoNetworkView();
                }
            }

            @Override
            public void loginClick() {

            }
        });

    }

    @Override
    public void initData() {
        if (getActivity() != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                stateLayout.showContentView();
                // Only getBooks stops this spinner; getBanner never touches it.
                refresh.setRefreshing(true);
                getBooks();
                getBanner();
            } else {
                stateLayout.showNoNetworkView();
            }
        }
    }

    /**
     * Asks for the current page with 20 items, then replaces the list for page 1 or appends for
     * later pages, and sets the footer state.
     */
    private void getBooks() {

        DefaultObserver<BasicResponse<List<StackRoomBookBean>>> observer = ZzyApi.getApiService(getActivity())
                .getStackRoomBooks(String.valueOf(page), "20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A load-more cleared before it answers gives its page back, and the footer asks
                // for it again when it shows.
                .doOnDispose(() -> {
                    if (page > 1) {
                        page--;
                        adapter.loadMoreComplete();
                    }
                })
                .subscribeWith(new DefaultObserver<BasicResponse<List<StackRoomBookBean>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(BasicResponse<List<StackRoomBookBean>> response) {
                        if (response != null && response.getData() != null) {
                            // Page 1 replaces the whole list, so a refresh does not keep old
                            // items.
                            if (page == 1) {
                                books.clear();
                            }
                            books.addAll(response.getData());
                            adapter.notifyDataSetChanged();

                            // With 20 items per page, a total under 20 or a short response means
                            // no more pages: page 1 returning 12 ends paging, as does page 3
                            // returning 7, while page 3 returning 20 (60 in all) keeps the footer
                            // loading.
                            if (books.size() < 20)
                                adapter.loadMoreEnd();
                            else if (response.getData().size() < 20) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }

                            // Turns load-more back on after a refresh switched it off.
                            if (!adapter.isLoadMoreEnable()) {
                                adapter.setEnableLoadMore(true);
                            }

                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        } else {
                            // Null data still stops the spinner but leaves the list and footer as
                            // they were.
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Also turned back on here, so a failed refresh does not leave paging
                        // switched off.
                        if (!adapter.isLoadMoreEnable()) {
                            adapter.setEnableLoadMore(true);
                        }
                        // A later page that failed is asked for again from the footer's retry.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        }

                        // Stops the spinner for a failed first page as well as a failed later
                        // page.
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                });

        compositeDisposable.add(observer);
    }

    private void getBanner() {

        DefaultObserver<BasicResponse<List<BannerBean>>> observer = ZzyApi.getApiService(getActivity())
                .getBanners("3")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<BannerBean>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(BasicResponse<List<BannerBean>> response) {
                        if (response != null && response.getData() != null) {
                            // The banner list is replaced as a whole and the banner restarted; a
                            // failed or empty answer keeps the images it already had.
                            images.clear();
                            images.addAll(response.getData());
                            banner.setImages(images);
                            banner.start();
                        }

                    }
                });

        compositeDisposable.add(observer);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; an id of 0 means it was not found, so 0 is
        // returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started and is stopped again in onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();

        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }

        // Drops both requests; a pending load-more gets its page back through the dispose handler
        // in getBooks, and a later start loads nothing until the user refreshes or scrolls.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView; the binding fields are null after this.
        unbinder.unbind();
    }

    /**
     * The binding class sets one listener on each of these two views and sends both clicks here.
     */
    @OnClick({R.id.search, R.id.select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.select:
                startActivity(new Intent(getActivity(), FilterActivity.class));
                break;
        }
    }
}
