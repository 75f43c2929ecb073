package com.briterio.facebookconnect.model.database.entity;

import androidx.annotation.Nullable;

/**
 * A Facebook friend; the uid gives the profile picture.
 */
public class Friend
{
    @Nullable
    public String facebook_uid;
}
