/*
 * Builds a feed card whose view comes from the first registered module that supplies a
 * "card_custom_1" widget, or an empty View if none does. The card is handed to that view when the
 * view can bind it, and a click opens the card's URI, with opening in a web view allowed for any
 * URI.
 */
package com.briterio.feed.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.collections.bindable.view.IBindableView;

import com.briterio.base.CoreApp;
import com.briterio.base.Modules;
import com.briterio.cards.model.database.entity.Card;

public class Custom1CardViewHolder extends CardViewHolder implements View.OnClickListener {

    private Card mCard;

    public Custom1CardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static @NonNull
    Custom1CardViewHolder from(@NonNull ViewGroup parent) {
        final CoreApp app = CoreApp.from(parent.getContext());
        View widgetView = null;
        // Modules are tried in the order of Modules.MODULES, and the first non-null widget wins.
        for (String module : Modules.MODULES) {
            widgetView = app.getWidget(parent.getContext(), module, "card_custom_1", parent, null);
            if (widgetView != null) {
                break;
            }
        }

        if (widgetView == null) {
            // An empty plain View keeps the holder constructible; onBind then skips binding,
            // because such a view is not an IBindableView.
            widgetView = new View(parent.getContext());
        }

        return new Custom1CardViewHolder(widgetView);
    }

    @Override
    public void onBind(@NonNull Card card) {
        // Kept for onClick, which opens this card's URI.
        mCard = card;

        if (itemView instanceof IBindableView) {
            ((IBindableView) itemView).bind(mCard);
        }
    }

    @Override
    public void onClick(View v) {
        trackOnClick();
        openUri(v.getContext(), mCard);
    }

    @Override
    protected boolean supportsOpeningInWebview(@Nullable String uri) {
        return true;
    }

}
