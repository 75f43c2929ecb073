/*
 * A Facebook connect module that hooks into app startup and intake. On creation it sets the
 * Facebook app id and initializes the SDK only when the main process is running. On UI creation it
 * refreshes an existing token in the background and ignores the outcome. It offers a Facebook
 * intake step until the seen flag is set, and forwards complete access token data to UserManager.
 */
package com.briterio.facebookconnect

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils

import com.briterio.base.CoreApp
import com.briterio.base.IModule
import com.briterio.base.model.provider.DataProviders
import com.briterio.facebookconnect.model.manager.UserManager
import com.briterio.facebookconnect.view.FacebookIntakeFragment
import com.briterio.intake.IntakeStep
import com.facebook.FacebookSdk

import rx.Subscriber
import rx.schedulers.Schedulers

class Module : IModule {

    companion object {
        /**
         * Module preference key. While it is false or absent, getIntakeSteps returns the Facebook
         * intake step.
         */
        const val PREF_SEEN_INTAKE = "Intake.Seen"
    }

    override fun onCreate(context: Context) {
        super.onCreate(context)
        FacebookSdk.setApplicationId(CoreApp.from(context).getFacebookAppId())

        // Initialize the SDK once the app's main process, named after the package, is found running
        val processes = context.getSystemService(Context.ACTIVITY_SERVICE).let { it as ActivityManager }.runningAppProcesses
        for (process in processes) {
            if (TextUtils.equals(process.processName, context.packageName)) {
                FacebookSdk.sdkInitialize(context)
                break
            }
        }
    }

    override fun onCreateWithUi(context: Context) {
        super.onCreateWithUi(context)

        // Refresh token on application launch
        val userMgr = DataProviders.from(context).get(UserManager::class.java)

        // The !! throws if no UserManager is registered with the data providers.
        val token = userMgr!!.getToken()
        if (token.exists()) {
            // Subscribing and observing both run on the io scheduler, so the refresh stays off the
            // caller's thread. Errors reach only the empty onError and are dropped.
            userMgr
                .refreshTokenObservable()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<Any?>() {
                    // The refreshed token is not used here
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Any?) {
                    }
                })
        }
    }

    override fun getIntakeSteps(context: Context): List<IntakeStep> {
        // Once the flag is true, the step list from super is returned instead.
        if (!getModuleSharedPrefs(context).getBoolean(Module.PREF_SEEN_INTAKE, false)) {
            return listOf(
                    IntakeStep(200,
                            true,
                            true, FacebookIntakeFragment::class.java)
            )
        }

        return super.getIntakeSteps(context)
    }

    override fun handleData(context: Context, key: String?, data: Map<String, Any>) {
        if (key == IModule.BEATSWITCH_SEND_ACCESSTOKEN) {
            // Each cast throws if its key is missing or holds another type. For example, an Int
            // stored under "expiresAt" fails the Long cast.
            val platform = data["platform"] as String
            val accessToken = data["accessToken"] as String
            val expiresAt = data["expiresAt"] as Long
            val refreshToken = data["refreshToken"] as String

            // An expiresAt of -1 is rejected. The token is forwarded only when the platform,
            // access token and refresh token are non-empty and the expiry is set.
            if (!TextUtils.isEmpty(accessToken) &&
                    !TextUtils.isEmpty(platform) &&
                    expiresAt != -1L &&
                    !TextUtils.isEmpty(refreshToken)) {

                DataProviders.from(context).get(UserManager::class.java)!!
                        .sendAccessTokenToBeatswitch(context,
                                accessToken,
                                expiresAt,
                                platform,
                                refreshToken)
            }
        }

        // The superclass handles every key, including after a token has been forwarded.
        super.handleData(context, key, data)
    }
}
