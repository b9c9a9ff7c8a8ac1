/*
 * Holder of one chapter's id, title, singer, lyrics asset path and raw audio id. All are set once
 * in the constructor, there are no setters, and the id has no getter.
 */
package nobel.sunderkand;

/**
 * One Sunderkand chapter: its lyrics file in assets and its raw audio resource id.
 */
public class Track {
	int id;
	String title;
	String singer;
	String path;
	int audioRes;

	public Track(int id, String title, String singer, String path, int audioRes) {
		this.id = id;
		this.title = title;
		this.singer = singer;
		this.path = path;
		this.audioRes = audioRes;
	}

	public String getTitle() {
		return title;
	}

	public String getSinger() {
		return singer;
	}

	public String getPath() {
		return path;
	}

	public int getAudioRes() {
		return audioRes;
	}
}
