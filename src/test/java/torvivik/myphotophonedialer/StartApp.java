/*
 * Resolves the app's MAIN/LAUNCHER activity the way a home screen would, starts it through its
 * full setup lifecycle on Robolectric with native graphics, and saves its window as a PNG under
 * target. Because the package manager chooses the class, the test follows whatever the manifest
 * declares as launcher instead of naming an activity.
 */
package torvivik.myphotophonedialer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric as a launcher would and writes a screenshot of the first screen:
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Called before anything is resolved or created, so whatever it prepares is in place when
        // the launcher activity starts.
        Device.registerProviders();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If no activity in this package declares MAIN with LAUNCHER, resolveActivity returns null
        // and the next statement fails with a NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup drives create, start, resume and making the window visible, so the decor view has
        // been laid out and has a real size before it is drawn.
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        View window = activity.getWindow().getDecorView();
        // ARGB_8888 keeps an alpha channel, so areas the window never paints stay transparent in
        // the PNG.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory; it is made absolute so the printed
        // location can be opened directly.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + activityClass.getName() + ": " + file);
    }
}
