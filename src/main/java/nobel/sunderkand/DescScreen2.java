/*
 * Plays a six-part recording as a chain of tracks, each with its own audio resource, lyric asset
 * and lyric time offset, built once by buildTracks and chosen by the 1-based trackId from the 'id'
 * extra. loadTrack installs the selected track: it shows a loading dialog and the singer dialog,
 * creates a player and rewires the seek bar, button and lyrics. When any of the first five tracks
 * finishes, its player is released and loadTrack runs for the next one with autoAdvance set so it
 * plays on; the sixth rewinds and pauses instead. The seek bar and lyrics follow the player
 * through seekTo and a once-a-second updateProgress loop, and going back saves the position and
 * track number.
 */
package nobel.sunderkand;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import java.util.ArrayList;
import java.util.List;

public class DescScreen2 extends BaseActivity {
	
	
	

	/**
	 * Returns a fixed three-character string assembled one char at a time.
	 */
	public static String getKeyPrefix() {
		StringBuilder sb = new StringBuilder();

		char i = 'n';
		sb.append(i);
		char m = 'o';
		sb.append(m);
		char k = 'b';
		sb.append(k);
		return sb.toString();
	}


	

	

	

	/**
	 * 1-based index into tracks, from 1 to 6; it also picks the lyric offset in syncLrc and
	 * decides on completion whether to advance.
	 */
	int trackId;
	/**
	 * Full duration from the prepared player; the seek bar max is kept 1000 ms shorter than this.
	 */
	int durationMs;

	MediaPlayer player;

	TextView titleText;
	SeekBar seekBar;
	ImageView playButton;
	RelativeLayout container;

	LrcView lrcView;

	Handler handler;
	Runnable progressRunnable;

	int resumePosition = 0;
	String from;

	ArrayList<Track> tracks;
	Track currentTrack;

	String trackTitle;
	String trackSubtitle;
	String lrcFile;
	int audioRes;

	ProgressDialog loadingDialog;

