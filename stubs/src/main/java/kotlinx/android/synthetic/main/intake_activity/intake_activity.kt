// Stands in for the view properties the Kotlin Android Extensions plugin generated for layout
// intake_activity (the plugin is gone from current Kotlin): one Activity property per id.
package kotlinx.android.synthetic.main.intake_activity

import android.app.Activity

import com.briterio.base.R
import com.briterio.intake.view.widget.LockableViewPager
import com.briterio.intake.view.widget.PageIndicatorView

val Activity.viewpager: LockableViewPager
    get() = findViewById(R.id.viewpager)

val Activity.progressIndicator: PageIndicatorView
    get() = findViewById(R.id.progressIndicator)
