package torvivik.myphotophonedialer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can show a picture cut to the shape of a mask image.
 */
public class MaskImageView extends ImageView {

    /**
     * The attrs constructor is what layout inflation calls.
     */
    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows image only where mask is opaque; both are drawn from the top left at the mask's size.
     */
    public void setMaskWithImage(Bitmap image, Bitmap mask) {
        // The result takes the mask's size; parts of the image beyond it are cut off, and a
        // smaller image leaves the rest transparent.
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The mask is drawn first: SRC_IN then keeps the image's pixels only where this mask has
        // alpha, scaled by it.
        canvas.drawBitmap(mask, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        setImageBitmap(result);
    }

    /**
     * True lets the picture be moved and scaled through the image matrix; false fits it to the
     * view.
     */
    public void setTransformation(boolean transformation) {
        setScaleType(transformation ? ScaleType.MATRIX : ScaleType.FIT_CENTER);
    }
}
