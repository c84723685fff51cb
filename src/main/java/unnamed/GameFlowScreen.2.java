package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Game flow screen: hint cell and digit drawing, the sprite and image loading for the screen,
// and the bonus countdown update.
public final class GameFlowScreen {

    //a data member to check whether the object is initialized
    private boolean initialized = false;

    //graphics variables
    private Graphics graphics;

    //position variables
    private int originX;
    private int originY;

    //other data members
    private int frameCounter;
    private int combo;

    //Strings
    private String imageFileName;

    //Images and animated Sprites
    // image that holds the background
    private Sprite backdrop;
    private Sprite frameSprite;
    private int frameX;
    private int frameY;
    private Sprite knobSprite;
    private int knobX;
    private int knobY;

    private int frameIndex;
    private int coins;
    private int finishX;

    /**
     * Shown by cellSprites as three digits, so it must lie in 0..999 when loadSprites runs.
     */
    private int centerX;

    //Animated numbers
    private Sprite[] cellSprites;
    private Sprite foreground;
    private Sprite badgeBackSprite;
    private Sprite badgeNumberSprite;
    private int pageLeft;
    private Sprite nodeSprite;
    private int barCount;
    private int lastCode;

    private Sprite iconSprite;

    private Sprite hudBar;
    private Sprite chainSprite;
    private Sprite chainEndSprite;
    private Sprite bonusSpriteA;
    private Sprite bonusSpriteB;
    private Sprite continueSprite;
    private Sprite disSprite;

    private Image faceImage;
    private Image faceImageAlt;
    private Sprite rankSprite;
    private Sprite bonusLabel;
    private Sprite hintSprite2;
    private Sprite exitSprite;
    private int bigMapX;
    private int bigMapY;

    private Sprite arrowSprite2;
    private Sprite arrowSpriteB;
    private Sprite counterSprite;
    private Sprite hintGameStartSprite;
    private int hintGameStartX;
    private int hintGameStartY;

    private Sprite cursorSprite;
    private Sprite hintCellSprite;
    private Sprite hintDigitSprite;

    /**
     * Indexed directly by cell number 1..30 in paintHintCell, so row 0 is never read there. Each
     * row is {x, y}.
     */
    private int[][] cellPositions;
    private Sprite endBanner;
    private int gameCompleteX;
    private int gameCompleteY;

    /**
     * When set, the next updateCountdown clears bonusStage and reports true; nothing in this class
     * resets the flag.
     */
    private boolean bonusPending;
    private Sprite hintSprite;
    private int hintX;
    private int hintY;
    private Sprite flagSprite;
    private Sprite flagSpriteB;
    private Sprite bigCounterSprite;
    private Sprite fadeSprite;
    private int fadeX;
    private int fadeY;
    private Sprite endSprite;
    private Sprite evaSprite;
    private int evaX;
    private int evaY;
    /**
     * Drops by one per updateCountdown call and is shown by bonusSprite as up to three digits.
     */
    private int bonusStage;
    /**
     * Hundreds, tens and ones of bonusStage, rewritten on every updateCountdown call.
     */
    private int[] countdownDigits = new int[3];
    private Sprite bonusSprite;

    private Sprite afterPassRightSprite;
    private int afterPassRightX;
    private int afterPassRightY;
    private Sprite afterPassMidSprite;
    private int afterPassMidX;
    private int afterPassMidY;
    private Sprite afterPassLeftSprite;
    private int afterPassLeftX;
    private int afterPassLeftY;
    private Sprite crownSprite;
    private Sprite failSprite;
    private Sprite againSprite;
    private Sprite finaleLeft;
    private Sprite finaleRight;
    private Sprite bannerSprite;
    private int bannerY;
    private int bannerOffset;
    private Sprite optionOff;
    private Sprite optionOn;
    private Sprite hintLightSprite;
    private Sprite chipSprite;
    private Sprite arrowSprite;
    private Sprite chipSpriteC;
    private Sprite completePic1Sprite;
    private Sprite completePicWordSprite;
    private Sprite completePic2Sprite;
    private Sprite breakSprite;
    private Sprite slotSprite;
    private int slotX;
    private int slotY;
    private Sprite panelSprite;
    private int panelX;
    private int panelY;

