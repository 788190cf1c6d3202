/*
 * Declares the Retrofit contract the consultant app uses to reach its backend. Each abstract
 * method maps to one HTTP call, and Retrofit builds a proxy that turns the annotations into
 * requests. Relative paths are resolved against the base URL given when the Retrofit instance is
 * built, while the few absolute URLs go straight to their own hosts. Every method returns an
 * RxJava Observable of a Response wrapper, and callers subscribe to it to get the decoded result.
 * Request beans, maps and Gson JsonObject bodies are written by the converter configured on that
 * Retrofit instance.
 */
package com.cyretix.consultant.common.api

import com.google.gson.JsonObject
import com.cyretix.consultant.common.api.req.ArticleCreateReq
import com.cyretix.consultant.common.api.req.AutoCodeReq
import com.cyretix.consultant.common.api.req.BatchSetDayConsultDateReq
import com.cyretix.consultant.common.api.req.ChangePwdReq
import com.cyretix.consultant.common.api.req.CommonReq
import com.cyretix.consultant.common.api.req.EducationReq
import com.cyretix.consultant.common.api.req.EvaluateLikeReq
import com.cyretix.consultant.common.api.req.ExpertAddressReq
import com.cyretix.consultant.common.api.req.ExpertConsultCategoryItemReq
import com.cyretix.consultant.common.api.req.ExpertConsultCategoryReq
import com.cyretix.consultant.common.api.req.ExpertProductAddReq
import com.cyretix.consultant.common.api.req.ExpertReportReq
import com.cyretix.consultant.common.api.req.ExpertTrainingAddReq
import com.cyretix.consultant.common.api.req.PracticeAddReq
import com.cyretix.consultant.common.api.req.QulificationAddReq
import com.cyretix.consultant.common.api.req.RegisterExpertAndIdentityReq
import com.cyretix.consultant.common.api.req.SaveAutoReplyReq
import com.cyretix.consultant.common.api.req.SetDayConsultDateReq
import com.cyretix.consultant.common.api.req.SingleExperProductReq
import com.cyretix.consultant.common.bean.AreaAddressItemBean
import com.cyretix.consultant.common.bean.ArticleCategoryItemBean
import com.cyretix.consultant.common.bean.ArticleDataBean
import com.cyretix.consultant.common.bean.ArticleItemBean
import com.cyretix.consultant.common.bean.AutoReplyBean
import com.cyretix.consultant.common.bean.BannerBean
import com.cyretix.consultant.common.bean.CashBean
import com.cyretix.consultant.common.bean.CashRecordBean
import com.cyretix.consultant.common.bean.CommonTypeBean
import com.cyretix.consultant.common.bean.CommonTypeItemBean
import com.cyretix.consultant.common.bean.ConsultCategoryListBean
import com.cyretix.consultant.common.bean.ConsultDataBean
import com.cyretix.consultant.common.bean.ConsultDateBatchBean
import com.cyretix.consultant.common.bean.ConsultDateItemBean
import com.cyretix.consultant.common.bean.CountryCodeItemBean
import com.cyretix.consultant.common.bean.EducationDataBean
import com.cyretix.consultant.common.bean.EvaluateItemBean
import com.cyretix.consultant.common.bean.ExpertOnlineStatusBean
import com.cyretix.consultant.common.bean.FansItemBean
import com.cyretix.consultant.common.bean.IncomeBean
import com.cyretix.consultant.common.bean.LoginByLocalPhoneBean
import com.cyretix.consultant.common.bean.NewOrderDateBean
import com.cyretix.consultant.common.bean.OrderDetailBean
import com.cyretix.consultant.common.bean.OrderItemBean
import com.cyretix.consultant.common.bean.OrderResetDateReq
import com.cyretix.consultant.common.bean.OrderSummaryInfoBean
import com.cyretix.consultant.common.bean.PracticeItemBean
import com.cyretix.consultant.common.bean.PrivatePhoneInfoBean
import com.cyretix.consultant.common.bean.ProductItemBean
import com.cyretix.consultant.common.bean.QulificationItemBean
import com.cyretix.consultant.common.bean.ResetConsultDate
import com.cyretix.consultant.common.bean.ReviewLikeResult
import com.cyretix.consultant.common.bean.ReviewOrderResetDateReq
import com.cyretix.consultant.common.bean.ReviewReplyReq
import com.cyretix.consultant.common.bean.ServiceDateListBean
import com.cyretix.consultant.common.bean.SingleExpertProductBean
import com.cyretix.consultant.common.bean.SystemNotifyBean
import com.cyretix.consultant.common.bean.TokenBean
import com.cyretix.consultant.common.bean.TrainingItemBean
import com.cyretix.consultant.common.bean.UserInfoBean2
import com.cyretix.consultant.common.bean.UserProfileInfo
import com.cyretix.consultant.common.bean.VersionBean
import com.cyretix.consultant.common.bean.WalletBean
import com.cyretix.consultant.eap.address.DeleteExpertEapAddressBody
import com.cyretix.consultant.eap.address.EAPAddressData
import com.cyretix.consultant.eap.address.EAPAddressDetailData
import com.cyretix.consultant.eap.address.UploadEapAddressData
import com.cyretix.consultant.eap.company.EAPCompanyData
import com.cyretix.consultant.eap.report.ReportUserInfo
import com.cyretix.consultant.eap.report.close.CloseReportData
import com.cyretix.consultant.eap.report.close.CloseReportForm
import com.cyretix.consultant.eap.report.close.CloseReportInfo
import com.cyretix.consultant.eap.report.close.DeleteClosingReportData
import com.cyretix.consultant.eap.report.close.UploadCloseReportBean
import com.cyretix.consultant.eap.report.consult.ConsultationReportBean
import com.cyretix.consultant.eap.report.consult.ConsultationReportForm
import com.cyretix.consultant.eap.report.consult.ConsultationReportInfo
import com.cyretix.consultant.eap.report.consult.UploadConsultReportBean
import com.cyretix.consultant.eap.report.continuation.ContinuationReportData
import com.cyretix.consultant.eap.report.continuation.ContinuationReportInfo
import com.cyretix.consultant.eap.report.continuation.DeleteContinuationReportData
import com.cyretix.consultant.eap.report.continuation.UploadContinuationReportBean
import com.cyretix.consultant.mine.bean.OrderPreServiceStatusModel
import com.cyretix.consultant.mine.bean.RongInfoBean
import com.cyretix.consultant.mine.bean.UserInfoBean
import com.cyretix.consultant.mine.bean.VerifyStatusBean

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Endpoints from several backend prefixes (consult-api, order-api, eap-api, article-api, base-api,
 * sms, identity and rong services) sit behind this one proxy. All relative paths must therefore be
 * served under the single base URL the Retrofit instance was built with.
 */
