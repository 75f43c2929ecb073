package com.briterio.base;

/**
 * A view that may consume a back press before its activity does.
 */
public interface BackPressHandler {

    /**
     * True when the back press was consumed.
     */
    boolean onBackPressed();
}
