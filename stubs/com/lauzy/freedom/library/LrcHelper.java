/*
 * Stand-in for the outside lyrics-view library, which no registry here serves: reads an LRC file
 * from the app's assets.
 */
package com.lauzy.freedom.library;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcHelper {
	static final Pattern LINE = Pattern.compile("^\\[(\\d+):(\\d+(?:\\.\\d+)?)\\](.*)$");

	/** The "[mm:ss.xx]text" lines of the file in time order; lines without a time tag are skipped. */
	public static List<Lrc> parseLrcFromAssets(Context context, String fileName) {
		List<Lrc> lines = new ArrayList<Lrc>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(fileName), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = LINE.matcher(line.trim());
				if (m.matches()) {
					long time = Long.parseLong(m.group(1)) * 60000
							+ Math.round(Double.parseDouble(m.group(2)) * 1000);
					lines.add(new Lrc(time, m.group(3).trim()));
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file gives no lines.
		}
		lines.sort(Comparator.comparingLong(l -> l.time));
		return lines;
	}
}
