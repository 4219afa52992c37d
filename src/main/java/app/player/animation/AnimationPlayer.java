/*
 * Plays an animation described by an XML file under the disc's BDMV/JAR directory. The constructor
 * parses that file with GlyphSequenceLoader and copies out parallel arrays of glyphs, sequences,
 * masks and per-sequence settings. startThread runs a loop that shows everything and then, on each
 * tick paced by SceneManager, turns a frame counter and the elapsed/duration ratio into sequence
 * frames and mask geometry. Callers feed that ratio through setDuration and addElapsed. stopThread
 * interrupts and joins the loop, which hides everything and releases the images before it ends.
 */
package app.player.animation;

import app.player.SceneManager;
import app.player.graphics.DisplayScreen;
import app.player.graphics.Glyph;
import app.player.graphics.Mask;
import app.player.graphics.SequenceGlyph;

import com.lormevio.bdlive.common.DiscPaths;
import com.lormevio.bdlive.common.ResponseHandler;

import java.io.File;

public class AnimationPlayer implements Runnable {
	private Thread thread;
	private DisplayScreen context;
	private Glyph[] glyphs;
	private SequenceGlyph[] sequences;
	private Mask[] masks;
	private ProgressFrame[] progressFrames;
	private int[] divideFrames;
	private boolean[] loops;
	private boolean[] progressFlags;
	private GlyphSequenceLoader loader;
	private long duration;
	private long elapsed;
	private boolean fileExists;

	public AnimationPlayer(DisplayScreen context, String dir, String fileName)
			throws Exception {
		this.context = context;
		this.loader = new GlyphSequenceLoader(context);

		final String prefix = DiscPaths.getRootPath() + File.separator
				+ "BDMV" + File.separator + "JAR" + File.separator;

		File xmlFile = new File(prefix + dir + File.separator + fileName);
		// Read before parsing; when the file is absent, startThread and stopThread return at once,
		// although parsing is still attempted.
		this.fileExists = xmlFile.exists();
		ResponseHandler.parse(xmlFile, loader);

		loadFrom(loader);

		// Duration stays 1 until setDuration gives the total.
		this.duration = 1;
		this.elapsed = 0;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void addElapsed(long millis) {
		this.elapsed += millis;
	}

	private void loadFrom(GlyphSequenceLoader loader) {
		glyphs = loader.getGlyphs();
		masks = loader.getProgressMasks();
		sequences = loader.getSequences();
		divideFrames = loader.getDivideFrames();
		loops = loader.getLoops();
		progressFlags = loader.getProgressFlags();
		progressFrames = loader.getProgressFrames();
	}

	public void showAll() {
		for (int i = 0; i < masks.length; i++) {
			masks[i].setVisible(true);
		}

		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i].setVisible(true);
		}

		for (int i = 0; i < sequences.length; i++) {
			sequences[i].setVisible(true);
		}

		context.refresh();
	}

	public void renderFrame(int frame) {
		for (int i = 0; i < sequences.length; i++) {
			// Progress sequences ignore the counter and scale from frame 0 to the last frame by
			// elapsed/duration, clamped for elapsed beyond duration: 11 frames, elapsed 300,
			// duration 600 gives 300*10/600 = 5.
			if (progressFlags[i]) {
				sequences[i].setFrame(Math.min(interpolate(0, sequences[i]
						.getFrameCount() - 1), sequences[i].getFrameCount() - 1));
			} else {
				// divideFrames slows a sequence: with divisor 3 and 4 frames, counter 13 gives
				// 13/3 = 4, so 4%4 = 0 when looping, or min(4, 3) = 3 when not, holding the last
				// frame.
				if (loops[i]) {
					sequences[i].setFrame(frame / divideFrames[i]
							% sequences[i].getFrameCount());
				} else {
					sequences[i].setFrame(Math.min(frame / divideFrames[i],
							sequences[i].getFrameCount() - 1));
				}
			}
		}

		for (int i = 0; i < masks.length; i++) {
			// Each mask moves and resizes linearly from its start geometry to its end geometry as
			// elapsed approaches duration.
			masks[i].setPosition(interpolate(progressFrames[i].getStartX(),
					progressFrames[i].getEndX()), interpolate(
					progressFrames[i].getStartY(), progressFrames[i].getEndY()));

			masks[i].setSize(interpolate(progressFrames[i].getStartWidth(),
					progressFrames[i].getEndWidth()), interpolate(progressFrames[i]
					.getStartHeight(), progressFrames[i].getEndHeight()));
		}

		context.refresh();
	}

	// linear interpolation by the ratio elapsed / duration
	private int interpolate(int startValue, int endValue) {
		// Multiplies before dividing, in long arithmetic: start 10, end 110, elapsed 250, duration
		// 1000 gives 10 + 250*100/1000 = 35.
		return (int) (startValue + elapsed * (endValue - startValue)
				/ duration);
	}

	public void startThread() {
		if (!fileExists) {
			return;
		}

		thread = new Thread(this);
		thread.start();
	}

	public void run() {
		int frame = 0;

		showAll();

		while (!Thread.currentThread().isInterrupted()) {
			SceneManager.markTime();
			renderFrame(frame);
			SceneManager.waitFrame();

			// Resets the counter to 0 once incrementing wraps past Integer.MAX_VALUE.
			if (++frame < 0) {
				frame = 0;
			}
		}

		// Cleanup runs on the animation thread after the loop ends, so the join in stopThread
		// returns only after images are released.
		hideAll();
		releaseResources();
	}

	public void stopThread() {
		if (!fileExists) {
			return;
		}

		if (thread != null) {
			thread.interrupt();

			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void hideAll() {
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i].setVisible(false);
		}

		for (int i = 0; i < sequences.length; i++) {
			sequences[i].setVisible(false);
		}

		for (int i = 0; i < masks.length; i++) {
			masks[i].setVisible(false);
		}

		context.refresh();
	}

	public void releaseResources() {
		if (loader != null) {
			loader.releaseImages();
		}
	}
}
