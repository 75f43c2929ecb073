package com.briterio.facebookconnect.model.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.selrania.android.orm.base.BaseRepository;
import co.selrania.android.serviceprovider.core.ServiceProvider;
import co.selrania.android.serviceprovider.core.logging.LoggingService;

import com.briterio.base.CoreApp;
import com.briterio.base.IModule;
import com.briterio.base.Modules;
import com.briterio.base.model.api.Api;
import com.briterio.base.model.api.ApiResult;
import com.briterio.base.model.api.PagedCall;
import com.briterio.base.model.preferences.UserPreferences;
import com.briterio.base.model.provider.DBDataProvider;
import com.briterio.facebookconnect.model.api.FriendService;
import com.briterio.facebookconnect.model.database.entity.Friend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import facebooksignin.FacebookSignIn;
import rx.Observable;

/**
 * The Facebook user's token and friends: the token is the one last handed to
 * sendAccessTokenToBeatswitch, and friends are the Friend rows fetched with it from the partner API.
 */
public class UserManager extends DBDataProvider
{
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

    /**
     * Signs in with Facebook, records the user's names, and hands the token on to the module.
     */
    public void logIn()
    {
        FacebookSignIn.Login login = FacebookSignIn.logIn();
        UserPreferences.setFacebookLogin(getContext(), true, login.first_name, login.last_name);

        Map<String, Object> data = new HashMap<>();
        data.put("platform", login.platform);
        data.put("accessToken", login.accessToken);
        data.put("expiresAt", login.expiresAt);
        data.put("refreshToken", login.refreshToken);
        CoreApp.from(getContext()).getModuleFeature(Modules.FB_CONNECT, IModule.class)
               .handleData(getContext(), IModule.BEATSWITCH_SEND_ACCESSTOKEN, data);
    }

    /**
     * Forgets the token, the login and the friends.
     */
    public void logOut()
    {
        getPrefs().edit().remove(KEY_ACCESS_TOKEN).apply();
        UserPreferences.setFacebookLogin(getContext(), false, null, null);
        database.getRepository(Friend.class).deleteAll();
    }

    /**
     * Stores the token, then fetches the friends' likes with it in the background.
     */
    public void sendAccessTokenToBeatswitch(@NonNull final Context context, @NonNull String accessToken, long expiresAt, @NonNull String platform, @NonNull String refreshToken)
    {
        ServiceProvider.get(LoggingService.class).log(this, "Fetching the friends' likes with the " + platform + " token");
        getPrefs().edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();

        final FriendService service = Api.get(context).create(FriendService.class);
        final BaseRepository<Friend> repository = database.getRepository(Friend.class);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                new PagedCall<Friend>()
                {
                    List<Friend> friends = new ArrayList<>();

                    @Override
                    protected ApiResult<Friend> onCall(@Nullable String modifiedDate, int page)
                    {
                        return service.getFriends(Api.festival(context), Api.edition(context), 100, page == 1 ? null : page);
                    }

                    @Override
                    protected void onReceivedObject(@NonNull Friend friend)
                    {
                        friends.add(friend);
                    }

                    @Override
                    protected void onCompleted()
                    {
                        // The whole list replaces the stored one.
                        repository.deleteAll();
                        for (Friend friend : friends)
                            repository.add(friend);
                    }
                }.start(context, Friend.class, "friends");
            }
        }).start();
    }

    /**
     * Every friend who likes the performance; the layout shows up to max of them and counts the rest.
     */
    @NonNull
    public List<Friend> whoLikesThisPerformance(@NonNull String performanceId, int max)
    {
        return database.getRepository(Friend.class).findBy(Collections.singletonMap("performance_id", performanceId));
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
