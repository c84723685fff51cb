/*
 * Wraps a MIDP Sprite for a duck whose sheet and frame sequences depend on kind. Kind 0 loads a
 * 9-by-9 grid and uses the plain arrays through setState and stepAnimation, while kinds 1 and 2
 * load 8-by-8 grids and use the alt arrays through setAltState and stepAltAnimation. The state
 * field holds one of ten codes and picks the sequence; a step method then advances it and returns
 * true when the death sequence ends. checkHit and updateHitLevel each redefine the sprite's
 * collision rectangle before testing it against another actor's sprite, so whichever ran last
 * decides the rectangle left on the sprite.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Duck {
    /**
     * Each plain array steps by 9, so on the 9-column sheet it walks down one column, one frame
     * per row: 6, 15 and 24 are column 6 of rows 0, 1 and 2.
     */
    private int[] walkRightFrames = new int[]{6, 15, 24, 33, 42, 51, 60, 69};
    private int[] walkLeftFrames = new int[]{7, 16, 25, 34, 43, 52, 61, 70};
    private int[] driftUpFrames = new int[]{4, 13, 22, 31, 40, 49, 58, 67};
    private int[] driftDownFrames = new int[]{5, 14, 23, 32, 41, 50, 59, 68};
    private int[] nearDriftUpFrames = new int[]{2, 11, 20, 29, 38, 47, 56, 65};
    private int[] nearDriftDownFrames = new int[]{3, 12, 21, 30, 39, 48, 57, 66};
    /**
     * Three copies of one frame hold the pose still while the step method keeps cycling the
     * sequence.
     */
    private int[] idleFrames = new int[]{17, 17, 17};
    private int[] rightIdleFrames = new int[]{8, 8, 8};
    /**
     * Each index appears twice, so every death frame shows for two steps; with 16 entries,
     * stepAnimation reports the end when it reaches index 15.
     */
    private int[] deathFrames = new int[]{0, 0, 9, 9, 18, 18, 27, 27, 36, 36, 45, 45, 54, 54, 63, 63};
    private int[] stageClearFrames = new int[]{1, 10, 19, 28};
    /**
     * The alt arrays step by 8 to walk one column of the 8-column sheet used by kinds 1 and 2, and
     * altDeathFrames uses 63, the last of that sheet's 64 frames.
     */
    private int[] altWalkRightFrames = new int[]{5, 13, 21, 29, 37, 45, 53, 61};
    private int[] altWalkLeftFrames = new int[]{6, 14, 22, 30, 38, 46, 54, 62};
    private int[] altDriftUpFrames = new int[]{3, 11, 19, 27, 35, 43};
    private int[] altDriftDownFrames = new int[]{4, 12, 20, 28, 36, 44};
    private int[] altNearDriftUpFrames = new int[]{1, 9, 17, 25};
    private int[] altNearDriftDownFrames = new int[]{2, 10, 18, 26};
    private int[] altIdleFrames = new int[]{15, 15, 15};
    private int[] altRightIdleFrames = new int[]{7, 7, 7};
    private int[] altDeathFrames = new int[]{63, 63, 63};
    private int[] altStageClearFrames = new int[]{0, 8, 16, 24};
    // 0 walk right, 1 walk left, 2 drift up, 3 drift down, 4 near drift up, 5 near drift down, 6 idle, 7 right idle, 8 death, 9 stage clear
    private int state;
    public boolean leavingLane;
    public int driftSpeed;
    public int heading;

    /**
     * Every accessor, step and hit method goes through this sprite, so each of them needs the
     * constructor to have loaded it.
     */
    private Sprite sprite;
    private boolean hit;
    /**
     * Starts at 0, which updateHitLevel treats as no prior contact and turns into 3, 2 or 1 on its
     * first call.
     */
    public int hitLevel;

    public int kind;

    /**
     * Kind 0 cuts its image into 9 by 9 frames and kinds 1 and 2 into 8 by 8, so a 180-pixel-wide
     * kind 0 image gives 20-pixel frames. A failed load is swallowed and leaves sprite null, so
     * the setFrameSequence call below then throws NullPointerException. Any other kind loads
     * nothing and sets no sequence.
     */
    public Duck(int kind) {
        if (kind == 0)
            try {
                Image spriteImage = Image.createImage("/images/bigduck.png");
                this.sprite = new Sprite(spriteImage, spriteImage.getWidth() / 9, spriteImage.getHeight() / 9);
            } catch (IOException ioe) {
            }
        else if (kind == 1)
            try {
                Image spriteImage = Image.createImage("/images/smallduck.png");
                this.sprite = new Sprite(spriteImage, spriteImage.getWidth() / 8, spriteImage.getHeight() / 8);
            } catch (IOException ioe) {
            }
        else if (kind == 2)
            try {
                Image spriteImage = Image.createImage("/images/smallgoldduck.png");
                this.sprite = new Sprite(spriteImage, spriteImage.getWidth() / 8, spriteImage.getHeight() / 8);
            } catch (IOException ioe) {
            }
        // Each kind starts idle with heading 0, but kind 0 takes the plain idle frames and kinds 1
        // and 2 take the alt ones through resetState, which fixes which set and step pair fits
        // each kind.
        if (kind == 0) {
            this.heading = 0;
            this.state = 6;
            this.sprite.setFrameSequence(this.idleFrames);
        } else if (kind == 1)
            this.resetState();
        else if (kind == 2) {
            this.resetState();
        }
        this.kind = kind;
    }

    /**
     * Puts the duck back to idle (state 6) on the alt frames, with heading cleared.
     */
    private void resetState() {
        this.heading = 0;
        this.state = 6;
        this.sprite.setFrameSequence(this.altIdleFrames);
    }

    public final int getX() {
        return this.sprite.getX();
    }

    public final int getY() {
        return this.sprite.getY();
    }

    public final int getWidth() {
        return this.sprite.getWidth();
    }

    public final int getHeight() {
        return this.sprite.getHeight();
    }

    public final void paint(Graphics graphics) {
        this.sprite.paint(graphics);
    }

    public final void setPosition(int x, int y) {
        this.sprite.setPosition(x, y);
    }

    public final void move(int dx, int dy) {
        this.sprite.move(dx, dy);
    }

    /**
     * Returns the raw frame count of the sheet, 81 for kind 0 and 64 for kinds 1 and 2, not the
     * length of the current sequence.
     */
    public final int getFrameCount() {
        return this.sprite.getRawFrameCount();
    }

    public final int getState() {
        return this.state;
    }

    /**
     * An equal state returns at once, so a repeated call does not restart the running sequence. A
     * code outside 0 to 9 is stored but leaves the sequence as it was. Several plain indexes
     * exceed 63, so on a 64-frame sheet Sprite.setFrameSequence throws
     * ArrayIndexOutOfBoundsException, which makes this method fit kind 0 only.
     */
    public final void setState(int state) {
        if (state != this.state) {
            this.state = state;
            switch (this.state) {
                case 0:
                    this.sprite.setFrameSequence(this.walkRightFrames);
                    return;
                case 1:
                    this.sprite.setFrameSequence(this.walkLeftFrames);
                    return;
                case 2:
                    this.sprite.setFrameSequence(this.driftUpFrames);
                    return;
                case 3:
                    this.sprite.setFrameSequence(this.driftDownFrames);
                    return;
                case 4:
                    this.sprite.setFrameSequence(this.nearDriftUpFrames);
                    return;
                case 5:
                    this.sprite.setFrameSequence(this.nearDriftDownFrames);
                    return;
                case 6:
                    this.sprite.setFrameSequence(this.idleFrames);
                    return;
                case 7:
                    this.sprite.setFrameSequence(this.rightIdleFrames);
                    return;
                case 8:
                    this.sprite.setFrameSequence(this.deathFrames);
                    return;
                case 9:
                    this.sprite.setFrameSequence(this.stageClearFrames);
                    return;
            }
        }
    }

    /**
     * Same checks as setState but with the alt arrays. Both methods share the state field, so
     * calling one after the other with the same code changes nothing.
     */
    public final void setAltState(int state) {
        if (state != this.state) {
            this.state = state;
            switch (this.state) {
                case 0:
                    this.sprite.setFrameSequence(this.altWalkRightFrames);
                    return;
                case 1:
                    this.sprite.setFrameSequence(this.altWalkLeftFrames);
                    return;
                case 2:
                    this.sprite.setFrameSequence(this.altDriftUpFrames);
                    return;
                case 3:
                    this.sprite.setFrameSequence(this.altDriftDownFrames);
                    return;
                case 4:
                    this.sprite.setFrameSequence(this.altNearDriftUpFrames);
                    return;
                case 5:
                    this.sprite.setFrameSequence(this.altNearDriftDownFrames);
                    return;
                case 6:
                    this.sprite.setFrameSequence(this.altIdleFrames);
                    return;
                case 7:
                    this.sprite.setFrameSequence(this.altRightIdleFrames);
                    return;
                case 8:
                    this.sprite.setFrameSequence(this.altDeathFrames);
                    return;
                case 9:
                    this.sprite.setFrameSequence(this.altStageClearFrames);
                    return;
            }
        }
    }

    /**
     * When the current index is the last one, the sequence is set again, which puts the frame at
     * 0, and nextFrame then moves it to 1. An 8-entry walk therefore runs indexes 0 to 7 on its
     * first pass and 1 to 7 after. The death case instead returns true before nextFrame, leaving
     * index 0 showing, so the caller learns the 16-step death run is over. State 9 loops like the
     * others and never returns true.
     */
    public final boolean stepAnimation() {
        if (this.state == 0) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.walkRightFrames);
        } else if (this.state == 1) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.walkLeftFrames);
        } else if (this.state == 2) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.driftUpFrames);
        } else if (this.state == 3) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.driftDownFrames);
        } else if (this.state == 5) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.nearDriftDownFrames);
        } else if (this.state == 4) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.nearDriftUpFrames);
        } else if (this.state == 6) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.idleFrames);
        } else if (this.state == 7) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.rightIdleFrames);
        } else if (this.state == 8) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
                this.sprite.setFrameSequence(this.deathFrames);
                return true;
            }
        } else if (this.state == 9)
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.stageClearFrames);
        this.sprite.nextFrame();
        return false;
    }

    /**
     * Mirrors stepAnimation on the alt arrays; altDeathFrames has 3 entries, so true comes back on
     * the call that finds index 2 showing.
     */
    public final boolean stepAltAnimation() {
        if (this.state == 0) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altWalkRightFrames);
        } else if (this.state == 1) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altWalkLeftFrames);
        } else if (this.state == 2) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altDriftUpFrames);
        } else if (this.state == 3) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altDriftDownFrames);
        } else if (this.state == 5) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altNearDriftDownFrames);
        } else if (this.state == 4) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altNearDriftUpFrames);
        } else if (this.state == 6) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altIdleFrames);
        } else if (this.state == 7) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altRightIdleFrames);
        } else if (this.state == 8) {
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
                this.sprite.setFrameSequence(this.altDeathFrames);
                return true;
            }
        } else if (this.state == 9)
            if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1)
                this.sprite.setFrameSequence(this.altStageClearFrames);
        this.sprite.nextFrame();
        return false;
    }

    /**
     * The rectangle sits at the sprite's top-left corner, half the frame height wide and 46 pixels
     * tall, and replaces whatever updateHitLevel left defined. With pixelLevel false the test
     * compares the two rectangles only.
     */
    public final boolean checkHit(SpriteActor target) {
        this.sprite.defineCollisionRectangle(0, 0, this.sprite.getHeight() / 2, 46);
        this.hit = this.sprite.collidesWith(target.getSprite(), false);
        return this.hit;
    }

    /**
     * Sorts the contact into levels: 1 for the near box, 2 for the far box, 3 for no contact. A
     * near hit always wins, and a far hit never lowers a 1. With no contact, 1 and 2 are kept and
     * 0 becomes 3. direction 0 stretches the boxes above the sprite and direction 1 below it. Any
     * other direction tests nothing and takes the no-contact branch. Values outside 0 to 3 stay
     * unchanged.
     */
    public final int updateHitLevel(SpriteActor target, int direction) {
        boolean nearHit = false;
        boolean farHit = false;

        if (direction == 0) {
            // The box from y -36 to 46 is the near zone. The box from -92 to 46 below it is the
            // far zone, which also covers the near one, so nearHit is checked first.
            this.sprite.defineCollisionRectangle(0, -36, this.sprite.getWidth(), 82);
            nearHit = this.sprite.collidesWith(target.getSprite(), false);
            this.sprite.defineCollisionRectangle(0, -92, this.sprite.getWidth(), 138);
            farHit = this.sprite.collidesWith(target.getSprite(), false);
        } else if (direction == 1) {
            // Below the sprite the near box spans y 0 to 92 and the far box 0 to 138, so here too
            // the far box contains the near one.
            this.sprite.defineCollisionRectangle(0, 0, this.sprite.getWidth(), 92);
            nearHit = this.sprite.collidesWith(target.getSprite(), false);
            this.sprite.defineCollisionRectangle(0, 0, this.sprite.getWidth(), 138);
            farHit = this.sprite.collidesWith(target.getSprite(), false);
        }
        // Traced: with hitLevel 0 and only farHit the level becomes 2; a later nearHit makes it 1;
        // a later miss leaves it at 1.
        if (nearHit) {
            if (this.hitLevel == 3)
                this.hitLevel = 1;
            else if (this.hitLevel == 2)
                this.hitLevel = 1;
            else if (this.hitLevel == 1)
                this.hitLevel = 1;
            else if (this.hitLevel == 0)
                this.hitLevel = 1;
        } else if (farHit) {
            if (this.hitLevel == 1)
                this.hitLevel = 1;
            else if (this.hitLevel == 2)
                this.hitLevel = 2;
            else if (this.hitLevel == 3)
                this.hitLevel = 2;
            else if (this.hitLevel == 0)
                this.hitLevel = 2;
        } else if (this.hitLevel == 1)
            this.hitLevel = 1;
        else if (this.hitLevel == 2)
            this.hitLevel = 2;
        else if (this.hitLevel == 3)
            this.hitLevel = 3;
        else if (this.hitLevel == 0)
            this.hitLevel = 3;
        // For directions 0 and 1 the far box stays defined as the collision rectangle after
        // return, so later collision tests on this sprite use it until checkHit or this method
        // redefines it.
        return this.hitLevel;
    }
}
