/*
 * Launches the login activity as the launcher would, against a local HTTPS backend serving a data
 * folder, and records what its first screen shows. start() starts the backend on port ehub.port (0
 * when unset), points the feedback URL at it, builds the activity through setup and visible, then
 * drains the main looper. It then walks the window's view tree with collectTexts to write
 * screen.txt and draws the decor view into a bitmap for screen.png. The backend is stopped in the
 * finally block, even when writing the files fails.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavel.ehub.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.StubBackend;

/**
 * Starts the program in its host, as the README says: the backend's stand-in on 127.0.0.1 with a data
 * folder, then eHubApplication and the launcher activity as Android starts them; writes what the first
 * screen shows (its visible texts and a PNG of the window) under target/start/.
 *
 * mvn -o -B -ntp test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dehub.data=DIR] [-Dehub.port=N]
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("ehub.data", "target/ehub-data"));
        data.mkdirs();
        // The stub.keystore system property must be set; new File(null) throws a
        // NullPointerException before the backend starts.
        StubBackend backend = StubBackend.start(Integer.getInteger("ehub.port", 0), data,
                new File(System.getProperty("stub.keystore")), "changeit");
        // Set before the activity is built, so any read during startup already sees this run's
        // port.
        System.setProperty("ehub.feedback.url", "https://127.0.0.1:" + backend.port() + "/Feedback/Create");
        File out = new File("target/start");
        out.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        try (ActivityController<LoginActivity> controller =
                     Robolectric.buildActivity(LoginActivity.class, launcher).setup().visible()) {
            // Runs what setup posted to the main thread, so the texts and pixels come from the
            // settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            View decor = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            // The first line of screen.txt names the backend's address and data folder; the
            // screen's texts follow.
            texts.add("backend stand-in: https://127.0.0.1:" + backend.port() + " (website 127.0.0.1:" + backend.port()
                    + "), data " + data.getAbsolutePath());
            collectTexts(decor, texts);
            Files.write(new File(out, "screen.txt").toPath(), texts, StandardCharsets.UTF_8);
            // With the configured 360x640dp at xhdpi (2x), the decor is laid out at 720x1280
            // pixels, which is the bitmap's size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            for (String text : texts) {
                System.out.println("[screen] " + text);
            }
        } finally {
            backend.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is used only when the text is empty, as on an empty input field; when both
            // are empty, nothing is added.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        // Children are visited depth-first in index order, so texts follow the view tree's order,
        // not their positions on screen.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
