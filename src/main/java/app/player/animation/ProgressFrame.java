package app.player.animation;

/**
 * Position and size a progress mask has at the start and at the end of the progress.
 */
public class ProgressFrame {
	private final int startX, startY, startWidth, startHeight;
	private final int endX, endY, endWidth, endHeight;

	public ProgressFrame(int startX, int startY, int startWidth, int startHeight,
			int endX, int endY, int endWidth, int endHeight) {
		this.startX = startX;
		this.startY = startY;
		this.startWidth = startWidth;
		this.startHeight = startHeight;
		this.endX = endX;
		this.endY = endY;
		this.endWidth = endWidth;
		this.endHeight = endHeight;
	}

	/**
	 * Grows from startWidth to endWidth, keeping x, y and height.
	 */
	public ProgressFrame(int x, int y, int startWidth, int height, int endWidth) {
		this(x, y, startWidth, height, x, y, endWidth, height);
	}

	public int getStartX() {
		return startX;
	}

	public int getStartY() {
		return startY;
	}

	public int getStartWidth() {
		return startWidth;
	}

	public int getStartHeight() {
		return startHeight;
	}

	public int getEndX() {
		return endX;
	}

	public int getEndY() {
		return endY;
	}

	public int getEndWidth() {
		return endWidth;
	}

	public int getEndHeight() {
		return endHeight;
	}
}
