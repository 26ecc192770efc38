/*
 * Shows a pull-to-refresh list of book sections with a banner header, loads banner and section
 * data over the network, and fades the top bar and search box in as the list scrolls. The books
 * list is shared by the adapter and the getSelects callback, which refills it in place and
 * notifies the adapter, so the adapter must exist before that callback runs. Both requests go into
 * one CompositeDisposable that onStop clears, and onStop also stops the banner and the refresh
 * spinner. onDestroyView releases the bound views.
 */
package com.sellelin.zzy.myreader.logic_part.selected;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseFragment;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.logic_part.SearchActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.logic_part.selected.adapter.GlideImageLoader;
import com.sellelin.zzy.myreader.logic_part.selected.adapter.SelectedAdapter;
import com.sellelin.zzy.myreader.logic_part.selected.entity.BannerBean;
import com.sellelin.zzy.myreader.logic_part.selected.entity.SelectedBean;
import com.sellelin.zzy.myreader.logic_part.selected.inner_activity.SeeMoreActivity;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.youth.banner.Banner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectedFragment extends BaseFragment {

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.rv_selected)
    RecyclerView rvSelected;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.select_bar)
    View selectBar;
    private SelectedAdapter adapter;
    private Unbinder unbinder;
    /**
     * Holds the observers of both fetches; clear() in onStop disposes them but leaves the
     * container usable, so later refreshes can still add to it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Banner banner;
    private List<String> images = new ArrayList<>();
    /**
     * Sum of all dy values, in pixels; it drives the top bar alpha.
     */
    int mDistance = 0;
    /**
     * Starts 100 px ahead of mDistance, so the search box turns opaque sooner: after 250 px of
     * scrolling the bar alpha is 250/500*255 = 127 and the search alpha is 350/500*255 = 178.
     */
    int translucent = 100;
    /**
     * Scroll distance at which an alpha reaches 255.
     */
    float maxDistance = 500;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void findView() {
        // Pads the bar's content below the status bar while its background still fills the area
        // behind it.
        selectBar.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    private List<SelectedBean> books = new ArrayList<>();

    @Override
    public void initListener() {
        // The bar starts fully transparent and the search box at alpha 102; the scroll listener
        // then takes over both colours.
        setSystemBarAlpha(Color.argb(0, 56, 203, 97));
        setSearchAlpha(Color.argb(102, 255, 255, 255));
        refresh.setColorSchemeResources(R.color.color_main_color);

        //刷新
        refresh.setOnRefreshListener(() -> {
            if (getActivity() != null) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    getBanners();
                    getSelects(false);
                } else {
                    showNoNet();
                    refresh.setRefreshing(false);
                }
            }
        });
        rvSelected.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getActivity() != null) rvSelected.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter keeps this same list object, so books must be changed in place and never
        // reassigned.
        adapter = new SelectedAdapter(books);
        adapter.bindToRecyclerView(rvSelected);
        View headView = View.inflate(getActivity(), R.layout.header_test, null);
        banner = headView.findViewById(R.id.banner);
        banner.setImageLoader(new GlideImageLoader());
        // The header takes adapter position 0, which is why the nested-book callback subtracts one
        // from parentPosition.
        adapter.addHeaderView(headView);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        //滚动监听
        rvSelected.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so the distances shrink; only the upper
                // end is clamped, e.g. 600 px gives 600/500*255 = 306, cut to 255.
                mDistance += dy;
                translucent += dy;
                float rate = mDistance * 1.0f / maxDistance;
                float rateSec = translucent * 1.0f / maxDistance;
                int textTranslate = (int) (rate * 255);
                int imageTranslate = (int) (rateSec * 255);
                if (imageTranslate > 255) imageTranslate = 255;
                if (textTranslate > 255) textTranslate = 255;
                int color = Color.argb(textTranslate, 56, 203, 97);
                setSystemBarAlpha(color);
                int colorBar = Color.argb(imageTranslate, 255, 255, 255);
                setSearchAlpha(colorBar);
            }
        });
        // parentPosition includes the header, so parentPosition 1 maps to books[0]; childPosition
        // indexes that section's novels.
        adapter.setOnSelectedBookClickListener((parentPosition, childPosition) -> {
            if (books.get(parentPosition - 1) != null
                    && books.get(parentPosition - 1).getNovels() != null
                    && books.get(parentPosition - 1).getNovels().get(childPosition) != null) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("id",books.get(parentPosition - 1).getNovels().get(childPosition).getId());
                intent.putExtra("title",books.get(parentPosition - 1).getNovels().get(childPosition).getName());
                startActivity(intent);
            }
        });
        // Uses position directly as the index into books, unlike the nested-book callback above.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), SeeMoreActivity.class);
            intent.putExtra("id",books.get(position).getId());
            intent.putExtra("title",books.get(position).getName());
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        if (getActivity() != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                // Shows the spinner for the first load; the getSelects callbacks turn it off.
                refresh.setRefreshing(true);
                getBanners();
                getSelects(false);
            } else {
                showNoNet();
            }
        }
    }

    @OnClick(R.id.search)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop so the banner only cycles while the fragment is
        // visible.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Disposes in-flight requests so their callbacks do not touch views after the fragment
        // stops.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; this is why the getSelects callbacks check refresh for
        // null.
        unbinder.unbind();
    }


    private void getBanners() {
        DefaultObserver<BasicResponse<List<BannerBean>>> observer = ZzyApi.getApiService(getActivity())
                .getBanners("13")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<BannerBean>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(BasicResponse<List<BannerBean>> response) {
                        if (response != null && response.getData() != null) {
                            images.clear();
                            // Banner interval is 2000 ms.
                            banner.setDelayTime(2000);       //图片轮播间隔
                            banner.setIndicatorGravity(6);      //指示器位置
                            // The BannerBean objects themselves are handed to the banner, so
                            // GlideImageLoader receives each bean.
                            banner.setImages(response.getData());
                            banner.start();
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    private void getSelects(boolean showLoading) {
        DefaultObserver<BasicResponse<List<SelectedBean>>> observer = ZzyApi.getApiService(getActivity())
                .getSelects()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<SelectedBean>>>(getActivity(), showLoading) {
                    @Override
                    public void onSuccess(BasicResponse<List<SelectedBean>> response) {
                        if (response != null && response.getData() != null) {
                            books.clear();
                            books.addAll(response.getData());
                            // Only when exactly five sections arrive are novel types rewritten:
                            // the first novel of section 0 and every novel of sections 1 and 4 get
                            // 1, every novel of section 3 gets 3, and section 2 is untouched. With
                            // any other count the types stay as received.
                            if (books.size() == 5) {
                                if (books.get(0).getNovels() != null && books.get(0).getNovels().size() > 0) {
                                    books.get(0).getNovels().get(0).setType(1);
                                }
                                if (books.get(1).getNovels() != null && books.get(1).getNovels().size() > 0) {
                                    for (SelectedBean.NovelsBean novelBean : books.get(1).getNovels()) {
                                        novelBean.setType(1);
                                    }
                                }
                                if (books.get(3).getNovels() != null && books.get(3).getNovels().size() > 0) {
                                    for (SelectedBean.NovelsBean novelBean : books.get(3).getNovels()) {
                                        novelBean.setType(3);
                                    }
                                }
                                if (books.get(4).getNovels() != null && books.get(4).getNovels().size() > 0) {
                                    for (SelectedBean.NovelsBean novelBean : books.get(4).getNovels()) {
                                        novelBean.setType(1);
                                    }
                                }

                            }
                            // Rebinds every row after the list contents change.
                            adapter.notifyDataSetChanged();
                            if (refresh != null && refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        } else {
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the spinner on failure so pull-to-refresh can be used again.
                        super.onError(e);
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * 重置状态栏alpha
     *
     * @param color color
     */
    private void setSystemBarAlpha(int color) {
        // The colour's alpha sets how opaque the bar is.
        selectBar.setBackgroundColor(color);
    }

    /**
     * 重置搜索框alpha
     *
     * @param color color
     */
    private void setSearchAlpha(int color) {
        // The icon and the text get the same colour, so the search box fades as one piece.
        ivSearch.setBackgroundColor(color);
        tvSearch.setBackgroundColor(color);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimen by name; if it is not found, the result
        // stays 0 and no padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
