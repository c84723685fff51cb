/*
 * On the opened title menu, after a tap at (50, 300), two taps at (60, 430) set the volume to 0
 * and then back to 70.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundEntryTest extends MidletRun {
	@Test
	public void theSoundEntrySetsTheVolumeTo0AndBackTo70() throws Exception {
		toTitleMenu();
		tap(180, 320);
		tap(50, 300);
		tap(60, 430);
		assertEquals(0, TitleCanvas.getVolume());
		tap(60, 430);
		assertEquals(70, TitleCanvas.getVolume());
	}
}
