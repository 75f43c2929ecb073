package com.briterio.profile.view.providers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One page of the profile pager: its tab title, its view, and a hook for when it is shown.
 */
public interface IProfileViewProvider
{
    @NonNull
    CharSequence getPageTitle(@NonNull Context context);

    /**
     * Builds the page; the returned view is attached to the container.
     */
    @NonNull
    View inflate(@NonNull ViewGroup container);

    @Nullable
    String getPageAnchor(@NonNull Context context);

    void onPageSelected();
}
