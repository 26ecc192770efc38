/*
 * Declares the app's HTTP endpoints as a Retrofit interface in which each method maps to one
 * request. The annotations say how each argument travels: @Path fills a URL segment, @Query
 * appends a query parameter, @Field adds a pair to a form-encoded body, and @Body and @Part send
 * whole bodies or multipart parts. Every method returns an RxJava Observable of BasicResponse,
 * typed with a payload bean or left raw where no payload is read, which matches DefaultObserver's
 * type bound. Paths have no leading slash, so Retrofit resolves them against BASE_URL, and a
 * request runs only when its Observable is subscribed.
 */
package com.sellelin.zzy.myreader.net_frame;

import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.db.entity.Chapter;
import com.sellelin.zzy.myreader.logic_part.adapter.SearchSuggestBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBaseBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookDetailBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookshelfBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CommentBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.CreateGroupBean;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.GroupBookBean;
import com.sellelin.zzy.myreader.logic_part.mine.entity.ABoutUsBean;
import com.sellelin.zzy.myreader.logic_part.mine.entity.HelpCenterBean;
import com.sellelin.zzy.myreader.logic_part.mine.entity.ImageBean;
import com.sellelin.zzy.myreader.logic_part.mine.entity.UserHeadBean;
import com.sellelin.zzy.myreader.logic_part.mine.entity.UserInfoBean;
import com.sellelin.zzy.myreader.logic_part.register_login.entity.LoginBean;
import com.sellelin.zzy.myreader.logic_part.register_login.entity.RegisterBean;
import com.sellelin.zzy.myreader.logic_part.selected.entity.BannerBean;
import com.sellelin.zzy.myreader.logic_part.selected.entity.SelectedBean;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.FilterBean;
import com.sellelin.zzy.myreader.logic_part.stack_room.entity.StackRoomBookBean;
import com.sellelin.zzy.myreader.logic_part.updateapp.VersionBean;
import com.sellelin.zzy.myreader.model.ChapterContentBean;
import com.sellelin.zzy.myreader.model.SearchResultBean;
import com.sellelin.zzy.myreader.read.entity.RecordEntity;
import com.sellelin.zzy.myreader.read.entity.TextChapter;
import com.sellelin.zzy.myreader.read.entity.TextContent;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Desc：接口api
 */

public interface ZzyApiService {
    /**
     * Retrofit requires a base URL that ends in a slash so that the relative paths below append to
     * it.
     */
    String BASE_URL = "https://api.novelreader.example/";
    /**
     * This equals 20000; the unit is set by whatever client reads the constant.
     */
    int DEFAULT_TIMEOUT = 20 * 1000;


    /************************首页*************************/
    @GET("novels/choice")
    Observable<BasicResponse<List<SelectedBean>>> getSelects();

    /**
     * Overload of getBooks by choice id. With id 5, limit 10 and page 2, the request is
     * novels/choice/5?limit=10&page=2.
     */
    @GET("novels/choice/{id}")
    Observable<BasicResponse<List<StackRoomBookBean>>> getBooks(@Path("id") int id, @Query("limit") int limit, @Query("page") int page);

    /************************轮播*************************/
    @GET("banners")
    Observable<BasicResponse<List<BannerBean>>> getBanners(@Query("type") String type);


    /************************书架*************************/

    @GET("bookshelves")
    Observable<BasicResponse<BookshelfBean>> getBookshelves();

    @POST("bookshelves/add")
    @FormUrlEncoded
    Observable<BasicResponse> addBookshelf(@Field("id") String id);

    @HTTP(method = "DELETE", path = "bookshelves/novels", hasBody = true)
    Observable<BasicResponse> deleteBookshelf(@Body Map<String, String> body);


    /**
     * Sends the group name as a form field and parses the reply into CreateGroupBean.
     */
    @POST("bookshelves/group")
    @FormUrlEncoded
    Observable<BasicResponse<CreateGroupBean>> createGroup(@Field("name") String name);


    /**
     * The group value is substituted into the path and URL-encoded, because encoded is not set
     * here.
     */
    @DELETE("bookshelves/group/{group}")
    Observable<BasicResponse> deleteBookshelfGroup(@Path("group") String group);

    /**
     * The group goes in the path and the new name goes in the form body.
     */
    @PUT("bookshelves/group/{group}")
    @FormUrlEncoded
    Observable<BasicResponse> changeGroupName(@Path("group") String group,
                                              @Field("name") String name);

    /**
     * The parameter named id fills the {group} segment, and ids is sent as a single form string.
     */
    @PUT("bookshelves/{group}/novels")
    @FormUrlEncoded
    Observable<BasicResponse> addBookIntoGroup(@Path("group") String id,
                                               @Field("ids") String ids);

