/*
 * Builds the display objects of an animation from XML parse events. setAttribute stores each
 * attribute in scratch fields chosen by the current element, loads images, or records sequence
 * settings; endElement turns the current scratch values into a region, mask, glyph, sequence frame
 * or sequence. Results collect in parallel lists that the getters return as arrays, and each
 * created object takes the next glyphIndex. Scratch fields are never reset, so an element that
 * omits an attribute inherits the last value seen. Loaded images are kept by name so releaseImages
 * can free them.
 */
package app.player.animation;

import app.player.graphics.Glyph;
import app.player.graphics.ImageGlyph;
import app.player.graphics.Mask;
import app.player.graphics.RectangleGlyph;
import app.player.graphics.Screen;
import app.player.graphics.SequenceGlyph;
import app.player.ImageLoader;
import app.player.Item;

import com.lormevio.bdlive.common.ErrorLogger;
import com.lormevio.bdlive.common.XmlElementHandler;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.StringTokenizer;

public class GlyphSequenceLoader extends XmlElementHandler {

	private Screen context;

	private Item region;
	private Mask mask;
	private SequenceBuilder sequenceBuilder;

	private ArrayList glyphs;
	private ArrayList progressMasks;
	private ArrayList sequences;
	private ArrayList progressFrames;
	private ArrayList divideFrames;
	private ArrayList loops;
	private ArrayList progressFlags;

	/**
	 * Maps the name attribute of an image element to its loaded Image; a region looks its image up
	 * here when it closes, so an image declared later leaves that region with null.
	 */
	private HashMap images;

	/**
	 * Shared counter for glyphs, masks and sequences; each progress element uses two values, one
	 * for its mask and one for its glyph, whether the mask is explicit or implicit.
	 */
	private int glyphIndex;

	/**
	 * Per-sequence settings, restored to looping and non-progress after each sequenceGlyph closes.
	 */
	private boolean loop;
	private boolean progress;

	// data source
	private String name;
	private String imageName;
	private int x, y, width, height;
	private int alpha;
	private int regionX, regionY, regionWidth, regionHeight;
	private int maskX, maskY, maskWidth, maskHeight;
	private int colorR, colorG, colorB, colorA;
	private int endX, endY, endWidth, endHeight;

	public GlyphSequenceLoader(Screen context) {
		this.context = context;

		this.images = new HashMap();

		this.glyphIndex = 0;
		this.glyphs = new ArrayList();
		this.progressMasks = new ArrayList();
		this.sequences = new ArrayList();
		this.progressFrames = new ArrayList();
		this.divideFrames = new ArrayList();
		this.loops = new ArrayList();
		this.progressFlags = new ArrayList();

		this.loop = true;
		this.progress = false;
	}

	public void startElement(String name) throws Exception {
		super.startElement(name);

		// A new builder per sequenceGlyph collects the frames nested inside it until the closing
		// tag.
		if (name.equals("sequenceGlyph")) {
			sequenceBuilder = new SequenceBuilder(this);
		}
	}

