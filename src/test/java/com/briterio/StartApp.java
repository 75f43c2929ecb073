package com.briterio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterio.base.CoreApp;
import com.briterio.intake.view.IntakeActivity;

import festivalapi.FestivalApiServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not a test: `mvn -B -o test -Dtest=StartApp [-Duri=briterio://lineup] [-Dconnect=true]`.
 * Starts the API stand-in, then the app as Android does: the Application of the manifest, then its
 * launcher activity. Once the syncs have landed it prints the texts of each screen shown and writes
 * its picture to target/screen-N-Name.png: the first start's intake (gone through as a user taps
 * its buttons), the feed, and the screen CoreApp.open shows for the given URI.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartApp {
    @Rule
    public final DeviceRule mDevice = new DeviceRule();
    private int mScreens;

    @Test
    public void start() throws Exception {
        FestivalApiServer server = new FestivalApiServer();
        server.start(FestivalApiServer.PORT);
        try {
            CoreApp app = (CoreApp) RuntimeEnvironment.getApplication();
            Activity activity = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            for (int taps = 0; activity instanceof IntakeActivity && taps < 10; taps++) {
                int facebook = Boolean.getBoolean("connect") ? R.id.btn_connect : R.id.btn_skip;
                for (int id : new int[]{R.id.btn_accept, facebook, R.id.btn_done}) {
                    // The button of the intake's current page, not of a page beside it.
                    View button = activity.findViewById(id);
                    int[] at = new int[2];
                    if (button != null && button.isShown()) {
                        button.getLocationOnScreen(at);
                    }
                    if (button != null && button.isShown() && at[0] >= 0 && at[0] < button.getRootView().getWidth()) {
                        button.performClick();
                        break;
                    }
                }
                settle();
                // A frame, in which the pager's scroll to the next page ends.
                View decor = activity.getWindow().getDecorView();
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    activity = show(next);
                }
            }

            String uri = System.getProperty("uri");
            if (!TextUtils.isEmpty(uri)) {
                if (!app.open(activity, Uri.parse(uri))) {
                    System.out.println("No screen opens " + uri);
                    return;
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(activity).getNextStartedActivity();
                }
                System.out.println(uri + ":");
                if (next != null) {
                    show(next);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the activity of the intent, follows it to the screen it hands over to, and prints that. */
    private Activity show(Intent intent) throws Exception {
        Activity activity;
        while (true) {
            if (intent.getComponent() == null) {
                System.out.println("Leaves the app: " + intent);
                return null;
            }
            // As Android does, an activity that finishes in onCreate is destroyed without being shown.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            activity = controller.get();
            if (activity.isFinishing()) {
                controller.destroy();
            } else {
                controller.start().postCreate(null).resume().visible();
            }
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (!activity.isFinishing() || next == null) {
                break;
            }
            intent = next;
        }

        View decor = activity.getWindow().getDecorView();
        String name = "screen-" + (++mScreens) + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name);
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the syncs land, then the screen's timed steps run. */
    private static void settle() throws InterruptedException {
        Syncs.land();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
