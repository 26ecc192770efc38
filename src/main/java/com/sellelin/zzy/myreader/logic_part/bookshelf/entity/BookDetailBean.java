/*
 * Groups the parts of a book detail response, which are one detail entry plus lists of chapters,
 * comments, likes and recommendations, all typed as BookDetailBaseBean. A static conversion copies
 * a single BookDetailBaseBean into a MyBook entity. The getters and setters only store and return
 * references, so callers share the lists they pass in.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.entity;

import com.sellelin.zzy.myreader.db.entity.MyBook;

import java.util.List;

public class BookDetailBean {

    private BookDetailBaseBean detail;
    private List<BookDetailBaseBean> chapters;
    private List<BookDetailBaseBean> comments;
    private List<BookDetailBaseBean> likes;
    private List<BookDetailBaseBean> recommends;

    public BookDetailBaseBean getDetail() {
        return detail;
    }

    public void setDetail(BookDetailBaseBean detail) {
        this.detail = detail;
    }

    public List<BookDetailBaseBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<BookDetailBaseBean> chapters) {
        this.chapters = chapters;
    }

    public List<BookDetailBaseBean> getComments() {
        return comments;
    }

    public void setComments(List<BookDetailBaseBean> comments) {
        this.comments = comments;
    }

    public List<BookDetailBaseBean> getLikes() {
        return likes;
    }

    public void setLikes(List<BookDetailBaseBean> likes) {
        this.likes = likes;
    }

    public List<BookDetailBaseBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<BookDetailBaseBean> recommends) {
        this.recommends = recommends;
    }

    /**
     * Builds a new MyBook by copying fields one by one from bookBean, which must not be null. Most
     * values pass through unchanged, while sex_type, novel_video, fav_count and the category text
     * are fixed or reshaped as noted below.
     */
    public static MyBook createMyBook(BookDetailBaseBean bookBean){

        MyBook bCollBook=new MyBook();
        bCollBook.setId(bookBean.getId());
        bCollBook.setName(bookBean.getName());
        bCollBook.setAuthor(bookBean.getAuthor());
        bCollBook.setCover(bookBean.getCover());
        bCollBook.setSort(bookBean.getSort());
        bCollBook.setChapter_cnt(bookBean.getChapter_cnt());
        bCollBook.setWord_cnt(bookBean.getWord_cnt());
        bCollBook.setIs_finished(bookBean.getIs_finished());
        bCollBook.setIs_free(bookBean.getIs_free());
        bCollBook.setIs_short(bookBean.getIs_short());
        bCollBook.setIs_hide(bookBean.getIs_hide());
        // Fixed at 1 whatever the source holds.
        bCollBook.setSex_type(1);
        bCollBook.setRead_cnt(bookBean.getRead_cnt());
        bCollBook.setClick_cnt(bookBean.getClick_cnt());
        bCollBook.setFav_cnt(bookBean.getFav_cnt());
        bCollBook.setDesc(bookBean.getDesc());
        bCollBook.setFree_chapter(bookBean.getFree_chapter());
        bCollBook.setPrice(bookBean.getPrice());
        bCollBook.setWord_price(bookBean.getWord_price());
        bCollBook.setBook_price(bookBean.getBook_price());
        bCollBook.setRemark(bookBean.getRemark());
        bCollBook.setComments(bookBean.getComments());
        bCollBook.setCreate_time(bookBean.getCreate_time());
        bCollBook.setUpdate_time(bookBean.getUpdate_time());
        // Concatenating with an empty string stores the fav_count value in its text form.
        bCollBook.setFav_count(bookBean.getFav_count()+"");
        bCollBook.setIs_down(bookBean.getIs_down());
        bCollBook.setDownload_url(bookBean.getDownload_url());
        // Always stored as an empty string rather than copied from the source.
        bCollBook.setNovel_video("");
        bCollBook.setIs_bookshelf(bookBean.getIs_bookshelf());

        // The category text is written only when the list is non-null and non-empty; otherwise
        // cateInfo keeps whatever a new MyBook holds. Each name is preceded by the separator, so
        // names A and B give "|A|B", with a leading bar.
        if(bookBean.getCates()!=null && bookBean.getCates().size()>0){
            StringBuffer buffer=new StringBuffer();
            for(CatesBean bean:bookBean.getCates()){
                buffer.append("|");
                buffer.append(bean.getName());
            }
            bCollBook.setCateInfo(buffer.toString());
       }

        return bCollBook;

      }
    }
