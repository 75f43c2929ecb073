/*
 * Builds the intake list by inflating one row for each artist from ArtistDataProvider.getAll whose
 * show_in_intake flag is set. Each row's FavoriteButton is bound to the artist id and tagged for
 * tracking with the name and "intake". The done button stores PREF_SEEN_INTAKE in the module
 * preferences, then advances IntakeActivity or finishes any other host activity.
 */
package com.briterio.selectfavorites.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.briterio.base.model.provider.DataProviders
import com.briterio.intake.view.IntakeActivity
import com.briterio.performers.model.provider.ArtistDataProvider
import com.briterio.performers.view.FavoriteButton
import com.briterio.selectfavorites.Module
import com.briterio.selectfavorites.R

/**
 * Lists the artists marked show_in_intake; a tap on a row favourites or unfavourites that artist.
 * Done marks the step seen and moves the intake on, or closes the screen when shown on its own.
 */
class SelectFavoritesIntakeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.selectfavorites_intake_fragment, container, false)
        val list = view.findViewById<LinearLayout>(R.id.artists)

        for (artist in DataProviders.from(inflater.context).get(ArtistDataProvider::class.java).getAll()) {
            if (!artist.show_in_intake) continue

            // The list is passed only for layout parameters; addView below attaches the row.
            val row = inflater.inflate(R.layout.selectfavorites_intake_item, list, false)
            val heart = row.findViewById<FavoriteButton>(R.id.btn_favorite)
            row.findViewById<TextView>(R.id.txt_name).text = artist.name
            heart.bindArtist(artist.id)
            heart.setTrackingInfo(artist.name, "intake")
            // A tap on the row is forwarded as a click on the button, so the toggle and tracking
            // run as for a direct tap.
            row.setOnClickListener { heart.performClick() }
            list.addView(row)
        }

        view.findViewById<View>(R.id.btn_done).setOnClickListener {
            Module().getModuleSharedPrefs(requireContext()).edit().putBoolean(Module.PREF_SEEN_INTAKE, true).apply()
            // The local copy lets the smart cast to IntakeActivity hold, since activity is a
            // property read each time.
            val activity = activity
            if (activity is IntakeActivity) activity.moveToNextPage() else activity?.finish()
        }
        return view
    }
}
