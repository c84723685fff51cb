package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;


/**
 * Draws a frame of a child sprite positioned inside its parent, setting the stored frame on the child.
 */
public final class ScaledEffect extends Transform {
    
    byte childIndex;
    private short childFrame;
    
    /**
     * The stream supplies one child index byte followed by a big-endian short frame. If reading fails,
     * the defaults of 0 are kept.
     */
    public ScaledEffect(DataInputStream aInput) {
        try {
            childIndex = aInput.readByte();
            childFrame = aInput.readShort();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void drawSprite(Graphics g, Cell aParent, Cell aChild, int x, int y, int aOffsetX, int aOffsetY, int aParentTransform, int aPartTransform) {
        // A negative childFrame, or a missing sprite, draws nothing.
        if(((aParent == null) || (aChild == null)) || (childFrame < 0)) return;
        short w = aParent.width;
        short h = aParent.height;
        int w2 = aChild.width;
        int h2 = aChild.height;
        int tempX = 0;
        int tempY = 0;
	// place the child frame inside the parent according to the transform
	switch(aParentTransform) {
	// Cases 1-3 mirror the offset from the parent's right and/or bottom edge. Cases 4-7 swap the
	// axes, so the parent's and the child's heights bound x and their widths bound y.
	case 1:
            tempX = x + aOffsetX;
            tempY = y + h - aOffsetY - h2;
            break;
	case 2:
            tempX = x + w - aOffsetX - w2;
            tempY = y + aOffsetY;
            break;
	case 3:
            tempX = x + w - aOffsetX - w2;
            tempY = y + h - aOffsetY - h2;
            break;
	case 4:
            tempX = x + aOffsetY;
            tempY = y + aOffsetX;
            break;
	case 5:
            tempX = x + h - aOffsetY - h2;
            tempY = y + aOffsetX;
            break;
	case 6:
            tempX = x + aOffsetY;
            tempY = y + w - aOffsetX - w2;
            break;
	case 7:
            tempX = x + h - aOffsetY - h2;
            tempY = y + w - aOffsetX - w2;
            break;
	default:
            tempX = x + aOffsetX;
            tempY = y + aOffsetY;
            break;
	}
	aChild.currentFrame = childFrame;
	// The child's own transform is composed with the parent's, so nested flips accumulate.
	aChild.transform = combineTransform(aPartTransform, aParentTransform);
	aChild.draw(g, tempX, tempY);
    }

}
