package com.fenvinix.title;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Scrolls a row or column of sprite frames inside a clip rectangle. When a
 * scroll finishes, the frame sequence is rotated so that the frame pushed off
 * one end comes back at the other.
 */
public final class SpriteScroller {
	// Position, type, and state info
	private short	        posX, posY;
	private byte		    state;
	private boolean	      horizontal;
	
	// Animation sequence within this current state
	private byte[] 		    frames;
	
	// Amount of space to leave between each frame
	private byte		      gap;
	
	// Start and end positions
	private short		      startPos;
	private short		      targetPos;
	// Current position between start and end positions
	private short		      currentPos;
	
	// Clipping region to avoid sprite overdraw
	private short[]	      clipRect;
	private short[]       savedClip;
	
	// Images and graphics context
	private Sprite		sprite;
	public SpriteScroller() {
		state = 0;
		// Default type is vertical
		horizontal = false;
		
		gap = 1;
		startPos = 0;
		targetPos = 0;
		currentPos = 0;
		
		clipRect = new short[4];
		savedClip = new short[4];
		clipRect[0] = clipRect[1] = clipRect[2] = clipRect[3] = 0;
	}
	// Initialization method. Go gather and entire set of parameters
	// required for the entire life of this class.
	public final void setup(int x, int y, String img, int frameCount, int frms) {
		// Load the image for this sprite, which always holds five frames
		try {
			Image im = Image.createImage(img);
			// The frame width is a fifth of the image width, so the strip must hold five frames of
			// equal width.
			sprite = new Sprite(im, im.getWidth()/5, im.getHeight());
			
			System.gc();
		}
		catch (IOException e) {
			System.err.println("Failed loading images");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		posX = (short)x;
		posY = (short)y;
		// clipRect width and height stay 0 until setClipArea is called, and nothing is drawn until
		// then.
		clipRect[0] = posX;
		clipRect[1] = posY;
		startPos = posY;
		sprite.setPosition(posX, posY);
		
		try {
			Image im = Image.createImage("/images/loading/loading3.png");
			new Sprite(im, im.getWidth(), im.getHeight()/8);
		}
		catch(IOException e) {			
		}
	}
	
	// Set the direction of movement for this scroller.  Default is vertical.
	public final void setHorizontal(boolean b) {
		// horizontal always stays false here, whatever value is passed.
		horizontal = false;
	}
	
	// Set the initial state and play it's associated animation.
	// The amount of space between each frame must be defined
	public final void setFrames(byte[] frms) {
		frames = frms;
	}
	
	// Rectangle specifying the part of the screen that is allowed
	// to be overdrawn.  All parameters are absolute screen positions.
	public final void setClipArea(int x, int y, int w, int h) {
		clipRect[0] = (short)x;
		clipRect[1] = (short)y;
		clipRect[2] = (short)w;
		clipRect[3] = (short)h;
	}
	
	// Scroll acros the entire screen in the current direction
	public final void scrollOut() {
		// Horizontal or vertical
		if (horizontal)
			targetPos = (short)-(sprite.getWidth() + gap);
		else
			targetPos = (short)-(sprite.getHeight() + gap);
	}
	
	// Scroll from the far side back to the starting point
	public final void scrollIn() {
		// Horizontal or vertical
		if (horizontal)
			targetPos = (short)(sprite.getWidth() + gap);
		else
			targetPos = (short)(sprite.getHeight() + gap);
	}
	
	// Reached the target offset from the initial position
	public final boolean isAtTarget() {
		if (currentPos == targetPos)
			return true;
		
		return false;
	}
	
	// Paint this sprite scroller inside the clipping rectangle.
	// If the target position is zero then the sprite will be animated normally.
	// If the target position is negative then a right-to-left animation sequence
	// will be played and accordingly left-to-right will be played.  If the
	// sprite is only moving vertical then up-to-down/down-to-up sequences will occur
	// for negative/positive target positions respectively.
	public final void paint(Graphics g) {
		int i;
		
		// Update the current position based on the current
		// target position
		if (!isAtTarget()) {
			int signedDiff = targetPos - currentPos;
			// Halves the remaining distance while it is above 2, then steps by 1. Example from 0
			// to -40: -20, -30, -35, -37, -38, -39, -40.
			currentPos += (signedDiff == 0)?0:((signedDiff > 2 || signedDiff < -2)?(signedDiff >> 1):((signedDiff >0)?1:-1));
		}
		
		// Save the current clipping rectangle
		savedClip[0] = (short)g.getClipX();
		savedClip[1] = (short)g.getClipY();
		savedClip[2] = (short)g.getClipWidth();
		savedClip[3] = (short)g.getClipHeight();
		
		// Set our desired clip
		g.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
		
		// Stand still, animate on site
		if (targetPos == 0)
		{
			for (i = 0; i < frames.length; i++)
			{
				// Set the next sprite location
				if (horizontal)
					sprite.setPosition(startPos + i* (sprite.getWidth() + gap), sprite.getY());
				else
					sprite.setPosition(sprite.getX(), startPos + i * (sprite.getHeight() + gap));
				
				// getRawFrameCount() is 5: past the fifth entry the frames repeat from the first.
				if (i >= sprite.getRawFrameCount())
					sprite.setFrame(frames[i-sprite.getRawFrameCount()]);
				else
					sprite.setFrame(frames[i]);
				
				// Output to the graphics object
				sprite.paint(g);
			}
		}
		// Negative direction
		else if (targetPos < 0)
		{
			// Include one extra sprite for moving onto the screen
			for (i = 0; i < frames.length+1; i++)
			{
				// Calculate this sprites next position
				// right-to-left or up-to-down movement
				if (horizontal)
					sprite.setPosition(startPos + i * (sprite.getWidth() + gap) + currentPos, sprite.getY());
				else
					sprite.setPosition(sprite.getX(), startPos + i * (sprite.getHeight() + gap) + currentPos);
				
				// Select the next frame to play
				if (i >= frames.length)
					sprite.setFrame(frames[0]);
				else
					sprite.setFrame(frames[i]);
				
				// Output to the graphics object
				sprite.paint(g);
			}
			
			// Did we just reach the end
			if (currentPos == targetPos)
			{
				int j;
				
				// Reset for the next offset
				currentPos = 0;
				targetPos = 0;
				
				// Rotate the frames left: the first element moves to the end
				byte[] sequence = frames;
				// The add-and-subtract swap stays correct under byte overflow because byte
				// arithmetic wraps.
				for (j = sequence.length-1; j > 0; j--) {
					sequence[0] += sequence[j];
					sequence[j] = (byte)(sequence[0] - sequence[j]);
					sequence[0] -= sequence[j];
				}
			}
		}
		// Positive direction
		else
		{
			// Include one extra sprite for moving onto the screen
			for (i = frames.length-1; i >= -1; i--)
			{
				// Calculate this sprites next position
				// right-to-left or up-to-down movement
				if (horizontal)
					sprite.setPosition(startPos + i * (sprite.getWidth() + gap) + currentPos, sprite.getY());
				else
					sprite.setPosition(sprite.getX(), startPos + i * (sprite.getHeight() + gap) + currentPos);
				
				// Select the next frame to play
				if (i < 0)
					sprite.setFrame(frames[frames.length-1]);
				else
					sprite.setFrame(frames[i]);
				
				// Output to the graphics object
				sprite.paint(g);
			}
			
			// Did we just reach the end
			if (currentPos == targetPos)
			{
				int j;
				
				// Reset for the next offset
				currentPos = 0;
				targetPos = 0;
				
				// Rotate the frames right: the last element moves to the front
				byte[] sequence = frames;
				for (j = 0; j < sequence.length-1; j++) {
					sequence[j] += sequence[sequence.length-1];
					sequence[sequence.length-1] = (byte)(sequence[j] - sequence[sequence.length-1]);
					sequence[j] -= sequence[sequence.length-1];
				}
			}
		}
		
		// Restore the previous clipping region
		g.setClip(savedClip[0], savedClip[1], savedClip[2], savedClip[3]);
	}
	
	// Access the first position in the animation
	// sequence, which is the currently active frame.
	public final int getFirstFrame() {
		// The first item in our frame array
		return frames[0];
	}
	
	// Access the current x position
	public final int getX() {
		return posX;
	}
	
	// Get the current y position
	public final int getY() {
		return posY;
	}
	
	// Size of the clip area
	public final int getClipWidth() {
		return clipRect[2];
	}
	
	public final int getClipHeight() {
		return clipRect[3];
	}
}
