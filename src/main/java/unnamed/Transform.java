/*
 * Declares a drawSprite hook, which does nothing in this class, and a static lookup that composes
 * two sprite transform codes. The codes 0–7 are the MIDP Sprite.TRANS_* values, which cover the
 * eight rotations and mirrorings of a rectangle. The nested switches give, for each ordered pair,
 * the single code that has the same effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Transform {
    /**
     * Empty here, so calling it on this class draws nothing.
     */
    public void drawSprite(Graphics graphics, Cell sprite, Cell child, int x, int y, int offsetX, int offsetY, int parentTransform, int partTransform) {
    }

    /**
     * Combines two sprite transform codes into one.
     */
    public static int combineTransform(int transformA, int transformB) {
        // Worked cases: (5, 5) gives 3, since two ROT90 steps make ROT180. (1, 2) gives 3, since
        // two perpendicular mirrors make ROT180. (4, 4) gives 0, since that reflection undoes
        // itself. When transformA is outside 0–7, or transformB is outside 0–7 while transformA is
        // nonzero, the result is 0.
        switch (transformA) {
            case 0:
                // Code 0 is TRANS_NONE, so it returns the other code unchanged, even when that
                // code is outside 0–7.
                return transformB;
            case 1:
                switch (transformB) {
                    case 0:
                        return transformA;
                    case 1:
                        return 0;
                    case 2:
                        return 3;
                    case 3:
                        return 2;
                    case 4:
                        return 5;
                    case 5:
                        return 4;
                    case 6:
                        return 7;
                    case 7:
                        return 6;
                }
                break;
            case 2:
                switch (transformB) {
                    case 0:
                        return transformA;
                    case 1:
                        return 3;
                    case 2:
                        return 0;
                    case 3:
                        return 1;
                    case 4:
                        return 6;
                    case 5:
                        return 7;
                    case 6:
                        return 4;
                    case 7:
                        return 5;
                }
                break;
            case 3:
                switch (transformB) {
                    case 0:
                        return transformA;
                    case 1:
                        return 2;
                    case 2:
                        return 1;
                    case 3:
                        return 0;
                    case 4:
                        return 7;
                    case 5:
                        return 6;
                    case 6:
                        return 5;
                    case 7:
                        return 4;
                }
                break;
            case 4:
                switch (transformB) {
                    case 0:
                        return transformA;
                    case 1:
                        // Argument order matters: (4, 1) gives 6 while (1, 4) gives 5, so callers
                        // must keep the order of the two codes.
                        return 6;
                    case 2:
                        return 5;
                    case 3:
                        return 7;
                    case 4:
                        return 0;
                    case 5:
                        return 2;
                    case 6:
                        return 1;
                    case 7:
                        return 3;
                }
                break;
            case 5:
                switch (transformB) {
                    case 0:
                        return transformA;
                    case 1:
                        return 7;
                    case 2:
                        return 4;
                    case 3:
                        return 6;
                    case 4:
                        return 1;
                    case 5:
                        return 3;
                    case 6:
                        return 0;
                    case 7:
                        return 2;
                }
                break;
            case 6:
                switch (transformB) {
                    case 0:
                        return transformA;
                    case 1:
                        return 4;
                    case 2:
                        return 7;
                    case 3:
                        return 5;
                    case 4:
                        return 2;
                    case 5:
                        return 0;
                    case 6:
                        return 3;
                    case 7:
                        return 1;
                }
                break;
            case 7:
                switch (transformB) {
                    case 0:
                        return transformA;
                    case 1:
                        return 5;
                    case 2:
                        return 6;
                    case 3:
                        return 4;
                    case 4:
                        return 3;
                    case 5:
                        return 1;
                    case 6:
                        return 2;
                    case 7:
                        return 0;
                }
        }
        // Reached only for codes outside 0–7. The last inner switch ends without a break and also
        // lands here.
        return 0;
    }
}
