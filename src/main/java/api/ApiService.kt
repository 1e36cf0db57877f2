/*
 * Declares the backend HTTP API as a Retrofit service interface: a Retrofit instance builds the
 * implementation, and each method POSTs its request object as the body to a path resolved against
 * that instance's base URL. The decoded response arrives through an RxJava 2 Observable, which
 * sends nothing until subscribed and sends a new request for each subscription. Most methods
 * declare a token header; the version check, register, login, registration check, banner, password
 * reset and one verify-code method do not. Several methods share request and response model
 * classes, so changing one model class changes several calls at once.
 */
package api

import com.torleren.ferrari.net.service.model.request.AreaRequest
import com.torleren.ferrari.net.service.model.request.AsynOrderStatusRequest
import com.torleren.ferrari.net.service.model.request.BasicRequest
import com.torleren.ferrari.net.service.model.request.CheckRegisterRequest
import com.torleren.ferrari.net.service.model.request.CollectFeedbackRequest
import com.torleren.ferrari.net.service.model.request.CreatePaymentRequest
import com.torleren.ferrari.net.service.model.request.CreditPlanRequest
import com.torleren.ferrari.net.service.model.request.DataListRequest
import com.torleren.ferrari.net.service.model.request.DeleteUserRequest
import com.torleren.ferrari.net.service.model.request.DeviceTokenRequest
import com.torleren.ferrari.net.service.model.request.ExecutePaymentRequest
import com.torleren.ferrari.net.service.model.request.LoadResourceRequest
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.net.service.model.request.NewUserObtainRequest
import com.torleren.ferrari.net.service.model.request.OrdersRequest
import com.torleren.ferrari.net.service.model.request.PasswordEnterRequest
import com.torleren.ferrari.net.service.model.request.PasswordVerifyRequest
import com.torleren.ferrari.net.service.model.request.PasswordVerifyRequest2
import com.torleren.ferrari.net.service.model.request.PaymentMethodRequest
import com.torleren.ferrari.net.service.model.request.PlansRequest
import com.torleren.ferrari.net.service.model.request.PushDeviceInfoRequest
import com.torleren.ferrari.net.service.model.request.RefundRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.net.service.model.request.SearchAreaRequest
import com.torleren.ferrari.net.service.model.request.SubmitRedeemRequest
import com.torleren.ferrari.net.service.model.request.TransactionsRequest
import com.torleren.ferrari.net.service.model.request.UpdateAppVersionRequest
import com.torleren.ferrari.net.service.model.request.UpdatePwdRequest
import com.torleren.ferrari.net.service.model.request.UpdateUserInfoRequest
import com.torleren.ferrari.net.service.model.request.UserInfoRequest
import com.torleren.ferrari.net.service.model.request.VerificationCodeRequest
import com.torleren.ferrari.net.service.model.response.AsynOrderStatusResponse
import com.torleren.ferrari.net.service.model.response.BannerResponse
import com.torleren.ferrari.net.service.model.response.BasicResponse
import com.torleren.ferrari.net.service.model.response.CreatePaymentResponse
import com.torleren.ferrari.net.service.model.response.CreditPlanResponse
import com.torleren.ferrari.net.service.model.response.DataListResponse
import com.torleren.ferrari.net.service.model.response.DeviceTokenResponse
import com.torleren.ferrari.net.service.model.response.ExecutePaymentResponse
import com.torleren.ferrari.net.service.model.response.GetPromotionResponse
import com.torleren.ferrari.net.service.model.response.GetShareCodeResponse
import com.torleren.ferrari.net.service.model.response.LocalesResponse
import com.torleren.ferrari.net.service.model.response.LoginResponse
import com.torleren.ferrari.net.service.model.response.OrderResponse
import com.torleren.ferrari.net.service.model.response.OrdersResponse
import com.torleren.ferrari.net.service.model.response.PaymentsResponse
import com.torleren.ferrari.net.service.model.response.RcmdPlansResponse
import com.torleren.ferrari.net.service.model.response.RecommendAreasResponse
import com.torleren.ferrari.net.service.model.response.SubmitRedeemResponse
import com.torleren.ferrari.net.service.model.response.TransactionsResponse
import com.torleren.ferrari.net.service.model.response.UpdateAppVersionResponse
import com.torleren.ferrari.net.service.model.response.UserInfoResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import annotations.TagFlag

import io.reactivex.Observable

interface ApiService {

    /**
     * Returns the generic BasicResponse, the same type used by delete, register and the other
     * action-style calls, so one response handler can serve all of them.
     */
    @POST("v2/refund/order")
    @Headers("token: ")
    fun refundOrder(@Body request: RefundRequest): Observable<BasicResponse>

