/*
 * Wraps one Android Uri.Builder that each setter changes in place and returns this for chaining,
 * so calls can be strung together before build.
 */
package com.briterio.base.util;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds the app's own URIs, scheme://host/segments?key=value#fragment, where the first segment of
 * the path is the host: setPath("artist/12") gives scheme://artist/12.
 */
public class UriBuilder {
    private final Uri.Builder mBuilder = new Uri.Builder();

    public UriBuilder(@NonNull String scheme) {
        mBuilder.scheme(scheme);
    }

    @NonNull
    public UriBuilder setPath(@NonNull String path) {
        // Example: "artist/12/bio" splits into artist, 12 and bio; artist becomes the authority
        // and 12/bio the path. The old path is cleared first, so calling setPath twice replaces
        // the path instead of extending it.
        String[] segments = path.split("/");

        mBuilder.authority(segments[0]);
        mBuilder.path(null);
        for (int i = 1; i < segments.length; i++) {
            mBuilder.appendPath(segments[i]);
        }
        return this;
    }

    @NonNull
    public UriBuilder setParam(@NonNull String key, @NonNull String value) {
        // Appends rather than replaces, so a key set twice appears twice in the query. Uri.Builder
        // encodes the key and value.
        mBuilder.appendQueryParameter(key, value);
        return this;
    }

    @NonNull
    public UriBuilder setFragment(@Nullable String fragment) {
        mBuilder.fragment(fragment);
        return this;
    }

    @NonNull
    public Uri build() {
        return mBuilder.build();
    }
}
