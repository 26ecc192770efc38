/*
 * Binds each TextTypeBean to a grid cell that shows the font name drawn in that font, a use button
 * and a sample image. The typeface and the image are both chosen by the row's layout position
 * rather than by any field of the bean, so the data list order has to match the order TextTypeUtil
 * and the switch below expect. The bean's enable flag drives the button: enabled for fonts not in
 * use, disabled for the one in use. Button taps are reported through the adapter's child click
 * listener.
 */
package com.sellelin.zzy.myreader.read.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.read.entity.TextTypeBean;
import com.sellelin.zzy.myreader.utils.TextTypeUtil;

import java.util.List;

public class TextTypeAdapter extends BaseQuickAdapter<TextTypeBean, BaseViewHolder> {


    public TextTypeAdapter(@Nullable List<TextTypeBean> data) {
        super(R.layout.layout_item_text_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TextTypeBean item) {
        TextView tv_text_type = helper.getView(R.id.tv_text_type);
        // The position, not the bean, selects the typeface, so the name and face only agree while
        // the list order matches TextTypeUtil.
        tv_text_type.setTypeface(TextTypeUtil.transformTextType(helper.getLayoutPosition()));
        tv_text_type.setText(item.getName());

        TextView tv_enable = helper.getView(R.id.enable_text_type);
        tv_enable.setEnabled(item.isEnable());
        // An enabled button marks a font that is not in use and gets the use label; a disabled one
        // marks the current font and gets the in-use label.
        if (tv_enable.isEnabled()) {
            tv_enable.setText("使用");
        } else {
            tv_enable.setText("使用中");
        }



        // Only positions 0 to 6 load an image, and positions 1 and 3 load the same drawable; any
        // later position leaves the image view as it was.
        switch (helper.getLayoutPosition()) {
            case 0:
                Glide.with(mContext).load(R.drawable.type_system).into((ImageView) helper.getView(R.id.img_text_type));
                break;
            case 1:
                Glide.with(mContext).load(R.drawable.type_kai).into((ImageView) helper.getView(R.id.img_text_type));
                break;
            case 2:
                Glide.with(mContext).load(R.drawable.type_song).into((ImageView) helper.getView(R.id.img_text_type));
                break;
            case 3:
                Glide.with(mContext).load(R.drawable.type_kai).into((ImageView) helper.getView(R.id.img_text_type));
                break;
            case 4:
                Glide.with(mContext).load(R.drawable.type_japan).into((ImageView) helper.getView(R.id.img_text_type));
                break;
            case 5:
                Glide.with(mContext).load(R.drawable.type_xiaowei).into((ImageView) helper.getView(R.id.img_text_type));
                break;
            case 6:
                Glide.with(mContext).load(R.drawable.type_baidu).into((ImageView) helper.getView(R.id.img_text_type));
                break;
        }
        // Registers the button so its taps reach the OnItemChildClickListener set on this adapter.
        helper.addOnClickListener(R.id.enable_text_type);
    }
}
