package com.fenvinix.title;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it shows the one TitleCanvas and starts its thread.
 */
public final class GameMidlet extends MIDlet {
	public static GameMidlet gm;
	
	TitleCanvas canvas;
	
	public GameMidlet() {
		gm = this;
	}
	protected void startApp() {
		// startApp runs again after every pause; the check keeps a single canvas and a single
		// thread.
		if (canvas == null) {
			canvas = new TitleCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		}
	}
	protected void pauseApp() {
	}
	protected void destroyApp(boolean unconditional) {
		// This only ends the run loop once the screen running now returns.
		canvas.running = false;
	}
	/**
	 * Ends the MIDlet with the host.
	 */
	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
