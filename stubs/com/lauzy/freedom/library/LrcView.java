/*
 * Stand-in for the outside lyrics-view library, which no registry here serves: shows the lyric
 * line current at a playback time.
 */
package com.lauzy.freedom.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LrcView extends TextView {
	List<a_2> lines = new ArrayList<a_2>();

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLrcData(List<a_2> lines) {
		this.lines = lines;
		a(0);
	}

	/** Shows the last line whose time is at or before the given time, the first line before any. */
	public void a(long time) {
		if (lines.isEmpty()) {
			return;
		}
		a_2 current = lines.get(0);
		for (a_2 line : lines) {
			if (line.time <= time) {
				current = line;
			}
		}
		setText(current.text);
	}
}
