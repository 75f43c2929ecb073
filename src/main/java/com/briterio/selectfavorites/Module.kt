/*
 * Offers the select-favorites intake step while the boolean PREF_SEEN_INTAKE is false or absent in
 * this module's shared preferences. Once it is true, it returns IModule's default intake steps.
 */
package com.briterio.selectfavorites

import android.content.Context

import com.briterio.base.IModule
import com.briterio.intake.IntakeStep
import com.briterio.selectfavorites.view.SelectFavoritesIntakeFragment

class Module : IModule {

    override fun getIntakeSteps(context: Context): List<IntakeStep> {
        if (!getModuleSharedPrefs(context).getBoolean(PREF_SEEN_INTAKE, false)) {
            return listOf(
                    IntakeStep(400, true, true, SelectFavoritesIntakeFragment::class.java)
            )
        }
        return super.getIntakeSteps(context)
    }

    companion object {
        const val PREF_SEEN_INTAKE = "Intake.Seen"
    }
}
