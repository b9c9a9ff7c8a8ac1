/*
 * Tests for the home screen and the single-item player DescScreen. Screens are reached as a user
 * reaches them: a real HomeScreen is built, a button is clicked, and the intent it started builds
 * the player. Checks cover each item's extras; play, pause, seek and rewind at the end; which
 * items show the singer toast; the prompt offering a saved position; and Back saving the position
 * and returning home.
 */
package nobel.sunderkand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class DescScreenTest {

	@Before
	public void setUp() {
		// Each source reports 30000 ms, so the 20 s step in the seek test runs past the end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
	}

	/**
	 * Clicks a view and returns, and consumes, the next intent that the activity started, or null
	 * if there is none. DescScreen2Test uses it too.
	 */
	static Intent click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Returns the controller rather than the activity, so that tests can drive pause, stop and
	 * destroy.
	 */
	static ActivityController<DescScreen> start(int homeButton) {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		return Robolectric.buildActivity(DescScreen.class, click(home, homeButton)).setup();
	}

	static DescScreen open(int homeButton) {
		return start(homeButton).get();
	}

	/**
	 * Compares by constant state, so two drawables loaded from the same resource count as equal.
	 */
	static void assertIcon(int drawable, ImageView button) {
		assertEquals(button.getResources().getDrawable(drawable).getConstantState(),
				button.getDrawable().getConstantState());
	}

	/**
	 * Fails unless the latest dialog is still showing, then reads its txt_toast text.
	 */
	static String toastText() {
		Dialog toast = ShadowDialog.getLatestDialog();
		assertTrue(toast.isShowing());
		return ((TextView) toast.findViewById(R.id.txt_toast)).getText().toString();
	}

	@Test
	public void homeOpensEachItemWithItsExtras() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertEquals(IndexScreen.class.getName(),
				click(home, R.id.home_sunderkand).getComponent().getClassName());
		// Opening the index leaves home running; the loop below checks that the player items do
		// finish it.
		assertFalse(home.isFinishing());
		String[] froms = { "chalisa", "arati", "baan" };
		int[] buttons = { R.id.home_chalisa, R.id.home_arati, R.id.home_baan };
		int[] audios = { R.raw.chalisa, R.raw.arati, R.raw.baan };
		for (int i = 0; i < 3; i++) {
			Intent intent = click(home, buttons[i]);
			assertEquals(DescScreen.class.getName(), intent.getComponent().getClassName());
			assertEquals(froms[i], intent.getStringExtra("from"));
			// The title extra is a string resource id, and its text must match the button's label.
			assertEquals(((TextView) home.findViewById(buttons[i])).getText(),
					home.getString(intent.getIntExtra("title", 0)));
			assertEquals(R.string.gulshan, intent.getIntExtra("singer", 0));
			assertEquals(audios[i], intent.getIntExtra("audio", 0));
			assertEquals("lrc_" + froms[i] + ".lrc", intent.getStringExtra("path"));
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void playsPausesSeeksAndRewindsAtTheEnd() {
		DescScreen screen = open(R.id.home_chalisa);
		assertEquals("Gulshan", toastText());
		assertEquals("Hanuman Chalisa", screen.titleText.getText().toString());
		assertEquals("Hanuman Chalisa, line 1", screen.lrcView.getText().toString());
		assertFalse(screen.player.isPlaying());
		assertIcon(R.drawable.play, screen.playButton);

		screen.playButton.performClick();
		assertTrue(screen.player.isPlaying());
		assertIcon(R.drawable.pause, screen.playButton);
		screen.playButton.performClick();
		assertFalse(screen.player.isPlaying());
		assertIcon(R.drawable.play, screen.playButton);

		// Chalisa's lyrics are 2000 ms ahead: 10500 shows the line at 12000. The half second
		// keeps the end off the one-second progress ticks, as the host's seek is not instant.
		shadowOf(screen.seekBar).getOnSeekBarChangeListener()
				.onProgressChanged(screen.seekBar, 10500, true);
		// Runs the posted work so that the seek and the lyric update take effect.
		ShadowLooper.idleMainLooper();
		assertEquals(10500, screen.player.getCurrentPosition());
		assertEquals("Hanuman Chalisa, line 2", screen.lrcView.getText().toString());

		screen.playButton.performClick();
		// From 10500 ms, 20 s passes the 30000 ms end. The player rewinds to 0, the bar resets,
		// and the icon returns to play.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(0, screen.player.getCurrentPosition());
		assertEquals(0, screen.seekBar.getProgress());
		assertFalse(screen.player.isPlaying());
		assertIcon(R.drawable.play, screen.playButton);
	}

	@Test
	public void singerToastShowsForChalisaAndBaanOnly() {
		open(R.id.home_baan);
		assertEquals("Gulshan", toastText());
		// Clears the recorded dialogs so the Arati check sees only dialogs from its own opening.
		ShadowDialog.reset();
		open(R.id.home_arati);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void resumePromptRestoresTheSavedPositionOrStartsAtZero() {
		// A saved position for baan makes the screen ask first, so no player exists until the
		// prompt is answered.
		Prefs.save(RuntimeEnvironment.getApplication(), "baan", 7000);
		DescScreen screen = open(R.id.home_baan);
		assertEquals(null, screen.player);
		// Yes creates the player at the saved 7000 ms without starting it.
		screen.dialog.findViewById(R.id.yes).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(7000, screen.player.getCurrentPosition());
		assertEquals(7000, screen.seekBar.getProgress());
		assertFalse(screen.player.isPlaying());

		screen = open(R.id.home_baan);
		// No creates the player at 0.
		screen.dialog.findViewById(R.id.no).performClick();
		assertEquals(0, screen.player.getCurrentPosition());
	}

	@Test
	public void backSavesThePositionAndOpensHome() {
		// Clears the log so that entry 0 is this screen's first tracker line.
		ShadowLog.clear();
		ActivityController<DescScreen> controller = start(R.id.home_arati);
		DescScreen screen = controller.get();
		screen.playButton.performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		screen.onBackPressed();
		// Three seconds of play are saved as 3000 ms under arati, and the stored key carries
		// DescScreen2's prefix.
		assertEquals(3000, Prefs.getInt(screen, "arati", 0));
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(screen)
				.contains(DescScreen2.getKeyPrefix() + "arati"));
		assertEquals(HomeScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// The first tracker line carries the AratiScreen name.
		assertTrue(ShadowLog.getLogsForTag("ScreenTracker").get(0).msg.contains("AratiScreen"));
		// Leaving releases the player; a call on it after that fails, as on a device.
		shadowOf(screen.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.player).getState());
		// Two more seconds let any leftover posted tick run against the released player, which
		// would throw under EMULATE.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		// Back at 0 leaves the saved position alone.
		screen = open(R.id.home_arati);
		// Declining the prompt gives a player at 0 before Back is pressed.
		screen.dialog.findViewById(R.id.no).performClick();
		screen.onBackPressed();
		assertEquals(3000, Prefs.getInt(screen, "arati", 0));
		// Leaving while the prompt is open, with no player yet.
		start(R.id.home_arati).pause().stop().destroy();
	}
}
