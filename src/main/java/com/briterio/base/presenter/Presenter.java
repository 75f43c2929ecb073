package com.briterio.base.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base of a presenter that drives one view at a time. Attaching null detaches the current view.
 */
public abstract class Presenter<V> {
    private V mView;

    public void attachView(@Nullable V view) {
        mView = view;

        if (view == null) {
            onViewDetached();
        } else {
            onViewAttached(view);
        }
    }

    protected void onViewAttached(@NonNull V view) {
    }

    protected void onViewDetached() {
    }

    @Nullable
    public V getView() {
        return mView;
    }
}
