/*
 * Checks the map after a fresh start. Only stage 1 must carry the open mark 4, and a tap on a
 * closed cell must not select it. The page arrows must wrap through three pages, and the
 * bottom-left button must end the game.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GameMapTest extends MidletRun {
	@Test
	public void onlyMapOneIsOpenThePagesWrapOncePerTapAndTheBigMapReturnsToTheTitle() throws Exception {
		toGame();
		int[] marks = new int[31];
		java.util.Arrays.fill(marks, -1);
		marks[1] = 4;
		assertArrayEquals(marks, (int[]) get(canvas.game, "stageMarks"));
		tap(293, 217);
		assertFalse((Boolean) get(canvas.game, "mapSelected"));
		assertEquals(8, gameState());
		// Taps on the lower arrow step the page 0, 1, 2 and wrap to 0. The upper arrow then steps
		// from 0 back to 2.
		int[] pages = {1, 2, 0};
		for (int page : pages) {
			tap(227, 609);
			assertEquals(page, get(canvas.game, "pageIndex"));
		}
		tap(227, 31);
		assertEquals(2, get(canvas.game, "pageIndex"));
		// a second tap within five frames of an arrow's is not taken
		for (int i = 0; i < 2; i++) {
			canvas.pointerPressed(227, 609);
			waitFor("the tap to be read", () -> TitleCanvas.pointerX == 0);
		}
		pause(300);
		assertEquals(0, get(canvas.game, "pageIndex"));
		tap(60, 597);
		waitForState(5);
		waitFor("the game to end", () -> canvas.game == null);
		assertNull(canvas.game);
	}
}
