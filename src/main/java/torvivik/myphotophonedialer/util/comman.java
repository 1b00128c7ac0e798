package torvivik.myphotophonedialer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Helpers shared by the screens and the widget: runtime permissions and the base64 form in which
 * the dialpad photo is stored.
 */
public class comman {

    /**
     * Asks for those of the permissions that are not granted yet; only an Activity can ask, so
     * from any other context nothing is asked.
     */
    public static void checkAndSetPermission(Context context, String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is asked when all are granted. The answer arrives later in the activity's result
        // callback, so callers still see the old state right after.
        if (!missing.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        }
    }

    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha, so transparent parts come out opaque. Quality 90 is on a 0 to 100
        // scale.
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // DEFAULT adds line breaks; decodeBase64 uses the same flag and accepts them.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        // Text that is not base64 throws IllegalArgumentException, and bytes that are not an image
        // give a null Bitmap.
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
