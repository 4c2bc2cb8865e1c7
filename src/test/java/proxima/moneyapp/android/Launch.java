/*
 * Launches the app as a new user under Robolectric against the backend that Host.backend sets up.
 * It goes from the launcher through registration with an empty referral code to the main screen.
 * At each screen, show prints the visible texts and draws the window into a PNG. Native graphics
 * mode makes that drawing real. The fixed 360x640 dp xhdpi qualifiers keep the image size the same
 * on every run.
 */
package proxima.moneyapp.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): launches the app as a new user would, under Robolectric as its host, against
 * the backend stand-in. Prints each screen's visible texts and saves it as a PNG in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void start() throws IOException {
        Host.backend();
        // A fresh launcher hands over to Referral, which Host.next picks up.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Referral referral = Host.next(launcher, Referral.class);
        show("referral", referral);

        ((EditText) referral.findViewById(R.id.editText1)).setText("");
        referral.findViewById(R.id.button1).performClick();
        // isAlreadyRegistered turning true marks the end of registration, before moving on.
        Host.await(() -> Cache.getStoredBoolean(referral, "isAlreadyRegistered"));
        MainActivity main = Host.next(referral, MainActivity.class);
        // Waiting for a non-empty balance makes the main screen capture show loaded data.
        Host.await(() -> !Cache.getStoredString(main, "USC_BALANCE").isEmpty());
        show("main", main);
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen: " + activity.getClass().getSimpleName() + " ==");
        System.out.print(Host.visibleTexts(root));
        // The bitmap takes the decor view's current size, so the screen must already be laid out
        // when show runs.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run; its result is ignored, so a folder that
        // already exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")");
    }
}
