/*
 * Offers the entry choices for signing in: email login, registration, Facebook and Google.
 * onCreate initialises both third-party helpers, reads the "page" and "mode" extras, and then
 * builds the views and binds the clicks. Results from the external sign-in flows come back through
 * onActivityResult, which forwards them to both helpers; LoginUtil.dispose runs when the screen is
 * destroyed.
 */
package com.torleren.ferrari.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import com.torleren.ferrari.ui.basic.BaseActivity
import com.torleren.ferrari.ui.main.MainActivity
import com.torleren.redteago.R
import app.binding.SelectLoginMethodBinding
import app.helper.FacebookLoginHelper
import app.helper.GoogleSignInHelper
import app.esim.helper.AgreementSpans
import app.esim.helper.AppPreferences
import app.esim.helper.LoginUtil

class SelectLoginMethodActivity : BaseActivity<SelectLoginMethodBinding>(
    SelectLoginMethodBinding::inflate
) {

    /**
     * The defaults match those of the intent reads in onCreate; mode goes to LoginActivity,
     * Facebook and Google, while page goes only to LoginActivity.
     */
    private var page: Int = 0
    private var mode: Int = -1

    companion object {

        fun start(context: Context, page: Int, mode: Int = -1) {
            val intent = Intent(context, SelectLoginMethodActivity::class.java)
            intent.putExtra("page", page)
            intent.putExtra("mode", mode)
            context.startActivity(intent)
        }

    }

    private fun onBackClick(activity: SelectLoginMethodActivity) {
        activity.run {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and finishes the screens
            // above it, so this screen closes too when it sits above MainActivity.
            startActivity(Intent(activity, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("page", 0)
            })
        }
    }

    private fun bindClickListeners() {
        viewBind.btLogIn.setOnClickListener { v: View -> onLoginOptionClick(this) }
        viewBind.btSignUp.setOnClickListener { v: View -> onRegisterClick(this) }
        viewBind.rlFb.setOnClickListener{ v: View -> onFacebookClick(this) }
        viewBind.rlGoogle.setOnClickListener { v: View -> onGoogleClick(this) }
    }

    private fun onLoginOptionClick(activity: SelectLoginMethodActivity) {
        LoginActivity.start(activity, activity.page, activity.mode)
    }

    private fun onRegisterClick(activity: SelectLoginMethodActivity) {
        activity.startActivity(EnterEmailActivity.createIntent(activity, EnterEmailActivity.RequestType.TYPE_REGISTER.value))
    }

    private fun onFacebookClick(activity: SelectLoginMethodActivity) {
        FacebookLoginHelper.login(activity, activity.mode)
    }

    private fun onGoogleClick(activity: SelectLoginMethodActivity) {
        GoogleSignInHelper.signIn(activity, activity.mode)
    }

    private fun setupViews() {
        val showFacebookButton: Boolean? = AppPreferences.getFacebookButton(this)
        // A stored true hides the Facebook row; false or null shows it.
        viewBind.rlFb.visibility = if (showFacebookButton == true) View.GONE else View.VISIBLE

        val agreementSpan = AgreementSpans.buildAgreementText(this)
        viewBind.tvTips1.visibility = View.VISIBLE
        viewBind.tvTips1.text = agreementSpan
        // Without LinkMovementMethod, the clickable spans in the agreement text would not respond
        // to taps.
        viewBind.tvTips1.movementMethod = LinkMovementMethod.getInstance()
        FacebookLoginHelper.registerCallback(this)
    }

    override fun setupBackButton() {
        val imageView = findViewById<View>(R.id.ivBack)
        imageView.setOnClickListener { v: View -> onBackClick(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook helper sees the result before super and Google after it, and both receive
        // every result regardless of the request code.
        FacebookLoginHelper.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        GoogleSignInHelper.onActivityResult(data, requestCode,this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("")

        // Both helpers are initialised before setupViews, which registers the Facebook callback.
        FacebookLoginHelper.init(this)
        GoogleSignInHelper.init(this)
        page = intent.getIntExtra("page", 0)
        mode = intent.getIntExtra("mode", -1)
        setupViews()
        bindClickListeners()

    }

    override fun onDestroy() {
        super.onDestroy()
        LoginUtil.dispose()
    }

}
