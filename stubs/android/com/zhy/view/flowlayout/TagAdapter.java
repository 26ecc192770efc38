/*
 * Stand-in for com.zhy.view.flowlayout (not served by any registry): the tags of a TagFlowLayout,
 * each made into a view by getView, and the positions selected before the tags are shown.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the tag data and the positions to preselect; unlike the library, setSelectedList(null)
 * throws here instead of clearing the selection.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    private final Set<Integer> selected = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }

    Set<Integer> getPreCheckedList() {
        return selected;
    }

    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        if (layout != null) {
            layout.showSelection(selected);
        }
    }
}
