package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A list of drawn objects read from a binary stream
 */
public final class  DrawList{

	public short typeId;//tipo 
	public boolean enabled;

	/* Drawn objects informations. Every element n takes four values:
	 * [n*4] 	: index of object picture
	 * [n*4+1] 	: relative x position
	 * [n*4+2] 	: relative y position
	 * [n*4+3]	: transform of the object
	 */
	private short[] drawData;

	private ThingData[] entries;

	/**
	 * Parsing stops at the first IOException. Any fields not yet read keep their defaults, and
	 * drawData may still be null.
	 */
	public DrawList(DataInputStream in) {
		this.readData(in);
	}

	private void readData(DataInputStream in) {
		try {
			typeId = in.readShort();
			enabled = in.readBoolean();

			// These values are read only to advance the stream to the next field.
			in.readByte();
			in.readUTF();

			short count = in.readShort();
			// For a count of zero or less, entries stays null and no ThingData records are
			// consumed.
			if(count > 0){
				entries = new ThingData[count];
				for(int j=0;j<entries.length;j++) {
					entries[j] = new ThingData(in);
				}
			}

			int drawn_objects_number = in.readShort();
			// There are four shorts per object, so the array length is count*4. For example, 3
			// objects give 12 slots.
			drawData = new short[drawn_objects_number<<2];
			for(int i=0;i<drawData.length/4;i++) {
				drawData[i<<2] = in.readShort();
				drawData[(i<<2)+1] = in.readShort();
				drawData[(i<<2)+2] = in.readShort();
				drawData[(i<<2)+3] = in.readByte();//transform
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Draws the elements in the list with the given graphics
	 * @param gr - draw environment
	 * @param sp - the newsprite that represents the scene drawn
	 * @param x - the initial position on the x axis
	 * @param y - the initial position on the y axis
	 * @param transform - the way of drawing the list
	 */
	final void draw(Graphics gr, Cell sp, int x, int y, int transform) {
		// The list is walked from last to first, so earlier entries are painted last and end up on
		// top.
		for (int i = (drawData.length / 4) - 1; i >= 0; i--) {
			Transform t = sp.parts[drawData[i << 2]];
			// Only a ScaledEffect gets a context sprite, and only when the sprite has subSprites.
			// Every other part receives null.
			if ((t instanceof ScaledEffect) && (sp.subSprites != null)) {
				t.drawSprite(gr, sp, sp.subSprites[((ScaledEffect) t).childIndex], x, y, drawData[(i << 2) + 1], drawData[(i << 2) + 2], transform, drawData[ (i << 2) +3]);
			} else {
				t.drawSprite(gr, sp, null, x, y, drawData[(i << 2) + 1], drawData[(i << 2) + 2], transform, drawData[ (i << 2) +3]);
			}
		}
	}

}
