/*
 * Opens the credits from the title menu and renders copies of the canvas. In them it measures the
 * dark text on the second and third lines under the title, which must match the width of the JAD's
 * version and description strings within 4 pixels. A tap then ends the credits, and the title
 * menu's image must be back within 1.5 s.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CreditsEntryTest extends MidletRun {
	/** The width of the dark text in the rows from y on the credits' light background; < 0 for none. */
	private static int textWidth(int[] rgb, int y, int rows) {
		int min = 360, max = 0;
		for (int i = y * 360; i < (y + rows) * 360; i++) {
			// A pixel counts as text when its red channel is below 0xC8, which the light
			// background's red never is.
			if ((rgb[i] & 0xFF0000) < 0xC80000) {
				min = Math.min(min, i % 360);
				max = Math.max(max, i % 360);
			}
		}
		return max - min + 1;
	}

	@Test
	public void theCreditsShowTheVersionAndDescriptionFromTheJadAndEndOnATap() throws Exception {
		toTitleMenu();
		tap(180, 320);
		tap(50, 300);
		tap(50, 300);
		canvas.pointerPressed(60, 430);
		// 0xFFF0C8 is the top colour 255, 240, 200 that TitleCanvas keeps for the credits
		// background.
		waitForPixel(0, 0, 0xFFF0C8);
		// lines 2 and 3 below the title line: the version and the description
		Font font = Font.getDefaultFont();
		int line = font.getHeight();
		int version = font.stringWidth("版本：" + GameMidlet.gm.getAppProperty("MIDlet-Version"));
		int description = font.stringWidth(GameMidlet.gm.getAppProperty("MIDlet-Description"));
		waitFor("the version and the description", () -> {
			Image image = Image.createImage(360, 640);
			canvas.paint(image.getGraphics());
			int[] rgb = new int[360 * 640];
			image.getRGB(rgb, 0, 360, 0, 0, 360, 640);
			int top = 0;
			// Finds the first row holding any text; that is the title line the two checked lines
			// are counted from.
			while (top < 640 - 4 * line && textWidth(rgb, top, 1) < 0) {
				top++;
			}
			return Math.abs(textWidth(rgb, top + 2 * line, line - 1) - version) <= 4
					&& Math.abs(textWidth(rgb, top + 3 * line, line - 1) - description) <= 4;
		});
		pause(300);
		long tapped = System.currentTimeMillis();
		tap(180, 320);
		waitForPixel(0, 0, colour("/images/selecttitle.png"));
		assertTrue(System.currentTimeMillis() - tapped < 1500);
	}
}
