/*
 * Runs the reading screen for the book passed in the launch intent: pages are drawn through a
 * loader taken from the page view, with a slide-out chapter list, top and bottom menus, brightness
 * and background controls, and shelf, share and help actions. Start-up reads the extras and saves
 * a browsing-history entry. doBusiness then gets the chapter list from the network or the local
 * database and hands the book to the loader. The loader calls back for chapter text, which is
 * downloaded, cached and then opened by finishChapters. The position is saved on pause, and
 * leaving returns the current chapter and page as the result.
 */
package com.sellelin.zzy.myreader.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.BookRecordBean;
import com.sellelin.zzy.myreader.db.entity.BrowsingHistory;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.BookRecordHelper;
import com.sellelin.zzy.myreader.db.helper.BrowsingHistoryHelper;
import com.sellelin.zzy.myreader.db.helper.MyBookHelper;
import com.sellelin.zzy.myreader.db.helper.MyChapterHelper;
import com.sellelin.zzy.myreader.dialog.TipDialog;
import com.sellelin.zzy.myreader.logic_part.download.DownLoadActivity;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.FeedbackActivity;
import com.sellelin.zzy.myreader.logic_part.mine.inner_activity.HelpCenterActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.newread.listener.OnPageChangeListener;
import com.sellelin.zzy.myreader.newread.loader.BookLoader;
import com.sellelin.zzy.myreader.newread.loader.MyLoader;
import com.sellelin.zzy.myreader.read.adapter.ChapterAdapter;
import com.sellelin.zzy.myreader.read.entity.RecordEntity;
import com.sellelin.zzy.myreader.read.entity.TextContent;
import com.sellelin.zzy.myreader.read.listener.TouchListener;
import com.sellelin.zzy.myreader.utils.BookManager;
import com.sellelin.zzy.myreader.utils.BookSaveUtils;
import com.sellelin.zzy.myreader.utils.BrightnessUtils;
import com.sellelin.zzy.myreader.utils.PopupUtil;
import com.sellelin.zzy.myreader.utils.ReadSettingManager;
import com.sellelin.zzy.myreader.utils.SPUtility;
import com.sellelin.zzy.myreader.utils.ScreenUtils;
import com.sellelin.zzy.myreader.utils.ShareUtil;
import com.sellelin.zzy.myreader.utils.StatusBarUtils;
import com.sellelin.zzy.myreader.utils.StyleSettingUtil;
import com.sellelin.zzy.myreader.view.TextDrawable;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the ButterKnife-bound views and the reading state shared by the lifecycle callbacks, the
 * loader listener and the network observers. Network and database results are observed on the main
 * thread before they touch these views or fields.
 */
