package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;


/**
 * Draws a child frame positioned inside its parent, applying a stored level to the child.
 */
public final class ScaledEffect extends Transform {
    
    byte kind;
    private short level;
    
    /**
     * The stream supplies one kind byte followed by a big-endian short level. If reading fails,
     * the defaults of 0 are kept.
     */
    public ScaledEffect(DataInputStream aInput) {
        try {
            kind = aInput.readByte();
            level = aInput.readShort();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void drawSprite(Graphics g, Cell aFrame, Cell aNewFrame, int x, int y, int aMovementX, int aMovementY, int aTransform, int aTrasformParento) {
        // A negative level, or a missing frame, draws nothing.
        if(((aFrame == null) || (aNewFrame == null)) || (level < 0)) return;
        short w = aFrame.width;
        short h = aFrame.height;
        int w2 = aNewFrame.width;
        int h2 = aNewFrame.height;
        int tempX = 0;
        int tempY = 0;
	// place the child frame inside the parent according to the transform
	switch(aTransform) {
	// Cases 1-3 mirror the offset from the parent's right and/or bottom edge. Cases 4-7 swap the
	// axes, so the parent's and the child's heights bound x and their widths bound y.
	case 1:
            tempX = x + aMovementX;
            tempY = y + h - aMovementY - h2;
            break;
	case 2:
            tempX = x + w - aMovementX - w2;
            tempY = y + aMovementY;
            break;
	case 3:
            tempX = x + w - aMovementX - w2;
            tempY = y + h - aMovementY - h2;
            break;
	case 4:
            tempX = x + aMovementY;
            tempY = y + aMovementX;
            break;
	case 5:
            tempX = x + h - aMovementY - h2;
            tempY = y + aMovementX;
            break;
	case 6:
            tempX = x + aMovementY;
            tempY = y + w - aMovementX - w2;
            break;
	case 7:
            tempX = x + h - aMovementY - h2;
            tempY = y + w - aMovementX - w2;
            break;
	default:
            tempX = x + aMovementX;
            tempY = y + aMovementY;
            break;
	}
	aNewFrame.level = level;
	// The child's own transform is composed with the parent's, so nested flips accumulate.
	aNewFrame.transform = combineTransform(aTrasformParento, aTransform);
	aNewFrame.draw(g, tempX, tempY);
    }

}
