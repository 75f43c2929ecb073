/*
 * Supplies the privacy intake step until the boolean PREF_SEEN_INTAKE is true in this module's
 * shared preferences. After that it falls back to IModule's default intake steps.
 */
package com.briterio.privacy

import android.content.Context

import com.briterio.base.IModule
import com.briterio.intake.IntakeStep
import com.briterio.privacy.view.PrivacyIntakeFragment

class Module : IModule {

    override fun getIntakeSteps(context: Context): List<IntakeStep> {
        // A missing preference reads as false, so a fresh install gets the step.
        if (!getModuleSharedPrefs(context).getBoolean(PREF_SEEN_INTAKE, false)) {
            return listOf(
                    IntakeStep(100, true, false, PrivacyIntakeFragment::class.java)
            )
        }
        return super.getIntakeSteps(context)
    }

    companion object {
        const val PREF_SEEN_INTAKE = "Intake.Seen"
    }
}
