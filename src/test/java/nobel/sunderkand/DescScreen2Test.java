/*
 * Tests for the chapter player, reached through real IndexScreen clicks. The shadow main looper is
 * advanced in timed steps. This checks that playback moves on to the next chapter and stops after
 * chapter 6. It also checks that Back saves the chapter and position, and that Continue restores
 * them.
 */
package nobel.sunderkand;

import static nobel.sunderkand.DescScreenTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class DescScreen2Test {

	@Before
	public void setUp() {
		// Every source reports 30000 ms and no prepare delay; the looper steps below are sized
		// against this.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
	}

	/**
	 * Builds the index, clicks the given button, checks that the index finishes, then starts
	 * DescScreen2 from the captured intent.
	 */
	static ActivityController<DescScreen2> start(int indexButton) {
		IndexScreen index = Robolectric.buildActivity(IndexScreen.class).setup().get();
		Intent intent = click(index, indexButton);
		assertTrue(index.isFinishing());
		return Robolectric.buildActivity(DescScreen2.class, intent).setup();
	}

	@Test
	public void chaptersPlayInTurnUntilTheLast() {
		DescScreen2 screen = start(R.id.adyay_5).get();
		assertEquals("Sunderkand - Adhyay 5", screen.titleText.getText().toString());
		assertFalse(screen.loadingDialog.isShowing());
		assertFalse(screen.player.isPlaying());
		Dialog toast = ShadowDialog.getLatestDialog();
		assertEquals("Adhyay 5\n -Gulshan",
				((TextView) toast.findViewById(R.id.txt_toast)).getText().toString());
		assertTrue(toast.isShowing());
		// The toast is hidden within five seconds of looper time.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(toast.isShowing());

		screen.playButton.performClick();
		// 31 s passes chapter 5's 30000 ms end, so the screen switches to chapter 6 and starts
		// playing it.
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertEquals(6, screen.trackId);
		assertEquals("Sunderkand - Adhyay 6", screen.titleText.getText().toString());
		assertTrue(screen.player.isPlaying());
		// Chapter 6's lyrics start 435420 ms in.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("Adhyay 6, line 2", screen.lrcView.getText().toString());

		// Another 20 s takes chapter 6 past its end. As the last chapter, it stops and rewinds to
		// 0 instead of moving on.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(6, screen.trackId);
		assertFalse(screen.player.isPlaying());
		assertEquals(0, screen.player.getCurrentPosition());
	}

	@Test
	public void backSavesTheChapterAndContinueReopensIt() {
		ActivityController<DescScreen2> controller = start(R.id.adyay_3);
		DescScreen2 screen = controller.get();
		screen.playButton.performClick();
		// After 4 s of play, Back stores the position under sunderkand and the chapter under
		// sun_id.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		screen.onBackPressed();
		assertEquals(4000, Prefs.getInt(screen, "sunderkand", 0));
		assertEquals(3, Prefs.getInt(screen, "sun_id", 0));
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(IndexScreen.class.getName(), back.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// Leaving releases the player; a call on it after that fails, as on a device.
		shadowOf(screen.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.player).getState());
		// Two more seconds let any leftover posted tick run; with EMULATE set, a tick that touched
		// the released player would throw.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		// The saved Back intent rebuilds the index, and Continue's intent reopens chapter 3 from
		// the saved id.
		IndexScreen index = Robolectric.buildActivity(IndexScreen.class, back).setup().get();
		screen = Robolectric.buildActivity(DescScreen2.class, click(index, R.id.index_continue))
				.setup().get();
		assertEquals("Sunderkand - Adhyay 3", screen.titleText.getText().toString());
		// The position it seeks to: the host's player drops a pending seek when paused at once.
		assertEquals(4000, screen.resumePosition);
	}
}
