/*
 * One bean carries every kind of row on the book detail list: book fields, a title, comment fields
 * such as nickname, content, star and praise, and nested lists of categories and tags. type
 * chooses the row layout through getItemType. Fields that a row does not use keep their defaults
 * of null, 0 or false. Most fields have only getters; the setters cover the name, shelf flag,
 * praise count, the support and show flags, and the type.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the book detail list: the book itself, a chapter, a comment, a liked book or a title row. type picks the row layout.
 */
public class BookDetailBaseBean implements Serializable, MultiItemEntity {

    /**
     * Held as a String, while BookShelf keeps its id as an int.
     */
    private String id;
    private String name;
    private String author;
    private String cover;
    private int sort;
    private int chapter_cnt;
    private String word_cnt;
    private int is_finished;
    private int is_free;
    private int is_short;
    private int is_hide;
    private int read_cnt;
    private int click_cnt;
    private int fav_cnt;
    /**
     * An int here, while the MY_BOOK table stores FAV_COUNT as TEXT; fav_cnt is a separate int
     * field.
     */
    private int fav_count;
    private String desc;
    private int free_chapter;
    private int price;
    private String word_price;
    private String book_price;
    private String remark;
    private int comments;
    private String create_time;
    private String update_time;
    private int is_bookshelf;
    private int is_down;
    private String download_url;
    /**
     * cates and tags are null when nothing filled them, so callers must check before iterating.
     */
    private List<CatesBean> cates;
    private List<StackRoomBookBean.TagsBean> tags;
    /**
     * This field and the ones below it have no column in the MY_BOOK table; each defaults to null,
     * 0 or false when a row leaves it out.
     */
    private String title;
    private String nickname;
    private String headimg;
    private String content;
    private int star;
    private int praise;
    /**
     * support and show both start false and have setters, so they can be changed on this object in
     * place.
     */
    private boolean support;
    private boolean show;
    /**
     * Returned by getItemType; the multi-type adapter picks the layout registered for this value,
     * which is 0 if nothing sets it.
     */
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public int getSort() {
        return sort;
    }

    public int getChapter_cnt() {
        return chapter_cnt;
    }

    public String getWord_cnt() {
        return word_cnt;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getIs_short() {
        return is_short;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public int getRead_cnt() {
        return read_cnt;
    }

    public int getClick_cnt() {
        return click_cnt;
    }

    public int getFav_cnt() {
        return fav_cnt;
    }

    public int getFav_count() {
        return fav_count;
    }

    public String getDesc() {
        return desc;
    }

    public int getFree_chapter() {
        return free_chapter;
    }

    public int getPrice() {
        return price;
    }

    public String getWord_price() {
        return word_price;
    }

    public String getBook_price() {
        return book_price;
    }

    public String getRemark() {
        return remark;
    }

    public int getComments() {
        return comments;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getIs_bookshelf() {
        return is_bookshelf;
    }

    /**
     * is_bookshelf has a setter, so the flag can be changed on the bean after it is built.
     */
    public void setIs_bookshelf(int is_bookshelf) {
        this.is_bookshelf = is_bookshelf;
    }

    public int getIs_down() {
        return is_down;
    }

    public String getDownload_url() {
        return download_url;
    }

    public List<CatesBean> getCates() {
        return cates;
    }

    public List<StackRoomBookBean.TagsBean> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getContent() {
        return content;
    }

    public int getStar() {
        return star;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
