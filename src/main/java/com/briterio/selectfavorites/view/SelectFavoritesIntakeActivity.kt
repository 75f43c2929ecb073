package com.briterio.selectfavorites.view

import android.os.Bundle
import com.briterio.base.view.CoreActivity
import com.briterio.selectfavorites.R

class SelectFavoritesIntakeActivity : CoreActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.selectfavorites_intake_activity)

        // After recreation the restored fragment keeps its selections, so a new one is added only
        // on the first create.
        if (savedInstanceState == null) {
            val fragment = SelectFavoritesIntakeFragment()
            fragment.userVisibleHint = true

            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit()
        }
    }
}
