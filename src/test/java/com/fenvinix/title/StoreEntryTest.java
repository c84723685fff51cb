/*
 * Collects the host's messages, moves from the opened menu with three taps at (50, 300) and one at
 * (60, 430), then waits for a message asking the device to handle an http URL.
 */
package com.fenvinix.title;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class StoreEntryTest extends MidletRun {
	@Test
	public void theStoreEntryAsksTheHostToOpenTheStorePage() throws Exception {
		Vector<String> messages = new Vector<>();
		Message.addListener((level, title, text, error) -> messages.add(text));
		toTitleMenu();
		tap(180, 320);
		tap(50, 300);
		tap(50, 300);
		tap(50, 300);
		tap(60, 430);
		waitFor("the host to be asked for the page", () -> messages.stream()
				.anyMatch(m -> m.startsWith("MIDlet requests that the device handle the following URL: http://")));
	}
}
