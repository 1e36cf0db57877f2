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
import gi.h_2
import hi.a_2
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
import yb.e_2

class ApiService(ctx: Context) {

    private val context: Context = ctx.applicationContext

    private var serviceApi: CoreApiService =
        Retrofit.Builder()
            .client(HttpClientProvider.createClient(context))
            .baseUrl(getBaseUrl())
            .addCallAdapterFactory(h_2.d())
            .addConverterFactory(a_2.f())
            .build()
            .create(CoreApiService::class.java)

    private val gson = com.google.gson.e_2()

    private fun getBaseUrl(): String {
        return when (HttpClientProvider.getEnvironmentType()) {
            0 -> "https://dev.example/"
            1 -> "https://test.example/"
            2 -> "https://staging.example/"
            else -> "https://prod.example/"
        }
    }

    fun enterPassword(request: PasswordEnterRequest): e_2<BasicResponse> {
        val response = serviceApi.resetPassword(request)
        return response
            .h(BasicResponseTransformer())
    }

    fun verifyPassword(request: PasswordVerifyRequest): e_2<BasicResponse> {
        val response = serviceApi.verifyPasswordCode(request)
        return response.h(BasicResponseTransformer())
    }

    fun verifyPasswordV2(request: PasswordVerifyRequest2): e_2<BasicResponse> {
        val response = serviceApi.verifyPasswordCodeV2(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun executePayment(request: ExecutePaymentRequest): e_2<ExecutePaymentResponse> {
        val response = serviceApi.confirmPayment(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun getPaymentMethods(
        request: PaymentMethodRequest
    ): e_2<PaymentsResponse> {
        val response = serviceApi.queryPayments(request)
        return response.h(BasicResponseTransformer())
            .h(PaymentsTransformer(context))
    }

    fun getPlans(request: PlansRequest): e_2<RcmdPlansResponse> {
        val response = serviceApi.queryRecommendedPackage(request)
        return response.h(BasicResponseTransformer())
    }

    fun refund(request: RefundRequest): e_2<BasicResponse> {
        val response = serviceApi.refundOrder(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun register(request: RegisterRequest): e_2<BasicResponse> {
        val response = serviceApi.registerUser(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun obtainNewUser(request: NewUserObtainRequest): e_2<BasicResponse> {
        val response = serviceApi.receiveFreeOrder(request)
        return response.h(BasicResponseTransformer())
    }

    fun searchArea(areaRequest: SearchAreaRequest): e_2<LocalesResponse> {
        val response = serviceApi.searchAreas(areaRequest = areaRequest)
        return response.h(BasicResponseTransformer())
    }

    fun submitRedeem(request: SubmitRedeemRequest): e_2<SubmitRedeemResponse> {
        val response = serviceApi.submitRedeem(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun updateAppVersion(request: UpdateAppVersionRequest): e_2<UpdateAppVersionResponse> {
        val response = serviceApi.checkVersion(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun updatePassword(request: UpdatePwdRequest): e_2<BasicResponse> {
        val response = serviceApi.updatePassword(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun updateUserInfo(request: UpdateUserInfoRequest): e_2<BasicResponse> {
        val response = serviceApi.updateUserInfo(request = request)
        return response.h(BasicResponseTransformer())
            .h(UserInfoUpdateTransformer(context, request))
    }

    fun getUserInfo(request: UserInfoRequest): e_2<UserInfoResponse> {
        val response = serviceApi.queryUserInfo(request = request)
        return response.h(BasicResponseTransformer())
            .h(UserInfoTransformer(context))
    }

    fun sendVerificationCode(request: VerificationCodeRequest): e_2<BasicResponse> {
        val response = serviceApi.sendVerificationCode(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun getAsynOrderStatus(request: AsynOrderStatusRequest): e_2<AsynOrderStatusResponse> {
        val response = serviceApi.queryOrderPaymentStatus(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun queryOrderStatus(request: AsynOrderStatusRequest): e_2<AsynOrderStatusResponse> {
        val response = serviceApi.queryPaymentStatus(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun checkAsynOrderStatus(request: AsynOrderStatusRequest): e_2<AsynOrderStatusResponse> {
        val response = serviceApi.queryTopupPaymentStatus(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun getBanners(): e_2<BannerResponse> {
        val response = serviceApi.queryBanner(BasicRequest())
        return response.h(BasicResponseTransformer())
            .h(BannerTransformer(context))
    }

    fun checkRegistered(request: CheckRegisterRequest): e_2<BasicResponse> {
        return serviceApi.checkRegistered(request = request)
    }

    fun submitFeedback(request: CollectFeedbackRequest): e_2<BasicResponse> {
        val response = serviceApi.uploadFeedback(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun createPayment(request: CreatePaymentRequest): e_2<CreatePaymentResponse> {
        val response = serviceApi.setupPayment(request)
        return response.h(BasicResponseTransformer())
    }

    fun createPaymentForOrder(request: CreatePaymentRequest): e_2<CreatePaymentResponse> {
        val response = serviceApi.setupTopup(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun createRenewalPayment(request: CreatePaymentRequest): e_2<CreatePaymentResponse> {
        val response = serviceApi.createTopupOrder(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun deleteUser(request: DeleteUserRequest): e_2<BasicResponse> {
        val response = serviceApi.deleteUser(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun pushDeviceInfo(request: PushDeviceInfoRequest): e_2<BasicResponse> {
        val response = serviceApi.uploadDeviceInfo(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun getDeviceToken(request: DeviceTokenRequest): e_2<DeviceTokenResponse> {
        val response = serviceApi.updateDeviceToken(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun executeCreditPayment(request: ExecutePaymentRequest): e_2<ExecutePaymentResponse> {
        val response = serviceApi.executePayment(request)
        return response.h(BasicResponseTransformer())
    }

    fun executeRenewalPayment(request: ExecutePaymentRequest): e_2<ExecutePaymentResponse> {
        val response = serviceApi.executeTopupPayment(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun getCreditPlans(request: CreditPlanRequest): e_2<CreditPlanResponse> {
        val response = serviceApi.queryCreditPlan(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun getDataList(request: DataListRequest): e_2<DataListResponse> {
        val response = serviceApi.queryTopupOrders(request = request)
        return response.h(BasicResponseTransformer())
    }

    fun getPromotion(keyWord: String): e_2<GetPromotionResponse> {
        val response = serviceApi.getPromotionActivity(request = BasicRequest(), keyWord = keyWord)
        return response.h(BasicResponseTransformer())
    }

    fun getRecommendAreas(request: AreaRequest): e_2<RecommendAreasResponse> {
        val response = serviceApi.queryRecommendedAreas(request = request)
        return response.h(BasicResponseTransformer())
            .h(RecommendAreasTransformer(context))
    }

    fun getShareCode(): e_2<GetShareCodeResponse> {
        val response = serviceApi.getShareCode(request = BasicRequest())
        return response.h(BasicResponseTransformer())
    }

    fun getTransactions(
        request: TransactionsRequest,
        page: Int?,
        pageSize: Int?,
    ): e_2<TransactionsResponse> {
        val response = serviceApi.queryTransactions(
            request = request,
            page = page,
            pageSize = pageSize,
        )
        return response.h(BasicResponseTransformer())
    }

    fun loadResource(request: LoadResourceRequest): e_2<OrderResponse> {
        val response = serviceApi.loadResource(request = request)
        return response.h(BasicResponseTransformer())
            .h(OrderUpdateTransformer(context))
    }

    fun getDefaultLocales(): e_2<LocalesResponse> {
        val response = serviceApi.queryAreas(request = AreaRequest())
        return response.h(BasicResponseTransformer())
            .h(LocalesTransformer(context))
    }

    fun getLocales(areaRequest: AreaRequest): e_2<LocalesResponse> {
        val response = serviceApi.queryAreas(request = areaRequest)
        return response.h(BasicResponseTransformer())
            .h(LocalesTransformer(context))
    }

    fun login(request: LoginRequest): e_2<LoginResponse> {
        val response = serviceApi.loginUser(request = request)
        return response.h(BasicResponseTransformer())
            .h(LoginTransformer(context, request.email))
    }

    fun getOrders(request: OrdersRequest): e_2<OrdersResponse> {
        val response = serviceApi.queryOrders(request = request)
        return response.h(BasicResponseTransformer())
            .h(OrdersTransformer(context))
    }

    companion object
}