	public void endElement(String name) {
		if (name.equals("region")) {
			// The image is looked up by whichever image attribute was set last, and the region
			// keeps the last name seen.
			region = new Item(getImage(imageName), this.name, regionX, regionY,
					regionWidth, regionHeight);
		} else if (name.equals("mask")) {
			// An explicit mask waits for the next progressGlyph or progressRect, which then uses
			// the mask's end attributes as its target geometry.
			mask = new Mask(context, maskX, maskY, maskWidth, maskHeight,
					glyphIndex);
			glyphIndex++;
		} else if (name.equals("imageGlyph")) {
			glyphs.add(new ImageGlyph(context, region, x, y, width,
					height, alpha, glyphIndex));
			glyphIndex++;
		} else if (name.equals("rectangleGlyph")) {
			glyphs.add(new RectangleGlyph(context, x, y, width,
					height, new Color(colorR, colorG, colorB, colorA), alpha, glyphIndex));
			glyphIndex++;
		} else if (name.equals("progressGlyph")) {
			// With no preceding mask element, a zero-width mask is created at the glyph's
			// position, and the five-argument ProgressFrame is given start x, y, width 0, height
			// and the glyph's width.
			if (mask == null) {
				mask = new Mask(context, x, y, 0, height, glyphIndex);

				progressFrames.add(new ProgressFrame(x, y, 0, height, width));
				glyphIndex++;
			} else {
				progressFrames.add(new ProgressFrame(maskX, maskY, maskWidth, maskHeight,
						endX, endY, endWidth, endHeight));
			}

			// progressMasks and progressFrames each get one entry per progress element, so they
			// stay aligned; the player pairs masks[i] with progressFrames[i].
			progressMasks.add(mask);

			// The glyph is created with the mask as its context in place of the screen.
			glyphs.add(new ImageGlyph(mask, region, x, y, width,
					height, alpha, glyphIndex));
			// Clearing the mask stops the next progress element from reusing it.
			mask = null;
			glyphIndex++;
		} else if (name.equals("progressRect")) {
			if (mask == null) {
				mask = new Mask(context, x, y, 0, height, glyphIndex);

				progressFrames.add(new ProgressFrame(x, y, 0, height, width));
				glyphIndex++;
			} else {
				progressFrames.add(new ProgressFrame(maskX, maskY, maskWidth, maskHeight,
						endX, endY, endWidth, endHeight));
			}

			progressMasks.add(mask);

			glyphs.add(new RectangleGlyph(mask, x, y, width,
					height, new Color(colorR, colorG, colorB, colorA), alpha, glyphIndex));
			mask = null;
			glyphIndex++;
		} else if (name.equals("frame")) {
			// copy data into builder
			sequenceBuilder.addItem(region);
			sequenceBuilder.addX(x);
			sequenceBuilder.addY(y);
			sequenceBuilder.addAlpha(alpha);
		} else if (name.equals("sequenceGlyph")) {
			// The loops, progressFlags and divideFrames entries for this sequence are appended
			// here in the same order as sequences, and the player reads all of them by one index.
			sequences.add(new SequenceGlyph(context,
					sequenceBuilder.getItems(), sequenceBuilder.getXs(),
					sequenceBuilder.getYs(),
					sequenceBuilder.getAlphas(), glyphIndex));
			loops.add(Boolean.valueOf(loop));
			
			progressFlags.add(Boolean.valueOf(progress));
			// A sequence without a divideFrame attribute gets 1, so divideFrames stays in step.
			if (divideFrames.size() < sequences.size())
				divideFrames.add(new Integer(1));

			loop = true;
			progress = false;
			glyphIndex++;
		}
	}

	public void setAttribute(String name, String value) throws Exception {
		super.setAttribute(name, value);

		// The player reads divideFrames by sequence position; endElement adds 1 for a sequenceGlyph
		// that leaves the attribute out.
		if (currentElement.equals("sequenceGlyph") && name.equals("divideFrame")) {
			// Integer.parseInt throws NumberFormatException on a non-numeric value, and that
			// exception propagates out of setAttribute.
			divideFrames.add(new Integer(Integer.parseInt(value)));
		} else if (currentElement.equals("sequenceGlyph") && name.equals("loop")) {
			// Any loop value other than "false" means looping, while progress is on only for
			// exactly "true".
			loop = !value.equals("false");
		} else if (currentElement.equals("sequenceGlyph") && name.equals("progress")) {
			progress = value.equals("true");
		} else if (currentElement.equals("image") && name.equals("location")) {
			// The image loads as soon as its location is read and is stored under the last name
			// seen, so the name attribute must come before location.
			URL imageUrl = resolveUrl(value);

			ErrorLogger.log("image url = "
					+ imageUrl, 300);

			images.put(this.name, ImageLoader.loadImage(imageUrl));
		} else if (name.equals("name")) {
			this.name = value;
		} else if (name.equals("image")) {
			this.imageName = value;
		} else if (name.equals("x")) {
			if (currentElement.equals("region")) {
				this.regionX = Integer.parseInt(value);
			} else if (currentElement.equals("mask")) {
				this.maskX = Integer.parseInt(value);
			} else {
				this.x = Integer.parseInt(value);
			}
		} else if (name.equals("y")) {
			if (currentElement.equals("region")) {
				this.regionY = Integer.parseInt(value);
			} else if (currentElement.equals("mask")) {
				this.maskY = Integer.parseInt(value);
			} else {
				this.y = Integer.parseInt(value);
			}
		} else if (name.equals("width")) {
			if (currentElement.equals("region")) {
				this.regionWidth = Integer.parseInt(value);
			} else if (currentElement.equals("mask")) {
				this.maskWidth = Integer.parseInt(value);
			} else {
				this.width = Integer.parseInt(value);
			}
		} else if (name.equals("height")) {
			if (currentElement.equals("region")) {
				this.regionHeight = Integer.parseInt(value);
			} else if (currentElement.equals("mask")) {
				this.maskHeight = Integer.parseInt(value);
			} else {
				this.height = Integer.parseInt(value);
			}
		} else if (name.equals("alpha")) {
			this.alpha = Integer.parseInt(value);
		} else if (name.equals("colorR")) {
			this.colorR = Integer.parseInt(value);
		} else if (name.equals("colorG")) {
			this.colorG = Integer.parseInt(value);
		} else if (name.equals("colorB")) {
			this.colorB = Integer.parseInt(value);
		} else if (name.equals("colorA")) {
			this.colorA = Integer.parseInt(value);
		} else if (name.equals("endwidth")) {
			// End geometry is read only on mask elements and ignored elsewhere.
			if (currentElement.equals("mask")) {
				this.endWidth = Integer.parseInt(value);
			}
		} else if (name.equals("endheight")) {
			if (currentElement.equals("mask")) {
				this.endHeight = Integer.parseInt(value);
			}
		} else if (name.equals("endx")) {
			if (currentElement.equals("mask")) {
				this.endX = Integer.parseInt(value);
			}
		} else if (name.equals("endy")) {
			if (currentElement.equals("mask")) {
				this.endY = Integer.parseInt(value);
			}
		}
	}

