package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * The images a sprite or a map layer draws from: either one image cut into frames by frame data,
 * or one image a frame.
 *
 * A sheet is the file dir + id + ".sht" (its big variant dir + "big/" + id + ".sht"):
 *   short tileWidth, short tileHeight  the tile size of a map layer drawn from the sheet
 *   short n, boolean frame data        n frames; with frame data, n * (short x, short y,
 *                                      short width, short height) follow
 *   int position, short length, bytes  the palette record: the palette bytes and where they
 *                                      go in each PNG, at the start of its PLTE data
 *   the images, each an int length and a PNG whose PLTE chunk holds length bytes: one with
 *   frame data, else n
 */
public final class SpriteSheet {

	public short tileWidth;
	public short tileHeight;

	//four shorts a frame: x, y, width, height; null when each frame is its own image
	public short[] frameData;

	private Image[] images;

	private SpriteSheet() {
	}

	public static SpriteSheet load(String id, String dir) {
		SpriteSheet sheet = new SpriteSheet();
		try {
			// dir must end in "/" because the id is appended directly.
			DataInputStream in = new DataInputStream(SpriteSheet.class.getResourceAsStream(dir + id + ".sht"));
			sheet.tileWidth = in.readShort();
			sheet.tileHeight = in.readShort();
			int count = in.readShort();
			if (in.readBoolean()) {
				// There are four shorts per frame: 3 frames make 12 shorts.
				sheet.frameData = new short[count * 4];
				for (int i = 0; i < sheet.frameData.length; i++) {
					sheet.frameData[i] = in.readShort();
				}
				// With frame data the file holds one image, so count becomes 1 once the frame
				// records are read.
				count = 1;
			}
			// One palette record applies to every PNG in the file.
			int position = in.readInt();
			byte[] palette = new byte[in.readShort()];
			in.readFully(palette);
			sheet.images = new Image[count];
			for (int i = 0; i < count; i++) {
				byte[] png = new byte[in.readInt()];
				in.readFully(png);
				PngImage image = new PngImage();
				image.load(png, position, palette);
				sheet.images[i] = image.toImage();
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sheet;
	}

	public static SpriteSheet loadBig(String id, String dir) {
		// The big variant has the same format, in a "big/" folder under dir.
		return load(id, dir + "big/");
	}

	/**
	 * The sheet's one image when it has frame data, else the frame's own image.
	 */
	public Image getImage(int frame) {
		// With frame data every frame draws from images[0]; the index picks the region, not the
		// image.
		if (frameData != null) {
			return images[0];
		}
		return images[frame];
	}

	public int getFrameX(int frame) {
		// Frame f's record starts at f * 4, so frame 2 is entries 8 to 11.
		return frameData[frame * 4];
	}

	public int getFrameY(int frame) {
		return frameData[frame * 4 + 1];
	}

	public int getFrameWidth(int frame) {
		return frameData[frame * 4 + 2];
	}

	public int getFrameHeight(int frame) {
		return frameData[frame * 4 + 3];
	}

}
