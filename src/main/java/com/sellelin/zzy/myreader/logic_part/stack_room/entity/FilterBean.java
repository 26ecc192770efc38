/*
 * Models a filter group: a name, its child categories and a selected flag, which is the only group
 * field with a setter. Each category reports its settable type as the multi-item type, so an
 * adapter can lay rows out by type. A category's name is settable too, while its id, picture and
 * book count are read-only.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class FilterBean implements Serializable {

    private String name;
    private List<CatesBean> child;
    private boolean selected;

    public String getName() {
        return name;
    }

    public List<CatesBean> getChild() {
        return child;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is false until it is set here.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class CatesBean implements Serializable, MultiItemEntity {

        private int id;
        private String name;
        private String pic;
        private int books_cnt;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public int getBooks_cnt() {
            return books_cnt;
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
