package testing

import android.provider.Settings
import app.api.ApiService
import app.config.ServiceHolder
import backend.StubBackend
import com.torleren.ferrari.net.service.model.request.LoginRequest
import com.torleren.ferrari.net.service.model.request.RegisterRequest
import com.torleren.ferrari.net.service.model.request.VerificationCodeRequest
import org.robolectric.RuntimeEnvironment

/**
 * The stub backend for the tests: one server on 127.0.0.1 per Robolectric sandbox (each has its own
 * copy of this object and of the app's singletons), set as the app's API URL.
 */
object LocalBackend {
    val server: StubBackend by lazy { StubBackend.start(0) }

    fun network(): ApiService {
        val app = RuntimeEnvironment.getApplication()
        // a device has an ANDROID_ID, which every request carries; Robolectric's has none
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // the setting is one for the JVM: point it at this sandbox's server again
        System.setProperty("esim.api.url", server.url())
        return ServiceHolder.getInstance(app).network
    }

    /** The last verification code the server wrote to its log for this e-mail. */
    fun loggedCode(email: String): String =
        server.log().last { it.startsWith("verification code for $email ") }.substringAfterLast(": ")

    /** Registers a new account with the code from the log and logs in; returns the e-mail. */
    fun signUp(email: String, password: String = "secret12"): String {
        val network = network()
        network.sendVerificationCode(VerificationCodeRequest(email, password)).blockingFirst()
        network.register(RegisterRequest(email, password, loggedCode(email))).blockingFirst()
        network.login(LoginRequest(email, password, "ACCOUNT_LOGIN")).blockingFirst()
        return email
    }
}
