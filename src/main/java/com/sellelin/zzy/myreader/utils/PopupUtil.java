/*
 * Builds and shows three kinds of popup anchored to a caller's view: a four-group tag filter, a
 * single-choice list of orderings and a bubble menu. Each show method creates a fresh PopupWindow,
 * inflates its content from a layout and marks the caller's current choice. It then wires clicks
 * so that each one first dismisses the popup and then hands the result to the caller's callback or
 * listener. Nothing is kept between calls except the lazily created shared instance, so every call
 * starts only from the arguments it is given.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.stack_room.listener.OnFilterCallBack;
import com.sellelin.zzy.myreader.logic_part.stack_room.listener.OnFilterCustomCallBack;
import com.sellelin.zzy.myreader.view.TextDrawable;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopupUtil {
    private PopupUtil() {
    }

    /**
     * Created on the first getInstance call. The class has no other fields, so this instance only
     * serves as the receiver for the show methods.
     */
    private static PopupUtil instance = null;

    public static PopupUtil getInstance() {
        if (instance == null) {
            instance = new PopupUtil();
        }
        return instance;
    }

    /**
     * Shows the price, status, update-time and word-count tag groups below anchor, with the tags
     * whose labels appear in selectData preselected. On submit the popup closes, selectData is
     * emptied, and callBack gets a map with the keys price, status, time and word. Each key holds
     * the chosen label, or "-1" when nothing in that group is selected. listener runs on every
     * dismissal, including the one done by submit.
     */
    public void showSearchConditionPopup(final Context context, View anchor, final List<String> selectData, PopupWindow.OnDismissListener listener, final OnFilterCustomCallBack callBack) {
        final PopupWindow popupWindow = new PopupWindow(context);

        // The popup spans the full width and wraps its content vertically.
        popupWindow.setWindowLayoutMode(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 0xffffff has a zero alpha byte, so this background drawable is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

        View filterView = View.inflate(context, R.layout.popup_filter_custom, null);
        final TagFlowLayout priceTag = filterView.findViewById(R.id.price_tag);
        final TagFlowLayout statusTag = filterView.findViewById(R.id.status_tag);
        final TagFlowLayout timeTag = filterView.findViewById(R.id.time_tag);
        final TagFlowLayout countTag = filterView.findViewById(R.id.count_tag);
        Button submitButton = filterView.findViewById(R.id.filter_custom_submit);

        // These label lists serve both as the adapters' data and as the tables that turn selected
        // indices back into labels on submit, so their order fixes the index of each tag.
        final List<String> price = new ArrayList<>();
        final List<String> status = new ArrayList<>();
        final List<String> times = new ArrayList<>();
        final List<String> counts = new ArrayList<>();

        price.add("免费");
        price.add("付费");

        status.add("连载");
        status.add("完结");

        times.add("3天内");
        times.add("7天内");
        times.add("15天内");
        times.add("30天内");

        counts.add("20万字内");
        counts.add("20万-30万字");
        counts.add("30万-50万字");
        counts.add("50万-100万字");
        counts.add("100万-200万字");
        counts.add("200万字以上");

        // Each adapter inflates a new item_filter_tag TextView for every position, without a
        // parent, and shows the label at that position. The four adapters differ only in the list
        // they read.
        TagAdapter priceAdapter = new TagAdapter(price) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_filter_tag, null, false);
                view.setText(price.get(position));
                return view;
            }
        };
        priceTag.setAdapter(priceAdapter);

        TagAdapter statusAdapter = new TagAdapter(status) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_filter_tag, null, false);
                view.setText(status.get(position));
                return view;
            }
        };
        statusTag.setAdapter(statusAdapter);

        TagAdapter timeAdapter = new TagAdapter(times) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_filter_tag, null, false);
                view.setText(times.get(position));
                return view;
            }
        };
        timeTag.setAdapter(timeAdapter);

        TagAdapter countAdapter = new TagAdapter(counts) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_filter_tag, null, false);
                view.setText(counts.get(position));
                return view;
            }
        };
        countTag.setAdapter(countAdapter);

        Set<Integer> priceSet = new HashSet<>();
        Set<Integer> statusSet = new HashSet<>();
        Set<Integer> timeSet = new HashSet<>();
        Set<Integer> countSet = new HashSet<>();
        // Each entry of selectData is matched by exact string equality against all four groups. An
        // entry that belongs to no group is ignored, and a repeated entry adds nothing new to a
        // set. For example, selectData ["付费", "7天内"] gives priceSet {1} and timeSet {1} and leaves
        // the other two sets empty.
        for (String s : selectData) {
            for (String s1 : price) {
                if (s1.equals(s)) {
                    // indexOf returns the first equal label, which is the current one because the
                    // labels within a group are distinct.
                    priceSet.add(price.indexOf(s1));
                    break;
                }
            }

            for (String s1 : status) {
                if (s1.equals(s)) {
                    statusSet.add(status.indexOf(s1));
                    break;
                }
            }

            for (String s1 : times) {
                if (s1.equals(s)) {
                    timeSet.add(times.indexOf(s1));
                    break;
                }
            }

            for (String s1 : counts) {
                if (s1.equals(s)) {
                    countSet.add(counts.indexOf(s1));
                    break;
                }
            }

        }

        // An empty set leaves every tag in that group unselected.
        priceAdapter.setSelectedList(priceSet);
        statusAdapter.setSelectedList(statusSet);
        timeAdapter.setSelectedList(timeSet);
        countAdapter.setSelectedList(countSet);


        // PopupWindow shows nothing without a content view, so the content is set before
        // showAsDropDown places the popup below anchor with no offset.
        popupWindow.setContentView(filterView);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.CENTER);
        popupWindow.setOnDismissListener(listener);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, and then the caller's selectData is cleared in place.
                // The new choices reach the caller only through the map passed to callBack;
                // nothing is written back into that list.
                popupWindow.dismiss();

                //--------------条件过滤-----------------
                selectData.clear();
                // Each of the four groups always writes exactly one entry, so the map always holds
                // all four keys.
                HashMap<String, String> map = new HashMap<>();
                Set<Integer> selectedList = priceTag.getSelectedList();
                // A null or empty selection stores "-1" as the marker for no filter. When several
                // indices are selected, each put replaces the one before it, so the map keeps the
                // label of whichever index the set yields last.
                if (selectedList != null && selectedList.size() > 0) {
                    for (Integer integer : selectedList) {
                        map.put("price", price.get(integer));
                    }
                } else {
                    map.put("price", "-1");
                }
                Set<Integer> list1 = statusTag.getSelectedList();
                if (list1 != null && list1.size() > 0) {
                    for (Integer integer : list1) {
                        map.put("status", status.get(integer));
                    }
                } else {
                    map.put("status", "-1");
                }

                Set<Integer> list2 = timeTag.getSelectedList();
                if (list2 != null && list2.size() > 0) {
                    for (Integer integer : list2) {
                        map.put("time", times.get(integer));
                    }
                } else {
                    map.put("time", "-1");
                }

                Set<Integer> list3 = countTag.getSelectedList();
                if (list3 != null && list3.size() > 0) {
                    for (Integer integer : list3) {
                        // The word-count group is stored under the key "word", not "count".
                        map.put("word", counts.get(integer));
                    }
                } else {
                    map.put("word", "-1");
                }
                callBack.onFetchData(map);
            }
        });
    }

    /**
     * Shows four ordering options below anchor and passes the tapped option's label text to
     * callBack. filter is compared with those labels to mark the current choice. It must therefore
     * be non-null, and it must equal a label's trimmed text exactly; a value that matches no label
     * leaves every option unselected.
     */
    public void showFilterByUpdate(Context context, View anchor, String filter, PopupWindow.OnDismissListener listener, final OnFilterCallBack callBack) {
        final PopupWindow popupWindow = new PopupWindow(context);

        popupWindow.setWindowLayoutMode(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));

        View filterView = View.inflate(context, R.layout.popup_filter, null);
        TextView byUpdate = filterView.findViewById(R.id.by_update);
        TextView byCount = filterView.findViewById(R.id.by_count);
        TextView byCollect = filterView.findViewById(R.id.by_collect);
        TextView byReadCount = filterView.findViewById(R.id.by_read_count);
        View dismissView = filterView.findViewById(R.id.filter_dismiss);

        // The labels come from the layout's text, trimmed. The strings that are matched against
        // filter and sent to callBack are whatever the layout defines for each option.
        final String update = byUpdate.getText().toString().trim();
        final String count = byCount.getText().toString().trim();
        final String collect = byCollect.getText().toString().trim();
        final String read_count = byReadCount.getText().toString().trim();

        // Each check is independent, so if two options had identical text, both would be marked
        // selected.
        if (filter.equals(update)) {
            byUpdate.setSelected(true);
        }
        if (filter.equals(count)) {
            byCount.setSelected(true);
        }
        if (filter.equals(collect)) {
            byCollect.setSelected(true);
        }
        if (filter.equals(read_count)) {
            byReadCount.setSelected(true);
        }

        popupWindow.setContentView(filterView);
        popupWindow.showAsDropDown(anchor, 0, 0, Gravity.CENTER);
        popupWindow.setOnDismissListener(listener);

        // Each option closes the popup before it reports its own label.
        byUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callBack.onFetchData(update);
            }
        });
        byCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callBack.onFetchData(count);
            }
        });
        byCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callBack.onFetchData(collect);
            }
        });
        byReadCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callBack.onFetchData(read_count);
            }
        });
        // This view only closes the popup: callBack is not called, and only listener runs.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows a bubble menu with an upward arrow just below anchor's bottom-left corner. type 0
     * labels the first item for adding the book to the shelf; any other value labels it for
     * removal. All four items pass their click to the same listener with the tapped view, so
     * listener must tell the items apart from that view.
     */
    public void showReadMenuPopup(Context context, View anchor, int type, final View.OnClickListener listener) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.popup_bubble_read_menu, null);
        final PopupWindow bubblePopup = BubblePopupHelper.create(context, bubbleLayout);
        int[] location = new int[2];
        // These are the window coordinates of anchor's top-left corner. Adding anchor's height to
        // y puts the bubble's top at anchor's bottom edge. For example, an anchor at (40, 120)
        // with height 56 gives a popup origin of (40, 176).
        anchor.getLocationInWindow(location);
        bubbleLayout.setArrowDirection(ArrowDirection.TOP);
        bubblePopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
        TextDrawable addBookshelf = bubbleLayout.findViewById(R.id.add_bookshelf);
        if(type == 0) {
            addBookshelf.setText("加入书架");
        } else {
            addBookshelf.setText("移除书架");
        }
        TextDrawable readerHelper = bubbleLayout.findViewById(R.id.check_help);
        TextDrawable feedBack = bubbleLayout.findViewById(R.id.feedback);
        TextDrawable shareBook = bubbleLayout.findViewById(R.id.share_book);

        // Dismissing before forwarding means listener always runs with the menu already closed.
        addBookshelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubblePopup.dismiss();
                listener.onClick(v);
            }
        });

        readerHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubblePopup.dismiss();
                listener.onClick(v);
            }
        });

        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubblePopup.dismiss();
                listener.onClick(v);
            }
        });

        shareBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubblePopup.dismiss();
                listener.onClick(v);
            }
        });
    }
}
