/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves in
 * the android.support form the app uses. Written from the app's calls: a RecyclerView adapter over
 * a list, with an optional header, an empty view, item and child click listeners, load-more paging
 * through a footer row, and a simple entry animation.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;

    protected static final int HEADER_VIEW = 0x111;
    protected static final int LOADING_VIEW = 0x222;
    protected static final int EMPTY_VIEW = 0x555;

    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_FAIL = 3;
    private static final int LOAD_MORE_END = 4;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;

    private LinearLayout headerLayout;
    private View emptyView;
    private TextView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable;
    private int loadMoreStatus = LOAD_MORE_DEFAULT;
    private boolean loadMoreEndGone;
    private int animationType;
    private int lastAnimatedPosition = -1;
    private SpanSizeLookup spanSizeLookup;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    /**
     * Shown instead of the rows while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    private int getLoadMoreViewCount() {
        boolean hidden = loadMoreStatus == LOAD_MORE_END && loadMoreEndGone;
        return loadMoreListener != null && loadMoreEnable && !mData.isEmpty() && !hidden ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            // The header is shown together with the empty view here; the library hides it unless
            // setHeaderAndEmpty(true) is called.
            return getHeaderLayoutCount() + 1;
        }
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    private boolean isFixedViewType(int viewType) {
        return viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                view = detached(headerLayout);
                break;
            case EMPTY_VIEW:
                view = detached(emptyView);
                break;
            case LOADING_VIEW:
                view = detached(createLoadMoreView());
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                break;
        }
        // This stub always creates a plain BaseViewHolder and casts it, so an adapter declared
        // with a subclass of BaseViewHolder as K fails with ClassCastException; the library
        // instantiates the adapter's own K class by reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        if (!isFixedViewType(viewType)) {
            bindClickListeners(holder);
        }
        return holder;
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void bindClickListeners(final K holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition() - getHeaderLayoutCount();
            return onItemLongClickListener != null && position >= 0
                    && onItemLongClickListener.onItemLongClick(this, v, position);
        });
    }

    void onChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (onItemChildClickListener != null && position >= 0) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMore();
        } else if (!isFixedViewType(viewType)) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
            animate(holder.itemView, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    /* ---------------- load more ---------------- */

    private TextView createLoadMoreView() {
        if (loadMoreView == null) {
            loadMoreView = new TextView(mContext);
            loadMoreView.setGravity(Gravity.CENTER);
            loadMoreView.setPadding(0, 30, 0, 30);
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreView.setOnClickListener(v -> {
                if (loadMoreStatus == LOAD_MORE_FAIL) {
                    loadMoreStatus = LOAD_MORE_DEFAULT;
                    bindLoadMore();
                }
            });
        }
        return loadMoreView;
    }

    /**
     * The footer row came into view: ask for the next page unless one is on its way or the end
     * is reached.
     */
    private void bindLoadMore() {
        if (loadMoreStatus == LOAD_MORE_DEFAULT && loadMoreListener != null) {
            loadMoreStatus = LOAD_MORE_LOADING;
            loadMoreView.post(() -> loadMoreListener.onLoadMoreRequested());
        }
        switch (loadMoreStatus) {
            case LOAD_MORE_FAIL:
                loadMoreView.setText("加载失败，点击重试");
                break;
            case LOAD_MORE_END:
                loadMoreView.setText("没有更多了");
                break;
            default:
                loadMoreView.setText("正在加载...");
                break;
        }
    }

    /**
     * The recyclerView argument is ignored in this stub, while the library stores it as the
     * adapter's RecyclerView when none is bound yet.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.loadMoreEnable = true;
        this.loadMoreStatus = LOAD_MORE_DEFAULT;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /**
     * This page is in; the next one is asked for when the footer shows again.
     */
    public void loadMoreComplete() {
        loadMoreStatus = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * No more pages: the footer says so and asks for nothing more.
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages; with gone the footer is hidden instead of saying so.
     */
    public void loadMoreEnd(boolean gone) {
        loadMoreStatus = LOAD_MORE_END;
        loadMoreEndGone = gone;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        loadMoreStatus = LOAD_MORE_FAIL;
        notifyDataSetChanged();
    }

    /**
     * Turns load-more off once the list has been laid out, if its rows do not fill the page.
     */
    public void disableLoadMoreIfNotFullPage(final RecyclerView recyclerView) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.isLayoutRequested()) {
                    // New rows are not laid out yet; look again after the next frame.
                    recyclerView.postDelayed(this, 16);
                } else if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                    setEnableLoadMore(false);
                }
            }
        });
    }

    /* ---------------- animation ---------------- */

    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    private void animate(View view, int position) {
        if (animationType == 0 || position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        ObjectAnimator animator;
        switch (animationType) {
            case ALPHAIN:
                animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                break;
            case SCALEIN:
                // Only scaleX is animated in this stub; the library's scale-in animates scaleX and
                // scaleY together.
                animator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
                break;
            case SLIDEIN_LEFT:
                animator = ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth(), 0f);
                break;
            case SLIDEIN_RIGHT:
                animator = ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0f);
                break;
            default:
                animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0f);
                break;
        }
        animator.setDuration(300).start();
    }

    /* ---------------- listeners ---------------- */

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
