/*
 * Shows the credits screen: it inflates the layout, adds a back arrow to the toolbar, routes taps
 * on three logo views to one click handler and hides the partner logo when the stored edition has
 * no partner link. onClick matches the tapped view by identity against the fields that onCreate
 * assigns, picks a URL and passes it to open, which starts the in-app web view screen with that
 * URL as the intent data.
 */
package com.briterio.credits.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.briterio.base.CoreApp;
import com.briterio.base.R;
import com.briterio.base.model.provider.DataProviders;
import com.briterio.base.view.CoreActivity;
import com.briterio.edition.model.database.entity.Edition;
import com.briterio.edition.model.provider.EditionDataProvider;
import com.briterio.webview.view.WebviewActivity;

public class CreditsActivity extends CoreActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate and compared by reference in onClick, so they must be set before any
	 * click arrives.
	 */
	View imgPartner;

	View imgBriterio;

	View imgNov5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.credits_activity);
		injectViews();
		setToolbarTitle(getString(R.string.credits_title));

		// Add back button on toolbar
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(
							getResources().getDrawable(R.drawable.ico_back));
		}

		imgPartner = ButterKnife.findById(this, R.id.img_partner);
		imgBriterio = ButterKnife.findById(this, R.id.img_briterio);
		imgNov5 = ButterKnife.findById(this, R.id.img_nov5);

		imgPartner.setOnClickListener(this);
		imgBriterio.setOnClickListener(this);
		imgNov5.setOnClickListener(this);

		// Hide the partner logo when there is no partner link
		Edition edition = DataProviders.from(this).get(EditionDataProvider.class).getEdition();
		// The partner logo is hidden both when no edition has been stored yet and when its
		// partner_uri is null or empty.
		if (edition == null || TextUtils.isEmpty(edition.partner_uri)) {
			imgPartner.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == imgPartner) {
			open(DataProviders.from(this).get(EditionDataProvider.class).getEdition().partner_uri);
		} else if (v == imgBriterio) {
			// The same logo links to one of two sites, depending on which app build is running.
			if (CoreApp.from(this).isBeatswitchApp()) {
				open("https://www.vendor-one.example");
			} else {
				open("https://www.vendor-two.example");
			}
		} else if (v == imgNov5) {
			open("https://www.studio-three.example");
		}
	}

	private void open(@Nullable String url) {
		// A null URL does nothing, so a tap with no link to open is ignored.
		if (url == null) {
			return;
		}

		// Any exception from building or starting the intent is swallowed, so a bad link leaves
		// the user on the credits screen.
		try {
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			// nothing to do
		}
	}
}
