/*
 * Plays one audio recording with synced scrolling lyrics, chosen by the launching intent's extras.
 * The 'from' extra picks the saved-position key, the tracker and the lyric offset, while 'title',
 * 'audio', 'path' and 'singer' give resource ids and an asset path. On creation it either starts
 * playback at once or, when a nonzero position was saved under the 'from' key, first asks through
 * a non-cancelable dialog whether to resume. Once startPlayback has created the player, the play
 * button, the seek bar and a once-a-second handler loop keep the player, seek bar and lyric view
 * in step through seekTo and syncLrc. Going back stores the current position and passes navigation
 * to the tracker.
 */
package nobel.sunderkand;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import tracking.ScreenTracker;

import prefs.Prefs;

import com.lauzy.freedom.library.LrcView;

import java.util.List;

public class DescScreen extends BaseActivity {
	/**
	 * Saved playback position in milliseconds, read from prefs under the 'from' key; zero means
	 * start fresh without the resume dialog.
	 */
	int resumePosition = 0;
	MediaPlayer player;
	TextView titleText;
	SeekBar seekBar;
	ImageView playButton;
	RelativeLayout container;
	LrcView lrcView;
	Handler handler;
	Runnable progressRunnable;
	String from;
	/**
	 * Added to the player position before it reaches the lyric view; it is 2000 only for the
	 * 'chalisa' source and zero otherwise.
	 */
	int offsetMs = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desc_screen);
		bindViews();
		from = getIntent().getStringExtra("from");
		// Requires the 'from' extra: it is the prefs key here and is compared with
		// equalsIgnoreCase below, so a missing extra throws.
		resumePosition = Prefs.getInt(getActivity(), from, 0);
		handler = new Handler();
		if (from.equalsIgnoreCase("chalisa")) {
			offsetMs = 2000;
		}
		// The player is created only on this branch or after a choice in the resume dialog, so
		// every player call waits until then.
		if (resumePosition == 0) {
			startPlayback();
			if (from.equalsIgnoreCase("chalisa")
					|| from.equalsIgnoreCase("baan")) {
				showSingerToast();
			}

		} else {
			showResumeDialog();
		}
		setupTracker();
	}

	ScreenTracker tracker;

	/**
	 * Maps 'from' to a tracker: 'chalisa' and 'arati' get their own, and any other value falls
	 * through to the Baan tracker.
	 */
	void setupTracker() {
		if (from.equalsIgnoreCase("chalisa")) {
			tracker = new ScreenTracker(this, "ChalisaScreen",
					ScreenTracker.CHALISA);
		} else if (from.equalsIgnoreCase("arati")) {
			tracker = new ScreenTracker(this, "AratiScreen",
					ScreenTracker.ARATI);
		} else {
			tracker = new ScreenTracker(this, "BaanScreen", ScreenTracker.BAAN);
		}
	}

	void bindViews() {

		titleText = findViewById(R.id.desc_txt_title);
		lrcView = findViewById(R.id.desc_lrc_text);
		seekBar = findViewById(R.id.desc_seek);
		playButton = findViewById(R.id.play);
		container = findViewById(R.id.desc_rel_container);

	}

	/**
	 * Creates the player from the 'audio' raw resource and wires the seek bar and play button to
	 * it; it runs once per screen, from onCreate or from a resume-dialog button.
	 */
	void startPlayback() {
		titleText.setText(getResources().getString(
				getIntent().getIntExtra("title", 1)));
		player = MediaPlayer.create(getActivity(),
				getIntent().getIntExtra("audio", 1));
		seekBar.setMax(player.getDuration());
		// Starting and then pausing leaves the player paused at position zero with the play icon
		// shown, so audio begins only when the play button is pressed.
		player.start();
		pause();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the end of the track the player, seek bar and lyrics go back to zero and the
				// play icon returns.
				seekTo(0);
				pause();

			}
		});
		seekBar.setOnSeekBarChangeListener(seekBarListener());
		playButton.setOnClickListener(buttonListener());
		loadLyrics();
	}

	/**
	 * Parses the .lrc asset named by the 'path' extra and hands its lines to the lyric view, which
	 * highlights by the times given to syncLrc.
	 */
	void loadLyrics() {

		List<com.lauzy.freedom.library.Lrc> lrcData = com.lauzy.freedom.library.LrcHelper.parseLrcFromAssets(getActivity(),
				getIntent().getStringExtra("path"));
		lrcView.setLrcData(lrcData);

	}

	void resume() {
		player.start();

		updateProgress();
	}

	void pause() {
		player.pause();
		showPlayIcon();
	}

	void seekTo(int pos) {
		player.seekTo(pos);
		seekBar.setProgress(pos);
		syncLrc(pos);

	}

	/**
	 * Example: on the chalisa screen a position of 10000 ms shows the lyric line timed at 12000
	 * ms.
	 */
	void syncLrc(int pos) {

		lrcView.updateTime(pos + offsetMs);
	}

	SeekBar.OnSeekBarChangeListener seekBarListener() {
		return new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags move the player; setProgress calls from updateProgress also
				// arrive here with fromUser false and skip this branch.
				if (fromUser) {
					seekTo(progress);
				}

				// At progress zero the player is re-seeked and the icon is matched to whether it
				// is actually playing.
				if (seekBar.getProgress() == 0) {
					seekTo(progress);
					if (player.isPlaying()) {
						showPauseIcon();
					} else {
						showPlayIcon();
					}
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
	}

	View.OnClickListener buttonListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.play:
					if (player.isPlaying()) {
						pause();
						showPlayIcon();
					} else {
						resume();
						showPauseIcon();
					}
					break;

				// startPlayback always begins at zero, so the saved position has to be applied
				// after it.
				case R.id.yes:

					startPlayback();
					player.seekTo(resumePosition);
					seekBar.setProgress(resumePosition);
					// Dismiss must come before showSingerToast, because that method replaces the
					// shared dialog field with the singer dialog.
					dialog.dismiss();
					if (from.equalsIgnoreCase("chalisa")
							|| from.equalsIgnoreCase("baan")) {
						showSingerToast();
					}
					break;

				case R.id.no:
					startPlayback();
					dialog.dismiss();
					if (from.equalsIgnoreCase("chalisa")
							|| from.equalsIgnoreCase("baan")) {
						showSingerToast();
					}
					break;

				}

			}
		};
	}

	/**
	 * Pushes the current position to the seek bar and lyrics, then reposts itself every second
	 * while playing; once paused the chain ends and resume starts it again. progressRunnable keeps
	 * the latest post so onDestroy can cancel it.
	 */
	void updateProgress() {
		int pos = player.getCurrentPosition();
		seekBar.setProgress(pos);
		syncLrc(pos);
		if (player != null && player.isPlaying()) {
			progressRunnable = new Runnable() {
				@Override
				public void run() {
					updateProgress();
				}
			};
			handler.postDelayed(progressRunnable, 1000);
		}
	}

	void dispatchIntent(final Intent i) {
		tracker.handleIntent(i);
	}

	@Override
	public void onBackPressed() {

		// Only a nonzero position is saved, so going back from the very start leaves any earlier
		// saved position in place.
		resumePosition = player.getCurrentPosition();
		if (resumePosition != 0) {

			Prefs.save(getActivity(), getIntent().getStringExtra("from"), player.getCurrentPosition());
		}
		Intent intent = new Intent(getActivity(), HomeScreen.class);
		player.stop();
		dispatchIntent(intent);

	}

	Dialog dialog;

	/**
	 * Non-cancelable, so the user must choose yes or no; both buttons share buttonListener, which
	 * tells them apart by view id.
	 */
	void showResumeDialog() {
		dialog = new Dialog(getActivity());
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_2, null);
		TextView yesBut, noBut;
		yesBut = dialogView.findViewById(R.id.yes);
		noBut = dialogView.findViewById(R.id.no);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		yesBut.setOnClickListener(buttonListener());
		noBut.setOnClickListener(buttonListener());
		dialog.show();

	}

	/**
	 * Shows the 'singer' string resource in a borderless, undimmed dialog anchored to the bottom,
	 * 110 px up, which a touch outside dismisses.
	 */
	void showSingerToast() {
		dialog = new Dialog(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_screen, null);
		TextView txtToast = dialogView.findViewById(R.id.txt_toast);
		txtToast.setText(getActivity().getResources().getString(
				getIntent().getIntExtra("singer", 1)));
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		wmlp.copyFrom(window.getAttributes());
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.y = 110;
		wmlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wmlp);
		dialog.getWindow().setDimAmount(0.0f);
		// Dialog requires the no-title feature to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	void showPlayIcon() {
		playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
	}

	void showPauseIcon() {
		playButton.setImageDrawable(getResources()
				.getDrawable(R.drawable.pause));
	}

	/**
	 * Lifecycle changes are forwarded to the tracker before the superclass handles them.
	 */
	@Override
	protected void onPause() {
		tracker.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		tracker.resume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		tracker.release();
		// The player is still null while the resume prompt is unanswered.
		if (player != null) {
			handler.removeCallbacks(progressRunnable);
			player.release();
		}
		super.onDestroy();
	}

	
}
