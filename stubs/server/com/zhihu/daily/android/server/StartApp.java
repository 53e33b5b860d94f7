package com.zhihu.daily.android.server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhihu.daily.android.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the program (`mvn test -Dtest=StartApp`): the stand-in of the app's API server, the app
 * pointed at it, MainActivity under Robolectric; once the splash has ended and the first page has
 * loaded it prints the visible texts and saves a screenshot to target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        final ApiServer server = new ApiServer().start();
        try {
            server.pointAppAtMe();
            System.out.println("API server: " + server.apiUrl());
            final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Background tasks run on real threads; their results and the splash animation run on
            // the main looper, whose clock moves only when it is idled.
            // The window is drawn after each step, as a device would, so the pager scrolls too.
            final View decor = activity.getWindow().getDecorView();
            final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 60; i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
                decor.draw(new Canvas(bitmap));
            }
            System.out.println("On screen:");
            printTexts(decor);
            final File file = new File("target", "start-app.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
