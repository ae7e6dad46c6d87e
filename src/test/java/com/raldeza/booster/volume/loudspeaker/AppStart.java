/*
 * Runs the app from its launcher intent through up to five activities, each started by the one
 * before, and saves a numbered PNG and the visible texts of every screen reached. bindServices
 * first sets up the MediaStore provider and a binder for each manifest service, so any activity
 * that binds a service gets connected at once. The loop builds and sets up each activity, idles
 * the main looper so posted work runs, and has show draw the screen. It then asks
 * waitForNextActivity for the intent that the activity started. The shot counter numbers the files
 * in the order the screens were reached.
 */
package com.raldeza.booster.volume.loudspeaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MediaStoreProvider;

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
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the app under Robolectric as Android would (the application class and the
 * launcher activity come from the manifest; the host binds the app's services and opens each
 * activity the app starts), writes a PNG of each screen reached into target/screens/ and prints
 * the texts on it. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * The path is relative to the working directory of the run.
     */
    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        bindServices(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent next = launch;
        // The cap of five stops a chain of activities that keep starting one another; the loop
        // also ends when no next intent arrives in time.
        for (int step = 0; next != null && step < 5; step++) {
            // The next intent's component names the class to build; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Half a second of looper time lets delayed layout and animations run before the
            // screenshot.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            show(activity);
            // Ten seconds of simulated looper time covers activities that start the next one after
            // a delay.
            next = waitForNextActivity(app, Duration.ofSeconds(10));
            // Only the guide screen gets a tap; for any other activity, a missing next intent ends
            // the run.
            if (next == null && activity instanceof com.raldeza.booster.volume.loudspeaker.main.ui.activity.GuideActivity) {
                // The guide waits for its Start button: tap it, as the user would.
                System.out.println("(tap: Start)");
                activity.findViewById(R.id.tv_guide_start).performClick();
                next = waitForNextActivity(app, Duration.ofSeconds(1));
            }
        }
    }

    /** The host's part: the device's media database, and each service of the manifest, bound to whoever asks. */
    private static void bindServices(Application app) throws Exception {
        // Registers the provider before any activity is built, so the first media queries already
        // find it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Maps this process's uid to the app's package, so looking up the package for the caller's
        // uid finds it.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        // A manifest without services leaves the array null, and the empty array then skips the
        // loop.
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            ComponentName component = new ComponentName(app.getPackageName(), info.name);
            // Each service is bound with the media browser action, which a MediaBrowserService
            // needs before it returns a binder; a service that returns null gets a second try with
            // an intent holding only the component.
            Intent intent = new Intent("android.media.browse.MediaBrowserService").setComponent(component);
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            IBinder binder = service.onBind(intent);
            if (binder == null) {
                binder = service.onBind(new Intent().setComponent(component));
            }
            // From now on, any bindService call for this component receives this binder.
            shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
            System.out.println("Service: " + info.name);
        }
    }

    /**
     * Checks for a started activity every 100 ms and idles the main looper in between so posted
     * starts can run. It returns the first intent found, or null once the limit is used up; the
     * limit counts simulated looper time, not wall time.
     */
    private static Intent waitForNextActivity(Application app, Duration limit) {
        for (long waited = 0; waited < limit.toMillis(); waited += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        // Before layout a view can report zero size, which createBitmap rejects, so each side is
        // at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View dialogDecor = dialog.getWindow().getDecorView();
                // A dialog that was never laid out is measured at most 90 percent of the screen
                // width and the full height, then laid out at that measured size.
                if (dialogDecor.getWidth() == 0) {
                    dialogDecor.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                    dialogDecor.layout(0, 0, dialogDecor.getMeasuredWidth(), dialogDecor.getMeasuredHeight());
                }
                canvas.save();
                // Centres the dialog on the screen image; drawARGB then dims the whole picture
                // with black at alpha 0x99 before the dialog is drawn over it.
                canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
                canvas.drawARGB(0x99, 0, 0, 0);
                dialogDecor.draw(canvas);
                canvas.restore();
                collectTexts(dialogDecor, texts);
            }
        }
        screens.mkdirs();
        // The pre-increment makes the first file number 1, and show prints the same number.
        File file = new File(screens, (++shot) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println();
        System.out.println("Screen " + shot + ": " + name + "  (" + file.getPath() + ")");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    /**
     * Walks the tree depth-first in child order and keeps every non-empty TextView text; a view
     * that is not shown is skipped together with all its children.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
