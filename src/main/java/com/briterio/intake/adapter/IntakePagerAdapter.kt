package com.briterio.intake.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.briterio.intake.IntakeStep

/**
 * One page per intake step, in the given order; each page is a new instance of the step's fragment.
 */
class IntakePagerAdapter(fragmentManager: FragmentManager, private val steps: List<IntakeStep>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return steps[position].page.newInstance()
    }

    override fun getCount(): Int {
        return steps.size
    }
}
