package jalnedex.com.huaqiao_user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ecgplatform.EcgPlatformServer;
import server.BackendServer;

/** Starts the backend and ECG platform stand-ins and the app's launcher activity under Robolectric, prints its view tree and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity resolving to MAIN/LAUNCHER in the app's package; get(0) throws if
        // there is none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Started before the activity so its first requests already get replies.
        BackendServer.start();
        EcgPlatformServer ecgPlatform = new EcgPlatformServer("api.ecg-platform.example");
        Activity activity = Robolectric.buildActivity(cls, main).setup().visible().get();
        // Replies (xutils posts them to the main looper) and the start screen's 1 s timer.
        for (int i = 0; i < 200; i++) {
            // Each of the 200 rounds advances looper time 10 ms and also sleeps 10 ms, giving the
            // servers' real threads time to answer; about 2 s in all, past the 1 s timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        BackendServer.stop();
        ecgPlatform.stop();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // createBitmap refuses a zero width or height, so a view that was never laid out still
        // gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png (" + cls.getName() + ")");
    }

    private static void print(View v, String indent) {
        String id = "";
        try {
            // Ids of 0 or below print nothing; an id with no resource entry makes the lookup
            // throw, and then the raw number is printed.
            id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException notAResource) {
            id = " #" + v.getId();
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A view that is not VISIBLE is left out together with its whole subtree.
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
