// Stand-in for Google Analytics (play-services-analytics, not served): describes an exception for a hit.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /** For example "IllegalStateException: bad state {main}". */
    public String getDescription(String threadName, Throwable throwable) {
        return throwable.getClass().getSimpleName()
                + (throwable.getMessage() != null ? ": " + throwable.getMessage() : "")
                + " {" + threadName + "}";
    }
}
