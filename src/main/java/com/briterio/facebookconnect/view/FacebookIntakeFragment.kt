/*
 * Inflates the intake layout and wires both buttons to done, which saves PREF_SEEN_INTAKE in the
 * module's shared preferences and asks the hosting IntakeActivity to move on.
 */
package com.briterio.facebookconnect.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.briterio.base.model.provider.DataProviders
import com.briterio.facebookconnect.Module
import com.briterio.facebookconnect.R
import com.briterio.facebookconnect.model.manager.UserManager
import com.briterio.intake.view.IntakeActivity

/**
 * The Facebook step of the intake: connect or skip. Either marks the step seen and moves the intake
 * on; connecting signs in first.
 */
class FacebookIntakeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.facebookconnect_intake_fragment, container, false)
        view.findViewById<View>(R.id.btn_connect).setOnClickListener {
            // done runs as soon as logIn returns, whatever the outcome of the sign-in; only an
            // exception from logIn would keep the intake on this page.
            DataProviders.from(requireContext()).get(UserManager::class.java).logIn()
            done()
        }
        view.findViewById<View>(R.id.btn_skip).setOnClickListener { done() }
        return view
    }

    private fun done() {
        // The flag is saved first. If the host is not an IntakeActivity, the cast gives null, and
        // only the flag is saved.
        Module().getModuleSharedPrefs(requireContext()).edit().putBoolean(Module.PREF_SEEN_INTAKE, true).apply()
        (activity as? IntakeActivity)?.moveToNextPage()
    }
}
