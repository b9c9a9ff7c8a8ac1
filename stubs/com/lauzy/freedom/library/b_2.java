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

public class b_2 {
	static final Pattern LINE = Pattern.compile("^\\[(\\d+):(\\d+(?:\\.\\d+)?)\\](.*)$");

	/** The "[mm:ss.xx]text" lines of the file in time order; lines without a time tag are skipped. */
	public static List<a_2> a(Context context, String fileName) {
		List<a_2> lines = new ArrayList<a_2>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(fileName), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher m = LINE.matcher(line.trim());
				if (m.matches()) {
					long time = Long.parseLong(m.group(1)) * 60000
							+ Math.round(Double.parseDouble(m.group(2)) * 1000);
					lines.add(new a_2(time, m.group(3).trim()));
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file gives no lines.
		}
		lines.sort(Comparator.comparingLong(l -> l.time));
		return lines;
	}
}
