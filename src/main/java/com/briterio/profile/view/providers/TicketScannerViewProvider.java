/*
 * Provides the ticket scanner page of the profile. Its content is the ticketscanner module's
 * "profile_tickets_widget" when CoreApp reports that module, and a blank View otherwise. The
 * title, the "ticketscanner" anchor and the analytics event on selection are fixed.
 */
package com.briterio.profile.view.providers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briterio.base.CoreApp;
import com.briterio.base.analytics.Analytics;
import com.briterio.profile.R;

public class TicketScannerViewProvider implements IProfileViewProvider
{
    @NonNull
    @Override
    public CharSequence getPageTitle(@NonNull Context context) {
        return context.getString(R.string.profile_title_ticket_scanner);
    }

    @NonNull
    @Override
    public View inflate(@NonNull ViewGroup container)
    {
        final Context context = container.getContext();

        // Without the module, the page still gets a non-null, empty View, so the pager has
        // something to display.
        if (CoreApp.from(context).hasModule("com.briterio.ticketscanner"))
        {
            return CoreApp.from(context).getWidget(context, "com.briterio.ticketscanner", "profile_tickets_widget", container, null);
        }

        return new View(container.getContext());
    }

    @Nullable
    @Override
    @SuppressWarnings("ConstantConditions")
    public String getPageAnchor(@NonNull Context context) {
        return "ticketscanner";
    }

    @Override
    public void onPageSelected() {
        Analytics.getAnalytics().trackMyTicketsView();
    }
}