	/**
	 * Set when a finished track hands over to the next, so the new one plays once prepared;
	 * cleared after the last track ends.
	 */
	boolean autoAdvance = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.desc_screen);
		bindViews();
		from = getIntent().getStringExtra("from");
		trackId = getIntent().getIntExtra("id", 1);
		buildTracks(getActivity());
		handler = new Handler();
		loadTrack();
		// Arriving from 'prev' restores the position saved under 'sunderkand' and starts playing;
		// the track itself still comes from the 'id' extra.
		if (from.equalsIgnoreCase("prev")) {

			resumePosition = Prefs.getInt(getActivity(), "sunderkand", 0);
			seekTo(resumePosition);
			resume();
		}
		setupTracker();

	}

	ScreenTracker tracker;

	void setupTracker() {

		tracker = new ScreenTracker(this, "SunderkandDescScreen",
				ScreenTracker.SUNDERKAND);

	}

	void bindViews() {

		titleText = findViewById(R.id.desc_txt_title);
		lrcView = findViewById(R.id.desc_lrc_text);
		seekBar = findViewById(R.id.desc_seek);
		playButton = findViewById(R.id.play);
		container = findViewById(R.id.desc_rel_container);
		titleText.setTextSize(23);

	}

	/**
	 * Runs for the first track from onCreate and again on each auto-advance, so every call creates
	 * a new loading dialog, singer dialog and player and sets all listeners again.
	 */
	void loadTrack() {

		loadingDialog = ProgressDialog.show(DescScreen2.this, "",
				"Loading. Please wait...", true);
		loadingDialog.show();

		// trackId must be 1 to 6, since index 0 holds track 1.
		currentTrack = tracks.get(trackId - 1);
		trackTitle = currentTrack.getTitle();
		trackSubtitle = currentTrack.getSinger();
		lrcFile = currentTrack.getPath();
		audioRes = currentTrack.getAudioRes();
		titleText.setText(trackTitle);
		showSingerToast();

		player = MediaPlayer.create(getActivity(), audioRes);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Example: a 300000 ms track gives a seek bar max of 299000.
				seekBar.setMax(player.getDuration() - 1000);
				player.start();
				// On first load the player is left paused with the play icon; after an
				// auto-advance resume keeps it playing, shows the pause icon and restarts the
				// progress loop.
				if (autoAdvance) {
					resume();
				} else {
					pause();
				}

				durationMs = player.getDuration();

				loadingDialog.cancel();

			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Tracks 1 to 5 roll on to the next; the old player is released before loadTrack
				// replaces the field.
				if (trackId < 6) {
					trackId++;
					player.release();
					autoAdvance = true;
					loadTrack();
				} else {

					seekTo(0);
					pause();
					autoAdvance = false;
				}

			}
		});

		seekBar.setOnSeekBarChangeListener(seekBarListener());
		playButton.setOnClickListener(buttonListener());
		loadLyrics();
	}

	void loadLyrics() {

		List<com.lauzy.freedom.library.Lrc> lrcData = com.lauzy.freedom.library.LrcHelper.parseLrcFromAssets(getActivity(), lrcFile);
		lrcView.setLrcData(lrcData);

	}

	void resume() {
		player.start();
		showPauseIcon();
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
	 * Tracks 2, 4 and 6 add a fixed offset to the position before it reaches the lyric view, while
	 * 1, 3 and 5 pass it through; for example 5000 ms on track 2 asks for 1805202 ms.
	 */
	void syncLrc(int pos) {

		if (trackId == 1) {
			lrcView.updateTime(pos);
		}

		else if (trackId == 2) {
			lrcView.updateTime(pos + 1800202);
		}

		else if (trackId == 3) {
			lrcView.updateTime(pos);
		}

		else if (trackId == 4) {
			lrcView.updateTime(pos + 1054540);
		}

		else if (trackId == 5) {
			lrcView.updateTime(pos);
		}

		else if (trackId == 6) {
			lrcView.updateTime(pos + 435420);

		}

	}

	SeekBar.OnSeekBarChangeListener seekBarListener() {
		return new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags seek the player, and resumePosition follows the dragged value.
				if (fromUser) {
					resumePosition = progress;
					seekTo(progress);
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
					} else {
						resume();
					}
					break;

				}

			}
		};
	}

	/**
	 * Same once-a-second loop as the single-track screen: the chain ends when playback stops, and
	 * progressRunnable holds the latest post for onDestroy.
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

		// Saves the position under 'sunderkand' and the track number under 'sun_id' together, and
		// only when nonzero, so a back press at zero leaves the earlier pair.
		resumePosition = player.getCurrentPosition();
		if (resumePosition != 0) {

			Prefs.save(getActivity(), "sunderkand", player.getCurrentPosition());
			Prefs.save(getActivity(), "sun_id", trackId);
		}
		// The index screen is told through the 'from' extra that it was opened from here, and
		// navigation is passed to the tracker.
		Intent intent = new Intent(getActivity(), IndexScreen.class);
		intent.putExtra("from", "desc");
		player.stop();
		dispatchIntent(intent);
	}

	Dialog dialog;

	
	/**
	 * Shows the current track's singer text in an undimmed bottom dialog that a touch outside
	 * closes, and closes it by itself after 5000 ms.
	 */
	void showSingerToast() {
		dialog = new Dialog(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_screen, null);
		TextView txtToast = dialogView.findViewById(R.id.txt_toast);
		txtToast.setText(trackSubtitle);
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		Window window = dialog.getWindow();
		wmlp.copyFrom(window.getAttributes());
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.y = 110;
		wmlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wmlp);
		dialog.getWindow().setDimAmount(0.0f);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// The runnable reads the dialog field when it runs, not when it is posted.
		Handler handlerDialog = new Handler();
		handlerDialog.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();

			}
		}, 5000);

	}

	
	/**
	 * Builds the six tracks in play order; each title joins the section name to the chapter name,
	 * each subtitle puts the chapter above a second credit line, and each names its .lrc asset and
	 * raw audio resource.
	 */
	public void buildTracks(Activity context) {

		tracks = new ArrayList<Track>();

		tracks.add(new Track(
				1,
				context.getResources().getString(R.string.sunderkand)
						+ " - "
						+ context.getResources().getString(R.string.adyay_1),
				context.getResources().getString(R.string.adyay_1) + "\n -"
						+ context.getResources().getString(R.string.gulshan),
				"lrc_sun_1.lrc", R.raw.sun_1));

		tracks.add(new Track(
				2,
				context.getResources().getString(R.string.sunderkand)
						+ " - "
						+ context.getResources().getString(R.string.adyay_2),
				context.getResources().getString(R.string.adyay_2) + "\n -"
						+ context.getResources().getString(R.string.gulshan),
				"lrc_sun_2.lrc", R.raw.sun_2));

		tracks.add(new Track(
				3,
				context.getResources().getString(R.string.sunderkand)
						+ " - "
						+ context.getResources().getString(R.string.adyay_3),
				context.getResources().getString(R.string.adyay_3) + "\n -"
						+ context.getResources().getString(R.string.gulshan),
				"lrc_sun_3.lrc", R.raw.sun_3));

		tracks.add(new Track(
				4,
				context.getResources().getString(R.string.sunderkand)
						+ " - "
						+ context.getResources().getString(R.string.adyay_4),
				context.getResources().getString(R.string.adyay_4) + "\n -"
						+ context.getResources().getString(R.string.gulshan),
				"lrc_sun_4.lrc", R.raw.sun_4));

		tracks.add(new Track(
				5,
				context.getResources().getString(R.string.sunderkand)
						+ " - "
						+ context.getResources().getString(R.string.adyay_5),
				context.getResources().getString(R.string.adyay_5) + "\n -"
						+ context.getResources().getString(R.string.gulshan),
				"lrc_sun_5.lrc", R.raw.sun_5));

		tracks.add(new Track(
				6,
				context.getResources().getString(R.string.sunderkand)
						+ " - "
						+ context.getResources().getString(R.string.adyay_6),
				context.getResources().getString(R.string.adyay_6) + "\n -"
						+ context.getResources().getString(R.string.gulshan),
				"lrc_sun_6.lrc", R.raw.sun_6));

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
		// The player and handler are created in onCreate here, so they are released without a null
		// check.
		tracker.release();
		handler.removeCallbacks(progressRunnable);
		player.release();
		// Closed here, as the singer dialog's timed dismiss can come after the screen is gone.
		dialog.dismiss();
		super.onDestroy();
	}

}
