package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuScrollTest extends MidletRun {
	@Test
	public void theArrowsScrollTheMenuAndChangeTheEntryShown() throws Exception {
		toTitleMenu();
		tap(180, 320);
		tap(50, 300);
		// while the menu scrolls up, the title sprite's frame 2 shows the up arrow lit
		canvas.pointerPressed(50, 300);
		waitForPixel(30, 300, 0xF0D020);
		pause(700);
		canvas.pointerPressed(50, 555);
		waitForPixel(30, 555, 0xF0D020);
		pause(700);
		// up, up, down: the sound entry
		tap(60, 430);
		assertEquals(0, TitleCanvas.getVolume());
	}
}
