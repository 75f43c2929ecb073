package com.briterio.base.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The inflater factory that CoreActivity installs before AppCompat can install its own. It hands
 * each view to the activity's AppCompat delegate, so layouts still get the AppCompat widgets
 * (AppCompatTextView and the like); views it does not handle are left to the inflater.
 */
public class LayoutInflaterFactory implements LayoutInflater.Factory2 {
    private static final LayoutInflaterFactory sInstance = new LayoutInflaterFactory();

    @NonNull
    public static LayoutInflater.Factory2 get() {
        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof AppCompatActivity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }

        if (base instanceof AppCompatActivity) {
            return ((AppCompatActivity) base).getDelegate().createView(parent, name, context, attrs);
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
