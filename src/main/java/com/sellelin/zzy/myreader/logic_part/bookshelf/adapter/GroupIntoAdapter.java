/*
 * Binds the tiles of the add-to-group picker: group tiles of type 2 and a type-3 tile that stands
 * for making a new group. Both layouts are registered in the constructor. convert fills only the
 * group tiles, with the group name and up to four cover thumbnails from the group's favs. The
 * type-3 tile gets no per-item binding, so it shows its layout as inflated. Thumbnails load
 * through Glide and fall back to the default image when a load fails.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookShelf;

import java.util.List;

/**
 * Deacribe:加入分组使用的adapter
 */
public class GroupIntoAdapter extends BaseMultiItemQuickAdapter<BookShelf, BaseViewHolder> {

    /**
     * 构造方法
     *
     * @param data 类型数据
     */
    public GroupIntoAdapter(List<BookShelf> data) {
        super(data);
        // The group tile reuses the bookshelf group layout, so the same ids child_book_one to
        // child_book_four are bound below. No layout is registered here for type 1.
        addItemType(2, R.layout.layout_item_book_shelf_group);
        addItemType(3, R.layout.layout_item_group_add);
    }

    /**
     * Every type-2 item has getFavs() read, so a group must carry a non-null favs list.
     */
    @Override
    protected void convert(BaseViewHolder helper, BookShelf item) {
        // A type-3 item matches no case and leaves the switch without any view being touched.
        switch (helper.getItemViewType()) {
            case 2:
                helper.setText(R.id.book_name, item.getName());
                // Tiles are recycled, so the four thumbnails are cleared first and their pending
                // cover loads cancelled. A group of more than four shows its first four covers; an
                // empty group loads nothing.
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_one));
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_two));
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_three));
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_four));
                // Example: three favs give min(3, 4) = 3, which fills slots one to three and
                // leaves slot four empty. Seven favs give 4, so favs 4 to 6 are not shown.
                switch (Math.min(item.getFavs().size(), 4)) {
                    case 1:
                        // Only an error image is set, with no placeholder, so a failed cover shows
                        // the default image in its slot.
                        Glide.with(mContext)
                                .load(item.getFavs().get(0).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_one));
                        break;
                    case 2:
                        Glide.with(mContext)
                                .load(item.getFavs().get(0).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_one));
                        Glide.with(mContext)
                                .load(item.getFavs().get(1).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_two));
                        break;
                    case 3:
                        Glide.with(mContext)
                                .load(item.getFavs().get(0).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_one));
                        Glide.with(mContext)
                                .load(item.getFavs().get(1).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_two));
                        Glide.with(mContext)
                                .load(item.getFavs().get(2).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_three));
                        break;
                    // Four is the slot limit of the group tile layout; larger groups come here too.
                    case 4:
                        // The first four favs in list order fill the slots, so the order of the
                        // favs list decides which covers a large group shows.
                        Glide.with(mContext)
                                .load(item.getFavs().get(0).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_one));
                        Glide.with(mContext)
                                .load(item.getFavs().get(1).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_two));
                        Glide.with(mContext)
                                .load(item.getFavs().get(2).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_three));
                        Glide.with(mContext)
                                .load(item.getFavs().get(3).getCover())
                                .apply(new RequestOptions()
                                        .error(R.drawable.default_img))
                                .into((ImageView) helper.getView(R.id.child_book_four));
                        break;
                }
                break;
        }
    }
}
