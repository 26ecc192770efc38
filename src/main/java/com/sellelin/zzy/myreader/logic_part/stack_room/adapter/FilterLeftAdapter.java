/*
 * Shows the left-hand list of group names, putting a shadow_line drawable to the left of the text
 * of each entry whose selected flag is set and removing it from the others.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.FilterBean;

import java.util.List;

public class FilterLeftAdapter extends BaseQuickAdapter<FilterBean,BaseViewHolder> {

    public FilterLeftAdapter(@Nullable List<FilterBean> data) {
        super(R.layout.layout_item_filter_left,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {
        helper.setText(R.id.filter_lady,item.getName());
        // Both branches set the drawables because a recycled view keeps whatever an earlier item
        // left on it.
        if (item.isSelected()){
            setLeftDrawable(helper.getView(R.id.filter_lady));
        }else {
            setLeftDrawableNull(helper.getView(R.id.filter_lady));
        }
    }

    private void setLeftDrawable(TextView textView) {
        // setCompoundDrawables does not size the drawable itself, so its bounds must be set before
        // it is passed in.
        Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.shadow_line);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());//位置绘制区域的宽高
        textView.setCompoundDrawables(leftDrawable, null, null, null);//参数依次为左、上、右、下
    }

    private void setLeftDrawableNull(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }
}
