/*
 * First-launch intro screen that shows two images in a ViewPager, with two dots showing the
 * current page. A launch counter stored in SharedPreferences decides what happens: any launch
 * after the first goes straight to MainActivity and closes this screen.
 */
package com.sellelin.zzy.myreader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.sellelin.zzy.myreader.base.BaseHomeActivity;
import com.sellelin.zzy.myreader.logic_part.adapter.ImagePagerAdapter;
import com.sellelin.zzy.myreader.utils.SPConst;

public class SpanlishActivity extends BaseHomeActivity {
    /**
     * Two pages, matching the two indicator dots. onPageSelected only handles positions 0 and 1.
     */
    private int[] imgs = new int[]{R.drawable.span_one, R.drawable.span_two};
    @BindView(R.id.vp_spanlish)
    ViewPager vpSpanlish;
    @BindView(R.id.dot_one)
    View dotOne;
    @BindView(R.id.dot_two)
    View dotTwo;

    @Override
    protected int bindLayout() {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return R.layout.activity_spanlish;
    }

    @Override
    protected void initView() {
        SharedPreferences sharedPreferences = getSharedPreferences("count", MODE_PRIVATE);
        // Loads the stored count into the static SPConst.JOIN_COUNT. The value is 0 on the first
        // launch.
        SPConst.JOIN_COUNT = sharedPreferences.getInt("count", 0);
        // For example, a stored count of 1 starts MainActivity and finishes this screen. finish
        // does not return from the method, so the lines after this still run.
        if (SPConst.JOIN_COUNT != 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The counter is incremented on every launch, including ones that skip the intro. The
        // first launch stores 1, and the second launch stores 2.
        editor.putInt("count", ++SPConst.JOIN_COUNT);
        editor.apply();
        // The pager starts on page 0, so the first dot begins selected.
        dotOne.setSelected(true);

    }

    @Override
    protected void setListener() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(imgs, this);
        vpSpanlish.setAdapter(adapter);
        vpSpanlish.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    dotOne.setSelected(true);
                    dotTwo.setSelected(false);
                } else if (position == 1) {
                    dotOne.setSelected(false);
                    dotTwo.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected void doBusiness() {


    }


}
