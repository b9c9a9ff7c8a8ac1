/*
 * Stand-in for the outside lyrics-view library, which no registry here serves: one timed lyric line.
 */
package com.lauzy.freedom.library;

public class Lrc {
	final long time;
	final String text;

	public Lrc(long time, String text) {
		this.time = time;
		this.text = text;
	}
}