interface ApiService {

    /**
     * The body is a raw Gson JsonObject rather than a typed request class. The caller has to build
     * the exact field names the server reads, because nothing here constrains them.
     */
    @PUT("consult-api/api/v1/Expert/ChangeOnlineStatus")
    fun changeOnlineStatus(@Body body: JsonObject): Observable<Response<Boolean>>

    //发送验证码
    @POST("sms-api/api/v1/Sms/SendSmsVerifyCode")
    fun sendSmsVerifyCode(
        @Header("Authorization") headers: String,
        @Body jsonStr: RequestBody
    ): Observable<Response<Boolean>>

    //发送验证码
    @POST("sms-api/api/v1/Sms/SendSmsVerifyCode")
    fun SendSmsVerifyCode(@Body body: AutoCodeReq): Observable<Response<Any>>

    @POST("identity-api/api/v1/Account/LoginByClientCredential")
    fun loginAuthorization(@Body body: RequestBody?): Observable<Response<TokenBean>>

    //验证码登录
    @POST("identity-api/api/v1/Account/LoginByLocalPhoneNumber")
    fun loginByLocalPhoneNumber(@Body bean: LoginByLocalPhoneBean): Observable<Response<TokenBean>>


    /**
     * Takes no parameters and no paging arguments, so the whole mutable list of country codes
     * comes back in a single response.
     */
    @GET("sms-api/api/v1/CountryCode/GetCountryCodeListForAll")
    fun GetCountryCodeListForAll(): Observable<Response<MutableList<CountryCodeItemBean>>>

    //注册 身份认证
    @POST("consult-api/api/v1/Expert/RegisterExpertAndIdentity")
    fun registerExpertAndIdentity(@Body body: RegisterExpertAndIdentityReq): Observable<Response<Any>>

    /**
     * Takes no id argument, unlike the ByExpertId lookups further down. No parameter of this call
     * selects which expert's review state is returned.
     */
    @GET("consult-api/api/v1/Expert/GetExpertReviewedStateByToken")
    fun GetExpertReviewedStateByToken(): Observable<Response<VerifyStatusBean>>


    //获取行业分类
    @GET("consult-api/api/v1/ConsultCategory/GetAllConsultCategoryAndChildrenList")
    fun getAllConsultCategoryAndChildrenList(): Observable<Response<List<ConsultCategoryListBean>>>

    //修改密码
    @PUT("identitymanage-api/api/v1/User/ChangePassword")
    fun changePassword(@Body body: ChangePwdReq): Observable<Response<Any>>

    //轮播图
    @GET("https://home.example//api/index/getPageBannerList")
    fun getHomeCarousel(@QueryMap body: MutableMap<String, Any>): Observable<Response<List<BannerBean>>>

