/*
 * Checks that the menu colour is absent at (60, 430) on the title menu and appears there after a
 * tap at (180, 320).
 */
package com.fenvinix.title;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PressStartTest extends MidletRun {
	@Test
	public void aTapOnPressStartOpensTheMenu() throws Exception {
		toTitleMenu();
		int menu = colour("/images/menu1.png");
		assertNotEquals(menu, pixel(60, 430));
		tap(180, 320);
		waitForPixel(60, 430, menu);
	}
}
