package com.sellelin.zzy.myreader.model;

import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;

/**
 * A search result: a book in the same shape as the stack room's.
 */
public class SearchResultBean extends StackRoomBookBean {
}
