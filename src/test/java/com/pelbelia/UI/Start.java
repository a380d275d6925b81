package com.pelbelia.UI;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelbelia.UI.activities.SignInActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIn;

/**
 * The start command (README): runs the app the way Android would, EVApplication then the launcher
 * activity, against the stand-in hub and cloud, and writes what the screen shows to
 * target/start-screen.txt and target/start-screen.png. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println(StandIn.startDemo());
        // Wi-Fi is joined before the launcher is built, so the activity starts with the network
        // already up.
        AppTestCase.joinWifi(true);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Lets posted and delayed main-looper work run for a second, so the screen is captured
        // after the launcher has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        String text = AppTestCase.visibleText(screen);
        Files.write(new File("target/start-screen.txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The bitmap matches the decor view's laid-out size, which setup() has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen shows:\n" + text + "(target/start-screen.txt, target/start-screen.png)");
    }
}
