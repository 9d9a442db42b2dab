/*
 * Runs the app from its launcher intent under Robolectric with native graphics, so screens are
 * rendered to real pixels. The form is filled from the width, length and northing system
 * properties, submitted, and saved as user_input.png. If the submit started another activity, that
 * one is built from the intent and saved as chart.png; otherwise each field's error is printed.
 */
package com.alsaro.vastuchart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher would, with Robolectric as its host:
 * mvn -q test -Dtest=StartApp -Dwidth=30 -Dlength=40 -Dnorthing=10
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity input = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String[] names = {"width", "length", "northing"};
        int[] ids = {R.id.width_input, R.id.length_input, R.id.northing_input};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) input.findViewById(ids[i])).setText(System.getProperty(names[i], ""));
        }
        input.findViewById(R.id.submit_button).performClick();
        save(input, "user_input.png");

        // Null when the submit started nothing, which is how rejected input shows here.
        Intent chart = shadowOf(input).getNextStartedActivity();
        if (chart != null) {
            save(start(chart), "chart.png");
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            System.out.println(names[i] + ": " + ((EditText) input.findViewById(ids[i])).getError());
        }
    }

    Activity start(Intent intent) throws ClassNotFoundException {
        // The class is looked up from the intent's component name, so any activity the app starts
        // can be built; a class that is not an activity makes asSubclass throw.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void save(Activity activity, String name) throws Exception {
        // Idling first runs work posted to the main thread, such as the ad view's load result, so
        // the saved image shows its outcome.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Written relative to the working directory; the target folder must already exist or the
        // stream cannot open.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
