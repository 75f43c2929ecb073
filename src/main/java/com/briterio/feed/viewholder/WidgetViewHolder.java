package com.briterio.feed.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The feed's header row. Its item view is a ViewGroup that the adapter fills with a module's feed
 * widget at each bind.
 */
public class WidgetViewHolder extends RecyclerView.ViewHolder {

    public WidgetViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