    /**
     * Uses the same DELETE-with-body pattern as deleteBookshelf, limited to one group by the path.
     */
    @HTTP(method = "DELETE", path = "bookshelves/{group}/novels", hasBody = true)
    Observable<BasicResponse> deleteBookFromGroup(@Path("group") String group,
                                                  @Body Map<String, String> body);

    /**
     * Lists the books of one group, each parsed as a GroupBookBean.
     */
    @GET("bookshelves/{group}")
    Observable<BasicResponse<List<GroupBookBean>>> getGroupBooks(@Path("group") String group);


    /**
     * A PUT whose form body carries only the book id.
     */
    @PUT("bookshelves/top")
    @FormUrlEncoded
    Observable<BasicResponse> setBookAtTop(@Field("id") String id);
    /*******************小说*********************/

    @GET("novels/cates")
    Observable<BasicResponse<List<FilterBean>>> getClassify();

    /**
     * Every argument here becomes a query parameter. Retrofit drops a String parameter such as
     * word or cates when it is null, while the int filters are always sent, even when they are 0.
     * getStackRoomBooks calls the same novels path with only page and limit.
     */
    @GET("novels")
    Observable<BasicResponse<List<StackRoomBookBean>>> getBooks(@Query("cates") String cates,
                                                                @Query("page") int page,
                                                                @Query("order") int order,
                                                                @Query("is_free") int isFree,
                                                                @Query("status") int status,
                                                                @Query("time") int time,
                                                                @Query("word") String word,
                                                                @Query("limit") int limit);


    /**
     * Same id, but a different path from getBookDetail, and the reply is parsed into
     * BookDetailBaseBean instead.
     */
    @GET("novels/{id}")
    Observable<BasicResponse<BookDetailBaseBean>> getBookInfo(@Path("id") String id);

    /**
     * The novels/detail/{id} path returns the fuller BookDetailBean.
     */
    @GET("novels/detail/{id}")
    Observable<BasicResponse<BookDetailBean>> getBookDetail(@Path("id") String id);

    /**
     * page and limit are Strings, so a null drops that parameter, while sort is always sent.
     * getChapters requests the same path but pages by last_id.
     */
    @GET("novels/{id}/chapters")
    Observable<BasicResponse<List<TextChapter>>> getBookChapters(@Path("id") String id,
                                                                 @Query("page") String page,
                                                                 @Query("limit") String limit,
                                                                 @Query("sort") int sort);

    /**
     * Retrofit percent-encodes the kw value, so spaces or non-ASCII keywords can be passed as they
     * are.
     */
    @GET("novels/search")
    Observable<BasicResponse<List<SearchResultBean>>> searchBooks(@Query("kw") String kw, @Query("page") String page,
                                                                  @Query("limit") String limit);

    /**
     * Takes no parameters and returns a list of SearchSuggestBean.
     */
    @GET("search/hot")
    Observable<BasicResponse<List<SearchSuggestBean>>> getHotEntry();


    /*******************小说阅读*************************/
    // A link is a path of several segments, such as novels/3/chapters/3001: its slashes stay.
    @GET("{link}")
    Observable<BasicResponse<ChapterContentBean>> bookContent(@Path(value = "link", encoded = true) String link);

    //书架书阅读
    @GET("{link}")
    Observable<BasicResponse<TextContent>> myBookContent(@Path(value = "link", encoded = true) String link);


    //下载电子书
    @GET("novels/download")
    Observable<BasicResponse<List<TextContent>>> downloadChapter(@Query("ids") String ids,
                                                                 @Query("novel_id") String novel_id,
                                                                 @Query("is_all") String is_all);



    /******************小说获取章节*****************/
    @GET("novels/{id}/chapters")
    Observable<BasicResponse<List<Chapter>>> getChapters(@Path("id") String id, @Query("last_id") String last_id);


    /*******************阅读记录*********************/
    @GET("users/histories/{history}")
    Observable<BasicResponse<RecordEntity>> getRecord(@Path("history") String history);

    /**
     * All five fields are typed String, so numeric ids and page numbers go in as text.
     */
    @POST("users/histories")
    @FormUrlEncoded
    Observable<BasicResponse> saveRecord(@Field("extend_id") String extend_id,
                                         @Field("type") String type,
                                         @Field("chapter_id") String chapter_id,
                                         @Field("page") String page,
                                         @Field("extend_chapter") String extend_chapter);


    /******************评论********************/
    @POST("comments")
    @FormUrlEncoded
    Observable<BasicResponse> saveComments(@Field("content") String content,
                                           @Field("extend_id") String extend_id,
                                           @Field("star") String star);

    /**
     * The path keeps a slash after the id, so id 7 gives comments/7/, with page appended as a
     * query.
     */
    @GET("comments/{extend_id}/")
    Observable<BasicResponse<List<CommentBean>>> getComments(@Path("extend_id") String extend_id,
                                                             @Query("page") String page);

