/*
 * Binds MyReadActivity's views by id and routes every clickable one to the single
 * target.onViewClicked, which has to tell them apart by the clicked view's id. The constructor
 * looks up each id under source and writes the typed view into the activity's fields. unbind
 * reverses that, nulling the fields and removing the listeners. The binding must be built after
 * the layout is set, and unbind may run only once per binding.
 */
package com.sellelin.zzy.myreader.read;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.read.MyPageView;
import com.sellelin.zzy.myreader.view.TextDrawable;

/**
 * Wires the views and click handlers of MyReadActivity; unbind detaches them again.
 */
public class MyReadActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyReadActivity target;

  /**
   * Every view that gets a click listener is kept in one of these fields, whether or not the
   * activity has a field for it, so that unbind can remove its listener.
   */
  private View viewReadtvcategory;

  private View viewReadtvnightmode;

  private View viewDownloadbook;

  private View viewReadtvsetting;

  private View viewReadtvprogress;

  private View viewLighthigher;

  private View viewLightlower;

  private View viewGraygray;

  private View viewLightblue;

  private View viewLightpink;

  private View viewGrayyellow;

  private View viewGraygreen;

  private View viewRlleft;

  private View viewReverseorder;

  private View viewRlright;

  private View viewAddcollect;

  @UiThread
  public MyReadActivity_ViewBinding(MyReadActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched; target receives both the views and the
   * clicks.
   */
  @UiThread
  public MyReadActivity_ViewBinding(final MyReadActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; whatever it holds at that moment is the view that the next
    // field and listener take.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the given text,
    // if the id is missing or the view has another type.
    target.pageView = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageView'", MyPageView.class);
    target.readTvPageTip = Utils.findRequiredViewAsType(source, R.id.read_tv_page_tip, "field 'readTvPageTip'", TextView.class);
    // A clickable field's view is found once as a plain View and then cast for the field, so the
    // same object gets the listener.
    view = Utils.findRequiredView(source, R.id.read_tv_category, "field 'readTvCategory' and method 'onViewClicked'");
    target.readTvCategory = Utils.castView(view, R.id.read_tv_category, "field 'readTvCategory'", TextDrawable.class);
    viewReadtvcategory = view;
    // DebouncingOnClickListener drops further clicks until a posted task enables them again, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Night mode, setting and progress repeat the category pattern: a typed field plus the shared
    // click handler.
    view = Utils.findRequiredView(source, R.id.read_tv_night_mode, "field 'readTvNightMode' and method 'onViewClicked'");
    target.readTvNightMode = Utils.castView(view, R.id.read_tv_night_mode, "field 'readTvNightMode'", TextDrawable.class);
    viewReadtvnightmode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_setting, "field 'readTvSetting' and method 'onViewClicked'");
    target.readTvSetting = Utils.castView(view, R.id.read_tv_setting, "field 'readTvSetting'", TextDrawable.class);
    viewReadtvsetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_tv_progress, "field 'readTvProgress' and method 'onViewClicked'");
    target.readTvProgress = Utils.castView(view, R.id.read_tv_progress, "field 'readTvProgress'", TextDrawable.class);
    viewReadtvprogress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are for display only: they are found and typed but get no listener.
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // readTitle is kept as a plain View, so a view of any class under that id fits.
    target.readTitle = Utils.findRequiredViewAsType(source, R.id.read_title, "field 'readTitle'", View.class);
    target.frameSetting = Utils.findRequiredViewAsType(source, R.id.frame_setting, "field 'frameSetting'", FrameLayout.class);
    target.readSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.read_sb_chapter_progress, "field 'readSbChapterProgress'", SeekBar.class);
    target.readLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.read_ll_bottom_menu, "field 'readLlBottomMenu'", LinearLayout.class);
    target.readTopMenu = Utils.findRequiredViewAsType(source, R.id.read_top_menu, "field 'readTopMenu'", AppBarLayout.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    // A view of the wrong class under any of these ids throws when the binding is built, not when
    // the view is first used.
    target.drawerSlide = Utils.findRequiredViewAsType(source, R.id.drawer_slide, "field 'drawerSlide'", DrawerLayout.class);
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.book_image, "field 'bookImage'", ImageView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
    target.tvBookIntro = Utils.findRequiredViewAsType(source, R.id.tv_book_intro, "field 'tvBookIntro'", TextView.class);
    target.tvBookType = Utils.findRequiredViewAsType(source, R.id.tv_book_type, "field 'tvBookType'", TextView.class);
    target.llBgChange = Utils.findRequiredViewAsType(source, R.id.ll_bg_change, "field 'llBgChange'", LinearLayout.class);
    // addCollect and reverseOrder get both a field and the click handler, like the menu buttons
    // above.
    view = Utils.findRequiredView(source, R.id.add_collect, "field 'addCollect' and method 'onViewClicked'");
    target.addCollect = Utils.castView(view, R.id.add_collect, "field 'addCollect'", TextDrawable.class);
    viewAddcollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reverse_order, "field 'reverseOrder' and method 'onViewClicked'");
    target.reverseOrder = Utils.castView(view, R.id.reverse_order, "field 'reverseOrder'", ImageView.class);
    viewReverseorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bookState = Utils.findRequiredViewAsType(source, R.id.book_state, "field 'bookState'", ImageView.class);
    // From here on, the views have a click handler but no activity field; only the private view
    // field keeps them, for unbind.
    view = Utils.findRequiredView(source, R.id.download_book, "method 'onViewClicked'");
    viewDownloadbook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_higher, "method 'onViewClicked'");
    viewLighthigher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_lower, "method 'onViewClicked'");
    viewLightlower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // gray_gray, light_blue, light_pink, gray_yellow and gray_green share the handler too; a view
    // wired here also needs its id handled in onViewClicked.
    view = Utils.findRequiredView(source, R.id.gray_gray, "method 'onViewClicked'");
    viewGraygray = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_blue, "method 'onViewClicked'");
    viewLightblue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_pink, "method 'onViewClicked'");
    viewLightpink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gray_yellow, "method 'onViewClicked'");
    viewGrayyellow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gray_green, "method 'onViewClicked'");
    viewGraygreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_left and rl_right end the clickable views; every view wired in this constructor must also
    // be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    viewRlleft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    viewRlright = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are.
    MyReadActivity target = this.target;
    // A second call on the same binding fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared first, the binding counts as cleared even if a later step throws.
    this.target = null;

    // After this the activity holds no views; any use of these fields afterwards throws
    // NullPointerException.
    target.pageView = null;
    target.readTvPageTip = null;
    target.readTvCategory = null;
    target.readTvNightMode = null;
    target.readTvSetting = null;
    target.readTvProgress = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.readTitle = null;
    target.frameSetting = null;
    target.readSbChapterProgress = null;
    target.readLlBottomMenu = null;
    target.readTopMenu = null;
    target.rvCategory = null;
    target.drawerSlide = null;
    target.bookImage = null;
    target.tvBookName = null;
    target.tvBookAuthor = null;
    target.tvBookIntro = null;
    target.tvBookType = null;
    target.llBgChange = null;
    target.addCollect = null;
    target.reverseOrder = null;
    target.bookState = null;

    // Each anonymous listener holds the activity, so removing it cuts the link from the view back
    // to the activity before the binding forgets the view.
    viewReadtvcategory.setOnClickListener(null);
    viewReadtvcategory = null;
    viewReadtvnightmode.setOnClickListener(null);
    viewReadtvnightmode = null;
    viewDownloadbook.setOnClickListener(null);
    viewDownloadbook = null;
    viewReadtvsetting.setOnClickListener(null);
    viewReadtvsetting = null;
    viewReadtvprogress.setOnClickListener(null);
    viewReadtvprogress = null;
    viewLighthigher.setOnClickListener(null);
    viewLighthigher = null;
    viewLightlower.setOnClickListener(null);
    viewLightlower = null;
    viewGraygray.setOnClickListener(null);
    viewGraygray = null;
    viewLightblue.setOnClickListener(null);
    viewLightblue = null;
    viewLightpink.setOnClickListener(null);
    viewLightpink = null;
    viewGrayyellow.setOnClickListener(null);
    viewGrayyellow = null;
    viewGraygreen.setOnClickListener(null);
    viewGraygreen = null;
    viewRlleft.setOnClickListener(null);
    viewRlleft = null;
    viewReverseorder.setOnClickListener(null);
    viewReverseorder = null;
    viewRlright.setOnClickListener(null);
    viewRlright = null;
    viewAddcollect.setOnClickListener(null);
    viewAddcollect = null;
  }
}
