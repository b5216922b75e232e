/*
 * Walks the app's screens in order, starting from the launcher intent. Each activity that an
 * intent names is built through full setup and its visible texts are printed. Real time and looper
 * time then advance together in 100 ms steps until the activity or the application starts another
 * screen, and that intent is followed next. At most ten screens and 80 steps per screen, about 8
 * seconds, bound the run, and the stored preferences are printed at the end.
 */
package com.norvizo.myactchecker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way a phone does, under Robolectric, against the app's server (the stand-in in
 * stubs/server, see README): the application from the manifest, then the launcher screen; the
 * clock runs with real time, each screen the app opens is followed, and what it shows is printed.
 * Not part of the test run: mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest has no launcher entry, in which case the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of ten stops the walk if screens keep opening one another.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            // Loaded by name so any activity an intent names can be built; asSubclass throws if
            // the class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            // The assignment in the condition keeps the started intent. After 80 empty steps it is
            // null, which also ends the outer loop.
            for (int waited = 0; waited < 80 && (intent = started(activity)) == null; waited++) {
                // The real sleep gives network threads time to answer, while idleFor moves looper
                // time by the same 100 ms so delayed posts fire.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            print(activity.getClass().getSimpleName() + (intent == null ? " stays" : " leaves"), activity.getWindow().getDecorView());
            // Only dialogs still showing are printed. The reset then forgets them, so the next
            // screen lists only its own.
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing()) print("dialog", dialog.getWindow().getDecorView());
            ShadowDialog.reset();
        }
        // Prints every stored key and value of that preferences file.
        System.out.println("settings: " + app.getSharedPreferences("FastSmartScanner", 0).getAll());
    }

    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Falls back to the application, because intents started through the application context
        // are recorded there and not on the activity.
        return intent != null ? intent : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    private static void print(String title, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Any TextView with text, buttons included, adds its text. Images and progress bars add a
        // marker such as "[ProgressBar]".
        if (view instanceof TextView && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        else if (view instanceof ImageView || view instanceof ProgressBar)
            texts.add("[" + view.getClass().getSimpleName() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
