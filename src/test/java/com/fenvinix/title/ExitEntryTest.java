package com.fenvinix.title;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitEntryTest extends MidletRun {
	@Test
	public void theExitEntryEndsTheMidlet() throws Exception {
		toTitleMenu();
		tap(180, 320);
		// Before exit, the host's current MIDlet is this one.
		assertSame(GameMidlet.gm, MIDletBridge.getCurrentMIDlet());
		tap(50, 555);
		tap(60, 430);
		// Headless runs without --quit: the host destroys the MIDlet and puts its launcher in place
		waitFor("the host to end the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.gm);
	}
}
