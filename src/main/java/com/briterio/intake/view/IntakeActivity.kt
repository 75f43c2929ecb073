/*
 * Runs a pager of intake pages gathered from every installed module that offers them, sorted by
 * priority. onCreate turns paging off on the pager, registers this activity as its page listener
 * and calls updateData. updateData loads the steps, maps each page position to a progress
 * indicator slot, hands the steps to the pager adapter and sizes the indicator. The page callbacks
 * use that map to move the indicator or fade it out. moveToNextPage advances one page and, on the
 * last page, restarts the app from its launch intent.
 */
package com.briterio.intake.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.briterio.base.CoreApp
import com.briterio.base.IModule
import com.briterio.base.Modules
import com.briterio.base.R
import com.briterio.base.util.flattenList
import com.briterio.base.view.CoreActivity
import com.briterio.intake.IntakeStep
import com.briterio.intake.adapter.IntakePagerAdapter

import kotlinx.android.synthetic.main.intake_activity.*

class IntakeActivity: CoreActivity(), ViewPager.OnPageChangeListener {


    // Sorted by ascending priority; replaced on every updateData call.
    private var steps : List<IntakeStep> = emptyList()

    private var currentPage = -1

    // Maps a page position to its indicator slot, or -1 when that page shows no indicator; for
    // example, showIndicator values [true, false, true] give {0:0, 1:-1, 2:1}.
    private var stepIndicatorIndexes : MutableMap<Int, Int> = mutableMapOf()


    companion object {


        // True when at least one module returns steps; the whole step list is built just to answer
        // this.
        fun shouldShowIntake(context: Context): Boolean {
            return loadSteps(context).isNotEmpty()
        }

        private fun loadSteps(context: Context): List<IntakeStep> {

            return CoreApp.from(context).run {
                // Keeps only modules present in the app, takes each one's IModule feature, drops
                // null features and null step lists, then flattens and sorts; sortedBy is stable,
                // so equal priorities keep module order.
                Modules
                        .MODULES
                        .filter { this.hasModule(it) }
                        .map { getModuleFeature(it, IModule::class.java) }
                        .map { it?.getIntakeSteps(context) }
                        .filterNotNull()
                        .flattenList()
                        .sortedBy { it.priority }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.intake_activity)
        viewpager.setPagingEnabled(false)
        viewpager.addOnPageChangeListener(this)

        updateData()
    }

    private fun updateData() {

        // 1. Load the steps
        this.steps = loadSteps(this)

        // 2. Apply indicator mapping
        this.stepIndicatorIndexes = mutableMapOf()
        // Ends as the number of pages with an indicator, which becomes the indicator's page count.
        var indicatorCount = 0
        this.steps.forEachIndexed { index, step ->
            when {
                step.showIndicator -> {
                    // Post-increment hands out slots 0, 1, 2, and so on, skipping pages without an
                    // indicator.
                    stepIndicatorIndexes[index] = indicatorCount++
                }
                else -> {
                    stepIndicatorIndexes[index] = -1
                }
            }
        }


        // 3. Give the steps to the pager adapter
        val adapter = IntakePagerAdapter(supportFragmentManager, steps)
        viewpager.adapter = adapter

        // 4. Setup indicator
        progressIndicator.setPageCount(indicatorCount)

        // 5. Trigger
        this.onPageSelected(viewpager.currentItem)
    }

    fun moveToNextPage() {
        val currentPage = viewpager.currentItem
        // With no adapter the right side is null, so the check fails and the else branch runs.
        if(currentPage == viewpager.adapter?.count?.minus(1)) {
            // Done

            // Exit Intake: restart the app from its launch intent
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                // CLEAR_TASK only takes effect together with NEW_TASK; together they clear the
                // current task, so the intake screen is not left behind the relaunched app.
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(launchIntent)
            finish()


        } else {
            // Moves one page ahead from code.
            viewpager.currentItem = viewpager.currentItem + 1
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Adding the scroll offset to the slot gives a fractional indicator position; slot 1 with
        // offset 0.5 shows 1.5. Pages mapped to -1 leave the indicator untouched.
        var index = stepIndicatorIndexes[position]
        if(index != null && index >= 0) {
            progressIndicator.setCurrentIndex(index.toFloat() + positionOffset)
        }
    }


    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }


    override fun onPageSelected(position: Int) {

        val index = stepIndicatorIndexes[position]

        // A missing entry or -1 fades the indicator out; cancelling first stops an earlier fade
        // from finishing over the new one.
        if(index == null || index < 0) {
            progressIndicator.animate().cancel()
            progressIndicator.animate().alpha(0.0f).start()
        } else {
            progressIndicator.animate().cancel()
            progressIndicator.animate().alpha(1.0f).start()
        }
    }


    // Does not cancel a running fade, and the next onPageSelected sets the alpha again for that
    // page.
    fun setIndicatorShown(shown: Boolean) {
        progressIndicator.animate().alpha(if(shown) 1.0f else 0.0f).start()
    }
}
