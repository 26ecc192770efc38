/*
 * Lets the user pick one of seven fonts and returns the chosen index to its caller. initView reads
 * the current index from the "type" extra, setListener creates the grid adapter over the shared
 * data list, and doBusiness fills that list with seven entries and refreshes the adapter.
 * doBusiness therefore needs setListener to have run first. A bean whose enable flag is false is
 * the selected font. Leaving through the title-bar left control or back sets RESULT_OK with the
 * new index only when it differs from the starting one; otherwise no result is set.
 */
package com.sellelin.zzy.myreader.read.inneractivity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.read.adapter.TextTypeAdapter;
import com.sellelin.zzy.myreader.read.entity.TextTypeBean;

import java.util.ArrayList;
import java.util.List;

public class TextTypeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_text_type)
    RecyclerView rvTextType;
    private List<TextTypeBean> data = new ArrayList<>();

    private TextTypeAdapter adapter;
    /**
     * Index of the font in use when the screen opened; it is 0 when the caller sent no "type"
     * extra.
     */
    private int textType;

    @Override
    protected void initView() {
        tvTitle.setText("字体");
        textType = getIntent().getIntExtra("type", 0);

    }

    @Override
    protected void setListener() {
        rvTextType.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        adapter = new TextTypeAdapter(data);
        adapter.bindToRecyclerView(rvTextType);

        // Re-enabling every entry before disabling the tapped one keeps exactly one entry selected
        // at a time.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            for (TextTypeBean textTypeBean : data) {
                textTypeBean.setEnable(true);   //全部不选中

            }
            data.get(position).setEnable(false);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_text_type;
    }

    @Override
    protected void doBusiness() {
        // The loop index becomes the font index sent back to the caller, so this order must match
        // the adapter's position-based typeface and image choice.
        for (int i = 0; i < 7; i++) {
            TextTypeBean textTypeBean = new TextTypeBean();
            switch (i) {
                case 0:
                    textTypeBean.setName("系统字体");
                    break;
                case 1:
                    textTypeBean.setName("宋体");
                    break;
                case 2:
                    textTypeBean.setName("逐浪温莎");
                    break;
                case 3:
                    textTypeBean.setName("站酷小薇");
                    break;
                case 4:
                    textTypeBean.setName("日系综艺体");
                    break;
                case 5:
                    textTypeBean.setName("华康海报体");
                    break;
                case 6:
                    textTypeBean.setName("百度综艺简体");
                    break;
            }

            // If textType is outside 0 to 6, no entry starts selected until the user taps one.
            if (textType == i) {
                textTypeBean.setEnable(false);
            }

            data.add(textTypeBean);
        }

        // The entries were added to the list the adapter already holds, so the adapter only needs
        // a refresh, not new data.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        // Finds the entry marked selected and reports its position. For example, opened with type
        // 2: picking 4 returns type 4, while picking 2 again sets no result.
        for (TextTypeBean textTypeBean : data) {
            if (!textTypeBean.isEnable()) {
                if (textType != data.indexOf(textTypeBean)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", data.indexOf(textTypeBean));
                    setResult(RESULT_OK, intent);
                }
            }

        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same result logic as onViewClicked, then the default back handling closes the screen.
        for (TextTypeBean textTypeBean : data) {
            if (!textTypeBean.isEnable()) {
                if (textType != data.indexOf(textTypeBean)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", data.indexOf(textTypeBean));
                    setResult(RESULT_OK, intent);
                }
            }

        }
        super.onBackPressed();
    }
}
