/*
 * Shows a list of help topics fetched from the server and opens the chosen topic's description in
 * HelpDetailActivity. doBusiness fills data, which the adapter displays. The item click reads the
 * same list by position, so data should change only together with notifyDataSetChanged.
 */
package com.sellelin.zzy.myreader.logic_part.mine.inner_activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.logic_part.mine.adapter.HelpCenterAdapter;
import com.sellelin.zzy.myreader.logic_part.mine.entity.HelpCenterBean;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_help)
    RecyclerView rvHelp;
    /**
     * The adapter and the click handler both read this one instance.
     */
    private List<HelpCenterBean> data = new ArrayList<>();
    private HelpCenterAdapter adapter;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int bindLayout() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initView() {
        tvTitle.setText("帮助中心");
    }


    @Override
    protected void setListener() {
        rvHelp.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider line between the vertical list rows.
        rvHelp.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new HelpCenterAdapter(data);
        adapter.bindToRecyclerView(rvHelp);

        // Passes the topic's desc under the key "data", which HelpDetailActivity reads in initView
        // and loads as HTML.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(this, HelpDetailActivity.class);
            intent.putExtra("data", data.get(i).getDesc());
            startActivity(intent);
        });
    }

    @Override
    protected void doBusiness() {
        // When offline, a notice is shown and the list stays empty; nothing retries the load
        // later.
        if (NetworkUtil.isNetworkAvailable(this)) {
            DefaultObserver observer = ZzyApi.getApiService(this)
                    .getHelps()
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DefaultObserver<BasicResponse<List<HelpCenterBean>>>(HelpCenterActivity.this, true) {
                        @Override
                        public void onSuccess(BasicResponse<List<HelpCenterBean>> basicResponse) {
                            if (basicResponse == null)
                                return;

                            // A status of 400 or above only shows the message. The code then goes
                            // on, and the list is still replaced if the response carries data.
                            if (basicResponse.getStatus_code() >= 400) {
                                showShort(basicResponse.getMessage());
                            }
                            List<HelpCenterBean> helpCenterBeanList = basicResponse.getData();
                            // A null list keeps the current rows. clear plus addAll keeps the same
                            // instance that the adapter holds, so notifyDataSetChanged sees the
                            // new rows.
                            if (helpCenterBeanList != null) {
                                data.clear();
                                data.addAll(helpCenterBeanList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
            // Added to a container so the subscription can be disposed of as a group.
            compositeDisposable.add(observer);
        } else {
            showNoNetWork();
        }
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        finish();
    }
}