	private URL resolveUrl(String location) {
		try {
			if (location.startsWith("vfs://")) {
				return new File(System.getProperty("bluray.vfs.root")
						+ File.separator
						+ toVfsPath(location.substring("vfs://".length())))
						.toURL();
			} else {
				return new URL(location);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e, false);
			return null;
		}
	}

	private String toVfsPath(String location) {
		// Splits on slashes and rejoins with the platform separator, skipping empty segments and
		// ending with a separator: with "/" as separator, "a//b" becomes "a/b/".
		StringTokenizer tokens = new StringTokenizer(location, "/");

		String root = "";
		while (tokens.hasMoreTokens()) {
			root += tokens.nextToken() + File.separator;
		}

		return root;
	}

	public int[] getDivideFrames() {
		return toIntArray(divideFrames);
	}

	public boolean[] getLoops() {
		return toBooleanArray(loops);
	}

	public boolean[] getProgressFlags() {
		return toBooleanArray(progressFlags);
	}

	public SequenceGlyph[] getSequences() {
		return (SequenceGlyph[]) sequences
				.toArray(new SequenceGlyph[sequences.size()]);
	}

	public Mask[] getProgressMasks() {
		return (Mask[]) progressMasks
				.toArray(new Mask[progressMasks.size()]);
	}

	public Glyph[] getGlyphs() {
		return (Glyph[]) glyphs
				.toArray(new Glyph[glyphs.size()]);
	}

	private Image getImage(String name) {
		return (Image) images.get(name);
	}

	public ProgressFrame[] getProgressFrames() {
		return (ProgressFrame[]) progressFrames
				.toArray(new ProgressFrame[progressFrames.size()]);
	}

	public void releaseImages() {
		if (images == null) {
			return;
		}

		Collection collection = images.values();
		// Every loaded image is released, but the map keeps its entries.
		Image[] addresses = (Image[]) collection
				.toArray(new Image[collection.size()]);

		for (int i = 0; i < addresses.length; i++) {
			ImageLoader.releaseImage(addresses[i]);
		}
	}

	public static int[] toIntArray(ArrayList list) {
		// Expects Integer elements only; any other element type makes toArray throw
		// ArrayStoreException.
		Integer[] array = (Integer[]) list.toArray(new Integer[list.size()]);
		int[] intArray = new int[array.length];

		for (int x = 0; x < array.length; x++) {
			intArray[x] = array[x].intValue();
		}

		return intArray;
	}

	public static boolean[] toBooleanArray(ArrayList list) {
		Boolean[] array = (Boolean[]) list.toArray(new Boolean[list.size()]);
		boolean[] booleanArray = new boolean[array.length];

		for (int x = 0; x < array.length; x++) {
			booleanArray[x] = array[x].booleanValue();
		}

		return booleanArray;
	}
}