    // Cells come in groups of five; each group uses its own cell frame and digits 1..5.
    private void paintHintCell(int cellIndex) {
        // A cellIndex outside 1..30 draws nothing. cellPositions is read at the index itself, so
        // it needs at least 31 rows of {x, y}. For example, 13 falls in 11..15, so it uses cell
        // frame 2 and digit frame 13 % 11 + 1 = 3.
        if (cellIndex >= 1 && cellIndex <= 5) {
            hintCellSprite.setFrame(0);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 21);
            hintCellSprite.paint(graphics);
            hintDigitSprite.setFrame(cellIndex);
            hintDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            hintDigitSprite.paint(graphics);
        } else if (cellIndex >= 6 && cellIndex <= 10) {
            hintCellSprite.setFrame(1);
            // The cell offset differs by group: +21 for 1..5, +22 for 6..10 and +20 for the rest,
            // while the digit always sits at +80, +50. Here 6 % 6 + 1 = 1 and 10 % 6 + 1 = 5.
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 22);
            hintCellSprite.paint(graphics);
            hintDigitSprite.setFrame(cellIndex % 6 + 1);
            hintDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            hintDigitSprite.paint(graphics);
        } else if (cellIndex >= 11 && cellIndex <= 15) {
            hintCellSprite.setFrame(2);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            hintDigitSprite.setFrame(cellIndex % 11 + 1);
            hintDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            hintDigitSprite.paint(graphics);
        } else if (cellIndex >= 16 && cellIndex <= 20) {
            hintCellSprite.setFrame(3);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            hintDigitSprite.setFrame(cellIndex % 16 + 1);
            hintDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            hintDigitSprite.paint(graphics);
        } else if (cellIndex >= 21 && cellIndex <= 25) {
            hintCellSprite.setFrame(4);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            hintDigitSprite.setFrame(cellIndex % 21 + 1);
            hintDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            hintDigitSprite.paint(graphics);
        } else if (cellIndex >= 26 && cellIndex <= 30) {
            hintCellSprite.setFrame(5);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            hintDigitSprite.setFrame(cellIndex % 26 + 1);
            hintDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            hintDigitSprite.paint(graphics);
        }
    }

    /**
     * Loads every image for the screen and places each sprite. Each file has its own try, so a
     * missing file leaves only that field null. Where a setPosition, setFrame or setVisible
     * follows, though, the null throws NullPointerException at once, so those files must be
     * present. A Sprite built with a frame size throws IllegalArgumentException unless the image
     * is an exact multiple of it. Positions come from originX, originY and the stored coordinate
     * fields, which must be set before this runs.
     */
    private void loadSprites(int mode) {

        try {
            Image img = Image.createImage("/images/hintback.png");
            exitSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        exitSprite.setPosition(bigMapX, bigMapY);

        try {
            Image img = Image.createImage("/images/second.png");
            // A height divided by 10 means ten digit frames stacked vertically, selected by
            // setFrame with a digit from 0 to 9.
            counterSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/hintgamestart.png");
            hintGameStartSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        hintGameStartSprite.setVisible(false);
        hintGameStartSprite.setPosition(hintGameStartX, hintGameStartY);

        try {
            Image img = Image.createImage("/images/passnum.png");
            cursorSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/stagenumf.png");
            // stagenumf.png is cut into six frames stacked vertically, and stagenuma.png below
            // into ten.
            arrowSprite2 = new Sprite(img, img.getWidth(), img.getHeight()/6);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/stagenuma.png");
            arrowSpriteB = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        loadObstacles(mode);
        loadRowActors(mode);

        try {
            // imageFileName is joined into the path as it stands; if it is null the path ends in
            // "null" and the load fails.
            Image img = Image.createImage("/images/" + imageFileName);
            backdrop = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}
        backdrop.setPosition(frameIndex, coins);

        try {
            faceImageAlt = Image.createImage("/images/second.png");
        } catch (IOException ie) {}

        try {
            faceImage = Image.createImage("/images/second2.png");
        } catch (IOException ie) {}

        cellSprites = new Sprite[3];
        try{
            Image img = Image.createImage("/images/second.png");
            // All three sprites share one image but each keeps its own frame and position, so the
            // three digits can differ.
            cellSprites[0] = new Sprite(img, img.getWidth(), img.getHeight()/10);
            cellSprites[1] = new Sprite(img, img.getWidth(), img.getHeight()/10);
            cellSprites[2] = new Sprite(img, img.getWidth(), img.getHeight()/10);
            System.gc();
        }
        catch(IOException ie) {
            System.err.println("Failed loading images timeSprLoad()!");
        }

        // Shows centerX as three stacked digits: 347 gives frames 3, 4 and 7, drawn 33 pixels
        // apart at originY + 362, 395 and 428. centerX must lie within 0..999, since a frame above
        // 9 or below 0 makes setFrame throw.
        cellSprites[0].setFrame(centerX/100);
        cellSprites[1].setFrame((centerX%100)/10);
        cellSprites[2].setFrame((centerX%100)%10);

        cellSprites[0].setPosition(originX + 310, originY + 362);
        cellSprites[1].setPosition(originX + 310, originY + 395);
        cellSprites[2].setPosition(originX + 310, originY + 428);

        try {
            Image img = Image.createImage("/images/timenumber.png");
            new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
        try{
            Image img = Image.createImage("/images/stagenumff.png");
            badgeBackSprite  = new Sprite(img, img.getWidth(), img.getHeight()/6);
        }
        catch(IOException ie) {}

        try{
            Image img = Image.createImage("/images/stagenuma.png");
            badgeNumberSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}

        try {
            Image img = Image.createImage("/images/timenumber.png");
            nodeSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
        nodeSprite.setPosition(barCount, lastCode);

        try {
            Image img = Image.createImage("/images/score.png");
            iconSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
        try {
            Image img = Image.createImage("/images/combo_number.png");
            new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
        try {
            Image img = Image.createImage("/images/combo.png");
            new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}
//----------------------------------------------------
        try {
            Image img = Image.createImage("/images/testtalk/talk.png");
            // talk.png holds six frames side by side, so its width must divide by 6.
            bannerSprite = new Sprite(img, img.getWidth()/6, img.getHeight());
        } catch (IOException ie) {}

        bannerSprite.setPosition(bannerY, bannerOffset);
//----------------------------------------------------

        try {
            Image img = Image.createImage("/images/secondword.png");
            foreground  = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        foreground.setPosition(originX + 305, originY + 469);

        try {
            Image img = Image.createImage("/images/warncard.png");
            // Sprite(img) takes the whole image as a single frame.
            hudBar = new Sprite(img);
        } catch (IOException ie) {}

        hudBar.setPosition(originX + 6, originY + 593);

        try {
            Image img = Image.createImage("/images/passnum.png");
            chainSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/circle.png");
            chainEndSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/combo_number.png");
            bonusSpriteA = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        bonusSpriteA.setVisible(false);

        try {
            Image img = Image.createImage("/images/plus.png");
            bonusSpriteB = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        bonusSpriteB.setVisible(false);

        try {
            Image img = Image.createImage("/images/disnumber.png");
            continueSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/dis.png");
            disSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/second.png");
            rankSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/plus.png");
            bonusLabel = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}
//-----------------------------
        try{
            Image img = Image.createImage("/images/goldduck.png");
            hintSprite2 = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        hintSprite2.setPosition(originX + 153, originY + 170);
        hintSprite2.setVisible(false);
//-----------------------------
        try{
            Image img = Image.createImage("/images/gamecomplete.png");
            endBanner = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        endBanner.setVisible(false);
        endBanner.setPosition(gameCompleteX, gameCompleteY);

        try{
            Image img = Image.createImage("/images/passback.png");
            hintSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        hintSprite.setPosition(hintX, hintY);

        try{
            Image img = Image.createImage("/images/stagenumf.png");
            flagSprite  = new Sprite(img, img.getWidth(), img.getHeight()/6);
        }
        catch(IOException ie) {}

        try{
            Image img = Image.createImage("/images/second.png");
            flagSpriteB = new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}

        try{
            Image img = Image.createImage("/images/passnumber.png");
            bigCounterSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}

//-----------------------------------------
        try{
            Image img = Image.createImage("/images/passnumber.png");
            new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}
//-----------------------------------------
        try{
            Image img = Image.createImage("/images/passnumber.png");
            fadeSprite = new Sprite(img, img.getWidth(), img.getHeight() / 10);
        } catch (IOException ie) {}

        fadeSprite.setPosition(fadeX, fadeY);

        try{
            Image img = Image.createImage("/images/passnumber.png");
            endSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}

        try{
            Image img = Image.createImage("/images/eva.png");
            // eva.png holds four frames stacked vertically.
            evaSprite  = new Sprite(img, img.getWidth(), img.getHeight()/4);
        }
        catch(IOException ie) {}

        evaSprite.setPosition(evaX, evaY);

        try{
            Image img = Image.createImage("/images/passnumber.png");
            new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}

        try {
            Image img = Image.createImage("/images/passnumber.png");
            bonusSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
//-----------------------------------------
        try{
            Image img = Image.createImage("/images/afterpass.png");
            // afterpass.png is cut into a grid three frames wide and two high, numbered left to
            // right and then top to bottom. The three sprites below take frames 2, 1 and 0, all
            // from the top row.
            afterPassRightSprite = new Sprite(img, img.getWidth()/3, img.getHeight()/2);
        }
        catch(IOException ie) {}

        afterPassRightSprite.setFrame(2);
        afterPassRightSprite.setPosition(afterPassRightX, afterPassRightY);

        try{
            Image img = Image.createImage("/images/afterpass.png");
            afterPassMidSprite  = new Sprite(img, img.getWidth() / 3, img.getHeight() / 2);
        }
        catch(IOException ie) {}

        afterPassMidSprite.setFrame(1);
        afterPassMidSprite.setPosition(afterPassMidX, afterPassMidY);

        try{
            Image img = Image.createImage("/images/afterpass.png");
            afterPassLeftSprite  = new Sprite(img, img.getWidth() / 3, img.getHeight() / 2);
        }
        catch(IOException ie) {}

        afterPassLeftSprite.setFrame(0);
        afterPassLeftSprite.setPosition(afterPassLeftX, afterPassLeftY);

        try{
            Image img = Image.createImage("/images/menu.png");
            crownSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        crownSprite.setPosition(originX + 1, originY);

        loadMenuKeys();

        try {
            Image img = Image.createImage("/images/fail.png");
            failSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        failSprite.setPosition(originX + 180, originY + 131);

        try {
            Image img = Image.createImage("/images/again.png");
            againSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        againSprite.setVisible(false);
        againSprite.setPosition(originX + 180, originY + 151);

        try{
            Image img = Image.createImage("/images/yes.png");
            // yes.png and no.png each hold two frames stacked vertically; both sprites start
            // hidden on frame 0.
            finaleLeft = new Sprite(img, img.getWidth(), img.getHeight()/2);
        }
        catch(IOException ie) {}

        finaleLeft.setVisible(false);
        finaleLeft.setFrame(0);
        finaleLeft.setPosition(originX + 93, originY + 211);

        try{
            Image img = Image.createImage("/images/no.png");
            finaleRight = new Sprite(img, img.getWidth(), img.getHeight()/2);
        }
        catch(IOException ie) {}

        finaleRight.setVisible(false);
        finaleRight.setFrame(0);
        // Same x as finaleLeft, 148 pixels lower.
        finaleRight.setPosition(originX + 93, originY + 359);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/play.png");
            optionOn  = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        optionOn.setPosition(originX + 38, originY + 112);

        try{
            Image img = Image.createImage("/images/testtalk/welcome.png");
            optionOff = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        // Placed at the same point as optionOn, so the two overlap whenever both are visible.
        optionOff.setPosition(originX + 38, originY + 112);
  //----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/hintlight.png");
            hintLightSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        hintLightSprite.setVisible(false);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/hintarrow.png");
            chipSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        chipSprite.setVisible(false);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/infinite.png");
            arrowSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        arrowSprite.setPosition(originX + 63, originY + 320);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/infinite.png");
            chipSpriteC  = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        chipSpriteC.setPosition(originX + 310, originY + 383);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/completepic1.png");
            completePic1Sprite = new Sprite(img);
        }
        catch(IOException ie) {}

        completePic1Sprite.setPosition(originX, originY);

        try{
            Image img = Image.createImage("/images/completepicword2.png");
            completePicWordSprite = new Sprite(img);
        }
        catch(IOException ie) {}

        completePicWordSprite.setPosition(originX - 244, originY + 334);

        try{
            Image img = Image.createImage("/images/completepic2.png");
            completePic2Sprite = new Sprite(img);
        }
        catch(IOException ie) {}

        completePic2Sprite.setPosition(originX, originY);

        try{
            Image img = Image.createImage("/images/completepicword.png");
            breakSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        breakSprite.setPosition(originX-1827, originY + 334);
//----------------------------------------------------------------

        try{
            Image img = Image.createImage("/images/testarea1.png");
            frameSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        frameSprite.setPosition(frameX, frameY);

        try{
            Image img = Image.createImage("/images/testwalk.png");
            knobSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        knobSprite.setPosition(knobX, knobY);

        try{
            Image img = Image.createImage("/images/testspeedup.png");
            slotSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        slotSprite.setPosition(slotX, slotY);

        try{
            Image img = Image.createImage("/images/testspeeddown.png");
            panelSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        panelSprite.setPosition(panelX, panelY);
    }

    /**
     * Advances the bonus countdown by one step and paints what is left onto graphics, so graphics
     * and bonusSprite must be set first. Returns true when the countdown has run out or a pending
     * bonus cut it short.
     */
    private boolean updateCountdown() {
        boolean x = false;

        // A positive bonusStage drops by one on each call and the method reports false, so true
        // comes only on the call after it reaches 0. From 1, a call shows 0 and returns false, and
        // the next call returns true. A negative value matches neither branch and is left as it
        // is.
        if (bonusStage > 0) {
            bonusStage--;
        } else if (bonusStage == 0) {
            x = true;
        }

        // A pending bonus overrides the countdown: bonusStage is cleared and true is returned even
        // if it was still running, and a 0 digit is drawn below.
        if (bonusPending) {
            bonusStage = 0;
            x = true;
        }

        // Splits bonusStage into hundreds, tens and ones, so 257 gives 2, 5, 7. Below 10 only the
        // ones digit is read, and below 100 only the tens and ones.
        countdownDigits[0] = bonusStage / 100;
        countdownDigits[1] = (bonusStage % 100) / 10;
        countdownDigits[2] = (bonusStage % 100) % 10;

        // Digits are drawn in one column with no leading zeros, the most significant at originY +
        // 190 and each next one 31 pixels lower. For example, 57 draws 5 at 190 and 7 at 221.
        // Values of 1000 or more draw nothing. A negative value gives a negative digit, which
        // setFrame rejects with IndexOutOfBoundsException, so bonusStage must stay 0 or above.
        if(bonusStage < 10) {
            bonusSprite.setFrame(countdownDigits[2]);
            bonusSprite.setPosition(originX + 135, originY + 190);
            bonusSprite.paint(graphics);
        } else if(bonusStage < 100) {
            bonusSprite.setFrame(countdownDigits[1]);
            bonusSprite.setPosition(originX + 135, originY + 190);
            bonusSprite.paint(graphics);
            bonusSprite.setFrame(countdownDigits[2]);
            bonusSprite.setPosition(originX + 135, originY + 221);
            bonusSprite.paint(graphics);
        } else if (bonusStage < 1000) {
            bonusSprite.setFrame(countdownDigits[0]);
            bonusSprite.setPosition(originX + 135, originY + 190);
            bonusSprite.paint(graphics);
            bonusSprite.setFrame(countdownDigits[1]);
            bonusSprite.setPosition(originX + 135, originY + 221);
            bonusSprite.paint(graphics);
            bonusSprite.setFrame(countdownDigits[2]);
            bonusSprite.setPosition(originX + 135, originY + 252);
            bonusSprite.paint(graphics);
        }

        return x;
    }

}
