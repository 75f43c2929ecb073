package com.briterio.facebookconnect.view

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.briterio.facebookconnect.Module
import com.briterio.facebookconnect.R
import com.briterio.intake.view.IntakeActivity

/**
 * The Facebook step of the intake: connect or skip. Either marks the step seen and moves the intake
 * on. Facebook sign-in is not part of this build, so connecting only logs the request.
 */
class FacebookIntakeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.facebookconnect_intake_fragment, container, false)
        view.findViewById<View>(R.id.btn_connect).setOnClickListener {
            Log.i("FacebookIntake", "Facebook sign-in requested; sign-in is not available in this build")
            done()
        }
        view.findViewById<View>(R.id.btn_skip).setOnClickListener { done() }
        return view
    }

    private fun done() {
        Module().getModuleSharedPrefs(requireContext()).edit().putBoolean(Module.PREF_SEEN_INTAKE, true).apply()
        (activity as? IntakeActivity)?.moveToNextPage()
    }
}
