/*
 * Finds whatever activity the manifest marks as the launcher, builds it, walks its window printing
 * every TextView's text, and draws the decor view into a PNG. The shadow media player is given a
 * fixed length so that players can prepare.
 */
package nobel.sunderkand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric, its host here: prints the launcher's texts and saves a
 * screenshot to target/home.png. Not a test; run with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// The host's part: the audio player knows every source's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The launcher is found through the package's launch intent, so this follows the manifest
		// instead of naming a class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("nobel.sunderkand");
		// Unchecked cast: the launch component is taken to be an Activity subclass.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
				launch.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, so the views are laid out and
		// have a size before drawing.
		View screen = Robolectric.buildActivity(launcher, launch).setup().get()
				.getWindow().getDecorView();
		printTexts(screen);
		// With NATIVE graphics mode the draw produces real pixels; the bitmap takes the decor
		// view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or opening the stream throws and the run fails.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
	}

	/**
	 * Depth-first walk that prints TextViews, including subclasses such as Button, and recurses
	 * into groups; other views are skipped.
	 */
	static void printTexts(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
