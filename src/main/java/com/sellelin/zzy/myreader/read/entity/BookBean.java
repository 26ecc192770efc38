/*
 * Serializable holder for one book's data, with plain getters and setters for each field and no
 * checks on the values. Its static converter builds an instance from a BookDetailBean by copying
 * fields one by one from that bean's detail object. Getters return the stored references directly,
 * and setters store what they receive, so lists passed in or handed out are shared with the
 * caller.
 */
package com.sellelin.zzy.myreader.read.entity;

import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CatesBean;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;

import java.io.Serializable;
import java.util.List;

public class BookBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after field changes, as
     * long as this value stays the same.
     */
    private static final long serialVersionUID = 536871008L;

    private String id;
    private String name;
    private String cover;
    private String author;
    private int sort;
    /**
     * chapter_cnt is an int while word_cnt below is a String, so callers must parse the word count
     * before doing any arithmetic with it.
     */
    private int chapter_cnt;
    private String word_cnt;
    /**
     * The is_ fields are stored as ints rather than booleans, so callers compare them against
     * numeric values.
     */
    private int is_finished;
    private int is_free;
    private int is_short;
    private int is_hide;
    private int sex_type;
    private String cate_ids;
    private String tag_ids;
    private int read_cnt;
    private int click_cnt;
    private int fav_cnt;
    private String desc;   //简介
    private int free_chapter;
    /**
     * price is an int, but word_price and book_price are Strings, so each of the three price
     * fields needs its own handling.
     */
    private int price;
    private String word_price;
    private String book_price;
    private String remark;
    private int comments;
    private String create_time;
    private String update_time;
    private int is_bookshelf;
    /**
     * cates and tags hold the lists as received; they stay null until set, so callers must check
     * for null before iterating.
     */
    private List<CatesBean> cates;
    private List<StackRoomBookBean.TagsBean> tags;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getChapter_cnt() {
        return chapter_cnt;
    }

    public void setChapter_cnt(int chapter_cnt) {
        this.chapter_cnt = chapter_cnt;
    }

    public String getWord_cnt() {
        return word_cnt;
    }

    public void setWord_cnt(String word_cnt) {
        this.word_cnt = word_cnt;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getIs_short() {
        return is_short;
    }

    public void setIs_short(int is_short) {
        this.is_short = is_short;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public int getSex_type() {
        return sex_type;
    }

    public void setSex_type(int sex_type) {
        this.sex_type = sex_type;
    }

    public String getCate_ids() {
        return cate_ids;
    }

    public void setCate_ids(String cate_ids) {
        this.cate_ids = cate_ids;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public int getRead_cnt() {
        return read_cnt;
    }

    public void setRead_cnt(int read_cnt) {
        this.read_cnt = read_cnt;
    }

    public int getClick_cnt() {
        return click_cnt;
    }

    public void setClick_cnt(int click_cnt) {
        this.click_cnt = click_cnt;
    }

    public int getFav_cnt() {
        return fav_cnt;
    }

    public void setFav_cnt(int fav_cnt) {
        this.fav_cnt = fav_cnt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFree_chapter() {
        return free_chapter;
    }

    public void setFree_chapter(int free_chapter) {
        this.free_chapter = free_chapter;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getWord_price() {
        return word_price;
    }

    public void setWord_price(String word_price) {
        this.word_price = word_price;
    }

    public String getBook_price() {
        return book_price;
    }

    public void setBook_price(String book_price) {
        this.book_price = book_price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_bookshelf() {
        return is_bookshelf;
    }

    public void setIs_bookshelf(int is_bookshelf) {
        this.is_bookshelf = is_bookshelf;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also show in this bean.
     */
    public List<CatesBean> getCates() {
        return cates;
    }

    public void setCates(List<CatesBean> cates) {
        this.cates = cates;
    }

    /**
     * Returns the stored tags list itself, so any change the caller makes to it also shows in this
     * bean.
     */
    public List<StackRoomBookBean.TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<StackRoomBookBean.TagsBean> tags) {
        this.tags = tags;
    }


    /**
     * Builds a new BookBean from bookDetailBean.getDetail(), copying each field through its
     * getter. Both bookDetailBean and its detail must be non-null, or the first dereference throws
     * NullPointerException. sex_type, cate_ids and tag_ids are never set here, so they stay at 0
     * or null in the result.
     */
    public static BookBean changeBookDetailtoBook(BookDetailBean bookDetailBean) {
        BookBean bean=new BookBean();
        // All values come from this one detail object; no field of bookDetailBean itself is
        // copied.
        BookDetailBaseBean detail=bookDetailBean.getDetail();
        bean.setId(detail.getId());
        bean.setName(detail.getName());
        bean.setCover(detail.getCover());
        bean.setAuthor(detail.getAuthor());
        bean.setSort(detail.getSort());
        bean.setChapter_cnt(detail.getChapter_cnt());
        bean.setWord_cnt(detail.getWord_cnt());
        bean.setIs_finished(detail.getIs_finished());
        bean.setIs_free(detail.getIs_free());
        bean.setIs_short(detail.getIs_short());
        bean.setIs_hide(detail.getIs_hide());
        bean.setRead_cnt(detail.getRead_cnt());
        bean.setClick_cnt(detail.getClick_cnt());
        bean.setFav_cnt(detail.getFav_cnt());
        bean.setDesc(detail.getDesc());
        bean.setFree_chapter(detail.getFree_chapter());
        bean.setPrice(detail.getPrice());
        bean.setWord_price(detail.getWord_price());
        bean.setBook_price(detail.getBook_price());
        bean.setRemark(detail.getRemark());
        bean.setComments(detail.getComments());
        bean.setCreate_time(detail.getCreate_time());
        bean.setUpdate_time(detail.getUpdate_time());
        bean.setIs_bookshelf(detail.getIs_bookshelf());
        // The cates and tags lists are stored by reference, so the new bean and the detail object
        // share the same list instances.
        bean.setCates(detail.getCates());
        bean.setRemark(detail.getRemark());
        bean.setCates(detail.getCates());
        bean.setTags(detail.getTags());
        // The returned bean is always a fresh instance, independent of any earlier conversion.
        return bean;

    }


}