    @GET("order-api/api/v1/Order/GetOrderListForExpert")
    fun getOrderListForExpert(@QueryMap body: MutableMap<String, Any>): Observable<Response<PageResponse<List<OrderItemBean>>>>

    //消息
    @GET("https://home.example/api/message/list")
    fun getCashNotify(@QueryMap body: HashMap<String, Any>): Observable<Response<List<SystemNotifyBean>>>

    //收益列表
    @GET("consult-api/api/v1/ExpertWithdraw/expertIncomeExpendRecord")
    fun getAllOrderInfoList(@QueryMap body: HashMap<String, Any>): Observable<Response<List<IncomeBean>>>

    /**
     * A plain GET with no parameters; the balance data arrives as one WalletBean.
     */
    @GET("consult-api/api/v1/ExpertWithdraw/getRestAmount")
    fun getWallet(): Observable<Response<WalletBean>>

    /**
     * Filtering and paging depend entirely on the keys the caller puts in the map. Each value is
     * turned into query text by Retrofit's string conversion.
     */
    @GET("consult-api/api/v1/ExpertWithdraw/list")
    fun getCashRecord(@QueryMap body: HashMap<String, Any>): Observable<Response<List<CashRecordBean>>>

    /**
     * Posts the CashBean as the withdrawal body. The Response carries an Int, not a bean, so
     * callers read a number back.
     */
    @POST("consult-api/api/v1/ExpertWithdraw/withdraw")
    fun getCash(@Body body: CashBean): Observable<Response<Int>>

    /**
     * Reads followers with GET. removeFuns below uses PUT on the same path, so only the HTTP
     * method tells the two operations apart.
     */
    @GET("consult-api/api/v1/Expert/Followers")
    fun getFunsList(@QueryMap body: HashMap<String, Any>): Observable<Response<FansItemBean>>

    /**
     * The HashMap is written by the converter as the request body, so its keys become the field
     * names the server receives.
     */
    @PUT("consult-api/api/v1/Expert/Followers")
    fun removeFuns(@Body body: HashMap<String, Any>): Observable<Response<Any>>

    @HTTP(hasBody = true, method = "DELETE", path = "consult-api/api/v1/ExpertTraining/DeleteExpertTraining")
    fun deleteExpertTraining(@Body body: HashMap<String, String>): Observable<Response<Any>>


    /**
     * Unlike the training and product deletes, this body map is typed HashMap<String, Any>, so
     * values that are not strings can be sent.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "consult-api/api/v1/ExpertPost/DeleteExpertPost")
    fun deleteExpertPost(@Body body: HashMap<String, Any>): Observable<Response<Any>>

    /**
     * The body map is String-to-String, like the training delete. Any numeric identifier has to be
     * converted to text before the call.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "consult-api/api/v1/ExpertProduct/DeleteExpertProduct")
    fun deleteExpertProduct(@Body body: HashMap<String, String>): Observable<Response<Any>>

    /**
     * Decodes into CommonTypeBean. getDateItemDetailListForExpert further down decodes the same
     * type from a different DataItem path.
     */
    @GET("base-api/api/v1/DataItem/GetExpertCertAndConsultTypeList")
    fun getExpertCertAndConsultTypeList(): Observable<Response<CommonTypeBean>>

    /**
     * ItemValue is a non-null String, so the parameter is always present in the query.
     */
    @GET("base-api/api/v1/DataItem/GetDataItemDetailListByItemValue")
    fun getDataItemDetailListByItemValue(@Query("ItemValue") itemValue: String): Observable<Response<ArrayList<CommonTypeItemBean>>>

    /**
     * ParentCode is nullable. When it is null, Retrofit leaves the parameter out of the URL
     * entirely, so the server receives no ParentCode instead of an empty value.
     */
    @GET("base-api/api/v1/Area/GetAreaShortListByParentCode")
    fun getAreaShortListByParentCode(@Query("ParentCode") parentCode: String?): Observable<Response<ArrayList<AreaAddressItemBean>>>

    /**
     * ExpertAddressReq is the body of this PUT and of saveExpertAddress, and it is also the
     * decoded reply of getExpertAddressByExpertId. One class therefore describes the address in
     * both directions.
     */
    @PUT("consult-api/api/v1/Expert/UpdateExpertAreaInfo")
    fun updateExpertAreaInfo(@Body bean: ExpertAddressReq): Observable<Response<Any>>

    @POST("consult-api/api/v1/ExpertCertificate/SaveExpertCertificate")
    fun saveExpertCertificate(@Body bean: QulificationAddReq): Observable<Response<Any>>

    @POST("consult-api/api/v1/ExpertConsultCategory/SaveExpertConsultCategory")
    fun saveExpertConsultCategory(@Body bean: ExpertConsultCategoryReq): Observable<Response<Any>>