    /*******************登录注册*******************/
    @POST("users/register")
    @FormUrlEncoded
    Observable<BasicResponse<RegisterBean>> register(@Field("mobile") String key,
                                                     @Field("password") String password,
                                                     @Field("password_confirmation") String password_confirmation,
                                                     @Field("code") String code);

    /**
     * Both login calls return LoginBean; this one sends mobile and password as form fields.
     */
    @POST("users/login")
    @FormUrlEncoded
    Observable<BasicResponse<LoginBean>> loginAtPassword(@Field("mobile") String mobile,
                                                         @Field("password") String password);

    /**
     * Sends a code in place of the password and returns the same LoginBean.
     */
    @POST("users/login/sms")
    @FormUrlEncoded
    Observable<BasicResponse<LoginBean>> loginAtMSM(@Field("mobile") String mobile,
                                                    @Field("code") String code);

    /**
     * A PUT form with the old password and the new one twice, the second copy as
     * password_confirmation.
     */
    @PUT("users/password/reset")
    @FormUrlEncoded
    Observable<BasicResponse> modifyPassword(@Field("old_password") String old_password,
                                             @Field("password") String password,
                                             @Field("password_confirmation") String password_confirmation);

    /**
     * Sends mobile and type as form fields; the reply has no typed payload.
     */
    @POST("send")
    @FormUrlEncoded
    Observable<BasicResponse> getMSMCode(@Field("mobile") String mobile,
                                         @Field("type") String type);


    /**
     * Sends mobile, code and the new password twice as form fields.
     */
    @POST("users/password/forget")
    @FormUrlEncoded
    Observable<BasicResponse> findPassword(@Field("mobile") String mobile,
                                           @Field("password") String password,
                                           @Field("password_confirmation") String password_confirmation,
                                           @Field("code") String code);

    /***********Social*************/
    @POST("users/oauth/login")
    @FormUrlEncoded
    Observable<BasicResponse<LoginBean>> loginWithSocial(@Field("openid") String openid,
                                                         @Field("type") int type);


    /**
     * Sends openid, type, avatar, nickname, mobile, code and password as form fields and returns a
     * LoginBean like the login calls.
     */
    @POST("users/oauth/bind")
    @FormUrlEncoded
    Observable<BasicResponse<LoginBean>> bindAccount(@Field("openid") String openid,
                                                     @Field("type") int type,
                                                     @Field("avatar") String avatar,
                                                     @Field("nickname") String nickname,
                                                     @Field("mobile") String mobile,
                                                     @Field("code") String code,
                                                     @Field("password") String password);

    /**************************版本更新**************************/
    @GET("version")
    Observable<BasicResponse<VersionBean>> getServerVersion();


    /**************************用户功能**************************/
    @GET("users/profile")
    Observable<BasicResponse<UserInfoBean>> getUserInfo();


    /**
     * Only the nickname is sent, as a PUT form field.
     */
    @PUT("users/profile/edit")
    @FormUrlEncoded
    Observable<BasicResponse> editNickname(@Field("nickname") String nickname);


    /**
     * A POST with no parameters, so it sends an empty body.
     */
    @POST("users/logout")
    Observable<BasicResponse> logout();


    /**
     * Retrofit accepts the annotations in either order; pics is sent as one string field.
     */
    @FormUrlEncoded
    @POST("users/feedback")
    Observable<BasicResponse> feedBack(@Field("content") String content, @Field("pics") String pics);


    /**
     * Each MultipartBody.Part is sent as built, so the caller sets its name and content type; the
     * reply lists ImageBean items.
     */
    @Multipart
    @POST("users/feedback/pics")
    Observable<BasicResponse<List<ImageBean>>> uploadFeedBackImage(@Part List<MultipartBody.Part> imgs);


    /**
     * A PUT with no body fields; the comment id fills the path.
     */
    @PUT("comments/{comment}/praise")
    Observable<BasicResponse> setLike(@Path("comment") String comment);

    /**
     * Takes no parameters and returns a list of HelpCenterBean.
     */
    @GET("helps")
    Observable<BasicResponse<List<HelpCenterBean>>> getHelps();

    /**
     * Takes no parameters and returns a single ABoutUsBean.
     */
    @GET("about")
    Observable<BasicResponse<ABoutUsBean>> getAboutUs();

    /**
     * Uses the same multipart pattern as uploadFeedBackImage, with the reply parsed into
     * UserHeadBean.
     */
    @Multipart
    @POST("users/avatar")
    Observable<BasicResponse<UserHeadBean>> upLoadImage(@Part List<MultipartBody.Part> imgs);


    /*****************************书库书籍******************************/
    @GET("novels")
    Observable<BasicResponse<List<StackRoomBookBean>>> getStackRoomBooks(@Query("page") String page,
                                                                         @Query("limit") String limit);
}
