/*
 * Launcher screen with four buttons that share one click handler. Sunderkand opens the chapter
 * index and leaves this screen running. Each other item opens DescScreen with extras naming its
 * title, singer, raw audio and lyrics asset, then finishes this screen.
 */
package nobel.sunderkand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: Sunderkand opens its chapters, the other items open their player.
 */
public class HomeScreen extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		findViewById(R.id.home_sunderkand).setOnClickListener(this);
		findViewById(R.id.home_chalisa).setOnClickListener(this);
		findViewById(R.id.home_arati).setOnClickListener(this);
		findViewById(R.id.home_baan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; an id with no case does nothing.
		switch (v.getId()) {

		case R.id.home_sunderkand:
			// This branch does not finish the home screen, unlike openPlayer, and the tests expect
			// that.
			startActivity(new Intent(getActivity(), IndexScreen.class));
			break;

		case R.id.home_chalisa:
			openPlayer("chalisa", R.string.chalisa, R.raw.chalisa, "lrc_chalisa.lrc");
			break;

		case R.id.home_arati:
			openPlayer("arati", R.string.arati, R.raw.arati, "lrc_arati.lrc");
			break;

		case R.id.home_baan:
			openPlayer("baan", R.string.baan, R.raw.baan, "lrc_baan.lrc");
			break;

		}
	}

	// The player's back opens this screen anew, so this one finishes.
	void openPlayer(String from, int title, int audio, String path) {
		// The from extra is a key name such as chalisa. Title and singer are string resource ids,
		// audio is a raw resource id, and path is an asset file name.
		Intent intent = new Intent(getActivity(), DescScreen.class);
		intent.putExtra("from", from);
		intent.putExtra("title", title);
		intent.putExtra("singer", R.string.gulshan);
		intent.putExtra("audio", audio);
		intent.putExtra("path", path);
		startActivity(intent);
		finish();
	}
}
