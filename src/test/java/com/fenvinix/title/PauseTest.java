/*
 * Checks that hideNotify over the opened menu brings up the continue note, and that after
 * showNotify a tap at (180, 320) shows the menu again.
 */
package com.fenvinix.title;

import org.junit.Test;

public class PauseTest extends MidletRun {
	@Test
	public void hideNotifyShowsThePauseNoteAndATapReturns() throws Exception {
		toTitleMenu();
		tap(180, 320);
		int menu = colour("/images/menu1.png");
		waitForPixel(60, 430, menu);
		canvas.hideNotify();
		waitForPixel(170, 190, colour("/images/note_continue.png"));
		canvas.showNotify();
		tap(180, 320);
		waitForPixel(60, 430, menu);
	}
}
