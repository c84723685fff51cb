package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.fenvinix.title.MidletRun;

/** The readers of the shipped sprites (see their layout in Cell and SpriteSheet). */
public class FormatReaderTest extends MidletRun {
	private static int[] rgb(Image image) {
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < rgb.length; i++) {
			// Alpha is dropped so pixels compare as plain 0xRRGGBB colours.
			rgb[i] &= 0xFFFFFF;
		}
		return rgb;
	}

	/** The frame drawn on white with the transform, in a box of the transformed size. */
	private static Image draw(Cell cell, int frame, int transform) {
		// Transforms 4 to 7 swap width and height, so their box is 640x360.
		Image image = transform < 4 ? Image.createImage(360, 640) : Image.createImage(640, 360);
		cell.setFrame(frame);
		cell.transform = transform;
		cell.draw(image.getGraphics(), 0, 0);
		return image;
	}

	/** The colour inside the box, white on each side of it. */
	private static void box(int[] rgb, int x, int y, int w, int h, int colour) {
		// Rows are 360 wide, so only upright images fit. The box needs x and y at least 1 and its
		// far edge short of the image edge, for the white checks to stay inside.
		assertEquals(colour, rgb[y * 360 + x]);
		assertEquals(colour, rgb[(y + h - 1) * 360 + x + w - 1]);
		assertEquals(0xFFFFFF, rgb[y * 360 + x - 1]);
		assertEquals(0xFFFFFF, rgb[y * 360 + x + w]);
		assertEquals(0xFFFFFF, rgb[(y - 1) * 360 + x]);
		assertEquals(0xFFFFFF, rgb[(y + h) * 360 + x]);
	}

	@Test
	public void aSheetWithAndWithoutFrameData() throws Exception {
		// frame 2: the up arrow is sheet 2's third image (one image a frame), the down arrow the
		// region 0,0,50,50 of sheet 1's 60x50 image (frame data); their palettes give the colours
		int[] rgb = rgb(draw(Cell.load("1", "/newsprite/"), 2, 0));
		box(rgb, 28, 276, 50, 50, 0xF0D020);
		box(rgb, 28, 531, 50, 50, 0x3090D0);
	}

	@Test
	public void aTransformDrawsTheFrameAsTheWholePictureTurned() throws Exception {
		// frame 0: the duck (a ScaledEffect child, 40x30) and a 10x40 region drawn turned (7)
		Cell title = Cell.load("1", "/newsprite/");
		Image plain = draw(title, 0, 0);
		for (int t = 0; t < 8; t++) {
			Image turned = t < 4 ? Image.createImage(360, 640) : Image.createImage(640, 360);
			// The reference is the plain frame turned by drawRegion, so the cell's transform must
			// match MIDP's for all eight.
			turned.getGraphics().drawRegion(plain, 0, 0, 360, 640, t, 0, 0, Graphics.TOP | Graphics.LEFT);
			assertArrayEquals("transform " + t, rgb(turned), rgb(draw(title, 0, t)));
		}
	}

	@Test
	public void chunkSeekerPassesOtherRecords() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Records as read here are a UTF name, an int byte length, then the body: "a" holds 4
		// bytes (one int) and "b" holds 2 (a short).
		out.writeUTF("a");
		out.writeInt(4);
		out.writeInt(1);
		out.writeUTF("b");
		out.writeInt(2);
		out.writeShort(2);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// The seeker must skip a's 4 bytes and leave the stream at b's body.
		assertEquals(2, new ChunkSeeker(in, "b").input.readShort());
	}
}
