package com.briterio.selectfavorites.view

import android.os.Bundle
import com.briterio.base.view.CoreActivity
import com.briterio.selectfavorites.R

class SelectFavoritesIntakeActivity : CoreActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.selectfavorites_intake_activity)

        val fragment = SelectFavoritesIntakeFragment()
        fragment.userVisibleHint = true

        // Replace swaps out any fragment already in the container, such as one restored after
        // recreation, instead of stacking another.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
    }
}
