package com.briterio.base.model.provider;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base of the app's providers. DataProviders creates one per class and calls onCreate with the
 * application context before handing it out.
 */
public class DataProvider {

    private Context mContext;

    public void onCreate(@NonNull Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
