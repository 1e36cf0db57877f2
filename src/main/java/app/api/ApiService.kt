/*
 * Exposes backend calls as methods that each call one endpoint on a Retrofit CoreApiService proxy
 * and return its Observable, which every method except checkRegistered passes through
 * BasicResponseTransformer. Some methods then compose a second transformer built with the
 * application context, for login and updateUserInfo also with request data, so it works on the
 * stream the first one returns. The proxy, its OkHttp client and its base URL are fixed when
 * ApiService is constructed. With Retrofit's RxJava2 adapter nothing is sent until the caller
 * subscribes, and the call runs on the subscribing thread unless the caller sets a scheduler.
 */
package app.api

import android.content.Context
import api.ApiService as CoreApiService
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
import io.reactivex.Observable
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import app.transformer.BannerTransformer
import app.transformer.BasicResponseTransformer
import app.transformer.LocalesTransformer
import app.transformer.LoginTransformer
import app.transformer.OrderUpdateTransformer
import app.transformer.OrdersTransformer
import app.transformer.PaymentsTransformer
import app.transformer.RecommendAreasTransformer
import app.transformer.UserInfoTransformer
import app.transformer.UserInfoUpdateTransformer

class ApiService(ctx: Context) {

    /**
     * The application context is kept rather than the caller's, so a long-lived ApiService does
     * not hold an Activity. It is declared above serviceApi because Kotlin runs property
     * initializers top to bottom and serviceApi's initializer reads it; moved below, it would
     * still be null there.
     */
    private val context: Context = ctx.applicationContext

