/*
 * Shows the user's bookshelf as a four-column grid of groups and books, and routes taps and long
 * presses to reading, detail, grouping and editing screens. Online, getBookshelves fills the
 * shared books list from the server, marks each entry's type, caches the result in preferences and
 * refreshes the adapter; offline, initData rebuilds the same list from that cache. Every
 * shelf-changing request (create, rename or delete a group, move, remove or pin a book) ends in a
 * toast and, on an accepted status code, another getBookshelves call. Every RxJava subscription is
 * collected in one CompositeDisposable that is cleared, together with the ButterKnife binding, in
 * onDestroyView.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fingdo.statelayout.StateLayout;
import com.google.gson.JsonSyntaxException;
import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.base.BaseFragment;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.db.helper.MyBookHelper;
import com.sellelin.zzy.myreader.dialog.TipDialog;
import com.sellelin.zzy.myreader.listener.OnGroupCallBack;
import com.sellelin.zzy.myreader.listener.OnTextCallBack;
import com.sellelin.zzy.myreader.logic_part.bookshelf.adapter.BookShelfAdapter;
import com.sellelin.zzy.myreader.logic_part.bookshelf.dialog.BookDiaLog;
import com.sellelin.zzy.myreader.logic_part.bookshelf.dialog.EditGroupNameDialog;
import com.sellelin.zzy.myreader.logic_part.bookshelf.dialog.GroupIntoDiaLog;
import com.sellelin.zzy.myreader.logic_part.bookshelf.dialog.GroupManageDiaLog;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookShelf;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookshelfBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CreateGroupBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.BookDetailActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.GroupingActivity;
import com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity.SearchLocalActivity;
import com.sellelin.zzy.myreader.logic_part.register_login.LoginActivity;
import com.sellelin.zzy.myreader.net_frame.DefaultObserver;
import com.sellelin.zzy.myreader.net_frame.NetworkUtil;
import com.sellelin.zzy.myreader.net_frame.ZzyApi;
import com.sellelin.zzy.myreader.read.MyReadActivity;
import com.sellelin.zzy.myreader.utils.SPUtility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * BookShelfFragment，书架界面
 */
public class BookShelfFragment extends BaseFragment {

    /**
     * Switches between the grid and an empty view; getBookshelves picks which one shows, and its
     * refresh button re-runs initData.
     */
    @BindView(R.id.state_layout)
    StateLayout stateLayout;

    @BindView(R.id.title_bar)
    View title_bar;//标题栏

    @BindView(R.id.rv_bookshelf)
    RecyclerView rvBookshelf; //书籍列表

    /**
     * Built in initListener around the books list, so initData must not run before initListener or
     * notifyDataSetChanged would be called on null.
     */
    private BookShelfAdapter adapter;

    /**
     * The one list handed to the adapter: groups first, then books. Click positions index straight
     * into it, so it is always changed in place (clear, add) and never replaced.
     */
    private List<BookShelf> books = new ArrayList<>();

    /**
     * Every request made here adds its subscription, so clearing this in onDestroyView stops
     * callbacks from touching views that no longer exist.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView.
     */
    private Unbinder unbinder;


    /**
     * Inflates the layout without attaching it and binds the annotated fields; until this runs,
     * stateLayout, title_bar and rvBookshelf are null.
     */
    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Pushes the title bar's content below the status bar by the height from getStatusBarHeight.
     * The import button only asks for permissions; the import itself starts in permissionSuccess.
     */
    @Override
    public void findView() {
        //设置title_bar距离状态栏高度
        title_bar.setPadding(0, getStatusBarHeight(), 0, 0);
        //导入本地小说
        title_bar.findViewById(R.id.import_local).setOnClickListener(v -> requestPermission(Constant.DOWNLOAD_PERMISSIONS, Constant.DOWNLOAD_PERMISSION_RESULT));
    }

