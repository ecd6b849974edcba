package lib.screen.scale;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Maps the 480x800 design onto the screen: x and widths by the screen's width, y and heights by
 * its height. Images are drawn at their design size and load scaled the same way.
 */
public final class ScreenScaler {
	private static final float DESIGN_WIDTH = 480F;
	private static final float DESIGN_HEIGHT = 800F;
	private final Resources resources;
	private final float screenWidth;
	private final float screenHeight;
	// Marks the scaled bitmaps so that drawables show them pixel for pixel.
	private final int densityDpi;

	public ScreenScaler(Context context, float density) {
		this.resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		this.densityDpi = Math.round(density * DisplayMetrics.DENSITY_DEFAULT);
	}

	public float scaleX(float x) {
		return x * screenWidth / DESIGN_WIDTH;
	}

	public float scaleY(float y) {
		return y * screenHeight / DESIGN_HEIGHT;
	}

	public float scaleWidth(float width) {
		return scaleX(width);
	}

	public float scaleHeight(float height) {
		return scaleY(height);
	}

	/**
	 * A sheet of frames keeps its frames: n frames of design width w scale to at least n times
	 * (int) scaleX(w).
	 */
	public Bitmap loadBitmap(int id) {
		Bitmap design = BitmapFactory.decodeResource(resources, id);
		Bitmap bitmap = Bitmap.createScaledBitmap(design, (int) scaleX(design.getWidth()),
				(int) scaleY(design.getHeight()), true);
		bitmap.setDensity(densityDpi);
		return bitmap;
	}

	public Drawable loadDrawable(int id) {
		return new BitmapDrawable(resources, loadBitmap(id));
	}
}
