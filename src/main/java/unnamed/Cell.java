package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite: its frames are DrawList records, drawn from parts that are regions of its sheets
 * (RegionDrawer) or frames of its child sprites (ScaledEffect).
 *
 * The sprites of a folder are the records of one file, dir + "sprites.bin", found by name with
 * ChunkSeeker. A record is a UTF name, an int payload size and the payload:
 *   short width, short height  the frame box the transforms mirror in
 *   byte n, n shorts           the ids of its sheets (SpriteSheet.load)
 *   byte n, n UTF names        its child sprites, records of the same file
 *   short n, n parts           each a kind byte, then the part's record: 0 a RegionDrawer
 *                              (byte sheet, short frame), 1 a ScaledEffect (byte child,
 *                              short frame of the child)
 *   short n, n frames          each a short next frame and a short time in ms, then a
 *                              DrawList record whose entries name parts
 * advance moves a frame on to its next frame once its time has passed; a frame that is its own
 * next frame stands still.
 */
public final class Cell {

	public SpriteSheet[] sheets;
	public Transform[] parts;
	//null when the sprite has no children
	public Cell[] subSprites;

	//the frame box
	public short width;
	public short height;

	//the frame drawn and the transform it is drawn with
	public short currentFrame;
	public int transform;

	private DrawList[] frames;
	private short[] next;
	private short[] time;
	private long elapsed;

	private int x;
	private int y;

	/**
	 * Cells are made only by load or by the sharing constructor.
	 */
	private Cell() {
	}

	/**
	 * A sprite that shares the loaded data of the given one, with its own position and frame.
	 */
	public Cell(Cell cell) {
		// The arrays are shared, not copied. Position, frame, elapsed time and transform start at
		// zero.
		sheets = cell.sheets;
		parts = cell.parts;
		subSprites = cell.subSprites;
		width = cell.width;
		height = cell.height;
		frames = cell.frames;
		next = cell.next;
		time = cell.time;
	}

	/**
	 * Loads the named sprite of the folder, with its sheets and child sprites.
	 */
	public static Cell load(String name, String dir) {
		Cell cell = new Cell();
		try {
			DataInputStream in = new ChunkSeeker(new DataInputStream(Cell.class.getResourceAsStream(dir + "sprites.bin")), name).input;
			cell.width = in.readShort();
			cell.height = in.readShort();
			// Counts read by readByte are signed, so at most 127 sheets or children fit.
			cell.sheets = new SpriteSheet[in.readByte()];
			for (int i = 0; i < cell.sheets.length; i++) {
				cell.sheets[i] = SpriteSheet.load(String.valueOf(in.readShort()), dir);
			}
			int count = in.readByte();
			if (count > 0) {
				cell.subSprites = new Cell[count];
				for (int i = 0; i < count; i++) {
					// Each child is loaded on its own, so a child named twice is loaded twice.
					cell.subSprites[i] = load(in.readUTF(), dir);
				}
			}
			cell.parts = new Transform[in.readShort()];
			for (int i = 0; i < cell.parts.length; i++) {
				// Any kind other than 0 is read as a ScaledEffect.
				if (in.readByte() == 0) {
					cell.parts[i] = new RegionDrawer(in);
				} else {
					cell.parts[i] = new ScaledEffect(in);
				}
			}
			cell.frames = new DrawList[in.readShort()];
			cell.next = new short[cell.frames.length];
			cell.time = new short[cell.frames.length];
			// The order is fixed: next, then time, then the DrawList reads its own record from the
			// same stream.
			for (int i = 0; i < cell.frames.length; i++) {
				cell.next[i] = in.readShort();
				cell.time[i] = in.readShort();
				cell.frames[i] = new DrawList(in);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cell;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setFrame(int frame) {
		// The frame is cast to short and not checked against the frame count.
		currentFrame = (short) frame;
	}

	/**
	 * Adds ms to the time spent on the frame, and moves on to its next frame once the frame's
	 * time has passed.
	 */
	public void advance(long ms) {
		elapsed += ms;
		// This moves at most one frame per call, and time past the frame's time is dropped. With
		// time 100, elapsed 90 and advance(50), elapsed becomes 0, not 40.
		if (elapsed >= time[currentFrame]) {
			elapsed = 0;
			currentFrame = next[currentFrame];
		}
	}

	/**
	 * Draws the current frame at the sprite's position moved by x, y.
	 */
	public void draw(Graphics g, int x, int y) {
		// The sprite's own position and the given offset are added.
		frames[currentFrame].draw(g, this, this.x + x, this.y + y, transform);
	}

}
