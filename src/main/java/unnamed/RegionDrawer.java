package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one frame of a sprite sheet at an offset inside a parent sprite, mirroring that offset to
 * follow the parent's transform.
 */
public final class RegionDrawer extends Transform{

	private byte sheetIndex;

	private short frame;

	/**
	 * Reads a one-byte sheet index and then a two-byte frame number. On a read failure the error
	 * is printed and the fields keep their default of 0.
	 */
	public RegionDrawer(DataInputStream in) {
		try {
			sheetIndex = in.readByte();
			frame = in.readShort();	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws the sprite of the provided newsprite under the given context using the given parameters
	 */
	public final void drawSprite(Graphics gr, Cell sp, Cell contextSp, int x, int y, int relX, int relY, int contextTransform, int transform) {
		SpriteSheet sheet = sp.sheets[sheetIndex];

		// the width/height of the newsprite (the region that has to be drawn)
		int sWidth;
		int sHeight;

		//the position on the source image where to draw from
		int sx = 0;
		int sy = 0;

		//newsprite size, used when an odd transform direction is specified
		short spWidth = sp.width;
		short spHeight = sp.height;

		// With frame data the frame is a region inside one shared image. Without it each frame is
		// a separate image that is drawn whole from 0,0.
		if( sheet.frameData != null ){
			sx = sheet.getFrameX( frame );
			sy = sheet.getFrameY(frame);

			sWidth = sheet.getFrameWidth(frame);
			sHeight = sheet.getFrameHeight(frame);
		}else{
			Image image = sheet.getImage(frame);
			sWidth  = image.getWidth();
			sHeight = image.getHeight();
		}


		//The transform which has to be used considering both the provided value and the current context'
		int newTransform =  Transform.combineTransform( transform, contextTransform );
		int regionWidth;
		int regionHeight;

		// For transforms 4 to 7 the drawn box has its width and height swapped, so the placement
		// math below works with the on-screen size.
		if(isTransposed(newTransform)){
			regionWidth = sHeight;
			regionHeight = sWidth;
		}else{
			regionWidth = sWidth;
			regionHeight = sHeight;
		}

		//x and y used by the newsprite looking at the context
		int lx = x + relX;
		int ly = y + relY;

		//changing x,y (the position on the image where to put the drawn newsprite's top-left corner) starting from the position
		//of the context, the relative position and the size of the newsprite
		//depending on the context transformation the position of other points of the bounding box of the newsprite are calculated
		switch (contextTransform) {
		case 0:
			lx = (x + relX);
			ly = (y + relY);
			break;
		case 1:
			lx = (x + relX);
			ly = (y + spHeight - relY) - regionHeight;
			break;
		case 2:
			lx = ((x + spWidth) - relX) - regionWidth;
			ly = (y + relY) ;
			break;
		case 3:
			lx = ((x + spWidth) - relX) - regionWidth;
			ly = ((y + spHeight) - relY) - regionHeight;
			break;
		case 4:
			lx = (x + relY);
			ly = (y + relX);
			break;
		case 5:
			lx = ((x + spHeight) - relY) - regionWidth;
			ly = (y + relX);
			break;
		case 6:
			lx = (x + relY);
			ly = ((y + spWidth) - relX) - regionHeight;
			break;
		case 7:
			lx = ((x + spHeight) - relY) - regionWidth;
			ly = ((y + spWidth) - relX) - regionHeight;
			break;
		}
		// The clip test uses the on-screen size, which for transposed draws is sHeight by sWidth.
		// drawRegion itself still takes the source size.
		if (isTransposed(newTransform)) {
			if(fitsClip(gr, lx, ly, sHeight, sWidth) ){
			gr.drawRegion(sheet.getImage(frame), sx, sy, sWidth, sHeight, newTransform, lx, ly, Graphics.TOP | Graphics.LEFT);
			}
		}else{
			if(fitsClip(gr, lx, ly, sWidth, sHeight) ){
			gr.drawRegion(sheet.getImage(frame), sx, sy, sWidth, sHeight, newTransform, lx, ly, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Return true if the given transform provokes a transposition of the drawn object dimensions
	 */
	private static boolean isTransposed(int transform){
		if( transform == 4 || transform == 7 || transform == 6 || transform == 5 )
			return true;
		else
			return false;
	}



	/**
	 * Returns false only when the box at x,y with the given size lies completely outside the clip
	 * rectangle. Partial overlap still counts as fitting.
	 */
	private static boolean fitsClip(Graphics g, int x, int y, int region_width, int region_height){
		if((x < (g.getClipX()-region_width)  || x >= (g.getClipX()+ g.getClipWidth())   ||
			y < (g.getClipY()-region_height) || y >= (g.getClipY()+ g.getClipHeight())  ))
			return false;
		else
			return true;

	}

}