    /**
     * Top-up orders are listed under the data/ prefix, apart from v2/query/orders used by
     * queryOrders; the two take different request types and cannot be swapped.
     */
    @POST("v2/data/query/topup-order")
    @Headers("token: ")
    fun queryTopupOrders(@Body request: DataListRequest): Observable<DataListResponse>

    /**
     * 更新设备token
     */
    @POST("v2/device/updateDeviceToken")
    @Headers("token: ")
    fun updateDeviceToken(@Body request: DeviceTokenRequest): Observable<DeviceTokenResponse>

    /**
     * Account deletion carries the token header and yields only BasicResponse.
     */
    @POST("v2/user/delete")
    @Headers("token: ")
    fun deleteUser(@Body request: DeleteUserRequest): Observable<BasicResponse>

    /**
     * 订单列表
     */
    @POST("v2/query/orders")
    @Headers("token: ")
    fun queryOrders(@Body request: OrdersRequest): Observable<OrdersResponse>

    /**
     * The only v3 path, so a version change to the v2 paths does not move it; it also sends no
     * token header.
     */
    @POST("v3/check/version")
    fun checkVersion(@Body request: UpdateAppVersionRequest): Observable<UpdateAppVersionResponse>

    /**
     * Registration sends no token header.
     */
    @POST("v2/user/register")
    fun registerUser(@Body request: RegisterRequest): Observable<BasicResponse>

    /**
     * setupTopup, createTopupOrder and setupPayment all take CreatePaymentRequest and return
     * CreatePaymentResponse but hit three paths, so the server flow is chosen only by which method
     * is called, and the wrong one still compiles.
     */
    @POST("v2/setup/topup")
    @Headers("token: ")
    fun setupTopup(@Body request: CreatePaymentRequest): Observable<CreatePaymentResponse>

    /**
     * The only call decoded into LoginResponse, and it sends no token header.
     */
    @POST("v2/user/login")
    fun loginUser(@Body request: LoginRequest): Observable<LoginResponse>

    @POST("v2/check/registered")
    fun checkRegistered(@Body request: CheckRegisterRequest): Observable<BasicResponse>

    /**
     * Resource loading is decoded into OrderResponse, so any change to that model also changes
     * what this call parses.
     */
    @POST("v2/load/resource")
    @Headers("token: ")
    fun loadResource(@Body request: LoadResourceRequest): Observable<OrderResponse>

    /**
     * Takes NewUserObtainRequest and returns only BasicResponse.
     */
    @POST("v2/receive/free/order")
    @Headers("token: ")
    fun receiveFreeOrder(@Body request: NewUserObtainRequest): Observable<BasicResponse>

    /**
     * queryAreas and searchAreas post to the same v2/query/areas path with different bodies,
     * AreaRequest and SearchAreaRequest, and both decode LocalesResponse; with path and headers
     * equal, only the body content tells the two calls apart.
     */
    @Headers("token: ")
    @POST("v2/query/areas")
    fun queryAreas(@Body request: AreaRequest): Observable<LocalesResponse>

    /**
     * The only v1 path and the only method carrying TagFlag, here with tag set to false.
     */
    @TagFlag(tag = false)
    @Headers("token: ")
    @POST("v1/query/recommended-package")
    fun queryRecommendedPackage(@Body request: PlansRequest): Observable<RcmdPlansResponse>

    /**
     * keyword replaces {keyword} in the path and Retrofit URL-encodes it, so keyword "summer"
     * gives v2/promotion/activity/summer, and a slash inside it is sent as %2F rather than adding
     * a segment.
     */
    @Headers("token: ")
    @POST("v2/promotion/activity/{keyword}")
    fun getPromotionActivity(@Body request: BasicRequest, @Path("keyword") keyword: String): Observable<GetPromotionResponse>

    @Headers("token: ")
    @POST("v2/get/shareCode")
    fun getShareCode(@Body request: BasicRequest): Observable<GetShareCodeResponse>

    /**
     * Uses the same AreaRequest as queryAreas but its own path and response model.
     */
    @Headers("token: ")
    @POST("v2/query/areas/recommend")
    fun queryRecommendedAreas(@Body request: AreaRequest): Observable<RecommendAreasResponse>

    @Headers("token: ")
    @POST("v2/query/areas")
    fun searchAreas(@Body request: SearchAreaRequest): Observable<LocalesResponse>

    @Headers("token: ")
    @POST("v2/query/user-info")
    fun queryUserInfo(@Body request: UserInfoRequest): Observable<UserInfoResponse>

    @Headers("token: ")
    @POST("v2/data/create/topup-order")
    fun createTopupOrder(@Body request: CreatePaymentRequest): Observable<CreatePaymentResponse>

