package com.fenvinix.title;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The music on/off menu.
 */
public final class MusicMenu 
{
	/**
	 * All drawing goes to this context and reaches the screen only through canvas.flushGraphics().
	 */
	private Graphics        graphics;
	
	// The option selected. 0 == music, 1 == sound
	private short 	selected;
	// Screen origin offsets
	private int originX;
	private int originY;
	/**
	 * Copied from TitleCanvas each frame; TitleCanvas.clearPointer() is called every frame after
	 * the hit tests.
	 */
	private int pointerX;
	private int pointerY;
	/**
	 * Counts frames since the last accepted tap or held key and wraps at 1000; a tap or an up or
	 * down key is accepted only when it is at least 5, so one press held over several frames
	 * registers once.
	 */
	private int frameCounter;
	
	// Background and position for the 240 pixel wide layout
	private Sprite bigBackground;
	private int bigX;
	private int bigY;
	private Sprite bigToggleSprite;
	// 0 == ON, 1 == OFF
	private int choice;
	/**
	 * Starts at 0 (ON), so the first tap on ON exits at once; a first tap on OFF only moves the
	 * highlight.
	 */
	private int lastChoice;

	// Runtime data
	private boolean finished;
	private long    frameDelay;
	
	// Images
	private TitleCanvas    canvas;
	private Sprite background;
	// Sprite for the ON/OFF buttons
	private Sprite toggleSprite;
	
	public MusicMenu(TitleCanvas c, Graphics g) {
		canvas         = c;
		graphics = g;
		
		canvas.setFullScreenMode(true);
		
		// Widths from 177 to 239 set no origin, so originX and originY keep 0 and bigX and bigY
		// stay 0.
		if (TitleCanvas.screenWidth >= 240) {
			originX = TitleCanvas.offsetX;
			originY = TitleCanvas.offsetY;
			bigX = originX + 86;
			bigY = originY + 238;
		}
		else if(TitleCanvas.screenWidth == 176) {
			originX = TitleCanvas.offsetX;
			originY = TitleCanvas.offsetY;
		}
		
		frameDelay = 33L;
		
		try {
			background = new Sprite(Image.createImage("/images/musicbg.png"));
			
			Image im = Image.createImage("/images/onoff.png");
			toggleSprite = new Sprite(im, im.getWidth(), im.getHeight()/2);
			
			// Asks for a collection after loading so the decoded images fit in memory before the
			// large ones are loaded.
			System.gc();
		}
		catch (IOException e) {
			System.err.println("Failed loading images!");
		}
		loadBigBackground();
		loadBigToggle();
		// Now center the menu
		background.setPosition((canvas.getWidth() - background.getWidth())/2, 
				(canvas.getHeight() - background.getHeight())/2);
		// Make the first frame of the ON/OFF button active
		toggleSprite.setFrame(0);
		toggleSprite.setPosition(background.getX() + 22, background.getY() + 50);
		
		// Music option selected initially
		selected = 0;
	}
	private void loadBigBackground() {
		try {
			Image im = Image.createImage("/images/bigmusicbg.png");
			bigBackground = new Sprite(im, im.getWidth(), im.getHeight());
		}
		catch(IOException e) {			
		}
		// Runs after the catch, so a missing bigmusicbg.png leaves bigBackground null and this
		// line throws.
		bigBackground.setPosition(bigX,bigY);
	}
	private void loadBigToggle() {
		try {
			Image im = Image.createImage("/images/bigonoff.png");
			// The image holds two frames stacked vertically: frame 0 is ON and frame 1 is OFF.
			bigToggleSprite = new Sprite(im, im.getWidth(), im.getHeight()/2);
		}
		catch(IOException e) {			
		}
	}
	public final void runLoop() {
		while (!finished) {
			// position of the pen click on th screen
			pointerX = TitleCanvas.pointerX;
			pointerY = TitleCanvas.pointerY;
			frameCounter++;
			if(frameCounter >= 1000){
				frameCounter = 0;
			}
			// If the ON button is tapped; a second tap on it confirms
			if(pointerX > originX+101 && pointerX <= originX+101+bigToggleSprite.getWidth() && pointerY > originY+353 && pointerY <= originY+353+bigToggleSprite.getHeight()) {
				if(frameCounter >= 5){
					choice = ON;
					// A second accepted tap on the same button confirms; the frame counter reset
					// sets the next 5-frame wait.
					if(lastChoice == choice){						
						exit();
						frameCounter = 0;
					}
					lastChoice = choice;
					frameCounter = 0;
				}
			}
			// If the OFF button is tapped; a second tap on it confirms
			if(pointerX > originX+169 && pointerX <= originX+169+bigToggleSprite.getWidth() && pointerY > originY+353 && pointerY <= originY+353+bigToggleSprite.getHeight()) {
				if(frameCounter >= 5){
					choice = OFF;
					if(lastChoice == choice){						
						exit();
						frameCounter = 0;
					}
					lastChoice = choice;
					frameCounter = 0;
				}
			}
			TitleCanvas.clearPointer();
			
			// check key states: fire/5 confirms, up/2 and down/8 switch the option
			switch (canvas.getKeyStates()) {
				case -5:
				case 53:
					exit();
				break;
				case -1:				
				case 50:
				// Down does the same as up: with only two options both simply switch.
				case -2:
				case 56:
					// A held key switches once: it keeps the frame counter at 0 until it is let go.
					if (frameCounter >= 5) {
						if (choice == ON)
							choice = OFF;
						else
							choice = ON;
					}
					frameCounter = 0;
				break;
			}
			// selected drives the small toggle, but paint() draws only the big sprites, so this
			// updates state that is never shown.
			if (selected == ON) {
				toggleSprite.setFrame(0);
				toggleSprite.setPosition(background.getX() + 22, background.getY() + 50);
			}
			else if (selected == OFF){
				toggleSprite.setFrame(1);
				toggleSprite.setPosition(background.getX() + 22, background.getY() + 64);
			}
			
			if (choice == ON) {
				bigToggleSprite.setFrame(0);
				bigToggleSprite.setPosition(originX + 100, originY+354);
			}
			else if (choice == OFF){
				bigToggleSprite.setFrame(1);
				bigToggleSprite.setPosition(originX + 169, originY+354);
			}
			// Draw everything
			paint(graphics);
			// Output to the display
			canvas.flushGraphics();
			
			try {
				Thread.sleep(frameDelay);
			}
			catch (InterruptedException e) {}
		}
	}
	private void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		bigBackground.paint(g);
		bigToggleSprite.paint(g);
	}
	/**
	 * Sets the volume from choice, which taps and the up and down keys both change.
	 */
	private void exit() {
		if(choice == OFF) {
			TitleCanvas.setVolume(0);
		}
		else if(choice == ON) {
			TitleCanvas.setVolume(100);
		}
		
		finished = true;
		// Drop the fire key still held, so that the title scene does not take it too.
		canvas.clearInput();
		
		// Set the next state to be shown, then return to the state loop
		GameState.nextState = 1;
				
		System.gc();
	}
	private static final int ON = 0;
	private static final int OFF = 1;
}
