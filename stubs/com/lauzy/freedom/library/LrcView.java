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
	List<Lrc> lines = new ArrayList<Lrc>();

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLrcData(List<Lrc> lines) {
		this.lines = lines;
		updateTime(0);
	}

	/** Shows the last line whose time is at or before the given time, the first line before any. */
	public void updateTime(long time) {
		if (lines.isEmpty()) {
			return;
		}
		Lrc current = lines.get(0);
		for (Lrc line : lines) {
			if (line.time <= time) {
				current = line;
			}
		}
		setText(current.text);
	}
}