    @Headers("token: ")
    @POST("v2/submit/redeem")
    fun submitRedeem(@Body request: SubmitRedeemRequest): Observable<SubmitRedeemResponse>

    /**
     * executePayment, confirmPayment and executeTopupPayment all send ExecutePaymentRequest and
     * decode ExecutePaymentResponse; only the path differs.
     */
    @Headers("token: ")
    @POST("v2/execute/payment")
    fun executePayment(@Body request: ExecutePaymentRequest): Observable<ExecutePaymentResponse>

    /**
     * 支付交易确认
     */
    @Headers("token: ")
    @POST("v2/payOrder/confirm")
    fun confirmPayment(@Body request: ExecutePaymentRequest): Observable<ExecutePaymentResponse>


    /**
     * Order payment status, top-up payment status and general payment status share
     * AsynOrderStatusRequest and AsynOrderStatusResponse, each on its own path.
     */
    @Headers("token: ")
    @POST("v2/payOrder/payment-status")
    fun queryOrderPaymentStatus(@Body request: AsynOrderStatusRequest): Observable<AsynOrderStatusResponse>

    @Headers("token: ")
    @POST("v2/query/topup/payment-status")
    fun queryTopupPaymentStatus(@Body request: AsynOrderStatusRequest): Observable<AsynOrderStatusResponse>

    /**
     * 充值确认
     */
    @Headers("token: ")
    @POST("v2/execute/topup/payment")
    fun executeTopupPayment(@Body request: ExecutePaymentRequest): Observable<ExecutePaymentResponse>

    /**
     * Payment status without the payOrder or topup segment; same types as the two status calls
     * above.
     */
    @Headers("token: ")
    @POST("v2/query/payment-status")
    fun queryPaymentStatus(@Body request: AsynOrderStatusRequest): Observable<AsynOrderStatusResponse>

    @Headers("token: ")
    @POST("v2/query/payments")
    fun queryPayments(@Body request: PaymentMethodRequest): Observable<PaymentsResponse>

    /**
     * Banner query sends no token header, unlike getShareCode and getPromotionActivity, which take
     * the same BasicRequest.
     */
    @POST("v2/query/banner")
    fun queryBanner(@Body request: BasicRequest): Observable<BannerResponse>

    @Headers("token: ")
    @POST("v2/query/credit-plan")
    fun queryCreditPlan(@Body request: CreditPlanRequest): Observable<CreditPlanResponse>

    /**
     * Paging goes in the query string while filters stay in the body; Retrofit drops a null query
     * parameter, so pageNum 2 with pageSize null sends v2/query/transactions?pageNum=2 only.
     */
    @Headers("token: ")
    @POST("v2/query/transactions")
    fun queryTransactions(
        @Body request: TransactionsRequest,
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int?,
    ): Observable<TransactionsResponse>

    @Headers("token: ")
    @POST("v2/update/user-info")
    fun updateUserInfo(@Body request: UpdateUserInfoRequest): Observable<BasicResponse>

    @Headers("token: ")
    @POST("v2/upload/device-info")
    fun uploadDeviceInfo(@Body request: PushDeviceInfoRequest): Observable<BasicResponse>

    @Headers("token: ")
    @POST("v2/upload/feedback")
    fun uploadFeedback(@Body request: CollectFeedbackRequest): Observable<BasicResponse>

    /**
     * Password reset sends no token header, unlike updatePassword, which takes UpdatePwdRequest
     * instead of PasswordEnterRequest.
     */
    @POST("v2/reset/password")
    fun resetPassword(@Body request: PasswordEnterRequest): Observable<BasicResponse>

    @Headers("token: ")
    @POST("v2/setup/payment")
    fun setupPayment(@Body request: CreatePaymentRequest): Observable<CreatePaymentResponse>

    @Headers("token: ")
    @POST("v2/update/password")
    fun updatePassword(@Body request: UpdatePwdRequest): Observable<BasicResponse>

    @Headers("token: ")
    @POST("v2/send/verify-code")
    fun sendVerificationCode(@Body request: VerificationCodeRequest): Observable<BasicResponse>

    /**
     * verifyPasswordCodeV2 and verifyPasswordCode post to the same v2/check/verify-code path; this
     * one adds the token header and sends PasswordVerifyRequest2, the other sends
     * PasswordVerifyRequest without it.
     */
    @Headers("token: ")
    @POST("v2/check/verify-code")
    fun verifyPasswordCodeV2(@Body request: PasswordVerifyRequest2): Observable<BasicResponse>

    @POST("v2/check/verify-code")
    fun verifyPasswordCode(@Body request: PasswordVerifyRequest): Observable<BasicResponse>
}