public class MyReadActivity extends BaseActivity {
    @BindView(R.id.page_view)
    MyPageView pageView;
    @BindView(R.id.read_tv_page_tip)
    TextView readTvPageTip;
    @BindView(R.id.read_tv_category)
    TextDrawable readTvCategory;
    @BindView(R.id.read_tv_night_mode)
    TextDrawable readTvNightMode;
    @BindView(R.id.read_tv_setting)
    TextDrawable readTvSetting;
    @BindView(R.id.read_tv_progress)
    TextDrawable readTvProgress;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.read_title)
    View readTitle;
    @BindView(R.id.frame_setting)
    FrameLayout frameSetting;
    @BindView(R.id.read_sb_chapter_progress)
    SeekBar readSbChapterProgress;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout readLlBottomMenu;
    @BindView(R.id.read_top_menu)
    AppBarLayout readTopMenu;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.drawer_slide)
    DrawerLayout drawerSlide;
    @BindView(R.id.book_image)
    ImageView bookImage;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.tv_book_intro)
    TextView tvBookIntro;
    @BindView(R.id.tv_book_type)
    TextView tvBookType;
    @BindView(R.id.ll_bg_change)
    LinearLayout llBgChange;
    @BindView(R.id.add_collect)
    TextDrawable addCollect;
    @BindView(R.id.reverse_order)
    ImageView reverseOrder;
    @BindView(R.id.book_state)
    ImageView bookState;

    //菜单动画
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;
    //监视电池和时间的广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Registered in doBusiness and unregistered in onDestroy, so the loader gets battery and
        // clock updates only between those calls. ACTION_BATTERY_CHANGED is a sticky broadcast, so
        // the current level arrives right after registration instead of waiting for the next
        // change.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The battery level comes from the EXTRA_LEVEL extra and is 0 when it is missing. Time
            // ticks come once a minute, and only to receivers registered in code like this one.
            if (intent != null && intent.getAction() != null){
                if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
                    myBaseLoader.updateBattery(level);
                }else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
                    myBaseLoader.updateTime();
                }
            }
        }
    };
    //是否全屏。
    private boolean isFullScreen = false;
    //是否从目录进来以及标记栏目的位置
    boolean isCatelogComeIn, isCollect;
    /**
     * Chapter index from the position extra, which getChapters turns into the first reading
     * record. From the catalogue it is used as is. Otherwise 0 creates no record, 1 maps to the
     * last chapter, and any other n maps to n - 2, so 5 gives chapter 3.
     */
    int chapterPosition;

    /**
     * The brightness buttons keep this between 0 and 100. Each change made in this activity is
     * also written to the setting manager, so the next opening restores it.
     */
    private int mBrightness; //进入阅读器后的亮度
    /**
     * Set in initView from 60dp: at density 3.0 this is 180.5, and the cast truncates it to 180
     * pixels, so the added 0.5 rounds to the nearest pixel. The settings frame animates open to
     * this height.
     */
    private int mHindenViewHight;//dialog隐藏View 的高度


    //是否在书架上
    private int isInBookShelf;
    //章节目录的适配器
    private ChapterAdapter chapterAdapter;

    /**
     * Catalogue list that chapterAdapter was built on. onCategoryFinish fills it once, and the
     * reverse-order button reverses it in place, so its row order follows the selected state of
     * reverseOrder.
     */
    private List<Chapter> chapters = new ArrayList<>();

    /**
     * Book from the book extra. doBusiness or getChapters sets its chapter list before openBook,
     * and the result intents and the network-record sync index into that list.
     */
    MyBook myBook;//传进来的对象
    /**
     * Local reading record found at start-up, or null when the database has none. createRecord and
     * the network-record dialog replace or update it.
     */
    private BookRecordBean bookRecordBean;
    private UMShareListener umShareListener;
    private Disposable mDisposable;
    /**
     * Loader returned by the page view. It draws the pages, reports the current chapter and page,
     * and calls back through the OnPageChangeListener set in setListener.
     */
    MyLoader myBaseLoader;
    private ReadSettingManager mSettingManager; //阅读器设置配置
    /**
     * Created once in initView with the loader. hideReadMenu and onBackPressed dismiss it when it
     * is showing.
     */
    private MyReadSettingDialog mSettingDialog;
    @Override
    protected int bindLayout() {
        return R.layout.activity_my_read;
    }

    @Override
    protected void initView() {
        // myBook is read without a null check below, so the launching screen must put a book
        // extra.
        myBook = (MyBook) getIntent().getSerializableExtra("book");
        isCollect = getIntent().getBooleanExtra(Constant.EXTRA_IS_COLLECTED, false);
        chapterPosition = getIntent().getIntExtra("position", 0);
        // iscatelog marks an entry from the catalogue, where position is already the target
        // chapter index.
        isCatelogComeIn = getIntent().getBooleanExtra("iscatelog",false);
        // The shelf flag is 1 when the book is on the shelf. It sets the collect button's selected
        // state and is returned to the caller on exit.
        isInBookShelf = myBook.getIs_bookshelf();
        if (isInBookShelf ==1){//是否在书架上
            addCollect.setSelected(true);
        }else {
            addCollect.setSelected(false);
        }
        mSettingManager = ReadSettingManager.getInstance();
        //是否全屏
        isFullScreen = ReadSettingManager.getInstance().isFullScreen();
        //获取屏幕的亮度
        mBrightness = mSettingManager.getBrightness();
        // Applies the saved brightness to this window as soon as the screen opens.
        BrightnessUtils.setBrightness(this,mBrightness);

        //60dp 转为像素
        mHindenViewHight = (int) (getResources().getDisplayMetrics().density * 60.0F + 0.5);

        tvTitle.setText(myBook.getName());
        ivRight.setImageResource(R.drawable.bigger);

        // The title bar gets a top margin equal to the status bar height because the status bar is
        // made transparent below; without it the title would sit under the bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readTitle.getLayoutParams();
        layoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        readTitle.setLayoutParams(layoutParams);


        //初始化pageview
        myBaseLoader = pageView.getPageLoader(true);
        // Swiping cannot open the catalogue drawer. It opens only from the category button through
        // code, and closes through code or a chapter click.
        drawerSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //设置setting模块的监听
        mSettingDialog = new MyReadSettingDialog(this, myBaseLoader);


        //沉浸状态栏
        StatusBarUtils.transparencyBar(this);
        //设置当前书籍信息
        tvBookName.setText(myBook.getName());
        // Word counts above 10000 are shown in units of ten thousand with integer division. So
        // "253000" with 120 chapters shows 25万字|共120章, while exactly "10000" stays as 10000字.
        tvBookAuthor.setText((Integer.parseInt(myBook.getWord_cnt()) > 10000 ? Integer.parseInt(myBook.getWord_cnt()) / 10000 + "万字" : myBook.getWord_cnt() + "字") + "|共" + myBook.getChapter_cnt() + "章");
        tvBookIntro.setText(myBook.getDesc());
        StringBuffer stringBuffer = new StringBuffer();
        // Author and category are joined with no separator. The span then colours only the first
        // author-length characters, which marks the author part.
        stringBuffer.append(myBook.getAuthor()).append(myBook.getCateInfo());
        SpannableString spannableString = new SpannableString(stringBuffer.toString());
        //将特殊字符修改为不同的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f6212c));
        spannableString.setSpan(colorSpan,0,
                myBook.getAuthor().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBookType.setText(spannableString);

        // Glide loads the cover asynchronously and shows default_img both while loading and when
        // loading fails.
        Glide.with(this)
                .load(myBook.getCover())
                .apply(new RequestOptions()
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)).into(bookImage);

        //是否完结
        if (myBook.getIs_finished()==0){
            bookState.setImageResource(R.drawable.series);
        }else {
            bookState.setImageResource(R.drawable.state_finish);
        }
        // The bottom menu margin depends on isFullScreen, so that flag must be read before this
        // call.
        initBottomMenu();
        // Hiding the system bars is posted to the page view, so it runs on a later pass of the
        // main thread after initView returns.
        pageView.post(() -> hideSystemBar());
        //将当前的浏览保存在数据库
        BrowsingHistory browsingHistory = new BrowsingHistory();
        // Each opening stores a history entry copied from the book's fields. The chapter count is
        // turned into text for the entity.
        browsingHistory.setId(myBook.getId());
        browsingHistory.setName(myBook.getName());
        browsingHistory.setDesc(myBook.getDesc());
        browsingHistory.setCover(myBook.getCover());
        browsingHistory.setAuthor(myBook.getAuthor());
        browsingHistory.setChpaterCnt(myBook.getChapter_cnt()+"");
        browsingHistory.setWordCnt(myBook.getWord_cnt());
        browsingHistory.setIsFinish(myBook.getIs_finished());
        //保存到数据库
        BrowsingHistoryHelper.getsInstance().saveBook(browsingHistory);
        //查询有没有本地记录
        bookRecordBean = BookRecordHelper.getsInstance().findBookRecordById(myBook.getId());
    }

    @Override
    protected void setListener() {
        //章节目录
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the chapters field itself, so a later addAll or reverse on that
        // list needs only notifyDataSetChanged.
        chapterAdapter = new ChapterAdapter(chapters);
        chapterAdapter.bindToRecyclerView(rvCategory);
        //pageview的点击监听
        pageView.setTouchListener(new TouchListener() {
            @Override
            public void center() {
                // A tap in the page centre toggles both menus, and the status bar is hidden when
                // they close.
                toggleMenu(true);
            }

            @Override
            public boolean onTouch() {
                // Any other touch first tries to close the menus or the settings dialog. onTouch
                // returns false when something was closed and true when nothing was open.
                return !hideReadMenu();
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean nextPage() {
                // Page turns in both directions are always allowed.
                return true;
            }

            @Override
            public boolean prePage() {
                return true;
            }
        });

        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the row index of the list as it is currently shown, so a reversed
                // list maps it back to the chapter's index in the book.
                myBaseLoader.skipToChapter(reverseOrder.isSelected() ? chapters.size() - 1 - position : position);
                drawerSlide.closeDrawer(Gravity.START);
            }
        });

        //页面滑动的监听
        myBaseLoader.setOnPageChangeListener(new OnPageChangeListener() {
            // Marks the row matching chapter pos as selected and clears the rest. When reversed,
            // the row for chapter pos is size - 1 - pos, so with 10 chapters and pos 2 the
            // highlight and the scroll target are row 7; otherwise they are row 2.
            @Override
            public void onChapterChange(int pos) {
                //章节目录显示的选中高亮
                if (reverseOrder.isSelected()){
                    for (Chapter chapter : chapters) {
                        if (chapters.indexOf(chapter)==chapters.size()-1-pos){
                            chapter.setSelected(true);
                        }else {
                            chapter.setSelected(false);
                        }
                    }
                    //更新
                    chapterAdapter.notifyDataSetChanged();
                }else {
                    for (Chapter chapter : chapters) {
                        if (chapters.indexOf(chapter)==pos){
                            chapter.setSelected(true);
                        }else {
                            chapter.setSelected(false);
                        }
                    }
                    //更新
                    chapterAdapter.notifyDataSetChanged();
                }
                //当前位置滑动到制定位置
                rvCategory.scrollToPosition(reverseOrder.isSelected() ? chapters.size() - 1 - pos : pos);
            }

            // Called when the loader needs chapter text. pos is not used here, and loadContent
            // fetches whichever of the given chapters are not yet cached.
            @Override
            public void onLoadChapter(List<Chapter> chapters, int pos) {
                //加载当前页数据
                loadContent(chapters);
            }

            @Override
            public void onCategoryFinish(List<Chapter> chapters) {
                 // The catalogue is filled only the first time, so repeated callbacks do not
                 // duplicate rows.
                 if (MyReadActivity.this.chapters.size()==0){
                     MyReadActivity.this.chapters.addAll(chapters);
                     chapterAdapter.notifyDataSetChanged();
                 }
            }

            @Override
            public void onPageCountChange(int count) {

            }

            @Override
            public void onPageChange(int pos) {

            }

            @Override
            public void onLoadNext(Chapter chapter, int pos) {
               // Preloading of the next and previous chapters is handed to LoadUtil together with
               // this activity and the loader.
               LoadUtil.preLoadNextChapter(chapter,pos,MyReadActivity.this,myBaseLoader);
            }

            @Override
            public void onLoadPrev(Chapter chapter, int pos) {
                LoadUtil.preLoadPrevChapter(chapter,pos,MyReadActivity.this,myBaseLoader);
            }
        });

        //拖动完成后设置亮度
        readSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Brightness is applied only when the drag ends, not on each progress change, and is
            // saved to the settings at once.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pro = readSbChapterProgress.getProgress();
                BrightnessUtils.setBrightness(MyReadActivity.this,pro);
                mBrightness = pro;
                mSettingManager.setBrightness(mBrightness);
            }
        });
        // One share listener serves every platform. It only reports the outcome in a short toast,
        // and on error the toast includes the throwable's message.
        umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                showShort("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                showShort("分享失败"+ t.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                showShort("分享取消");
            }
        };
    }

    @Override
    protected void doBusiness() {
        //持续的监听广播时间和电量
        IntentFilter intentFilter = new IntentFilter();
        // The receiver registered here is removed in onDestroy, so these two calls must stay
        // paired.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED); //监听电池变化
        intentFilter.addAction(Intent.ACTION_TIME_TICK); //时间变化
        registerReceiver(mReceiver,intentFilter);
        //如果本地或者内存中存在
        if (isCollect){
           // For a collected book the chapters are read from the local database first. With a
           // network, only chapters after the last stored id are requested; without one, the
           // stored list opens directly.
           Disposable disposable = MyChapterHelper.getsInstance().findBookChaptersInRx(myBook.getId())
                   .compose(bindToLifecycle())
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread()).subscribe(chapters -> {
                       if (NetworkUtil.isNetworkAvailable(MyReadActivity.this)){//有网下载数据
                           //通过最后一个获取章节目录
                           getChapters(chapters.get(chapters.size()-1).getId());
                       }else {//无网直接展示
                           myBook.setChapters(chapters);
                           myBaseLoader.openBook(myBook);
                       }
                   });
           // Kept in disposables so that onDestroy can dispose it.
           disposables.add(disposable);
        }else {
            // For a book that is not collected, an empty last id asks the server for the whole
            // chapter list.
            getChapters("");
        }
    }

    /**
     * 创建本地阅读记录
     */
    final void createRecord(int pos){
        //创建本地对象
        bookRecordBean = new BookRecordBean();
        // The new record always starts at page 0 of chapter pos and replaces the bookRecordBean
        // field, so the later network sync compares against it.
        bookRecordBean.setBookId(myBook.getId());
        bookRecordBean.setChapter(pos);
        bookRecordBean.setPagePos(0);
        BookRecordHelper.getsInstance().saveRecordBook(bookRecordBean);
    }

    /**
     * 章节内容加载完成后打开章节
     */
    public void finishChapters(){
     // Only STATUS_LOADING opens the chapter, so repeated calls from loadContent after the page is shown
     // do nothing.
     if (myBaseLoader.getPageStatus() == BookLoader.STATUS_LOADING){//在加载中请求数据
         // openChapter is posted to the page view, so it runs on the main thread after the current
         // callback. The network record is then requested only when the device is online and the
         // user is logged in.
         pageView.post(() -> {
             myBaseLoader.openChapter();
             if (NetworkUtil.isNetworkAvailable(MyReadActivity.this) && SPUtility.isLogin(MyReadActivity.this)){
                 //同步网络记录
                 getNetRocord();
             }
         });
     }
    }

    /**
     * Never reset, so it holds for the life of this activity instance.
     */
    private boolean hasSyncNetRecord;

    private void getNetRocord(){
     // The network record is asked for at most once per activity, and only in STATUS_FINISH.
     if (myBaseLoader.getPageStatus() == BookLoader.STATUS_FINISH && !hasSyncNetRecord){
         //还没同步过阅读记录
         hasSyncNetRecord = true;
         getReadRecordInNet();
     }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current chapter and page whenever the activity leaves the foreground, which
        // also happens before it finishes.
        myBaseLoader.saveRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in doBusiness.
        unregisterReceiver(mReceiver);
        //RxJava 的用来退出时释放资源
        if (disposables!=null && disposables.size()>0){
            // Disposes the chapter-database and content subscriptions. The shelf, catalogue and
            // record requests are in compositeDisposable, which onStop clears.
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
        }
        // The loader is closed last, after its broadcasts and downloads have stopped.
        myBaseLoader.closeBook();
    }

    @OnClick({R.id.read_tv_category,R.id.read_tv_night_mode,R.id.download_book,R.id.read_tv_setting,
            R.id.read_tv_progress,R.id.light_higher,R.id.light_lower,R.id.gray_gray,
            R.id.light_blue,R.id.light_pink,R.id.gray_yellow,R.id.gray_green,
            R.id.rl_left,R.id.reverse_order,R.id.rl_right,R.id.add_collect})
    public void onViewClicked(View view) {
        // Read before the switch, so light_lower works from the value shown when the button was
        // pressed.
        int progress = readSbChapterProgress.getProgress();//获取当前进度
        switch (view.getId()) {
            case R.id.reverse_order://倒序
                // Flips the order flag and reverses the shared list in place. onChapterChange and
                // the item click use the flag to map rows back to chapter indexes.
                if (reverseOrder.isSelected()){
                    reverseOrder.setSelected(false);
                }else {
                    reverseOrder.setSelected(true);
                }
                Collections.reverse(chapters);
                chapterAdapter.notifyDataSetChanged();
                break;
            case R.id.add_collect://收藏/移除管理
                // Shelf changes need a login and a network. The button's selected state decides
                // whether the book is removed or added.
                if (SPUtility.isLogin(this)){
                    if (NetworkUtil.isNetworkAvailable(this)){
                        if (addCollect.isSelected()){//是收藏状态按钮，则删除
                            removeBookWithBookshelf(myBook.getId());
                        }else {//收藏
                            addBookToBookshelf(myBook.getId());
                        }
                    }else {
                        showNoNetWork();
                    }
                }else {
                    startActivity(new Intent(MyReadActivity.this, LoginActivity.class));
                }
                break;
            case R.id.download_book://缓存
                Intent downIntent = new Intent(this, DownLoadActivity.class);
                downIntent.putExtra("book",myBook);
                // The download screen is always told that the book is collected.
                downIntent.putExtra(Constant.EXTRA_IS_COLLECTED,true);
                startActivity(downIntent);
                break;
                //左侧章节目录
            case R.id.read_tv_category:
                // Closes the menus first, then opens the locked drawer from code.
                toggleMenu(true);
                //打开章节
                drawerSlide.openDrawer(Gravity.START);
                break;
                //夜间模式
            case R.id.read_tv_night_mode:
                // This button shows the brightness seek bar and hides the background row, and the
                // seek bar is first reset to the current brightness. With the frame hidden, a tap
                // animates the panel open or closed. With the frame already open for the other
                // panel, it only swaps the content without animation, and a second tap closes it.
                readSbChapterProgress.setProgress(mBrightness);
                readTvProgress.setSelected(false);
                readTvSetting.setSelected(false);
                if (frameSetting.getVisibility() == View.GONE) {
                    if (readTvNightMode.isSelected()) {
                        readTvNightMode.setSelected(false);
                        StyleSettingUtil.animateClose(frameSetting);
                    } else {
                        llBgChange.setVisibility(View.GONE);
                        readSbChapterProgress.setVisibility(View.VISIBLE);
                        readTvNightMode.setSelected(true);
                        StyleSettingUtil.animateOpen(frameSetting, mHindenViewHight);
                    }
                } else{
                    if (readTvNightMode.isSelected()) {
                        readTvNightMode.setSelected(false);
                        StyleSettingUtil.animateClose(frameSetting);
                    } else {
                        llBgChange.setVisibility(View.GONE);
                        readSbChapterProgress.setVisibility(View.VISIBLE);
                        readTvNightMode.setSelected(true);
                    }
                }
                break;
                //页面显示设置
            case R.id.read_tv_setting:
                //显示
                toggleMenu(false);
                //设置
                mSettingDialog.show();
                break;
                //调节设置
            case R.id.read_tv_progress:
                // Shows the background-colour row instead of the seek bar, with the same open,
                // swap and close rules as the brightness button.
                readTvSetting.setSelected(false);
                readTvNightMode.setSelected(false);
                if (frameSetting.getVisibility() == View.GONE) {
                    if (readTvProgress.isSelected()) {
                        readTvProgress.setSelected(false);
                        StyleSettingUtil.animateClose(frameSetting);
                    } else {
                        llBgChange.setVisibility(View.VISIBLE);
                        readSbChapterProgress.setVisibility(View.GONE);
                        readTvProgress.setSelected(true);
                        StyleSettingUtil.animateOpen(frameSetting, mHindenViewHight);
                    }
                } else{
                    if (readTvProgress.isSelected()) {
                        readTvProgress.setSelected(false);
                        StyleSettingUtil.animateClose(frameSetting);
                    } else {
                        llBgChange.setVisibility(View.VISIBLE);
                        readSbChapterProgress.setVisibility(View.GONE);
                        readTvProgress.setSelected(true);
                    }
                }
                break;
                //调高亮度
            case R.id.light_higher:
                // Raises brightness by 5, capped at 100: 93 becomes 98, while 95 or more becomes
                // 100.
                int current = readSbChapterProgress.getProgress();
                int top = 100;
                if (current < 95){
                    top = current+5;
                }
                readSbChapterProgress.setProgress(top);
                BrightnessUtils.setBrightness(this,top);
                mBrightness = top;
                mSettingManager.setBrightness(mBrightness);
                break;
                //调低亮度
            case R.id.light_lower:
               // Lowers brightness by 5 from the value read at the top, with a floor of 0: 12
               // becomes 7, while 5 or less becomes 0.
               int low = 0;
               if (progress > 5){
                   low = progress - 5;
               }
                BrightnessUtils.setBrightness(this,low);
                mBrightness = low;
                mSettingManager.setBrightness(mBrightness);
                readSbChapterProgress.setProgress(low);
                break;
                //背景灰色
            case R.id.gray_gray:
                // Each background button passes its own index, and the loader interprets it.
                myBaseLoader.setBgColor(0);
                break;
                //背景灰绿色
            case R.id.gray_green:
                myBaseLoader.setBgColor(1);
                break;
                //背景灰黄色
            case R.id.gray_yellow:
                myBaseLoader.setBgColor(4);
                break;
                //背景淡蓝色
            case R.id.light_blue:
                myBaseLoader.setBgColor(2);
                break;
                //背景粉色
            case R.id.light_pink:
                myBaseLoader.setBgColor(3);
                break;
            case R.id.rl_left://返回操作
                // Builds the same result as onBackPressed. The shelf flag is always included; book
                // id, current chapter id, chapter title and page are added only when chapters are
                // loaded. RESULT_OK is sent when the book is collected, a flag that getChapters
                // also sets after the first full chapter download.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("isInBookShelf",isInBookShelf);
                if (myBook!=null && myBook.getChapters()!=null && myBook.getChapters().size()>0){
                    returnIntent.putExtra("bookId",myBook.getId());
                    returnIntent.putExtra("chapterId",myBook.getChapters().get(myBaseLoader.getmCurChapterPos()).getId());
                    returnIntent.putExtra("extend_chapter",myBook.getChapters().get(myBaseLoader.getmCurChapterPos()).getTitle());
                    returnIntent.putExtra("page",myBaseLoader.getmCurPage().position);
                }
                if (isCollect){
                    setResult(RESULT_OK,returnIntent);
                }else {
                    setResult(RESULT_CANCELED,returnIntent);
                }
                finish();
                break;
            case R.id.rl_right://右侧浮层底部菜单
                // The popup gets the current shelf flag. Its add item chooses between adding and
                // removing by isInBookShelf, while the bottom collect button checks its own
                // selected state.
                PopupUtil.getInstance().showReadMenuPopup(this, view, isInBookShelf, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    switch (view.getId()){
                        case R.id.add_bookshelf://收藏
                            if (SPUtility.isLogin(MyReadActivity.this)){
                                if (MyReadActivity.this.isInBookShelf== 0){//不在书架
                                    //添加
                                    addBookToBookshelf(myBook.getId());
                                }else {
                                    removeBookWithBookshelf(myBook.getId());
                                }
                            }else {//去登录
                                Intent intent = new Intent(MyReadActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case R.id.check_help://帮助
                            Intent helpIntent = new Intent(MyReadActivity.this, HelpCenterActivity.class);
                            startActivity(helpIntent);
                            break;
                        case R.id.feedback://反馈意见
                            Intent intent = new Intent(MyReadActivity.this, FeedbackActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.share_book://分享
                            // The menus close before the share dialog opens, and each share target
                            // uses the same listener and the current book.
                            toggleMenu(true);
                            ShareUtil.getInstance().showShareDiaLog(MyReadActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()){
                                        case R.id.share_wechat_common:
                                            ShareUtil.getInstance().shareAtWEIXIN_CIRCLE(MyReadActivity.this,umShareListener,myBook);
                                            break;
                                        case R.id.share_wechat:
                                            ShareUtil.getInstance().shareAtWEXIN(MyReadActivity.this,umShareListener,myBook);
                                            break;
                                        case R.id.share_qq_zone:
                                            ShareUtil.getInstance().shareAtQQZone(MyReadActivity.this,umShareListener,myBook);
                                            break;
                                        case R.id.share_qq:
                                            ShareUtil.getInstance().shareAtQQ(MyReadActivity.this,umShareListener,myBook);
                                            break;
                                    }
                                }
                            });
                            break;
                    }
                    }
                });
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case Constant.SETTING_TEXT_TYPE_RESULT:
                //设置阅读类型
                if (resultCode == RESULT_OK){
                    if (data!=null){
                        // Applies the text type chosen in the settings screen; when the type extra
                        // is missing, index 0 is used.
                        int index = data.getIntExtra("type",0);
                        myBaseLoader.setmTextType(index);
                    }
                }
                break;
        }
    }

    /**
     * 初始化底部菜单的位置
     */
    private void initBottomMenu() {
        // In full screen the bottom menu is raised by the navigation bar height, so the bar does
        // not cover it when shown; outside full screen no margin is used.
        if (isFullScreen) {
            ViewGroup.MarginLayoutParams params =
                    ((ViewGroup.MarginLayoutParams) readLlBottomMenu.getLayoutParams());
            params.bottomMargin = ScreenUtils.getNavigationBarHeight();
            readLlBottomMenu.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params =
                    ((ViewGroup.MarginLayoutParams) readLlBottomMenu.getLayoutParams());
            params.bottomMargin = 0;
            readLlBottomMenu.setLayoutParams(params);
        }
    }

    /**
     * Always hides the status bar, and hides the navigation bar only in full-screen mode.
     * showSystemBar mirrors this.
     */
    private void hideSystemBar() {
        //隐藏虚拟按键，并且全屏
        StatusBarUtils.hideStableStatusBar(this);
        if (isFullScreen) {
            StatusBarUtils.hideStableNavBar(this);
        }
    }

    private void showSystemBar() {
        //显示虚拟按键
        StatusBarUtils.showUnStableStatusBar(this);
        if (isFullScreen) {
            StatusBarUtils.showUnStableNavBar(this);
        }
    }

    /**
     * 初始化菜单动画
     */
    private void initMenuAnim() {
        // The animations are loaded on the first call only and reused afterwards.
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    /**
     * Clears the selected state of the three bottom buttons, so the next opening of the settings
     * frame starts with none of them selected.
     */
    private void resetAllSetting() {
        //还原所有setting状态
        readTvProgress.setSelected(false);
        readTvNightMode.setSelected(false);
        readTvSetting.setSelected(false);
    }

    /**
     * 菜单的显示与隐藏
     */
    private void toggleMenu(boolean hideStatusBar) {
        initMenuAnim();
        // The top menu's visibility decides the direction. Closing also closes the settings frame,
        // resets the buttons and hides the page tip, and hides the status bar only when asked.
        // Opening always shows the system bars.
        if (readTopMenu.getVisibility() == View.VISIBLE) {//顶部tipView显示
            //关闭
            StyleSettingUtil.animateClose(frameSetting);
            resetAllSetting();

            readTopMenu.startAnimation(mTopOutAnim);
            readLlBottomMenu.startAnimation(mBottomOutAnim);
            readTopMenu.setVisibility(View.GONE);
            readLlBottomMenu.setVisibility(View.GONE);
            readTvPageTip.setVisibility(View.GONE);

            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {
            readTopMenu.setVisibility(View.VISIBLE);
            readLlBottomMenu.setVisibility(View.VISIBLE);
            readTopMenu.startAnimation(mTopInAnim);
            readLlBottomMenu.startAnimation(mBottomInAnim);

            showSystemBar();
        }
    }

    /**
     * Hides the system bars first, then closes at most one thing: the menus if they are showing,
     * otherwise the settings dialog. Returns true when it closed something.
     */
    private boolean hideReadMenu() {
        hideSystemBar();
        if (readTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name. When the resource id is 0, the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        // The result intent is built before deciding whether to leave, so every exit path below
        // carries it.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isInBookShelf",isInBookShelf);
        if (myBook!=null && myBook.getChapters()!=null && myBook.getChapters().size()>0){
            returnIntent.putExtra("bookId",myBook.getId());
            returnIntent.putExtra("chapterId",myBook.getChapters().get(myBaseLoader.getmCurChapterPos()).getId());
            returnIntent.putExtra("extend_chapter",myBook.getChapters().get(myBaseLoader.getmCurChapterPos()).getTitle());
            returnIntent.putExtra("page",myBaseLoader.getmCurPage().position);
        }
       // Back presses are handled in order. Visible menus collapse outside full screen and exit at
       // once in full screen. Otherwise an open settings dialog, then an open drawer, each take
       // one press, and only after that does the activity finish.
       if (readTopMenu.getVisibility() == View.VISIBLE) {
            //非全屏下才收缩，全屏下直接退出
            if (!ReadSettingManager.getInstance().isFullScreen()) {
                toggleMenu(true);
                return;
            }
            setResult(isCollect ? RESULT_OK : RESULT_CANCELED, returnIntent);
        } else {
           if (mSettingDialog.isShowing()) {
               mSettingDialog.dismiss();
               return;
           }
           if (drawerSlide.isDrawerOpen(Gravity.START)){
               drawerSlide.closeDrawer(Gravity.START);
               return;
           }
           if (isCollect){
               setResult(RESULT_OK,returnIntent);
           }else {
               setResult(RESULT_CANCELED,returnIntent);
           }
       }
        super.onBackPressed();
    }

    //尚未加载完成的章节数
    private int position;
    //加载内容
    private void loadContent(List<Chapter> chapterList){
        // position counts the chapters still downloading: it goes up for each uncached chapter
        // here and down for each saved response. With three chapters where only the first is
        // cached, finishChapters runs at once for the first, position becomes 2, and
        // finishChapters runs again after both downloads arrive.
        int size = chapterList.size();
        // A new request stops the previous download, so its responses cannot change position after
        // the reset.
        if (mDisposable!=null){
            mDisposable.dispose();
        }
          position = 0;
        //加载
        ArrayList<Observable<BasicResponse<TextContent>>> list = new ArrayList<>(chapterList.size());
        for (int i = 0; i < size; i++) {
            final Chapter chapter = chapterList.get(i);
            // A cached chapter triggers an immediate open only when it is the first one in the
            // list. Other cached chapters need no request at all.
            if (!BookManager.isChapterCached(myBook.getId(),chapter.getId())){
                list.add(ZzyApi.getApiService(this).myBookContent("novels/" + myBook.getId() + "/chapters/" + chapter.getId()));
                position++;
            }else {
                if (i==0){
                    finishChapters();
                }
            }
        }
        // concat requests the chapters one after another in list order, and an empty list
        // completes straight away.
        Disposable disposable = Observable.concat(list)
                .compose(MyReadActivity.this.<BasicResponse<TextContent>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasicResponse<TextContent>>() {
                    @Override
                    public void accept(@NonNull BasicResponse<TextContent> response) throws Exception {
                        // Responses without data are ignored and leave position unchanged.
                        if (response!=null && response.getData()!=null){
                            //存到本地
                            BookSaveUtils.getInstance().saveChapterInfo(myBook.getId(),response.getData().getId(),response.getData().getBody());
                            position--;
                            if (position==0){
                               finishChapters();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The error is shown only while the page is still in STATUS_LOADING, so a failed
                        // background fetch does not replace a page that is already open.
                        if (myBaseLoader.getPageStatus() == BookLoader.STATUS_LOADING){
                            myBaseLoader.chapterError();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e("run","run");
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        Log.e("Disposable","disposable");
                    }
                });
         disposables.add(disposable);
         // Kept so that the next chapter change stops this load before it starts its own.
         mDisposable = disposable;
    }

    //章节目录
    private void getChapters(String lastId){
        // An empty lastId asks for the full list; otherwise only chapters after that id are
        // requested. Empty lastId with data saves the chapters and the book, creates the first
        // record, opens the book and marks it collected. A non-empty lastId with data appends the
        // new chapters to the stored ones. A non-empty lastId with no data opens the stored list.
        DefaultObserver<BasicResponse<List<Chapter>>> disposable = ZzyApi.getApiService(this).getChapters(myBook.getId(), lastId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<List<Chapter>>>(this,false) {

                    @Override
                    public void onSuccess(BasicResponse<List<Chapter>> response) {
                        if (response!=null && response.getData()!=null){
                            if (response.getData().size()>0){//有数据
                                if (TextUtils.isEmpty(lastId)){//lastId为空,直接保存
                                    myBook.setChapters(response.getData());
                                    MyChapterHelper.getsInstance().saveBookChaptersWithAsync(response.getData());
                                    //保存书籍
                                    MyBookHelper.getsInstance().saveBook(myBook);

                                    //首次创建书签
                                    if (!isCatelogComeIn){//从阅读进来的
                                        // Not from the catalogue: 0 creates no record, 1 points to
                                        // the last chapter of the new list, and any other n points
                                        // to n - 2, so 4 gives chapter 2.
                                        if (chapterPosition!=0){//从已看看过，计算chapter位置
                                            if (chapterPosition==1){//无上一章
                                                createRecord(response.getData().size()-1);
                                            }else {
                                                createRecord(chapterPosition-2);
                                            }
                                        }
                                    }else {//跳转到chapterPosition位置
                                        createRecord(chapterPosition);
                                    }
                                    //开始加载数据
                                    myBaseLoader.openBook(myBook);
                                    // From here on, back and the left button report RESULT_OK.
                                    isCollect =true;
                                }else {//更新在追加
                                    // The stored chapters are loaded and the new ones appended in
                                    // server order, so an index from the last-chapter rule counts
                                    // the appended chapters too.
                                    Disposable disposable1 = MyChapterHelper.getsInstance().findBookChaptersInRx(myBook.getId()).compose(bindToLifecycle())
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((List<Chapter> chapters) -> {
                                                MyChapterHelper.getsInstance().saveBookChaptersWithAsync(response.getData());
                                                chapters.addAll(response.getData());
                                                //首次创建书签
                                                if (!isCatelogComeIn){//从阅读进来的
                                                    if (chapterPosition!=0){//从已看看过，计算chapter位置
                                                        if (chapterPosition==1){//无上一章
                                                            createRecord(chapters.size()-1);
                                                        }else {
                                                            createRecord(chapterPosition-2);
                                                        }
                                                    }
                                                }else {//跳转到chapterPosition位置
                                                    createRecord(chapterPosition);
                                                }
                                                myBook.setChapters(chapters);
                                                myBaseLoader.openBook(myBook);
                                            });
                                    disposables.add(disposable1);
                                }
                            }else {//没有新章节
                                if (!TextUtils.isEmpty(lastId)){//数据已经最新了, 使用本地章节目录
                                    Disposable disposable1 = MyChapterHelper.getsInstance().findBookChaptersInRx(myBook.getId()).compose(bindToLifecycle())
                                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((List<Chapter> chapters) -> {
                                                //首次创建书签
                                                if (!isCatelogComeIn){//从阅读进来的
                                                    if (chapterPosition!=0){//从已看看过，计算chapter位置
                                                        if (chapterPosition==1){//无上一章
                                                            createRecord(chapters.size()-1);
                                                        }else {
                                                            createRecord(chapterPosition-2);
                                                        }
                                                    }
                                                }else {//跳转到chapterPosition位置
                                                    createRecord(chapterPosition);
                                                }
                                                myBook.setChapters(chapters);
                                                myBaseLoader.openBook(myBook);
                                            });
                                    disposables.add(disposable1);
                                }
                            }
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Holds the catalogue, shelf and record requests. onStop clears it, which disposes them but
     * leaves the container usable for later requests.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Chapter-database and content subscriptions, disposed one by one in onDestroy.
     */
    List<Disposable> disposables = new ArrayList<>();
    //加入收藏
    private void addBookToBookshelf(String bookId){
        DefaultObserver<BasicResponse> disposable = ZzyApi.getApiService(this).addBookshelf(String.valueOf(bookId))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this,true) {

                    @Override
                    public void onSuccess(BasicResponse response) {
                        if (response!=null){
                            // Only status 201 counts as added, and both the message and the state
                            // change happen only then.
                            if (response.getStatus_code() == 201){
                                //添加成功
                                showShort(response.getMessage());
                                myBook.setIs_bookshelf(1);
                                isInBookShelf = 1;
                                addCollect.setSelected(true);
                            }
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }

    //移除收藏
    private void removeBookWithBookshelf(String bookId){
        HashMap<String,String> map = new HashMap<>();
        // The delete call takes the book id under the ids key of a map.
        map.put("ids",String.valueOf(bookId));
        DefaultObserver<BasicResponse> disposable = ZzyApi.getApiService(this)
                .deleteBookshelf(map)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(this,true) {

                    @Override
                    public void onSuccess(BasicResponse response) {
                        if (response!=null){
                            // The server message is shown for every response, but the shelf state
                            // changes only on status 200.
                            showShort(response.getMessage());
                            if (response.getStatus_code()==200){
                                //移除成功
                                myBook.setIs_bookshelf(0);
                                isInBookShelf = 0;
                                addCollect.setSelected(false);
                            }
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }


    //同步网络阅读记录
    private void getReadRecordInNet(){
      DefaultObserver<BasicResponse<RecordEntity>> disposable = ZzyApi.getApiService(this).getRecord(myBook.getId())
              .compose(bindToLifecycle())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeWith(new DefaultObserver<BasicResponse<RecordEntity>>(this,false) {

                  @Override
                  public void onSuccess(BasicResponse<RecordEntity> response) {
                      if (response!=null && response.getData()!=null){
                          // The record is matched only once chapters are loaded, by comparing
                          // chapter ids across the whole list.
                          if (myBook.getChapters()!=null && myBook.getChapters().size()>0){//章节已加载
                              for (Chapter chapter : myBook.getChapters()) {
                                  if (chapter.getId().equals(response.getData().getChapter_id())){//找到了
                                      // With a local record, the dialog appears only when the
                                      // network chapter index is greater. Without one, it appears
                                      // whenever a matching chapter is found.
                                      if (bookRecordBean!=null){//存在本地记录
                                          //网络记录比本地记录更靠后时才提示同步
                                          if (myBook.getChapters().indexOf(chapter)>bookRecordBean.getChapter()){
                                              new TipDialog().showDialog(MyReadActivity.this, "是否同步上次的阅读记录?", new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // Only the submit button applies the sync. The
                                                      // record takes the matched chapter index and the
                                                      // network page, is saved, and the loader jumps to
                                                      // that chapter.
                                                      if (v.getId()==R.id.submit){
                                                          bookRecordBean.setBookId(myBook.getId());
                                                          bookRecordBean.setChapter(myBook.getChapters().indexOf(chapter));
                                                          bookRecordBean.setPagePos(response.getData().getPage());
                                                          BookRecordHelper.getsInstance().saveRecordBook(bookRecordBean);
                                                          myBaseLoader.skipToChapter(myBook.getChapters().indexOf(chapter));
                                                      }
                                                  }
                                              });
                                          }
                                      }else {//没有
                                            new TipDialog().showDialog(MyReadActivity.this, "是否同步上次的阅读记录?", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (v.getId()==R.id.submit){
                                                        // A new record is created because none existed
                                                        // locally. It is kept in the field, so later checks
                                                        // use it.
                                                        bookRecordBean = new BookRecordBean();
                                                        bookRecordBean.setBookId(myBook.getId());
                                                        bookRecordBean.setChapter(myBook.getChapters().indexOf(chapter));
                                                        bookRecordBean.setPagePos(response.getData().getPage());
                                                        BookRecordHelper.getsInstance().saveRecordBook(bookRecordBean);
                                                        myBaseLoader.skipToChapter(myBook.getChapters().indexOf(chapter));
                                                    }
                                                }
                                            });
                                      }
                                  }
                              }
                          }
                      }
                  }
              });
      compositeDisposable.add(disposable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping cancels the pending shelf, catalogue and record requests. The chapter content
        // downloads stay in disposables until onDestroy.
        compositeDisposable.clear();
    }
}