    @Override
    public void initListener() {
        // Four items per row, so, for example, two groups and five books fill one full row and
        // three cells of the next.
        rvBookshelf.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new BookShelfAdapter(books);
        // Attaches the adapter to the grid; the click listeners below are set on the adapter.
        adapter.bindToRecyclerView(rvBookshelf);
        adapter.setOnItemClickListener((adapter, view, i) -> {

            // The position from the adapter is used directly as an index, which holds because the
            // adapter shows this same list.
            BookShelf shelf = books.get(i);
            //BookShelf的类型 1=书籍 ; 2=分组
            switch (shelf.getType()) {

                // Books are looked up in the local database by their extend_id. The query runs on
                // the io scheduler and its result arrives on the main thread, so starting
                // activities in the callbacks is allowed.
                case 1:
                    //先去本地查找是否有该id的book
                    MyBookHelper.getsInstance().findBookByIdWithAsyc(String.valueOf(books.get(i).getExtend_id()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe (new Observer<MyBook>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Tracked so the local lookup is dropped if the view is
                                    // destroyed first.
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onNext(MyBook book) {
                                    // A local copy means the book has been read on this device: it
                                    // opens in the reader marked as collected. With no copy, the
                                    // detail screen opens with the shelf's extend_id and name.
                                    if (book!=null){
                                        Intent intent = new Intent(getActivity(),MyReadActivity.class);
                                        intent.putExtra("book", book);
                                        intent.putExtra(Constant.EXTRA_IS_COLLECTED, true);
                                        // READ_RESULT makes onActivityResult send the reading
                                        // position back to the server when the reader closes.
                                        startActivityForResult(intent, Constant.READ_RESULT);
                                    }else {
                                        Intent intent = new Intent(getActivity(),BookDetailActivity.class);
                                        intent.putExtra("id",shelf.getExtend_id());
                                        intent.putExtra("title",shelf.getName());
                                        startActivity(intent);
                                    }
                                }

                                // When the local query fails, getBookDetail fetches the book and
                                // opens the reader directly if there is a network. Offline, the
                                // detail screen opens instead. The getActivity check skips both
                                // when the fragment is detached.
                                @Override
                                public void onError(Throwable e) {
                                    //本地查询出错：有网络则获取书籍信息后阅读，否则跳详情界面
                                    if (getActivity() != null) {
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            getBookDetail(String.valueOf(shelf.getExtend_id()));
                                        } else {
                                            Intent intent = new Intent(getActivity(),BookDetailActivity.class);
                                            intent.putExtra("id",shelf.getExtend_id());
                                            intent.putExtra("title",shelf.getName());
                                            startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;

                // GROUP_CHANGE_RESULT reloads the shelf after the group screen returns RESULT_OK, since
                // books may have been moved there.
                case 2:
                    // Groups are identified by getId, whereas books use getExtend_id; the group
                    // screen receives the group's own id.
                    Intent intent = new Intent(getActivity(), GroupingActivity.class);
                    intent.putExtra("id", shelf.getId());
                    intent.putExtra("title", shelf.getName());
                    startActivityForResult(intent, Constant.GROUP_CHANGE_RESULT);
                    break;
            }
        });

        // Long press opens a different action dialog per entry type; each action that reaches the
        // server first checks the network and otherwise shows the no-network notice.
        adapter.setOnItemLongClickListener((adapter, view, i) -> {
            BookShelf shelf = books.get(i);
            //BookShelf的类型 1=书籍 ; 2=分组
            switch (shelf.getType()) {

                case 1:
                    // The dialog reports which of its buttons was clicked by passing that view,
                    // and the switch below dispatches on its id.
                    BookDiaLog diaLog = new BookDiaLog();
                    diaLog.showDiaLog(getActivity(), shelf, v -> {
                        switch (v.getId()) {

                            /*查看书籍信息*/
                            case R.id.check_info:
                                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                                intent.putExtra("id", shelf.getExtend_id());
                                intent.putExtra("title", shelf.getName());
                                startActivity(intent);
                                break;

                            /*设置置顶*/
                            case R.id.set_up:
                                //判断网络情况
                                if (getActivity() != null) {
                                    // Pinning needs the server; on success setBookAtTop reloads
                                    // the shelf so the pinned book's new place shows.
                                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                        setBookAtTop(String.valueOf(shelf.getExtend_id()));

                                    } else {
                                        showNoNet();
                                    }
                                }
                                break;

                            /*移除书架*/
                            case R.id.delete_book:
                                // Removal runs only from the confirmation dialog's callback, so
                                // dismissing that dialog leaves the book on the shelf.
                                new TipDialog().showDialog(getActivity(), "是否将该书移除书架？", v1 -> {

                                    //判断网络情况
                                    if (getActivity() != null) {
                                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                            removeBookWithBookshelf(shelf.getExtend_id());

                                        } else {
                                            showNoNet();
                                        }
                                    }
                                });
                                break;

                            /*扔到分组*/
                            case R.id.stack_out:
                                // Builds the choice of target groups from entries already loaded,
                                // picking those with type 2, so only groups on the current shelf
                                // can be offered.
                                List<BookShelf> list = new ArrayList<>();
                                //筛选出分组列表
                                for (BookShelf book1 : books) {
                                    if (book1.getType() == 2) {
                                        list.add(book1);
                                    }
                                }
                                // The callback either names a new group or gives an existing
                                // group's id, told apart by hasNewGroup.
                                GroupIntoDiaLog dialog = new GroupIntoDiaLog();
                                dialog.showDiaLog(getActivity(), list, new OnGroupCallBack() {
                                    @Override
                                    public void onFetchData(boolean hasNewGroup, String group) {
                                        //判断网络情况
                                        if (getActivity() != null) {
                                            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                                //是否新建分组
                                                if (hasNewGroup) {
                                                    // When hasNewGroup is true, group holds the name typed
                                                    // for the new group. Lengths 6 to 12 are accepted
                                                    // inclusive, so 5 characters are refused and 12
                                                    // pass. Otherwise group is passed on unchecked as the
                                                    // group id.
                                                    if (group.length() <= 12 && group.length() >= 6) {
                                                        // Creates the group and then files this book into it
                                                        // using the id the server returns for the new group.
                                                        createGroup(group, true, String.valueOf(shelf.getExtend_id()));
                                                    } else {
                                                        showToast("只能输入6-12位字符");
                                                    }
                                                } else {
                                                    addBookIntoGroup(group, String.valueOf(shelf.getExtend_id()));
                                                }
                                            } else {
                                                showNoNet();
                                            }
                                        }
                                    }
                                });
                                break;
                        }
                    });
                    break;

                // Groups offer only delete and rename.
                case 2:
                    GroupManageDiaLog dialog = new GroupManageDiaLog();
                    dialog.showDiaLog(getActivity(), v -> {

                        switch (v.getId()) {
                            /*删除分组*/
                            case R.id.delete_group:
                                //判断网络情况
                                if (getActivity() != null) {
                                    if (NetworkUtil.isNetworkAvailable(getActivity())) {
                                        // Uses the group's getId, matching the id sent to the
                                        // group screen on a normal tap.
                                        deleteGroup(String.valueOf(shelf.getId()));

                                    } else {
                                        showNoNet();
                                    }
                                }
                                break;

                            /*重命名*/
                            case R.id.rename_group:

                                // Pre-fills the rename dialog with the current group name.
                                EditGroupNameDialog nameDialog = new EditGroupNameDialog();
                                nameDialog.showDialog(getActivity(), shelf.getName(), new OnTextCallBack() {
                                    @Override
                                    public void onFetchData(String text) {
                                        // Same 6 to 12 length rule as group creation: "myshelf"
                                        // (7) is sent, "books" (5) is refused with a toast and no
                                        // request.
                                        if (text.length() <= 12 && text.length() >= 6) {
                                            changeGroupName(String.valueOf(shelf.getId()), text);
                                        } else {
                                            showToast("只能输入6-12位字符");
                                        }

                                    }
                                });

                                break;
                        }
                    });
                    break;
            }

            // Returning true marks the long press as handled.
            return true;
        });

        // The retry action on the empty view reloads through initData, so it also falls back to
        // the cache when offline; the login action does nothing.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                initData();
            }

            @Override
            public void loginClick() {

            }
        });
    }

    /**
     * Reloads each time the fragment becomes visible again, so changes made on other screens show
     * up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * Online, loading is left to getBookshelves, which also refreshes the cache. Offline, the list
     * is rebuilt from that cache in the same order, groups then books; with no cache the shelf
     * ends up empty.
     */
    @Override
    public void initData() {
        if (getActivity() != null) {
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                getBookshelves();

            } else {
                books.clear();
                //加载缓存数据
                BookshelfBean bookShelf = SPUtility.getBookShelf(getActivity(), "BookShelf", "books");
                if (bookShelf != null) {
                    if (bookShelf.getGroups() != null) {
                        books.addAll(bookShelf.getGroups());
                    }
                    if (bookShelf.getBookshelves() != null) {
                        books.addAll(bookShelf.getBookshelves());
                    }

                }
                // Notified even when nothing was cached so that an emptied list is redrawn.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the title bar's add button, which creates an empty group.
     */
    @OnClick({R.id.add})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Creating a group needs a login. Without one, the login screen opens with request
            // code LOGIN_RESULT, and a successful login reloads the shelf.
            case R.id.add:
                //先判断有没有登录
                if (SPUtility.isLogin(getActivity())) {
                    // No initial text is given, because this is a new group rather than a rename.
                    EditGroupNameDialog dialog = new EditGroupNameDialog();
                    dialog.showDialog(getActivity(), null, new OnTextCallBack() {
                        @Override
                        public void onFetchData(String name) {
                            // Passing false with no book id makes createGroup reload the shelf
                            // itself after success rather than file a book.
                            if (name.length() <= 12 && name.length() >= 6) {
                                createGroup(name, false, null);
                            } else {
                                showToast("只能输入6-12个字符");
                            }
                        }
                    });
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), Constant.LOGIN_RESULT);
                }

                break;
        }
    }

    /**
     * Handles the three request codes that come back here; requests started with other codes
     * return nothing that is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only LOGIN_RESULT and GROUP_CHANGE_RESULT need RESULT_OK. READ_RESULT below is handled
        // whatever the result code, as long as the reader returned data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.LOGIN_RESULT:
                    if (getActivity() != null) {
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            getBookshelves();
                        } else {
                            showNoNet();
                        }
                    }
                    break;
                case Constant.GROUP_CHANGE_RESULT:
                    //判断网络情况，刷新当前书架
                    if (getActivity() != null) {
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            getBookshelves();

                        } else {
                            showToast("刷新分组信息失败");
                        }
                    }
                    break;
            }
        }
        // The reader hands back where reading stopped as extras; the check on data skips readers
        // that closed without setting any.
        if (requestCode == Constant.READ_RESULT && data!=null){
            String chapterId = data.getStringExtra("chapterId");
            String bookId =  data.getStringExtra("bookId");
            String extend_chapter = data.getStringExtra("extend_chapter");
            // A missing page extra counts as page 0.
            int page = data.getIntExtra("page",0);
            // The position is sent only when a chapter id exists, a network is up and the user is
            // logged in; otherwise it is not sent anywhere from here.
            if (!TextUtils.isEmpty(chapterId) && getActivity() != null && NetworkUtil.isNetworkAvailable(getActivity())&&SPUtility.isLogin(getActivity()) )
                updateRecord( bookId, chapterId, String.valueOf(page), extend_chapter);
        }
    }

    /**
     * 更新记录
     */
    @SuppressWarnings("unchecked")
    private void updateRecord( String bookId, String chapterId, String page, String chapterTitle) {

        //更新read_record记录
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(getActivity()).saveRecord(bookId, String.valueOf(1),chapterId, page, chapterTitle)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(getActivity(), false) {

                    // The server's reply is ignored; the request only stores the reading position.
                    @Override
                    public void onSuccess(BasicResponse response) {

                    }
                });
        // Added so a pending save is cancelled with the view.
        compositeDisposable.add(observer);

    }

    /**
     * 获取书架
     */
    @SuppressWarnings("unchecked")
    private void getBookshelves() {
        // Binds to the fragment's lifecycle, runs the request on the io scheduler and delivers the
        // reply on the main thread, where the list and views are changed.
        DefaultObserver<BasicResponse<BookshelfBean>> observer = ZzyApi.getApiService(getActivity()).getBookshelves()
                .compose(this.<BasicResponse<BookshelfBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<BookshelfBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<BookshelfBean> response) {
                        // A reply without data counts as empty and shows the empty view plus any
                        // server message.
                        if (response != null && response.getData() != null) {
                            stateLayout.showContentView();
                            // Cleared only after a usable reply arrives, so a failed request
                            // leaves the previous shelf on screen.
                            books.clear();
                            BookshelfBean bookShelf = new BookshelfBean();
                            List<BookShelf> group_list = new ArrayList<>();
                            List<BookShelf> book_list = new ArrayList<>();

                            if (response.getData().getGroups() != null) {

                                for (BookShelf group : response.getData().getGroups()) {
                                    // Types are set here rather than trusted from the server,
                                    // because the click handlers route on them: groups become 2
                                    // and books 1. With two groups and three books, positions 0
                                    // and 1 are groups and 2 to 4 are books.
                                    group.setType(2);
                                    books.add(group);
                                    group_list.add(group);
                                }
                            }

                            if (response.getData().getBookshelves() != null) {

                                for (BookShelf book : response.getData().getBookshelves()) {
                                    book.setType(1);
                                    books.add(book);
                                    book_list.add(book);
                                }
                            }

                            //缓存书架数据
                            if (getActivity() != null) {
                                bookShelf.setGroups(group_list);
                                bookShelf.setBookshelves(book_list);
                                SPUtility.saveBookShelf(getActivity(), "BookShelf", "books", bookShelf);
                            }

                            // One notify after both loops, since the list was rebuilt from
                            // scratch.
                            adapter.notifyDataSetChanged();
                        } else {
                            stateLayout.showEmptyView();
                            if (response != null && response.getMessage() != null) {
                                showToast(response.getMessage());
                            }
                        }
                    }

                    // Unreadable JSON and a 401 are handled here without the default handler: the
                    // loading dialog is closed and the empty view shown, and a 401 also wipes the
                    // displayed shelf. Other HTTP errors go only to the default handler and leave
                    // the shelf as it was. Any other error shows the empty view and then calls the
                    // default handler.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonSyntaxException) {
                            if (getLoadingDailog() != null && getLoadingDailog().isShowing()) {
                                getLoadingDailog().dismiss();
                            }

                            stateLayout.showEmptyView();
                        } else if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 401) {
                                if (getLoadingDailog() != null && getLoadingDailog().isShowing()) {
                                    getLoadingDailog().dismiss();
                                }
                                if (books != null && books.size() > 0) {
                                    books.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                stateLayout.showEmptyView();
                            } else {
                                super.onError(e);
                            }
                        } else {
                            stateLayout.showEmptyView();
                            super.onError(e);
                        }
                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * 创建分组
     */
    @SuppressWarnings("unchecked")
    final void createGroup(String name, boolean hasBookAddIntoGroup, String book_id) {
        // After the server creates the group, either the waiting book is filed into it or the
        // shelf is simply reloaded.
        DefaultObserver<BasicResponse<CreateGroupBean>> observer = ZzyApi.getApiService(getActivity()).createGroup(name)
                .compose(this.<BasicResponse<CreateGroupBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<CreateGroupBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<CreateGroupBean> t) {
                        if (t != null) {
                            showToast(t.getMessage());
                            // The server's message is shown whatever the outcome; a status of 400
                            // or more then stops here with no reload.
                            if (t.getStatus_code() >= 400) return;
                            if (hasBookAddIntoGroup) {
                                if (t.getData() != null && !TextUtils.isEmpty(t.getData().getId())) {
                                    // addBookIntoGroup reloads the shelf itself. If the reply
                                    // carries no group id, the book is not filed and nothing is
                                    // reloaded.
                                    addBookIntoGroup(t.getData().getId(), book_id);
                                }

                            } else {
                                getBookshelves();
                            }
                        }
                    }

                });
        compositeDisposable.add(observer);
    }

    /**
     * 从书架上移除书
     */
    @SuppressWarnings("unchecked")
    final void removeBookWithBookshelf(int book_id) {
        // The removal request takes ids as a form map under the key "ids", here holding a single
        // book id.
        Map<String, String> map = new HashMap<>();
        map.put("ids", String.valueOf(book_id));
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(getActivity()).deleteBookshelf(map)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse t) {
                        if (t != null) {
                            showToast(t.getMessage());
                            // Only exactly 200 reloads; any other status just shows the message.
                            if (t.getStatus_code() == 200) {
                                getBookshelves();
                            }
                        }
                    }
                });
        compositeDisposable.add(observer);
    }


    /**
     * 将书加入分组
     */
    @SuppressWarnings("unchecked")
    final void addBookIntoGroup(String group_id, String book_id) {
        // Shared by the move-to-group action and by createGroup after a new group is made.
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(getActivity()).addBookIntoGroup(group_id, book_id)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse t) {
                        if (t != null) {
                            showToast(t.getMessage());
                            // Status 400 or above keeps the current shelf after showing the
                            // message.
                            if (t.getStatus_code() >= 400) return;
                            getBookshelves();
                        }
                    }

                });
        compositeDisposable.add(observer);
    }

    /**
     * 重命名分组
     */
    @SuppressWarnings("unchecked")
    final void changeGroupName(String id, String name) {
        // Input length was already checked by the caller; this only sends the new name and
        // reloads.
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(getActivity()).changeGroupName(id, name)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(getActivity(), true) {

                    @Override
                    public void onSuccess(BasicResponse t) {
                        if (t != null) {
                            showToast(t.getMessage());
                            if (t.getStatus_code() >= 400) return;
                            getBookshelves();
                        }

                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * 删除分组
     */
    @SuppressWarnings("unchecked")
    final void deleteGroup(String id) {
        // Deletes the group on the server; the reload that follows shows its removal.
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(getActivity()).deleteBookshelfGroup(id)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse t) {
                        if (t != null) {
                            showToast(t.getMessage());
                            if (t.getStatus_code() >= 400) return;
                            // After the 400 check, only 200 reloads, so a reply of 201 would show
                            // its message and leave the shelf unchanged.
                            if (t.getStatus_code() == 200) {
                                getBookshelves();
                            }
                        }

                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * 置顶图书
     */
    @SuppressWarnings("unchecked")
    private void setBookAtTop(String book_id) {
        // Pins the book on the server so it sorts first when the shelf is next loaded.
        DefaultObserver<BasicResponse> observer = ZzyApi.getApiService(getActivity()).setBookAtTop(book_id)
                .compose(this.<BasicResponse>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse t) {
                        if (t != null) {
                            showToast(t.getMessage());
                            // Unlike the other requests, this one reloads only on status 202.
                            if (t.getStatus_code() == 202) {
                                getBookshelves();
                            }
                        }

                    }
                });
        compositeDisposable.add(observer);
    }

    /**
     * Called once the requested permissions are granted; other permission codes are ignored.
     */
    @Override
    public void permissionSuccess(int code) {
        // DOWNLOAD_PERMISSION_RESULT opens the local file search with request code 3.
        if (code == Constant.DOWNLOAD_PERMISSION_RESULT) {
            // onActivityResult has no branch for request code 3, so returning from the search
            // screen causes no reload here.
            startActivityForResult(new Intent(getActivity(), SearchLocalActivity.class), 3);
        }
    }

    /**
     * Unbinds the views and drops all pending requests. clear, not dispose, keeps the container
     * usable when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        compositeDisposable.clear();
    }

    /**
     * 得到状态栏的高度
     */
    private int getStatusBarHeight() {
        // Stays 0 when the platform has no status_bar_height dimension, which leaves the title bar
        // unpadded.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 获取书籍信息并打开阅读界面
     */
    @SuppressWarnings("unchecked")
    final void getBookDetail(String book_id) {
        // Used when the local lookup fails but a network is up: fetches the book's info, turns it
        // into a readable book and opens the reader.
        DefaultObserver<BasicResponse<BookDetailBaseBean>> observer = ZzyApi.getApiService(getActivity()).getBookInfo(book_id)
                .compose(this.<BasicResponse<BookDetailBaseBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DefaultObserver<BasicResponse<BookDetailBaseBean>>(getActivity(), true) {
                    @Override
                    public void onSuccess(BasicResponse<BookDetailBaseBean> t) {
                        if(t!=null && t.getData()!=null){
                            // Converts the server's detail data into the same book type that the
                            // local database returns, so the reader gets one format either way.
                            MyBook myBook = BookDetailBean.createMyBook(t.getData());
                            Intent intent = new Intent(getActivity(), MyReadActivity.class);
                            // 将该书籍信息交给MyReadActivity
                            intent.putExtra("book", myBook);
                            // Marked as not collected, since no local copy of this book was found.
                            intent.putExtra(Constant.EXTRA_IS_COLLECTED, false);
                            startActivityForResult(intent, Constant.READ_RESULT);
                        }
                    }

                });
        compositeDisposable.add(observer);
    }
}
