/*
 * Serializable holder for a video's file path and its AudioTrack settings; the copy constructor
 * shares the same settings object rather than cloning it.
 */
package util.record;

import java.io.Serializable;

import util.media.AudioTrack;

public class VideoInfo implements Serializable {
	private String path;
	private AudioTrack settings;

	public VideoInfo() {
	}

	public VideoInfo(String path, AudioTrack settings) {
		this.path = path;
		this.settings = settings;
	}

	public VideoInfo(VideoInfo videoInfo) {
		path = videoInfo.path;
		settings = videoInfo.settings;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
