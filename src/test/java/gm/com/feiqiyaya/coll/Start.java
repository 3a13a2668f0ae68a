/*
 * Runs one chosen activity under Robolectric from launch to screenshot, with TestSupport supplying
 * the steps. reset and server come before the activity is built, so setup sees fresh SDK
 * singletons and a listening server. stopServer clears the kept server so a later test can bind
 * its port again.
 */
package gm.com.feiqiyaya.coll;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.global.sdk.ui.dialog.PermissionsNoticeDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a player would: mvn -B test -Dtest=Start -Dactivity=MainActivity (or
 * OverSeaGameActivity). The game-server stand-in runs, the player allows storage, the main looper
 * runs for a few seconds, then the toasts, dialogs and game-bridge replies are printed and the
 * window is saved as target/start-ACTIVITY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1300dp-port")
public class Start {

    @Test
    public void start() throws Exception {
        // A simple class name in this package: for example, OverSeaGameActivity loads
        // gm.com.feiqiyaya.coll.OverSeaGameActivity, and an unknown name fails the test in
        // Class.forName.
        String name = System.getProperty("activity", "MainActivity");
        TestSupport.reset();
        TestSupport.server();
        Class<? extends Activity> type = Class.forName("gm.com.feiqiyaya.coll." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // When there is no dialog (null) or the latest one is of another type, instanceof is false
        // and this step is skipped.
        if (ShadowDialog.getLatestDialog() instanceof PermissionsNoticeDialog) {
            System.out.println("[start] storage notice shown; the player allows it");
            TestSupport.allowStorage(activity);
        }
        // Each pass moves the looper's clock 50 ms but real time only about 10 ms plus the work
        // done. Delayed posts therefore fire early, while server threads still get real time to
        // reply.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Lists every toast shown so far, not only the visible ones; the text is read from the
        // shadow's private field.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("[start] toast: " + TestSupport.getField(shadowOf(toast), "text"));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("[start] dialog: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (showing)" : " (closed)"));
        }
        if (activity instanceof OverSeaGameActivity) {
            // getField looks only at fields declared by the activity's own class.
            EgretNativeAndroid engine = (EgretNativeAndroid) TestSupport.getField(activity, "nativeAndroid");
            System.out.println("[start] game url: " + engine.getGameUrl() + ", interfaces: " + engine.getInterfaceNames());
            for (String[] sent : engine.getSentToGame()) {
                System.out.println("[start] to game: " + sent[0] + " " + sent[1]);
            }
        }
        View window = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getPath());
        TestSupport.stopServer();
    }
}
