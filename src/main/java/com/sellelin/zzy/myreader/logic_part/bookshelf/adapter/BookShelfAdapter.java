/*
 * Binds a mixed bookshelf list in which each BookShelf is drawn either as a single book tile or as
 * a group tile. The view type of each item picks one of the two layouts registered in the
 * constructor. convert then fills that layout: a book gets its cover and name, and a group gets
 * its name plus up to four cover thumbnails taken from its favs list. Covers load asynchronously
 * through Glide, and the default image is shown when a load fails.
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
 * Deacribe:书架Book与GroupBook混合adapter
 */
public class BookShelfAdapter extends BaseMultiItemQuickAdapter<BookShelf, BaseViewHolder> {

    /**
     * 构造方法
     *
     * @param datas 类型数据
     */
    public BookShelfAdapter(List<BookShelf> datas) {
        super(datas);
        // Type 1 is a single book and type 2 a group. No layout is registered here for any other
        // type number.
        addItemType(1, R.layout.layout_item_book_shelf);
        addItemType(2, R.layout.layout_item_book_shelf_group);
    }


    /**
     * A type-2 group needs a non-null getFavs(). Only the first four favs are shown.
     */
    @Override
    protected void convert(BaseViewHolder helper, BookShelf item) {
        // The row's view type is the item's own type as reported to the multi-item base adapter,
        // so switching on it matches the layouts registered above.
        switch (helper.getItemViewType()) {
            case 1:
                // While the book cover loads, the placeholder is shown. If the load fails, the
                // same default image stays in place.
                Glide.with(mContext)
                        .load(item.getCover())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_img)
                                .error(R.drawable.default_img))
                        .into((ImageView) helper.getView(R.id.book_img));
                helper.setText(R.id.book_name, item.getName());
                break;
            case 2:
                // Rows are recycled, so all four thumbnails are reset before loading, and cover
                // loads still pending for them are cancelled. Otherwise a group with two books could
                // still show the third and fourth covers of a group bound to this row earlier.
                helper.setText(R.id.book_name, item.getName());
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_one));
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_two));
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_three));
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.child_book_four));
                // Resource id 0 sets no drawable, so each slot stays empty until a load below
                // fills it.
                helper.setImageResource(R.id.child_book_one, 0);
                helper.setImageResource(R.id.child_book_two, 0);
                helper.setImageResource(R.id.child_book_three, 0);
                helper.setImageResource(R.id.child_book_four, 0);
                // A group of more than four shows its first four covers. An empty group matches no
                // case, so every thumbnail keeps the blank set above.
                switch (Math.min(item.getFavs().size(), 4)) {
                    // Example: a group with two favs gives min(2, 4) = 2, which loads covers 0 and
                    // 1 into slots one and two and leaves slots three and four blank. The cases
                    // differ only in how many leading favs they load, and each fav goes into the
                    // slot of the same rank.
                    case 1:
                        // Thumbnails set only an error image, not a placeholder, so a slot keeps
                        // the blank drawable set above until its cover arrives.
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
                    // Four is the most covers a group tile has slots for; larger groups come here too.
                    case 4:
                        // Example: six favs give min(6, 4) = 4, so favs 0 to 3 fill the four slots
                        // in list order and favs 4 and 5 are not drawn.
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
