package com.briterio.facebookconnect.model.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.facebookconnect.model.database.entity.Friend;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * The Facebook user's token and friends. Sign-in and the partner API are not part of this build:
 * the token is the one last handed to sendAccessTokenToBeatswitch, and friends are the stored
 * Friend rows.
 */
public class UserManager extends DBDataProvider
{
    private static final String TAG = "UserManager";
    private static final String KEY_ACCESS_TOKEN = "accessToken";

    @NonNull
    public Token getToken()
    {
        return new Token(getPrefs().getString(KEY_ACCESS_TOKEN, null));
    }

    /**
     * Emits the token once; with no partner API to refresh it against, that is the stored one.
     */
    @NonNull
    public Observable<Token> refreshTokenObservable()
    {
        return Observable.fromCallable(this::getToken);
    }

    public void sendAccessTokenToBeatswitch(@NonNull Context context, @NonNull String accessToken, long expiresAt, @NonNull String platform, @NonNull String refreshToken)
    {
        Log.i(TAG, "No partner API in this build; the " + platform + " token is stored on the device");
        getPrefs().edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    @NonNull
    public List<Friend> whoLikesThisPerformance(@NonNull String performanceId, int max)
    {
        List<Friend> friends = database.getRepository(Friend.class).findBy(Collections.singletonMap("performance_id", performanceId));
        return friends.size() > max ? friends.subList(0, max) : friends;
    }

    @NonNull
    private SharedPreferences getPrefs()
    {
        return getContext().getSharedPreferences(UserManager.class.getName(), Context.MODE_PRIVATE);
    }

    public static class Token
    {
        private final String mAccessToken;

        Token(String accessToken)
        {
            mAccessToken = accessToken;
        }

        public boolean exists()
        {
            return !TextUtils.isEmpty(mAccessToken);
        }
    }
}