    /**
     * CommonReq is the body of this call and of the six ExpertIntroduce updates that follow it.
     * Only the path distinguishes these requests, so the caller must fill whichever fields that
     * path expects.
     */
    @PUT("consult-api/api/v1/Expert/UpdateExpertHeadImageByToken")
    fun updateExpertHeadImage(@Body bean: CommonReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertIntroduce/UpdateExpertPersonalMessage")
    fun updateExpertPersonalMessage(@Body bean: CommonReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertIntroduce/UpdateExpertDescription")
    fun updateExpertDescription(@Body bean: CommonReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertIntroduce/UpdateExpertLanguageType")
    fun updateExpertLanguageType(@Body bean: CommonReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertIntroduce/UpdateExpertGoodAtTherapy")
    fun updateExpertGoodAtTherapy(@Body bean: CommonReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertIntroduce/UpdateExpertConsultStyle")
    fun updateExpertConsultStyle(@Body bean: CommonReq): Observable<Response<Any>>

    /**
     * Education data is saved with a POST of EducationReq. getExpertEducationByExpertId reads it
     * back as EducationDataBean, a different type.
     */
    @POST("consult-api/api/v1/ExpertEducation/SaveExpertEducation")
    fun saveExpertEducation(@Body bean: EducationReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertIntroduce/UpdateExpertGroup")
    fun updateExpertGroup(@Body bean: CommonReq): Observable<Response<Any>>

    @POST("consult-api/api/v1/ExpertAddress/SaveExpertAddress")
    fun saveExpertAddress(@Body bean: ExpertAddressReq): Observable<Response<Any>>

    /**
     * ExpertId is non-null and always sent. The certificates come back as a list of
     * QulificationItemBean.
     */
    @GET("consult-api/api/v1/ExpertCertificate/GetExpertCertificateByExpertId")
    fun getExpertCertificateByExpertId(@Query("ExpertId") expertId: String): Observable<Response<List<QulificationItemBean>>>

    /**
     * PostCertType may be null. In that case it is dropped from the query and only ExpertId is
     * sent, so the server applies no certificate-type filter from this call.
     */
    @GET("consult-api/api/v1/ExpertPost/GetExpertPostListByExpertId")
    fun getExpertPostListByExpertId(@Query("ExpertId") expertId: String, @Query("PostCertType") postCertType: String?): Observable<Response<List<PracticeItemBean>>>

    /**
     * createExpertPost and updateExpertPost share PracticeAddReq. POST versus PUT, together with
     * the path, decides whether a record is created or changed.
     */
    @POST("consult-api/api/v1/ExpertPost/CreateExpertPost")
    fun createExpertPost(@Body bean: PracticeAddReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertPost/UpdateExpertPost")
    fun updateExpertPost(@Body bean: PracticeAddReq): Observable<Response<Any>>

    /**
     * Posts an ExpertReportReq; the Response payload is untyped (Any), so callers can only rely on
     * the wrapper.
     */
    @POST("consult-api/api/v1/ExpertReport/CreateExpertReport")
    fun createExpertReport(@Body bean: ExpertReportReq): Observable<Response<Any>>

    /**
     * Takes a String-only query map, unlike the Any-valued maps of the order and message lists, so
     * callers convert numeric values to text first. The reply is a PageResponse wrapping a mutable
     * product list.
     */
    @GET("consult-api/api/v1/ExpertProduct/GetExpertProductListByExpertId")
    fun getExpertProductListByExpertId(@QueryMap body: HashMap<String, String>): Observable<Response<PageResponse<MutableList<ProductItemBean>>>>

    /**
     * Create and update share ExpertProductAddReq; POST on CreateExpertProduct creates and PUT on
     * UpdateExpertProduct changes.
     */
    @POST("consult-api/api/v1/ExpertProduct/CreateExpertProduct")
    fun createExpertProduct(@Body bean: ExpertProductAddReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertProduct/UpdateExpertProduct")
    fun updateExpertProduct(@Body bean: ExpertProductAddReq): Observable<Response<Any>>

    /**
     * Fetches the complete UserInfoBean with no id argument, unlike the per-section ByExpertId
     * lookups.
     */
    @GET("consult-api/api/v1/Expert/GetExpertFullInfoByToken")
    fun getExpertFullInfoByToken(): Observable<Response<UserInfoBean>>

    /**
     * The Boolean reply reports whether an expert record exists, again with no id passed by the
     * caller.
     */
    @GET("consult-api/api/v1/Expert/CheckExpertIsExistByToken")
    fun checkExpertIsExistByToken(): Observable<Response<Boolean>>

    /**
     * Decodes the list into ExpertConsultCategoryItemReq, a class from the request package, rather
     * than a bean from the bean package.
     */
    @GET("consult-api/api/v1/ExpertConsultCategory/GetExpertConsultCategoryListByExpertId")
    fun getExpertConsultCategoryListByExpertId(
        @Query("ExpertId") expertId: String
    ): Observable<Response<List<ExpertConsultCategoryItemReq>>>

    @GET("consult-api/api/v1/ExpertTraining/GetExpertTrainingListByExpertId")
    fun getExpertTrainingListByExpertId(@Query("ExpertId") expertId: String): Observable<Response<List<TrainingItemBean>>>

    /**
     * Training create and update share ExpertTrainingAddReq. getExpertTrainingInfo below reads one
     * record back as TrainingItemBean by its ExpertTrainingId.
     */
    @POST("consult-api/api/v1/ExpertTraining/CreateExpertTraining")
    fun createExpertTraining(@Body bean: ExpertTrainingAddReq): Observable<Response<Any>>

    @PUT("consult-api/api/v1/ExpertTraining/UpdateExpertTraining")
    fun updateExpertTraining(@Body bean: ExpertTrainingAddReq): Observable<Response<Any>>

    @GET("consult-api/api/v1/ExpertTraining/GetExpertTrainingInfo")
    fun getExpertTrainingInfo(@Query("ExpertTrainingId") expertTrainingId: String): Observable<Response<TrainingItemBean>>

    @GET("consult-api/api/v1/ExpertAddress/GetExpertAddressByExpertId")
    fun getExpertAddressByExpertId(@Query("ExpertId") expertId: String): Observable<Response<ExpertAddressReq>>

    /**
     * CurrentDate is optional. Passing null omits it, so only ExpertId reaches the server.
     */
    @GET("consult-api/api/v1/ExpertConsultDate/GetExpertConsultDateCandidateList")
    fun getExpertConsultDateCandidateList(@Query("ExpertId") expertId: String, @Query("CurrentDate") CurrentDate: String?): Observable<Response<MutableList<ConsultDateItemBean>>>

    /**
     * Takes no arguments, in contrast to the per-day candidate list above, which needs an
     * ExpertId.
     */
    @GET("consult-api/api/v1/ExpertConsultDate/GetExpertConsultDateBatchCandidateList")
    fun getExpertConsultDateBatchCandidateList(): Observable<Response<ConsultDateBatchBean>>

    /**
     * Sets one day through SetDayConsultDateReq. batchSetExpertDayConsultDate below is the variant
     * that takes a BatchSetDayConsultDateReq.
     */
    @POST("consult-api/api/v1/ExpertConsultDate/SetExpertDayConsultDate")
    fun setExpertDayConsultDate(@Body bean: SetDayConsultDateReq): Observable<Response<Any>>

    @GET("consult-api/api/v1/ExpertConsultDate/GetExpertConsultDateListByExpertIdMoreDay")
    fun getExpertConsultDateListByExpertIdMoreDay(@Query("ExpertId") expertId: String): Observable<Response<ServiceDateListBean>>

    @POST("consult-api/api/v1/ExpertConsultDate/BatchSetExpertDayConsultDate")
    fun batchSetExpertDayConsultDate(@Body bean: BatchSetDayConsultDateReq): Observable<Response<Any>>

    /**
     * ExpertId is non-null and ProductType is a primitive Int, so both are always sent. For
     * example, ProductType 2 becomes ProductType=2 in the query.
     */
    @GET("consult-api/api/v1/ExpertProduct/GetSingleExpertProduct")
    fun getSingleExpertProduct(@Query("ExpertId") expertId: String, @Query("ProductType") productType: Int): Observable<Response<SingleExpertProductBean>>

    /**
     * Sent as a PUT with SingleExperProductReq, while the read above returns
     * SingleExpertProductBean, so read and write use different classes.
     */
    @PUT("consult-api/api/v1/ExpertProduct/SaveSingleExpertProduct")
    fun saveSingleExpertProduct(@Body bean: SingleExperProductReq): Observable<Response<Any>>

    @GET("article-api/api/v1/ArticleCategory/GetArticleCategoryShortList")
    fun getArticleCategoryShortList(): Observable<Response<ArrayList<ArticleCategoryItemBean>>>

    /**
     * createArticle and updateArticle share ArticleCreateReq; POST creates and PUT updates.
     */
    @POST("article-api/api/v1/Article/CreateArticle")
    fun createArticle(@Body bean: ArticleCreateReq): Observable<Response<Any>>

    @PUT("article-api/api/v1/Article/UpdateArticle")
    fun updateArticle(@Body bean: ArticleCreateReq): Observable<Response<Any>>

    /**
     * The page's list is itself nullable (List<ArticleItemBean>?). Callers must handle a page
     * whose list is absent, and not only an empty one.
     */
    @GET("article-api/api/v1/Article/GetArticleListByToken")
    fun getArticleListByToken(
        @QueryMap map: MutableMap<String, Any>
    ): Observable<Response<PageResponse<List<ArticleItemBean>?>>>

    /**
     * A null ArticleId is dropped from the query, so the request then carries no article id at
     * all.
     */
    @GET("article-api/api/v1/Article/GetAppArticleInfo")
    fun getAppArticleInfo(@Query("ArticleId") ArticleId: String?): Observable<Response<ArticleDataBean>>

    /**
     * The body map is String-to-String and goes out with a DELETE through the hasBody pattern
     * described above.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "article-api/api/v1/Article/DeleteArticle")
    fun deleteArticle(@Body body: MutableMap<String, String>): Observable<Response<Any>>

    /**
     * OrderId is nullable. When it is null, the request is sent without an OrderId parameter.
     */
    @GET("order-api/api/v1/Order/GetOrderById")
    fun getOrderById(@Query("OrderId") OrderId: String?): Observable<Response<OrderDetailBean>>

    @GET("order-api/api/v1/Order/GetOrderPreServiceStatus")
    fun getOrderPreServiceStatus(@Query("UserId") UserId: String): Observable<Response<OrderPreServiceStatusModel>>

    @GET("consult-api/api/v1/ConsultProfile/GetConsultProfileByOrderId")
    fun getUserProfileByOrderId(@Query("OrderId") OrderId: String): Observable<Response<UserProfileInfo>>

    /**
     * Updates a reset request with PUT. CreateOrderResetConsultDate further down posts the same
     * OrderResetDateReq type to a different path.
     */
    @PUT("order-api/api/v1/OrderResetConsultDate/UpdateOrderResetConsultDate")
    fun UpdateOrderResetConsultDate(@Body bean: OrderResetDateReq): Observable<Response<Any>>

    /**
     * An absolute URL, so Retrofit sends this to that host and ignores the base URL. Values in the
     * returned map are nullable Ints, so any count may come back null.
     */
    @GET("https://home.example/api/message/isUnreadMsg")
    fun isUnreadMsg(@QueryMap body: HashMap<String, Any>): Observable<Response<HashMap<String, Int?>>>

    /**
     * Also absolute, to the same host as isUnreadMsg. The HashMap is written as the POST body, not
     * as query parameters.
     */
    @POST("https://home.example/api/message/setReaded")
    fun setRead(@Body body: HashMap<String, Any>): Observable<Response<Any>>


    /**
     * The review endpoints use their own absolute host, so they do not follow the base URL used by
     * the relative paths.
     */
    @POST("https://reviews.example/Review/Like")
    fun submitEvaluateLike(@Body body: EvaluateLikeReq): Observable<Response<ReviewLikeResult>>

    @POST("https://reviews.example/Review/Reply")
    fun reviewReplyReq(@Body body: ReviewReplyReq): Observable<Response<Any>>

    /**
     * Kotlin callers that omit ReviewState send the default 0, and a null SortField or ReviewState
     * is left out of the query. PageSize and PageIndex are non-null Ints and always sent. For
     * example, getExpertEvaluateList(null, PageSize = 10, PageIndex = 1) yields
     * ?ReviewState=0&PageSize=10&PageIndex=1. The reply is decoded through PageResponse2, not
     * PageResponse.
     */
    @GET("https://reviews.example/Review/MyReviews")
    fun getExpertEvaluateList(
        @Query("SortField") SortField: String?,
        @Query("ReviewState") ReviewState: Int? = 0,
        @Query("PageSize") PageSize: Int,
        @Query("PageIndex") PageIndex: Int
    ): Observable<Response<PageResponse2<MutableList<EvaluateItemBean>>>>

    /**
     * OrderId is nullable and is omitted from the URL when null.
     */
    @GET("order-api/api/v1/OrderResetConsultDate/GetNewOrderResetConsultDateByOrderId")
    fun GetNewOrderResetConsultDateByOrderId(@Query("OrderId") OrderId: String?): Observable<Response<NewOrderDateBean>>

    /**
     * Looks up a single reset record by its own Id rather than by order. A null Id is dropped from
     * the query.
     */
    @GET("order-api/api/v1/OrderResetConsultDate/GetOrderResetConsultDate")
    fun getOrderResetConsultDate(@Query("Id") Id: String?): Observable<Response<ResetConsultDate>>

    /**
     * CurrentDate defaults to null, so a call with no argument sends no CurrentDate parameter.
     */
    @GET("order-api/api/v1/Order/GetExpertOrderDaySummaryInfo")
    fun getExpertOrderDaySummaryInfo(@Query("CurrentDate") CurrentDate: String? = null): Observable<Response<OrderSummaryInfoBean>>

    /**
     * A null UserId is omitted, so the request then names no user.
     */
    @GET("identitymanage-api/api/v1/User/GetUserById")
    fun getUserById(@Query("UserId") UserId: String?): Observable<Response<UserInfoBean2>>

    /**
     * The query Type=EapReportConsult is fixed inside the path string. getEapReportClosingForm
     * calls the same endpoint with Type=EapReportClosing, so the two differ only in this value.
     */
    @GET("base-api/api/v1/DataItem/GetConsultFormDict?Type=EapReportConsult")
    fun getConsultConsultationReportForm(): Observable<Response<ConsultationReportForm>>

    @GET("base-api/api/v1/DataItem/GetDateItemDetailListForExpert")
    fun getDateItemDetailListForExpert(): Observable<Response<CommonTypeBean>>

    @GET("consult-api/api/v1/ExpertEducation/GetExpertEducationByExpertId")
    fun getExpertEducationByExpertId(@Query("ExpertId") ExpertId: String): Observable<Response<EducationDataBean>>

    /**
     * No parameters; the list of EAP companies is decoded as List<EAPCompanyData>.
     */
    @GET("eap-api/api/v1/EapCompany/GetExpertEapCompanyList")
    fun getExpertEapCompanyList(): Observable<Response<List<EAPCompanyData>>>

    @GET("eap-api/api/v1/EapAddress/GetExpertEapAddressList")
    fun GetExpertEapAddressList(): Observable<Response<List<EAPAddressData>>>

    /**
     * Both ExpertId and CompanyId are non-null and always sent, so the list is filtered by expert
     * and company together.
     */
    @GET("eap-api/api/v1/EapAddress/GetExpertEapAddressListByExpertId")
    fun GetExpertEapAddressListByExpertIdForReset(@Query("ExpertId") ExpertId: String,@Query("CompanyId") CompanyId: String): Observable<Response<List<EAPAddressData>>>

    /**
     * Calls the GetExpertEapAddressById path with a single Id and returns one
     * EAPAddressDetailData. The list lookup by ExpertId is
     * GetExpertEapAddressListByExpertIdForReset above.
     */
    @GET("eap-api/api/v1/EapAddress/GetExpertEapAddressById")
    fun GetExpertEapAddressListByExpertId(@Query("Id") Id: String): Observable<Response<EAPAddressDetailData>>

    /**
     * The same POST with UploadEapAddressData is the only write for EAP addresses in this
     * interface.
     */
    @POST("eap-api/api/v1/EapAddress/SaveExpertEapAddress")
    fun SaveExpertEapAddress(@Body bean: UploadEapAddressData): Observable<Response<Any>>

    /**
     * A DELETE whose body is the typed DeleteExpertEapAddressBody instead of a map.
     */
    @HTTP(hasBody = true, method="DELETE", path="eap-api/api/v1/EapAddress/DeleteExpertEapAddress")
    fun DeleteExpertEapAddress(@Body bean: DeleteExpertEapAddressBody): Observable<Response<Any>>

    /**
     * CompanyId is required; the reply is a list of ReportUserInfo for that company.
     */
    @GET("eap-api/api/v1/EapCompany/GetExpertEapConsultList")
    fun getExpertEapConsultList(@Query("CompanyId") CompanyId: String): Observable<Response<List<ReportUserInfo>>>

    /**
     * IsAllTime is a nullable Boolean. Null drops the parameter; otherwise Retrofit sends the text
     * true or false.
     */
    @GET("consult-api/api/v1/ExpertConsultDate/GetExpertConsultDateListByExpertId")
    fun GetExpertConsultDateListByExpertId(@Query("ExpertId") ExpertId: String, @Query("IsAllTime") IsAllTime: Boolean?): Observable<Response<ConsultDataBean>>

    /**
     * Uses the same OrderResetDateReq body as UpdateOrderResetConsultDate. Only POST versus PUT
     * and the path tell creation apart from update.
     */
    @POST("order-api/api/v1/OrderResetConsultDate/CreateOrderResetConsultDate")
    fun CreateOrderResetConsultDate(@Body bean: OrderResetDateReq): Observable<Response<Any>>

    @GET("order-api/api/v1/Order/GetPrivateNumberInfo")
    fun getPrivateNumberInfo(@Query("OrderId") OrderId: String?): Observable<Response<PrivatePhoneInfoBean>>

    /**
     * Each EAP report kind has its own fetch. Continuation and closing reports are looked up by
     * report Id, while the consult report below is looked up by OrderId.
     */
    @GET("eap-api/api/v1/EapReport/GetEapContinuationReportById")
    fun getEapContinuationReportById(@Query("Id") Id: String): Observable<Response<ContinuationReportInfo>>

    @GET("eap-api/api/v1/EapReport/GetEapClosingReportById")
    fun getEapClosingReportById(@Query("Id") Id: String): Observable<Response<CloseReportInfo>>

    @GET("eap-api/api/v1/EapReport/GetEapConsultReportByOrderId")
    fun getEapConsultReportByOrderId(@Query("OrderId") OrderId: String): Observable<Response<ConsultationReportInfo>>

    /**
     * Returns a MutableList, whereas the closing-report list below returns a read-only List.
     */
    @GET("eap-api/api/v1/EapReport/GetEapContinuationReportList")
    fun getEapContinuationReportList(): Observable<Response<MutableList<ContinuationReportData>>>

    @GET("eap-api/api/v1/EapReport/GetEapClosingReportList")
    fun getEapClosingReportList(): Observable<Response<List<CloseReportData>>>

    @GET("base-api/api/v1/DataItem/GetConsultFormDict?Type=EapReportClosing")
    fun getEapReportClosingForm(): Observable<Response<CloseReportForm>>

    /**
     * Each report kind is saved with its own upload bean by POST, and each is deleted with its own
     * typed body further down.
     */
    @POST("eap-api/api/v1/EapReport/SaveEapContinuationReport")
    fun saveEapContinuationReport(@Body bean: UploadContinuationReportBean): Observable<Response<Any>>

    @POST("eap-api/api/v1/EapReport/SaveEapConsultReport")
    fun saveEapConsultReport(@Body bean: UploadConsultReportBean): Observable<Response<Any>>

    @POST("eap-api/api/v1/EapReport/SaveEapClosingReport")
    fun saveEapClosingReport(@Body bean: UploadCloseReportBean): Observable<Response<Any>>

    @HTTP(hasBody = true, method="DELETE", path="eap-api/api/v1/EapReport/DeleteEapContinuationReport")
    fun  deleteEapContinuationReport(@Body bean: DeleteContinuationReportData): Observable<Response<Any>>

    @HTTP(hasBody = true, method="DELETE", path="eap-api/api/v1/EapReport/DeleteEapClosingReport")
    fun deleteEapClosingReport(@Body bean: DeleteClosingReportData): Observable<Response<Any>>

    /**
     * Like changeOnlineStatus, this PUT takes a raw JsonObject, so the caller supplies the order
     * fields by hand.
     */
    @PUT("order-api/api/v1/Order/FinishOrder")
    fun finishOrder(@Body body: JsonObject): Observable<Response<Any>>

    @GET("consult-api/api/v1/Expert/GetExpertOnlineStatus")
    fun getExpertOnlineStatus(): Observable<Response<ExpertOnlineStatusBean>>

    /**
     * No parameters. RongInfoBean is decoded from the rong-api user endpoint.
     */
    @GET("rong-api/api/v1/User/GetRongTokenAutoExpireBefore")
    fun getRongToken(): Observable<Response<RongInfoBean>>

    /**
     * Cancel and review both send a ReviewOrderResetDateReq with PUT; only the path separates the
     * two actions.
     */
    @PUT("order-api/api/v1/OrderResetConsultDate/CancelOrderResetConsultDate")
    fun CancelOrderResetConsultDate(@Body bean: ReviewOrderResetDateReq): Observable<Response<Any>>

    @PUT("order-api/api/v1/OrderResetConsultDate/ReviewedOrderResetConsultDate")
    fun ReviewedOrderResetConsultDate(@Body bean: ReviewOrderResetDateReq): Observable<Response<Any>>

    /**
     * OrderId is nullable and omitted when null. The Boolean reply says whether a reset consult
     * date exists for the order.
     */
    @GET("order-api/api/v1/OrderResetConsultDate/CheckExistRestConsultDateByOrderId")
    fun CheckExistRestConsultDateByOrderId(@Query("OrderId") OrderId: String?): Observable<Response<Boolean>>

    /**
     * The auto-reply is read here without arguments and written by saveAutoReply with a
     * SaveAutoReplyReq.
     */
    @GET("rong-api/api/v1/AutoReply/GetAutoReplyByToken")
    fun getAutoReplyByToken(): Observable<Response<AutoReplyBean>>

    @POST("rong-api/api/v1/AutoReply/SaveAutoReply")
    fun saveAutoReply(@Body request: SaveAutoReplyReq): Observable<Response<Any>>

    /**
     * Same path and map rules as getOrderListForExpert, but each page entry is decoded as
     * ConsultationReportBean.
     */
    @GET("order-api/api/v1/Order/GetOrderListForExpert")
    fun getEapOrderListForExpert(@QueryMap body: HashMap<String, Any>): Observable<Response<PageResponse<List<ConsultationReportBean>>>>

    /**
     * Kotlin callers that omit the argument send AppClientTypeId=Android_Expert. Any other string
     * replaces it in the query.
     */
    @GET("base-api/api/v1/AppUpdate/GetAppUpdateByAppClientTypeId")
    fun getVersionInfo(@Query("AppClientTypeId") AppClientTypeId: String = "Android_Expert"): Observable<Response<VersionBean>>
}
