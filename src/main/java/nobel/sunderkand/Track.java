package nobel.sunderkand;

/**
 * One Sunderkand chapter: its lyrics file in assets and its raw audio resource id.
 */
public class Track {
	int id;
	String title;
	String singer;
	String path;
	int order;

	public Track(int id, String title, String singer, String path, int order) {
		this.id = id;
		this.title = title;
		this.singer = singer;
		this.path = path;
		this.order = order;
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

	public int getOrder() {
		return order;
	}
}
