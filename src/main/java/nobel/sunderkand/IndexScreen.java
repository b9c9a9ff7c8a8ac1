/*
 * Sunderkand chapter index: six chapter buttons and Continue share one handler. It opens
 * DescScreen2 with a from tag and a one-based chapter id, then finishes. Continue reads the id
 * saved under sun_id.
 */
package nobel.sunderkand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import prefs.Prefs;

/**
 * Sunderkand's chapters, and Continue, which reopens the saved chapter at its saved position.
 */
public class IndexScreen extends BaseActivity implements View.OnClickListener {
	/**
	 * Array order matters: the position of a button here plus one is the chapter id that is sent.
	 */
	static final int[] CHAPTERS = { R.id.adyay_1, R.id.adyay_2, R.id.adyay_3,
			R.id.adyay_4, R.id.adyay_5, R.id.adyay_6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_screen);
		for (int chapter : CHAPTERS) {
			findViewById(chapter).setOnClickListener(this);
		}
		findViewById(R.id.index_continue).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), DescScreen2.class);
		if (v.getId() == R.id.index_continue) {
			intent.putExtra("from", "prev");
			// Falls back to chapter 1 when no chapter was saved.
			intent.putExtra("id", Prefs.getInt(getActivity(), "sun_id", 1));
		} else {
			intent.putExtra("from", "index");
			// Example: adyay_5 sits at index 4, so id 5 is sent; a view not listed here leaves the
			// id extra unset.
			for (int i = 0; i < CHAPTERS.length; i++) {
				if (CHAPTERS[i] == v.getId()) {
					intent.putExtra("id", i + 1);
				}
			}
		}
		// The chapter's back opens this screen anew, so this one finishes.
		startActivity(intent);
		finish();
	}
}
