/*
 * Builds the settings screen: it sets the layout and toolbar title and asks CoreApp for the
 * "featuretoggle" widget of four modules, each placed in the same services container. It also
 * fills in the build info text. On every resume it announces a menu item change for the profile
 * module.
 */
package com.briterio.profile.settings

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.briterio.base.CoreApp
import com.briterio.base.view.DrawerActivity
import com.briterio.profile.R

class SettingsActivity : DrawerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBurgers = false
        setContentView(R.layout.profile_view_settings)
        setToolbarTitle(getString(R.string.profile_title_settings))
        // Add toggles
        var app = this.applicationContext as CoreApp
        // Each call passes the same container and a null final argument; only the module package
        // name differs between the four calls.
        app.getWidget(this, "com.briterio.musicplayer", "featuretoggle", findViewById<LinearLayout>(R.id.services_container), null)
        app.getWidget(this, "com.briterio.cognitoconnect", "featuretoggle", findViewById<LinearLayout>(R.id.services_container), null)
        app.getWidget(this, "com.briterio.facebookconnect", "featuretoggle", findViewById<LinearLayout>(R.id.services_container), null)
        app.getWidget(this, "com.briterio.crowdconnected", "featuretoggle", findViewById<LinearLayout>(R.id.services_container), null)

        // Version
        findViewById<TextView>(R.id.txtVersionInfo).text = getString(R.string.app_build_info);

    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume rather than onCreate, the announcement repeats each time
        // the user returns to this screen.
        CoreApp.from(this).announceMenuitemChange("com.briterio.profile");
    }
}
