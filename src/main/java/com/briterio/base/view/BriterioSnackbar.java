package com.briterio.base.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.briterio.base.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * The app's snackbars.
 */
public class BriterioSnackbar {

    /**
     * Tells the user that there is no internet connection.
     */
    public static void showInternetSnackBar(@NonNull View view) {
        Snackbar.make(view, R.string.snackbar_no_internet, Snackbar.LENGTH_LONG).show();
    }
}
