package com.bratalia.pocket.lib.utils;

/**
 * A picture's own size and the size it is shown at (ChatMsgAttachView), with the scale between them
 * and whether it is a video's frame.
 */
public class ImageSize {
	public final int srcWidth;
	public final int srcHeight;
	public int width;
	public int height;
	public float scale = 1f;
	private boolean video;

	public ImageSize(int srcWidth, int srcHeight, int width, int height) {
		this.srcWidth = srcWidth;
		this.srcHeight = srcHeight;
		this.width = width;
		this.height = height;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	public boolean isVideo() {
		return video;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
