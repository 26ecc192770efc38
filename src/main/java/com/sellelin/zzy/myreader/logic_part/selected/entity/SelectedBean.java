package com.sellelin.zzy.myreader.logic_part.selected.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SelectedBean implements Serializable {

    private int id;
    private String name;
    private List<NovelsBean> novels;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<NovelsBean> getNovels() {
        return novels;
    }

    public static class NovelsBean implements Serializable, MultiItemEntity {

        private int id;
        private String name;
        private String cover;
        private String author;
        private String desc;
        private String word_cnt;
        private int chapter_cnt;
        private int is_finished;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor() {
            return author;
        }

        public String getDesc() {
            return desc;
        }

        public String getWord_cnt() {
            return word_cnt;
        }

        public int getChapter_cnt() {
            return chapter_cnt;
        }

        public int getIs_finished() {
            return is_finished;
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
}
