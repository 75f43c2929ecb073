package com.briterio.facebookconnect.view.widget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.briterio.SyncedFestivalRule;
import com.briterio.base.CoreApp;
import com.briterio.base.model.database.DatabaseStorage;
import com.briterio.facebookconnect.R;
import com.briterio.facebookconnect.model.database.entity.Friend;
import com.briterio.performers.presentation.ArtistDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendsWhoLikeThisLayoutTest {
    @Rule
    public final SyncedFestivalRule mFestival = new SyncedFestivalRule();

    private static void like(String uid, int performanceId) {
        Friend friend = new Friend();
        friend.facebook_uid = uid;
        friend.performance_id = performanceId;
        DatabaseStorage.get(RuntimeEnvironment.getApplication()).getRepository(Friend.class).add(friend);
    }

    private static ViewGroup artistPage(String performanceId) {
        CoreApp app = CoreApp.from(RuntimeEnvironment.getApplication());
        Intent intent = app.getIntent(app, app.getUriBuilder().setPath("artist/" + performanceId).build());
        ArtistDetailActivity activity = Robolectric.buildActivity(ArtistDetailActivity.class, intent).setup().get();
        return activity.findViewById(com.briterio.performers.R.id.favorites_widget);
    }

    @Test
    public void theArtistPageShowsTheStoredFriendsWhoLikeThePerformance() {
        like("100001", 1003);
        like("100002", 1003);
        like("100003", 1004);

        View friends = artistPage("1003").getChildAt(0);

        assertEquals(View.VISIBLE, friends.getVisibility());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.img_friend1).getVisibility());
        assertEquals(View.VISIBLE, friends.findViewById(R.id.img_friend2).getVisibility());
        assertEquals(View.INVISIBLE, friends.findViewById(R.id.img_friend3).getVisibility());
        assertEquals(View.GONE, artistPage("1005").getChildAt(0).getVisibility());
    }
}
