package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuScrollTest extends MidletRun {
	@Test
	public void theArrowsScrollTheMenuAndChangeTheEntryShown() throws Exception {
		toTitleMenu();
		tap(180, 320);
		tap(50, 300);
		// while the menu scrolls up, the title sprite's frame 2 shows the up arrow lit
		canvas.pointerPressed(50, 300);
		// This waits for the lit arrow while the scroll is still running.
		waitForPixel(30, 300, 0xF0D020);
		pause(700);
		canvas.pointerPressed(50, 555);
		waitForPixel(30, 555, 0xF0D020);
		pause(700);
		// up, up, down: the sound entry
		tap(60, 430);
		// The sound entry mutes.
		assertEquals(0, TitleCanvas.getVolume());
	}

	@Test
	public void atRestTheStripFillsTheClipAskedForAndRepeatsItsFramesPastTheFifth() throws Exception {
		SpriteScroller strip = new SpriteScroller();
		strip.setup(0, 0, "/images/menu1.png", 5, 1);
		// Six entries run past the fifth frame, so the strip repeats its frames.
		strip.setFrames(new byte[] { 4, 3, 2, 1, 0, 4 });
		strip.setClipArea(0, 0, 50, 300);
		Image image = Image.createImage(50, 400);
		strip.paint(image.getGraphics());
		// the second frame, below the first 183 rows, is drawn down to row 300
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 10, 250, 1, 1);
		assertEquals(colour("/images/menu1.png"), rgb[0] & 0xFFFFFF);
	}
}
