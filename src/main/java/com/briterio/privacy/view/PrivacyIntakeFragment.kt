package com.briterio.privacy.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.briterio.base.R
import com.briterio.intake.view.IntakeActivity
import com.briterio.privacy.Module

/**
 * The privacy statement of the intake; accepting it marks the step seen and moves the intake on.
 */
class PrivacyIntakeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.privacy_intake_fragment, container, false)
        view.findViewById<View>(R.id.btn_accept).setOnClickListener {
            Module().getModuleSharedPrefs(requireContext()).edit().putBoolean(Module.PREF_SEEN_INTAKE, true).apply()
            (activity as? IntakeActivity)?.moveToNextPage()
        }
        return view
    }
}
