/*
 * Describes one section of selected books: an id, a name and its novels. Each novel reuses the
 * listing fields of StackRoomBookBean and adds a type. The novel also reports that type as its
 * multi-item type, so a list adapter can pick a row layout per book.
 */
package com.sellelin.zzy.myreader.logic_part.selected.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;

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

    /**
     * A book of a section; type picks its row layout.
     */
    public static class NovelsBean extends StackRoomBookBean implements MultiItemEntity {

        private int type;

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
