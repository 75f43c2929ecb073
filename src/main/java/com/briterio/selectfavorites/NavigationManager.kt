/*
 * Maps URIs whose host is "selectfavorites" to an intent for SelectFavoritesIntakeActivity. handle
 * builds that intent, starts it, and reports whether the URI matched.
 */
package com.briterio.selectfavorites

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.briterio.base.INavigationManager
import com.briterio.selectfavorites.view.SelectFavoritesIntakeActivity

class NavigationManager : INavigationManager {

    override fun handle(context: Context, uri: Uri, options: Bundle?, vararg transitionViews: View?): Boolean {
        val intent = getIntent(context, uri, options)

        if (intent != null) {
            context.startActivity(intent)
        }

        // False for any other host, and in that case nothing is started.
        return intent != null
    }

    override fun getIntent(context: Context, uri: Uri, options: Bundle?): Intent? {
        val host = uri.host

        // Only the host is compared, so the scheme, path and options are ignored; any scheme with
        // host "selectfavorites" matches.
        if ("selectfavorites" == host) {
            val intent = Intent(context, SelectFavoritesIntakeActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a non-activity context such as the application
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent

        } else {
            return null
        }
    }
}
