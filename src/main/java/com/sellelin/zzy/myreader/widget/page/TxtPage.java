/*
 * A plain holder for one laid-out page. Its fields are public and mutable and are filled in by
 * whatever builds pages.
 */
package com.sellelin.zzy.myreader.widget.page;

import java.util.List;

/**
 * One page of a chapter: its index in the chapter, the chapter title, and the lines drawn on it,
 * of which the first titleLines are the title.
 */
public class TxtPage {
    public int position;
    public String title;
    public int titleLines;
    public List<String> lines;
}
