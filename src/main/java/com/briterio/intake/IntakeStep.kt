/*
 * Describes one intake page: sort priority, indicator visibility and the fragment class it shows.
 */
package com.briterio.intake

import androidx.fragment.app.Fragment

data class IntakeStep(val priority: Int, val required: Boolean, val showIndicator: Boolean, val page: Class<out Fragment>) {
}
