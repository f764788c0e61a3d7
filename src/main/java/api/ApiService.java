/*
 * Declares the Retrofit endpoints the app calls. Account, version and feedback requests send their
 * data as URL query parameters, even on POST, and Gson parses the replies into bean types. A file
 * download instead takes a full URL and a Range header and returns a streamed RxJava Observable
 * rather than a Call.
 */
package api;

import io.reactivex.rxjava3.core.Observable;

import com.talrator.common.bean.CheckUserBean;
import com.talrator.common.bean.RegistBean;
import com.talrator.common.bean.VersionBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

/**
 * Each method returns a request that has not been run yet; a Call runs when it is executed or
 * enqueued, and the download runs when the Observable is subscribed.
 */
public interface ApiService {

    /**
     * Registers an account; the username and password travel in the query string, as in login and
     * changePassword.
     */
    @POST("/user/insert_data")
    Call<RegistBean> insertData(@Query("username") String username, @Query("password") String password);

    //登录
    @POST("/user/login")
    Call<RegistBean> login(@Query("username") String username, @Query("password") String password);

    //查询邮箱是否已注册
    @POST("/user/check_user")
    Call<CheckUserBean> verifyEmail(@Query("username") String username);

    //更新密码
    @POST("/user/change_password")
    Call<RegistBean> changePassword(@Query("username") String username, @Query("password") String password);

    //删除用户
    @POST("/user/del_username")
    Call<RegistBean> deleteUsername(@Query("username") String username);

    //查询版本号
    @GET("/user/get_version")
    Call<VersionBean> getVersion();

    //硬件版本信息
    @POST("/user/check_version")
    Call<VersionBean> checkVersion(@Query("model") String model, @Query("hard_version") String hard_version, @Query("soft_version") String soft_version);

    //提交建议
    @POST("/user/get_suggest")
    Call<RegistBean> submitSuggest(@Query("content") String content);

    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String url);
}
