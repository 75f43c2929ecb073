package com.briterio.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A module's router: each module's NavigationManager handles the URIs of its own hosts.
 */
public interface INavigationManager {

    /**
     * Opens the screen for the URI. False when the URI is not this module's.
     */
    boolean handle(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options, View... sharedElements);

    /**
     * The intent that opens the screen for the URI, or null when the URI is not this module's.
     */
    @Nullable
    Intent getIntent(@NonNull Context context, @NonNull Uri uri, @Nullable Bundle options);
}