    /**
     * Built once per instance during construction, calling getBaseUrl and createClient at that
     * moment; a later change to the environment preference, the esim.api.url property or the
     * network-log preference needs a new ApiService to take effect.
     */
    private var serviceApi: CoreApiService =
        Retrofit.Builder()
            .client(HttpClientProvider.createClient(context))
            .baseUrl(getBaseUrl())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CoreApiService::class.java)

    /**
     * One Gson instance per ApiService, separate from the one GsonConverterFactory.create() makes
     * for Retrofit, so settings on one do not reach the other.
     */
    private val gson = com.google.gson.Gson()

    /**
     * Runs inside the serviceApi initializer, so it is evaluated once per ApiService. Retrofit
     * rejects a base URL whose path does not end in a slash, so a value set through the property
     * must end with one too.
     */
    private fun getBaseUrl(): String {
        // The setting esim.api.url (a system property) points the app at another backend, such
        // as the stub server on this machine; the hosts below are the defaults.
        System.getProperty("esim.api.url")?.let { return it }
        // getEnvironmentType yields 1 when the environment preference is on, giving the test host;
        // otherwise it yields 3, which matches no named case and falls to the else host.
        return when (HttpClientProvider.getEnvironmentType()) {
            0 -> "https://dev.example/"
            1 -> "https://test.example/"
            2 -> "https://staging.example/"
            else -> "https://prod.example/"
        }
    }

    /**
     * Here and in the other methods that compose only BasicResponseTransformer, the declared
     * return type equals the endpoint's, so any checking the reply gets comes from that
     * transformer alone.
     */
    fun enterPassword(request: PasswordEnterRequest): Observable<BasicResponse> {
        val response = serviceApi.resetPassword(request)
        return response
            .compose(BasicResponseTransformer())
    }

    fun verifyPassword(request: PasswordVerifyRequest): Observable<BasicResponse> {
        val response = serviceApi.verifyPasswordCode(request)
        return response.compose(BasicResponseTransformer())
    }

    /**
     * Same flow as verifyPassword but with PasswordVerifyRequest2 and the V2 endpoint; each
     * endpoint takes its own request type, so the two are not interchangeable.
     */
    fun verifyPasswordV2(request: PasswordVerifyRequest2): Observable<BasicResponse> {
        val response = serviceApi.verifyPasswordCodeV2(request = request)
        return response.compose(BasicResponseTransformer())
    }

    /**
     * confirmPayment here, and executePayment and executeTopupPayment used by executeCreditPayment
     * and executeRenewalPayment below, all take an ExecutePaymentRequest, so the compiler will not
     * catch a request sent down the wrong flow; the caller picks the endpoint by picking the
     * method.
     */
    fun executePayment(request: ExecutePaymentRequest): Observable<ExecutePaymentResponse> {
        val response = serviceApi.confirmPayment(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun getPaymentMethods(
        request: PaymentMethodRequest
    ): Observable<PaymentsResponse> {
        val response = serviceApi.queryPayments(request)
        // PaymentsTransformer is composed after BasicResponseTransformer and so receives the
        // stream that transformer returns; swapping the two compose calls would change what each
        // one sees. The same order holds in every two-stage method here.
        return response.compose(BasicResponseTransformer())
            .compose(PaymentsTransformer(context))
    }

    fun getPlans(request: PlansRequest): Observable<RcmdPlansResponse> {
        val response = serviceApi.queryRecommendedPackage(request)
        return response.compose(BasicResponseTransformer())
    }

    fun refund(request: RefundRequest): Observable<BasicResponse> {
        val response = serviceApi.refundOrder(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun register(request: RegisterRequest): Observable<BasicResponse> {
        val response = serviceApi.registerUser(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun obtainNewUser(request: NewUserObtainRequest): Observable<BasicResponse> {
        val response = serviceApi.receiveFreeOrder(request)
        return response.compose(BasicResponseTransformer())
    }

    /**
     * Unlike getLocales, search results get no LocalesTransformer, so after
     * BasicResponseTransformer they come back as the endpoint returned them.
     */
    fun searchArea(areaRequest: SearchAreaRequest): Observable<LocalesResponse> {
        val response = serviceApi.searchAreas(request = areaRequest)
        return response.compose(BasicResponseTransformer())
    }

    fun submitRedeem(request: SubmitRedeemRequest): Observable<SubmitRedeemResponse> {
        val response = serviceApi.submitRedeem(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun updateAppVersion(request: UpdateAppVersionRequest): Observable<UpdateAppVersionResponse> {
        val response = serviceApi.checkVersion(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun updatePassword(request: UpdatePwdRequest): Observable<BasicResponse> {
        val response = serviceApi.updatePassword(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun updateUserInfo(request: UpdateUserInfoRequest): Observable<BasicResponse> {
        val response = serviceApi.updateUserInfo(request = request)
        // UserInfoUpdateTransformer is given the request as well as the context, so it can act on
        // the values that were sent, not only on the reply.
        return response.compose(BasicResponseTransformer())
            .compose(UserInfoUpdateTransformer(context, request))
    }

    fun getUserInfo(request: UserInfoRequest): Observable<UserInfoResponse> {
        val response = serviceApi.queryUserInfo(request = request)
        return response.compose(BasicResponseTransformer())
            .compose(UserInfoTransformer(context))
    }

    fun sendVerificationCode(request: VerificationCodeRequest): Observable<BasicResponse> {
        val response = serviceApi.sendVerificationCode(request = request)
        return response.compose(BasicResponseTransformer())
    }

    /**
     * Three status queries share AsynOrderStatusRequest but hit different endpoints (order
     * payment, payment, top-up payment); the method called decides which, not the request.
     */
    fun getAsynOrderStatus(request: AsynOrderStatusRequest): Observable<AsynOrderStatusResponse> {
        val response = serviceApi.queryOrderPaymentStatus(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun queryOrderStatus(request: AsynOrderStatusRequest): Observable<AsynOrderStatusResponse> {
        val response = serviceApi.queryPaymentStatus(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun checkAsynOrderStatus(request: AsynOrderStatusRequest): Observable<AsynOrderStatusResponse> {
        val response = serviceApi.queryTopupPaymentStatus(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun getBanners(): Observable<BannerResponse> {
        // Takes no input: a BasicRequest built with no arguments is created on each call, and
        // BannerTransformer receives what BasicResponseTransformer returns.
        val response = serviceApi.queryBanner(BasicRequest())
        return response.compose(BasicResponseTransformer())
            .compose(BannerTransformer(context))
    }

    fun checkRegistered(request: CheckRegisterRequest): Observable<BasicResponse> {
        // Returns the Retrofit Observable as is, with no BasicResponseTransformer, so subscribers
        // get the reply exactly as the converter produced it.
        return serviceApi.checkRegistered(request = request)
    }

    fun submitFeedback(request: CollectFeedbackRequest): Observable<BasicResponse> {
        val response = serviceApi.uploadFeedback(request = request)
        return response.compose(BasicResponseTransformer())
    }

    /**
     * createPayment, createPaymentForOrder and createRenewalPayment share CreatePaymentRequest and
     * differ only in endpoint: setupPayment, setupTopup and createTopupOrder.
     */
    fun createPayment(request: CreatePaymentRequest): Observable<CreatePaymentResponse> {
        val response = serviceApi.setupPayment(request)
        return response.compose(BasicResponseTransformer())
    }

    fun createPaymentForOrder(request: CreatePaymentRequest): Observable<CreatePaymentResponse> {
        val response = serviceApi.setupTopup(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun createRenewalPayment(request: CreatePaymentRequest): Observable<CreatePaymentResponse> {
        val response = serviceApi.createTopupOrder(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun deleteUser(request: DeleteUserRequest): Observable<BasicResponse> {
        val response = serviceApi.deleteUser(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun pushDeviceInfo(request: PushDeviceInfoRequest): Observable<BasicResponse> {
        val response = serviceApi.uploadDeviceInfo(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun getDeviceToken(request: DeviceTokenRequest): Observable<DeviceTokenResponse> {
        val response = serviceApi.updateDeviceToken(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun executeCreditPayment(request: ExecutePaymentRequest): Observable<ExecutePaymentResponse> {
        val response = serviceApi.executePayment(request)
        return response.compose(BasicResponseTransformer())
    }

    fun executeRenewalPayment(request: ExecutePaymentRequest): Observable<ExecutePaymentResponse> {
        val response = serviceApi.executeTopupPayment(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun getCreditPlans(request: CreditPlanRequest): Observable<CreditPlanResponse> {
        val response = serviceApi.queryCreditPlan(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun getDataList(request: DataListRequest): Observable<DataListResponse> {
        val response = serviceApi.queryTopupOrders(request = request)
        return response.compose(BasicResponseTransformer())
    }

    fun getPromotion(keyWord: String): Observable<GetPromotionResponse> {
        // The keyword travels as its own argument beside a BasicRequest built with no arguments;
        // nothing here checks it, so an empty keyword is sent as given.
        val response = serviceApi.getPromotionActivity(request = BasicRequest(), keyword = keyWord)
        return response.compose(BasicResponseTransformer())
    }

    fun getRecommendAreas(request: AreaRequest): Observable<RecommendAreasResponse> {
        val response = serviceApi.queryRecommendedAreas(request = request)
        return response.compose(BasicResponseTransformer())
            .compose(RecommendAreasTransformer(context))
    }

    fun getShareCode(): Observable<GetShareCodeResponse> {
        val response = serviceApi.getShareCode(request = BasicRequest())
        return response.compose(BasicResponseTransformer())
    }

    fun getTransactions(
        request: TransactionsRequest,
        page: Int?,
        pageSize: Int?,
    ): Observable<TransactionsResponse> {
        // page and pageSize are passed through unchanged, null included; no default page or size
        // is chosen here.
        val response = serviceApi.queryTransactions(
            request = request,
            pageNum = page,
            pageSize = pageSize,
        )
        return response.compose(BasicResponseTransformer())
    }

    fun loadResource(request: LoadResourceRequest): Observable<OrderResponse> {
        val response = serviceApi.loadResource(request = request)
        // The reply type is OrderResponse; OrderUpdateTransformer receives it after
        // BasicResponseTransformer, together with the application context.
        return response.compose(BasicResponseTransformer())
            .compose(OrderUpdateTransformer(context))
    }

    fun getDefaultLocales(): Observable<LocalesResponse> {
        // Same endpoint and LocalesTransformer as getLocales; the only difference is a default
        // AreaRequest() instead of one built by the caller.
        val response = serviceApi.queryAreas(request = AreaRequest())
        return response.compose(BasicResponseTransformer())
            .compose(LocalesTransformer(context))
    }

    fun getLocales(areaRequest: AreaRequest): Observable<LocalesResponse> {
        val response = serviceApi.queryAreas(request = areaRequest)
        return response.compose(BasicResponseTransformer())
            .compose(LocalesTransformer(context))
    }

    fun login(request: LoginRequest): Observable<LoginResponse> {
        val response = serviceApi.loginUser(request = request)
        // LoginTransformer receives request.email as well as the context, so the address the user
        // signed in with reaches it alongside the server's reply.
        return response.compose(BasicResponseTransformer())
            .compose(LoginTransformer(context, request.email))
    }

    fun getOrders(request: OrdersRequest): Observable<OrdersResponse> {
        val response = serviceApi.queryOrders(request = request)
        return response.compose(BasicResponseTransformer())
            .compose(OrdersTransformer(context))
    }

    companion object
}
