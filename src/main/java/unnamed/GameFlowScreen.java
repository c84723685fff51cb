package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import com.fenvinix.title.CreditsScreen;
import com.fenvinix.title.GameState;
import com.fenvinix.title.TitleCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameFlowScreen
{

    private boolean finished = false;

    private TitleCanvas canvas;

    private Graphics graphics;

    private boolean running;

    private int originX;

    private int originY;

    private long frameStartTime = 0;

    private long elapsedTime = 0;

    private boolean initialized;

    private boolean ready;

    private FadeEffect hud;

    private short state = 0;

    private long lastFrameTime = 0;

    private long frameStartTime2 = 0;

    private long lastIdleTime = 0;

    private Random random = new Random();

    private int playerWalkFrame;

    private int playerX;

    private int playerY;

    /**
     * Despite its name this is the touch debounce counter: handleTouch adds one per call, wraps it
     * at 1000, and accepts a touch only once it has reached 5 since the last reset.
     */
    private int riverY;

    private int levelUpTimer;

    private SoundPlayer bgm;

    private SoundPlayer carB;

    private RoadLayout[] levelData;

    private SaveData saveData;

    private Vector animations = new Vector();

    private Duck player;

    private Vector actors = new Vector();

    private int combo;

    private boolean caught;

    private boolean failHandled;

    private int counter;

    private String imageFileName;

    private Sprite backdrop;

    private int frameIndex;

    private int coins;

    private int finishX;

    private int bottomEdge;

    /**
     * Shown by cellSprites as three digits, so it must lie in 0..999 when loadSprites runs.
     */
    private int centerX;

    private int cameraX;

    private int cameraY;

    private Sprite[] cellSprites;

    private Sprite foreground;

    private int cellDrawX;

    private int cellDrawY;

    private Sprite badgeBackSprite;

    private Sprite badgeNumberSprite;

    private int pageLeft;

    private int chainCount;

    private Sprite nodeSprite;

    private int barCount;

    private int lastCode;

    private int highlightX;

    /**
     * Decimal digits of distanceValue, most significant first. pulseStates does the same for
     * flagY.
     */
    private int[] cellStates = new int[8];

    private Sprite iconSprite;

    private int distanceValue;

    private int distanceCounterValue;

    private int lineZ;

    private boolean bonusActive;

    /**
     * In the constructor this holds the saved play count.
     */
    private int flashTimer;

    private Sprite hudBar;

    private Sprite chainSprite;

    private Sprite chainEndSprite;

    private int blinkTimer;

    private int[] digitIndex = new int[4];

    private Sprite bonusSpriteA;

    private Sprite bonusSpriteB;

    private int cols;

    private int[] cursorOffsets = new int[4];

    private Sprite continueSprite;

    private int distanceTicks;

    private Sprite disSprite;

    private Image faceImage;

    private Image faceImageAlt;

    private int blinkFrames;

    private boolean extraLife;

    private int bonusValue = 10;

    private int[] bonusDigits = new int[3];

    private Sprite rankSprite;

    private Sprite bonusLabel;

    private int blinkTicks;

    private Sprite hintSprite2;

    private boolean fadeIn;

    private int frames;

    private boolean bossActive;

    private Sprite exitSprite;

    private int bigMapX;

    private int bigMapY;

    private Sprite arrowSprite2;

    private Sprite arrowSpriteB;

    private int arrowX;

    private int[] arrowOffsets = new int[3];

    private Sprite counterSprite;

    private Sprite hintGameStartSprite;

    private int hintGameStartX;

    private int hintGameStartY;

    private int lifeCount;

    private Sprite cursorSprite;

    private boolean mapSelected;

    // per map: -1 hides the level badge, 4 shows the "what" mark, other values pick the level frame
    private int[] mapArr = new int[31];

    /**
     * This holds the score per map and is indexed like mapArr.
     */
    private int[] mapScore = new int[31];

    private Sprite scoreDigitSprite;

    private int[] scoreDigits = new int[5];

    private int mapSelectIndex;

    /**
     * Always kept between 0 and 2 by the page arrows.
     */
    private int pageIndex;

    private Sprite mapBackSprite;

    private Sprite mapLvBackSprite;

    private Sprite levelSprite;

    private Sprite lvnumLFSprite;

    private Sprite lvnumSprite;

    private Sprite hintCellSprite;

    private Sprite hintDigitSprite;

    private Sprite whatSpriteAlt;

    private Sprite whatSprite;

    private Sprite endSpriteA;

    private Sprite endSpriteB;

    private int endTicks;

    /**
     * Indexed directly by cell number 1..30 in paintHintCell, so row 0 is never read there. Each
     * row is {x, y}.
     */
    private int[][] cellPositions;

    private Sprite bigMapSprite;

    private boolean bgFlag;

    private int bonusCountdown;

    private Sprite endBanner;

    private int gameCompleteX;

    private int gameCompleteY;

    private boolean bonusUnlocked;

    private boolean bonusPending;

    private Sprite hintSprite;

    private int hintX;

    private int hintY;

    private Sprite flagSprite;

    private Sprite flagSpriteB;

    /**
     * After a later run starts, this holds the money loaded for stage 1.
     */
    private int flagX;

    private int flagY;

    private int pulseValue;

    private int[] pulseStates = new int[8];

    private Sprite bigCounterSprite;

    private int levelTarget;

    private int levelValue;

    private Sprite fadeSprite;

    private int fadeX;

    private int fadeY;

    private int fadeAlpha;

    private int fadeStep;

    private int[] fadeOffsets = new int[3];

    private Sprite endSprite;

    private int endX;

    private int endY;

    private int endTimer;

    private int cursor;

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

    private boolean bonusHidden;

    private int bonusX;

    private boolean bonusActive2;

    private Sprite afterPassRightSprite;

    private int afterPassRightX;

    private int afterPassRightY;

    private boolean dirB;

    private Sprite afterPassMidSprite;

    private int afterPassMidX;

    private int afterPassMidY;

    private boolean badgeShown;

    private Sprite afterPassLeftSprite;

    private int afterPassLeftX;

    private int afterPassLeftY;

    private Sprite crownSprite;

    private Sprite[] buttonSprites;

    private boolean crownShown;

    private int crownTimer;

    private boolean crownDone;

    private int crownX;

    private Sprite failSprite;

    private Sprite againSprite;

    private Sprite finaleLeft;

    private Sprite finaleRight;

    private boolean bannerShown = false;

    private int arrowFrame;

    private Sprite bannerSprite;

    private int bannerY;

    private int bannerOffset;

    private boolean bannerDone;

    private boolean bannerVisible;

    private Sprite optionOff;

    private Sprite optionOn;

    private Sprite hintLightSprite;

    private int fadeTimer;

    private Sprite chipSprite;

    private Sprite arrowSprite;

    private Sprite chipSpriteC;

    private boolean allClearDone;

    private Sprite completePic1Sprite;

    private Sprite completePicWordSprite;

    private boolean exitDone;

    private Sprite completePic2Sprite;

    private Sprite breakSprite;

    private Sprite fadeOverlay;

    private int noteX;

    private int noteY;

    private int idleTicks;

    private boolean gameFlowSaved;

    /**
     * State to return to when leaving state 13.
     */
    private short gameFlowTemp = 0;

    private Sprite slotSprite;

    private int slotX;

    private int slotY;

    private Sprite panelSprite;

    private int panelX;

    private int panelY;

    private Sprite frameSprite;

    private int frameX;

    private int frameY;

    private Sprite knobSprite;

    private int knobX;

    private int knobY;

    private boolean endReached;

    private Sprite[] carSprites;

    public GameFlowScreen(TitleCanvas canvas, Graphics graphics)
    {
        this.canvas = canvas;
        this.graphics = graphics;
        // Full-screen mode is switched on before the clip is taken so the clip uses the canvas
        // size in full-screen mode.
        canvas.setFullScreenMode(true);
        graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        // Only this branch fills cellPositions and the note, banner, panel, slot and frame
        // positions. Narrower screens set just the origin, and widths from 177 to 239 set nothing
        // here, so those fields stay at 0 or null.
        if (TitleCanvas.screenWidth >= 240)
        {
            // layout for the large screen
            this.originX = TitleCanvas.offsetX;
            this.originY = TitleCanvas.offsetY;
            this.frameIndex = this.originX;
            this.coins = this.originY;
            this.barCount = this.originX + 309;
            this.lastCode = this.originY + 165;
            this.bannerY = this.originX + 230;
            this.bannerOffset = this.originY + 112;
            this.bigMapX = this.originX + 34;
            this.bigMapY = this.originY + 187;
            this.hintGameStartX = this.originX + 144;
            this.hintGameStartY = this.originY + 119;
            this.gameCompleteX = this.originX + 139;
            this.gameCompleteY = this.originY + 133;
            this.hintX = this.originX;
            this.hintY = this.originY + 112;
            this.fadeX = this.originX + 219;
            this.fadeY = this.originY + 314;
            this.evaX = this.originX + 29;
            this.evaY = this.originY + 309;
            this.afterPassRightX = this.originX + 77;
            this.afterPassRightY = this.originY + 53;
            this.afterPassMidX = this.originX + 77;
            this.afterPassMidY = this.originY + 245;
            this.afterPassLeftX = this.originX + 77;
            this.afterPassLeftY = this.originY + 437;
            // There are 31 entries indexed by map number, and entry 0 repeats entry 1. Each page
            // of ten uses x + 243 for its first five cells and x + 139 for the next five, with
            // rows at y + 61, 167, 275, 383 and 491. For example, cell 7 sits at (originX + 139,
            // originY + 167).
            this.cellPositions = new int[][] {
                    {this.originX + 243, this.originY + 61},
                    {this.originX + 243, this.originY + 61},
                    {this.originX + 243, this.originY + 167},
                    {this.originX + 243, this.originY + 275},
                    {this.originX + 243, this.originY + 383},
                    {this.originX + 243, this.originY + 491},
                    {this.originX + 139, this.originY + 61},
                    {this.originX + 139, this.originY + 167},
                    {this.originX + 139, this.originY + 275},
                    {this.originX + 139, this.originY + 383},
                    {this.originX + 139, this.originY + 491},
                    {this.originX + 243, this.originY + 61},
                    {this.originX + 243, this.originY + 167},
                    {this.originX + 243, this.originY + 275},
                    {this.originX + 243, this.originY + 383},
                    {this.originX + 243, this.originY + 491},
                    {this.originX + 139, this.originY + 61},
                    {this.originX + 139, this.originY + 167},
                    {this.originX + 139, this.originY + 275},
                    {this.originX + 139, this.originY + 383},
                    {this.originX + 139, this.originY + 491},
                    {this.originX + 243, this.originY + 61},
                    {this.originX + 243, this.originY + 167},
                    {this.originX + 243, this.originY + 275},
                    {this.originX + 243, this.originY + 383},
                    {this.originX + 243, this.originY + 491},
                    {this.originX + 139, this.originY + 61},
                    {this.originX + 139, this.originY + 167},
                    {this.originX + 139, this.originY + 275},
                    {this.originX + 139, this.originY + 383},
                    {this.originX + 139, this.originY + 491}};
            this.noteX = this.originX + 157;
            this.noteY = this.originY + 176;
            this.frameX = this.originX;
            this.frameY = this.originY + 605;
            this.knobX = this.originX + 324;
            this.knobY = this.originY;
            this.panelX = this.originX;
            this.panelY = this.originY + 40;
            this.slotX = this.originX;
            this.slotY = this.originY + 80;

        }
        else if (TitleCanvas.screenWidth <= 176)
        {
            this.originX = TitleCanvas.offsetX;
            this.originY = TitleCanvas.offsetY;
        }
        this.loadCarSprites();
        try
        {
            Image image = Image.createImage("/images/note_continue.png");
            // note_continue.png is split into two frames side by side.
            this.fadeOverlay = new Sprite(image, image.getWidth() / 2, image.getHeight());
        }
        catch (IOException e)
        {
        }
        // noteX and noteY are set only by the large-screen branch.
        this.fadeOverlay.setPosition(this.noteX, this.noteY);
        this.levelData = new RoadLayout[31];
        int i;
        // Each layout is built with its own map index, so levelData lines up with mapArr and
        // mapScore.
        for (i = 0; i < this.levelData.length; ++i) this.levelData[i] = new RoadLayout(i);
        this.saveData = new SaveData();
        // The play counter is read into flashTimer. A count of 0 is treated as a first run, which
        // writes fresh map marks and zero scores instead of loading them.
        this.flashTimer = this.saveData.loadCounter("playCount");
        if (this.flashTimer == 0)
        {
            // first run: every map starts at -1 except map 1
            for (i = 0; i < this.mapArr.length; ++i)
            {
                // Map 1 starts with mark 4, which the cell page draws as the what mark instead of
                // a level frame.
                if (i == 1) this.mapArr[i] = 4;
                else
                {
                    if (i != 2 && i != 3 && i != 4 && i != 5 && i != 24 && i != 25)
                    {
                    }
                    this.mapArr[i] = -1;
                }
            }
            for (i = 0; i < this.mapScore.length; ++i)
            {
                this.mapScore[i] = 0;
            }
            // saveMapScores stores the per-map marks from mapArr and saveScores stores the per-map
            // scores.
            this.saveData.saveMapMarks(this.mapArr);
            this.saveData.saveScores(this.mapScore);
        }
        else
        {
            this.saveData.loadMapMarks();
            this.saveData.loadScores();
            // These loops run over the saved arrays' lengths, so a saved array longer than 31
            // would overflow mapArr or mapScore.
            for (i = 0; i < this.saveData.mapMarks.length; ++i)
            {
                this.mapArr[i] = this.saveData.mapMarks[i];
                System.out.println("this.mapArr[i]: " + this.mapArr[i]);
            }
            for (i = 0; i < this.saveData.scores.length; ++i)
            {
                this.mapScore[i] = this.saveData.scores[i];
                System.out.println("this.mapScore[i]: " + this.mapScore[i]);
            }
            // Stage 1 is loaded only on a later run, and its money ends up in flagX.
            this.saveData.loadStage(1);
            this.flagX = this.saveData.totalScore;
        }
        // The count is bumped and saved on every construction, so only the very first start takes
        // the first-run branch.
        ++this.flashTimer;
        this.saveData.saveCounter(this.flashTimer, "playCount");
        this.hud = new FadeEffect(this.canvas, this.graphics);
        this.loadMapBackSprite();
        this.loadMapLvBackSprite();
        this.loadLvNumLFSprite();
        this.loadLvNumLASprite();
        this.loadLvNumDFSprite();
        this.loadLvNumDASprite();
        this.loadPressKeyTop();
        this.loadPressKeyBottom();
        this.loadLevelSprite();
        this.loadWhatSpriteAlt();
        this.loadWhatSprite();
        this.loadMapScoreSprite();
        this.loadBigMapSprite();
        // The state moves to 1 only after every map sprite above has been created.
        this.state = 1;
    }

    private void loadCarSprites()
    {
        // Slot 0 holds the blank car and slots 1 to 15 hold testcar0 to testcar14, so
        // carSprites[i] shows testcar(i - 1).
        Image[] images = new Image[16];
        try
        {
            images[0] = Image.createImage("/images/blankcar.png");
            int carNumber = 0;
            for (int i = 1; i < images.length; ++i)
            {
                images[i] = Image.createImage("/images/testcar" + carNumber + ".png");
                System.out.println("p: " + carNumber);
                ++carNumber;
            }
        }
        catch (IOException e)
        {
        }
        this.carSprites = new Sprite[16];
        // Each car sprite has a single frame covering its whole image.
        for (int i = 0; i < this.carSprites.length; ++i) this.carSprites[i] = new Sprite(images[i], images[i].getWidth(), images[i].getHeight());
    }

    private void loadBigMapSprite()
    {
        try
        {
            Image image = Image.createImage("/images/bigmapback.png");
            // The big map image holds two frames stacked vertically, with frame 0 placed at
            // originY + 554.
            this.bigMapSprite = new Sprite(image, image.getWidth(), image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.bigMapSprite.setFrame(0);
        this.bigMapSprite.setPosition(this.originX, this.originY + 554);
    }

    private void loadMapScoreSprite()
    {
        try
        {
            Image image = Image.createImage("/images/mapscore.png");
            // mapscore.png holds ten frames stacked vertically, where the frame index equals the
            // digit.
            this.scoreDigitSprite = new Sprite(image, image.getWidth(), image.getHeight() / 10);
        }
        catch (IOException e)
        {
        }
    }

    private void loadWhatSprite()
    {
        try
        {
            Image image = Image.createImage("/images/what.png");
            // what.png holds two frames stacked vertically. This sprite shows frame 1, while
            // whatSpriteAlt loads the same image separately and shows frame 0, so each keeps its
            // own frame and position.
            this.whatSprite = new Sprite(image, image.getWidth(), image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.whatSprite.setFrame(1);
    }

    private void paintMarker(int cell)
    {
        // The marker is drawn only while a map is selected and that map still carries mark 4. It
        // uses the same +26, +22 offset as the what mark on the cell page.
        if (this.mapSelected && this.mapArr[cell] == 4)
        {
            this.whatSprite.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
            this.whatSprite.paint(this.graphics);
        }
    }

    private void loadWhatSpriteAlt()
    {
        try
        {
            Image image = Image.createImage("/images/what.png");
            this.whatSpriteAlt = new Sprite(image, image.getWidth(), image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
    }

    private void loadLevelSprite()
    {
        try
        {
            Image image = Image.createImage("/images/level.png");
            this.levelSprite = new Sprite(image, image.getWidth(), image.getHeight() / 4);
        }
        catch (IOException ignored)
        {

        }
    }

    private void loadPressKeyBottom()
    {
        try
        {
            Image image = Image.createImage("/images/presskey.png");
            // presskey.png is a 2 by 2 grid numbered row by row, so frame 3 is the lower right
            // quarter and frame 1 is the upper right.
            this.endSpriteA = new Sprite(image, image.getWidth() / 2, image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.endSpriteA.setFrame(3);
        // The bottom prompt sits at y + 579 and the top prompt at y + 1, both at x + 197.
        this.endSpriteA.setPosition(this.originX + 197, this.originY + 579);
    }

    private void loadPressKeyTop()
    {
        try
        {
            Image image = Image.createImage("/images/presskey.png");
            this.endSpriteB = new Sprite(image, image.getWidth() / 2, image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.endSpriteB.setFrame(1);
        this.endSpriteB.setPosition(this.originX + 197, this.originY + 1);
    }

    private void loadLvNumLFSprite()
    {
        try
        {
            Image image = Image.createImage("/images/lvnumLF.png");
            // lvnumLF.png holds six frames, one per group of five cells.
            this.lvnumLFSprite = new Sprite(image, image.getWidth(), image.getHeight() / 6);
        }
        catch (IOException e)
        {
        }
    }

    private void loadLvNumDASprite()
    {
        try
        {
            Image image = Image.createImage("/images/lvnumDA.png");
            // lvnumDA.png holds ten frames stacked vertically.
            this.hintDigitSprite = new Sprite(image, image.getWidth(), image.getHeight() / 10);
        }
        catch (IOException e)
        {
        }
    }

    private void loadLvNumDFSprite()
    {
        try
        {
            Image image = Image.createImage("/images/lvnumDF.png");
            // lvnumDF.png holds six frames stacked vertically.
            this.hintCellSprite = new Sprite(image, image.getWidth(), image.getHeight() / 6);
        }
        catch (IOException e)
        {
        }
    }

    private void loadLvNumLASprite()
    {
        try
        {
            Image image = Image.createImage("/images/lvnumLA.png");
            // lvnumLA.png holds ten frames stacked vertically, indexed by digit.
            this.lvnumSprite = new Sprite(image, image.getWidth(), image.getHeight() / 10);
        }
        catch (IOException e)
        {
        }
    }

    private void loadMapBackSprite()
    {
        try
        {
            Image image = Image.createImage("/images/mapback.png");
            // The map background is a single frame covering the whole image.
            this.mapBackSprite = new Sprite(image);
        }
        catch (IOException e)
        {
        }
    }

    private void loadMapLvBackSprite()
    {
        try
        {
            Image image = Image.createImage("/images/maplvback.png");
            // maplvback.png holds two frames. Frame 0 is used for maps with a mark and frame 1 for
            // maps at -1.
            this.mapLvBackSprite = new Sprite(image, image.getWidth(), image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
    }

    // draws the score digits one below another, starting at the first significant digit
    private void drawScore(int score, int cell)
    {
        // The score is split into five decimal digits. For example, 347 gives 0, 0, 3, 4, 7. Only
        // the significant digits are drawn, each 12 pixels below the last, so 347 paints 3, 4 and
        // 7 at cell y + 19, y + 31 and y + 43.
        this.scoreDigits[0] = score / 10000;
        this.scoreDigits[1] = score % 10000 / 1000;
        this.scoreDigits[2] = score % 10000 % 1000 / 100;
        this.scoreDigits[3] = score % 10000 % 1000 % 100 / 10;
        this.scoreDigits[4] = score % 10000 % 1000 % 100 % 10;
        int row;
        if (score < 10)
        {
            this.scoreDigitSprite.setFrame(this.scoreDigits[4]);
            this.scoreDigitSprite.setPosition(this.cellPositions[cell][0] + 15, this.cellPositions[cell][1] + 19);
            this.scoreDigitSprite.paint(this.graphics);
        }
        else if (score < 100)
        {
            row = 0;
            for (int digit = 3; digit <= 4; ++digit)
            {
                this.scoreDigitSprite.setFrame(this.scoreDigits[digit]);
                this.scoreDigitSprite.setPosition(this.cellPositions[cell][0] + 15, this.cellPositions[cell][1] + 19 + row * 12);
                this.scoreDigitSprite.paint(this.graphics);
                ++row;
            }
        }
        else if (score < 1000)
        {
            row = 0;
            for (int digit = 2; digit <= 4; ++digit)
            {
                this.scoreDigitSprite.setFrame(this.scoreDigits[digit]);
                this.scoreDigitSprite.setPosition(this.cellPositions[cell][0] + 15, this.cellPositions[cell][1] + 19 + row * 12);
                this.scoreDigitSprite.paint(this.graphics);
                ++row;
            }
        }
        else if (score < 10000)
        {
            row = 0;
            for (int digit = 1; digit <= 4; ++digit)
            {
                this.scoreDigitSprite.setFrame(this.scoreDigits[digit]);
                this.scoreDigitSprite.setPosition(this.cellPositions[cell][0] + 15, this.cellPositions[cell][1] + 19 + row * 12);
                this.scoreDigitSprite.paint(this.graphics);
                ++row;
            }
        }
        else if (score < 100000)
        {
            row = 0;
            for (int digit = 0; digit <= 4; ++digit)
            {
                this.scoreDigitSprite.setFrame(this.scoreDigits[digit]);
                this.scoreDigitSprite.setPosition(this.cellPositions[cell][0] + 15, this.cellPositions[cell][1] + 19 + row * 12);
                this.scoreDigitSprite.paint(this.graphics);
                ++row;
            }
        }
    }

    private void paintCellPage()
    {
        // Page 0 shows cells 1 to 10, page 1 shows 11 to 20 and page 2 shows 21 to 30. Any other
        // pageIndex draws nothing, and slot 0 of mapArr and cellPositions is never painted here.
        if (this.pageIndex == 0)
        {
            for (int cell = 1; cell <= 10; ++cell)
            {
                // The level and what sprites are shared by every cell, so their visibility and
                // frame are set again for each cell. A hidden sprite still gets paint calls but
                // shows nothing.
                if (this.mapArr[cell] == -1)
                {
                    this.levelSprite.setVisible(false);
                    this.whatSpriteAlt.setVisible(false);
                    this.mapLvBackSprite.setFrame(1);
                }
                else
                {
                    if (this.mapArr[cell] != 4)
                    {
                        this.whatSpriteAlt.setVisible(false);
                        this.levelSprite.setVisible(true);
                        // level.png holds four frames, so a mapArr value other than -1 and 4 must
                        // lie in 0 to 3 or setFrame throws IndexOutOfBoundsException.
                        this.levelSprite.setFrame(this.mapArr[cell]);
                    }
                    else
                    {
                        this.levelSprite.setVisible(false);
                        this.whatSpriteAlt.setVisible(true);
                        this.whatSpriteAlt.setFrame(0);
                    }
                    this.mapLvBackSprite.setFrame(0);
                }
                // The cell background is painted first so the score digits, level badge and what
                // mark land on top of it.
                this.mapLvBackSprite.setPosition(this.cellPositions[cell][0], this.cellPositions[cell][1]);
                this.mapLvBackSprite.paint(this.graphics);
                if (this.mapArr[cell] != -1) this.drawScore(this.mapScore[cell], cell);
                this.levelSprite.setPosition(this.cellPositions[cell][0] + 32, this.cellPositions[cell][1] + 22);
                this.levelSprite.paint(this.graphics);
                this.whatSpriteAlt.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
                this.whatSpriteAlt.paint(this.graphics);
                // Cells at -1 get the hint drawing and all other cells get the group label and
                // number.
                if (this.mapArr[cell] == -1)
                {
                    this.paintHintCell(cell);
                }
                else
                {
                    this.paintCellLabel(cell);
                }
            }
        }
        else if (this.pageIndex == 1)
        {
            for (int cell = 11; cell <= 20; ++cell)
            {
                if (this.mapArr[cell] == -1)
                {
                    this.levelSprite.setVisible(false);
                    this.whatSpriteAlt.setVisible(false);
                    this.mapLvBackSprite.setFrame(1);
                }
                else
                {
                    if (this.mapArr[cell] != 4)
                    {
                        this.whatSpriteAlt.setVisible(false);
                        this.levelSprite.setVisible(true);
                        this.levelSprite.setFrame(this.mapArr[cell]);
                    }
                    else
                    {
                        this.levelSprite.setVisible(false);
                        this.whatSpriteAlt.setVisible(true);
                        this.whatSpriteAlt.setFrame(0);
                    }
                    this.mapLvBackSprite.setFrame(0);
                }
                this.mapLvBackSprite.setPosition(this.cellPositions[cell][0], this.cellPositions[cell][1]);
                this.mapLvBackSprite.paint(this.graphics);
                if (this.mapArr[cell] != -1) this.drawScore(this.mapScore[cell], cell);
                this.levelSprite.setPosition(this.cellPositions[cell][0] + 32, this.cellPositions[cell][1] + 22);
                this.levelSprite.paint(this.graphics);
                this.whatSpriteAlt.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
                this.whatSpriteAlt.paint(this.graphics);
                if (this.mapArr[cell] == -1)
                {
                    this.paintHintCell(cell);
                }
                else
                {
                    this.paintCellLabel(cell);
                }
            }
        }
        else if (this.pageIndex == 2)
        {
            for (int cell = 21; cell <= 30; ++cell)
            {
                if (this.mapArr[cell] == -1)
                {
                    this.levelSprite.setVisible(false);
                    this.whatSpriteAlt.setVisible(false);
                    this.mapLvBackSprite.setFrame(1);
                }
                else
                {
                    if (this.mapArr[cell] != 4)
                    {
                        this.whatSpriteAlt.setVisible(false);
                        this.levelSprite.setVisible(true);
                        this.levelSprite.setFrame(this.mapArr[cell]);
                    }
                    else
                    {
                        this.levelSprite.setVisible(false);
                        this.whatSpriteAlt.setVisible(true);
                        this.whatSpriteAlt.setFrame(0);
                    }
                    this.mapLvBackSprite.setFrame(0);
                }
                this.mapLvBackSprite.setPosition(this.cellPositions[cell][0], this.cellPositions[cell][1]);
                this.mapLvBackSprite.paint(this.graphics);
                if (this.mapArr[cell] != -1) this.drawScore(this.mapScore[cell], cell);
                this.levelSprite.setPosition(this.cellPositions[cell][0] + 32, this.cellPositions[cell][1] + 22);
                this.levelSprite.paint(this.graphics);
                this.whatSpriteAlt.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
                this.whatSpriteAlt.paint(this.graphics);
                if (this.mapArr[cell] == -1)
                {
                    this.paintHintCell(cell);
                }
                else
                {
                    this.paintCellLabel(cell);
                }
            }
        }
    }

    private void paintCellLabel(int cell)
    {
        // Cells come in six groups of five. The group picks the lvnumLF frame (0 to 5) and the
        // position inside the group picks the lvnumLA digit. Cells outside 1 to 30 draw nothing.
        if (cell >= 1 && cell <= 5)
        {
            this.lvnumLFSprite.setFrame(0);
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 21);
            this.lvnumLFSprite.paint(this.graphics);
            this.lvnumSprite.setFrame(cell);
            this.lvnumSprite.setPosition(this.cellPositions[cell][0] + 80, this.cellPositions[cell][1] + 50);
            this.lvnumSprite.paint(this.graphics);
        }
        else if (cell >= 6 && cell <= 10)
        {
            this.lvnumLFSprite.setFrame(1);
            // This group sits one pixel lower (22) than the first group (21) and the rest (20), so
            // the offsets differ per group.
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 22);
            this.lvnumLFSprite.paint(this.graphics);
            // Cells 6 to 10 give 7 % 6 + 1 = 2 for cell 7 and 10 % 6 + 1 = 5 for cell 10. Each
            // group's modulus therefore maps its five cells to digit frames 1 to 5, the same
            // frames cells 1 to 5 use directly.
            this.lvnumSprite.setFrame(cell % 6 + 1);
            this.lvnumSprite.setPosition(this.cellPositions[cell][0] + 80, this.cellPositions[cell][1] + 50);
            this.lvnumSprite.paint(this.graphics);
        }
        else if (cell >= 11 && cell <= 15)
        {
            this.lvnumLFSprite.setFrame(2);
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 20);
            this.lvnumLFSprite.paint(this.graphics);
            this.lvnumSprite.setFrame(cell % 11 + 1);
            this.lvnumSprite.setPosition(this.cellPositions[cell][0] + 80, this.cellPositions[cell][1] + 50);
            this.lvnumSprite.paint(this.graphics);
        }
        else if (cell >= 16 && cell <= 20)
        {
            this.lvnumLFSprite.setFrame(3);
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 20);
            this.lvnumLFSprite.paint(this.graphics);
            this.lvnumSprite.setFrame(cell % 16 + 1);
            this.lvnumSprite.setPosition(this.cellPositions[cell][0] + 80, this.cellPositions[cell][1] + 50);
            this.lvnumSprite.paint(this.graphics);
        }
        else if (cell >= 21 && cell <= 25)
        {
            this.lvnumLFSprite.setFrame(4);
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 20);
            this.lvnumLFSprite.paint(this.graphics);
            this.lvnumSprite.setFrame(cell % 21 + 1);
            this.lvnumSprite.setPosition(this.cellPositions[cell][0] + 80, this.cellPositions[cell][1] + 50);
            this.lvnumSprite.paint(this.graphics);
        }
        else if (cell >= 26 && cell <= 30)
        {
            this.lvnumLFSprite.setFrame(5);
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 20);
            this.lvnumLFSprite.paint(this.graphics);
            this.lvnumSprite.setFrame(cell % 26 + 1);
            this.lvnumSprite.setPosition(this.cellPositions[cell][0] + 80, this.cellPositions[cell][1] + 50);
            this.lvnumSprite.paint(this.graphics);
        }
    }

    // Game flow screen: hint cell and digit drawing, the sprite and image loading for the screen,
    // and the bonus countdown update.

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

    /*
     * Draws the in-game counters, badges, lives, chains and player face, and builds each row's actors
     * and lanes. Most positions are offsets from originX and originY.
     */

	private void paintChainTop()
	{
		// Draws one link per chainCount, 42 px apart going down.
		for(int i = 0; i < chainCount; i++)
		{
			chainSprite.setPosition(originX + 309, originY + 512 + i * 42);
			chainSprite.paint(graphics);
		}

	}

	private void paintChainBottom()
	{
		int j = 0;
		// Draws chainCount - pageLeft links, and none when chainCount is not above pageLeft.
		for(int i = chainCount; i > pageLeft; i--)
		{
			chainEndSprite.setPosition(originX + 315, originY + 515 + j * 42);
			chainEndSprite.paint(graphics);
			j++;
		}

	}

    private void loadMenuKeys()
    {
        // The array is created before the image loads, so a failed load leaves four null entries.
        buttonSprites = new Sprite[4];
        try
        {
            Image image = Image.createImage("/images/menukey.png");
            int j = 20;
            for(int i = 0; i < buttonSprites.length; i++)
            {
                // The sheet is cut into a grid 4 frames wide and 2 high, and frames 0..3 are its
                // top row. The buttons sit 74 px apart, starting 20 px from originX.
                buttonSprites[i] = new Sprite(image, image.getWidth() / 4, image.getHeight() / 2);
                buttonSprites[i].setFrame(i);
                buttonSprites[i].setPosition(originX + j + i * 74, originY + 211);
            }

        }
        catch(IOException ex) { }
    }

    private void paintSpinner()
    {
        // For the first 15 calls a random frame 0..3 is shown on each call.
        if(cursor < 15)
        {
            cursor++;
            endTimer = random.nextInt(4);
        } else
        if(cursor >= 15)
        {
            endTimer = endY;
            bonusPending = true;
        }
        // After 15 calls the spinner stops on frame endY and sets bonusPending. The tickers then
        // jump to their targets instead of counting.
        if(bonusPending)
        {
            endTimer = endY;
            bonusPending = true;
        }
        evaSprite.setFrame(endTimer);
        evaSprite.paint(graphics);
    }

    /**
     * Counts fadeStep up by 5 per call toward fadeAlpha and draws it as up to three digits in a
     * column. Returns true once the target is reached. Values of 1000 or more draw nothing.
     */
    private boolean paintScoreTicker()
    {
        boolean flag = false;
        if(fadeStep < fadeAlpha)
            fadeStep += 5;
        else
        if(fadeStep >= fadeAlpha)
        {
            fadeStep = fadeAlpha;
            flag = true;
        }
        // Once paintSpinner has set bonusPending the count-up ends at once and the call reports
        // done.
        if(bonusPending)
        {
            fadeStep = fadeAlpha;
            flag = true;
        }
        // Example: 247 gives the digits 2, 4, 7, drawn at y 428, 459 and 490.
        fadeOffsets[0] = fadeStep / 100;
        fadeOffsets[1] = fadeStep % 100 / 10;
        fadeOffsets[2] = fadeStep % 100 % 10;
        if(fadeStep < 10)
        {
            endSprite.setFrame(fadeOffsets[2]);
            endSprite.setPosition(originX + 214, originY + 428);
            endSprite.paint(graphics);
        } else
        if(fadeStep < 100)
        {
            endSprite.setFrame(fadeOffsets[1]);
            endSprite.setPosition(originX + 214, originY + 428);
            endSprite.paint(graphics);
            endSprite.setFrame(fadeOffsets[2]);
            endSprite.setPosition(originX + 214, originY + 459);
            endSprite.paint(graphics);
        } else
        if(fadeStep < 1000)
        {
            endSprite.setFrame(fadeOffsets[0]);
            endSprite.setPosition(originX + 214, originY + 428);
            endSprite.paint(graphics);
            endSprite.setFrame(fadeOffsets[1]);
            endSprite.setPosition(originX + 214, originY + 459);
            endSprite.paint(graphics);
            endSprite.setFrame(fadeOffsets[2]);
            endSprite.setPosition(originX + 214, originY + 490);
            endSprite.paint(graphics);
        }
        return flag;
    }

    /**
     * Counts levelValue up by one per call to levelTarget. levelValue is used directly as the
     * frame index, so levelTarget must stay below fadeSprite's frame count.
     */
    private boolean paintLevelTicker()
    {
        boolean flag = false;
        if(levelValue < levelTarget)
            levelValue++;
        else
        if(levelValue >= levelTarget)
        {
            levelValue = levelTarget;
            flag = true;
        }
        if(bonusPending)
        {
            levelValue = levelTarget;
            flag = true;
        }
        fadeSprite.setFrame(levelValue);
        fadeSprite.paint(graphics);
        return flag;
    }

    /**
     * Counts flagY toward pulseValue by 150 per call and draws its significant digits down a
     * column 28 px apart from y 345. Returns true once the target is reached or bonusPending is
     * set.
     */
    private boolean paintBigCounter()
    {
        boolean flag = false;
        if(flagY < pulseValue)
            flagY += 150;
        else
        if(flagY >= pulseValue)
        {
            flagY = pulseValue;
            flag = true;
        }
        if(bonusPending)
        {
            flagY = pulseValue;
            flag = true;
        }
        pulseStates[0] = flagY / 10000000;
        pulseStates[1] = flagY % 10000000 / 1000000;
        pulseStates[2] = flagY % 10000000 % 1000000 / 100000;
        pulseStates[3] = flagY % 10000000 % 1000000 % 100000 / 10000;
        pulseStates[4] = flagY % 10000000 % 1000000 % 100000 % 10000 / 1000;
        pulseStates[5] = flagY % 10000000 % 1000000 % 100000 % 10000 % 1000 / 100;
        pulseStates[6] = flagY % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 / 10;
        pulseStates[7] = flagY % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 % 10;
        if(flagY < 10)
        {
            bigCounterSprite.setFrame(pulseStates[7]);
            bigCounterSprite.setPosition(originX + 135, originY + 345);
            bigCounterSprite.paint(graphics);
        } else
        if(flagY < 100)
        {
            int j = 6;
            for(int i = 0; j <= 7; i++)
            {
                bigCounterSprite.setFrame(pulseStates[j]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + i * 28);
                bigCounterSprite.paint(graphics);
                j++;
            }

        } else
        if(flagY < 1000)
        {
            int k = 5;
            for(int j = 0; k <= 7; j++)
            {
                bigCounterSprite.setFrame(pulseStates[k]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + j * 28);
                bigCounterSprite.paint(graphics);
                k++;
            }

        } else
        if(flagY < 10000)
        {
            int l = 4;
            for(int k = 0; l <= 7; k++)
            {
                bigCounterSprite.setFrame(pulseStates[l]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + k * 28);
                bigCounterSprite.paint(graphics);
                l++;
            }

        } else
        if(flagY < 100000)
        {
            int i1 = 3;
            for(int l = 0; i1 <= 7; l++)
            {
                bigCounterSprite.setFrame(pulseStates[i1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + l * 28);
                bigCounterSprite.paint(graphics);
                i1++;
            }

        } else
        if(flagY < 1000000)
        {
            int j1 = 2;
            for(int i1 = 0; j1 <= 7; i1++)
            {
                bigCounterSprite.setFrame(pulseStates[j1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + i1 * 28);
                bigCounterSprite.paint(graphics);
                j1++;
            }

        } else
        if(flagY < 10000000)
        {
            int k1 = 1;
            for(int j1 = 0; k1 <= 7; j1++)
            {
                bigCounterSprite.setFrame(pulseStates[k1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + j1 * 28);
                bigCounterSprite.paint(graphics);
                k1++;
            }

        } else
        {
            int l1 = 0;
            for(int k1 = 0; l1 <= 7; k1++)
            {
                bigCounterSprite.setFrame(pulseStates[l1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + k1 * 28);
                bigCounterSprite.paint(graphics);
                l1++;
            }

        }
        return flag;
    }

    /**
     * Ranks 1..30 fall into six groups of five. The group picks the flagSprite frame, and the
     * place within the group picks flagSpriteB frame 1..5. Example: 13 gives frames 2 and 3. Other
     * values draw nothing.
     */
    private void paintRankBadge(int i)
    {
        if(i >= 1 && i <= 5)
        {
            flagSprite.setFrame(0);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 6 && i <= 10)
        {
            flagSprite.setFrame(1);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            // i % 6 + 1 maps 6..10 to 1..5, the same frames as the first group.
            flagSpriteB.setFrame(i % 6 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 11 && i <= 15)
        {
            flagSprite.setFrame(2);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 11 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 16 && i <= 20)
        {
            flagSprite.setFrame(3);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 16 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 21 && i <= 25)
        {
            flagSprite.setFrame(4);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 21 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 26 && i <= 30)
        {
            flagSprite.setFrame(5);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 26 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        }
    }

    private void paintLives()
    {
        // Draws lifeCount icons, 34 px apart going down from y 303.
        for(int i = 0; i < lifeCount; i++)
        {
            cursorSprite.setPosition(originX + 129, originY + 303 + i * 34);
            cursorSprite.paint(graphics);
        }

    }

    /**
     * Draws arrowX as up to three digits 33 px apart. Values of 1000 or more draw nothing. arrowX
     * must not be negative, because a negative digit becomes a frame index that Sprite.setFrame
     * rejects.
     */
    private void paintCounter()
    {
        arrowOffsets[0] = arrowX / 100;
        arrowOffsets[1] = arrowX % 100 / 10;
        arrowOffsets[2] = arrowX % 100 % 10;
        if(arrowX < 10)
        {
            counterSprite.setFrame(arrowOffsets[2]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
        } else
        if(arrowX < 100)
        {
            counterSprite.setFrame(arrowOffsets[1]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
            counterSprite.setFrame(arrowOffsets[2]);
            counterSprite.setPosition(originX + 63, originY + 353);
            counterSprite.paint(graphics);
        } else
        if(arrowX < 1000)
        {
            counterSprite.setFrame(arrowOffsets[0]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
            counterSprite.setFrame(arrowOffsets[1]);
            counterSprite.setPosition(originX + 63, originY + 353);
            counterSprite.paint(graphics);
            counterSprite.setFrame(arrowOffsets[2]);
            counterSprite.setPosition(originX + 63, originY + 386);
            counterSprite.paint(graphics);
        }
    }

    /**
     * distanceTicks grows on every call but moves only the 100..999 layout. That layout drifts 3
     * px right per call and adds disSprite above the digits. Values of 10000 or more draw nothing.
     */
    private void paintDistanceCounter()
    {
        distanceTicks++;
        // Example: 1234 gives the digits 1, 2, 3, 4.
        cursorOffsets[0] = cols / 1000;
        cursorOffsets[1] = cols % 1000 / 100;
        cursorOffsets[2] = cols % 1000 % 100 / 10;
        cursorOffsets[3] = cols % 1000 % 100 % 10;
        if(cols < 10)
        {
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60);
            continueSprite.paint(graphics);
        } else
        if(cols < 100)
        {
            continueSprite.setFrame(cursorOffsets[2]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30);
            continueSprite.paint(graphics);
        } else
        if(cols < 1000)
        {
            disSprite.setPosition(player.getX() + 80 + distanceTicks * 3, player.getY() - 25);
            disSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[1]);
            continueSprite.setPosition(player.getX() + 65 + distanceTicks * 3, player.getY() - 25 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[2]);
            continueSprite.setPosition(player.getX() + 65 + distanceTicks * 3, player.getY() - 25 + 30 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 65 + distanceTicks * 3, player.getY() - 25 + 30 + 30 + 30);
            continueSprite.paint(graphics);
        } else
        if(cols < 10000)
        {
            continueSprite.setFrame(cursorOffsets[0]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[1]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[2]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30 + 30 + 30);
            continueSprite.paint(graphics);
        }
    }

    private void paintTimerDigits()
    {
		int i = highlightX - distanceValue;
		if(distanceValue < highlightX)
		{
			int j;
			// Steps are 10..19 per call, or 50..59 while blinkTimer is exactly 250.
			if(blinkTimer == 250)
				j = random.nextInt(10) + 50;
			else
				j = random.nextInt(10) + 10;
			// A step is never larger than the remaining gap, so distanceValue lands exactly on
			// highlightX and never passes it. Example: a gap of 15 with a step of 17 snaps
			// straight to highlightX.
			if(i <= j)
				distanceValue = highlightX;
			else
				distanceValue += j;
		} else
		if(distanceValue >= highlightX)
			distanceValue = highlightX;
		// In states 4 and 7 the count-up is skipped and the final value shows at once.
		if(state == 4 || state == 7)
			distanceValue = highlightX;
		// Repeated remainders equal a single remainder because each power of ten divides the one
		// before it, so cellStates[k] is the digit for 10^(7-k). Example: 4096 gives
		// 0,0,0,0,4,0,9,6.
		cellStates[0] = distanceValue / 10000000;
		cellStates[1] = distanceValue % 10000000 / 1000000;
		cellStates[2] = distanceValue % 10000000 % 1000000 / 100000;
		cellStates[3] = distanceValue % 10000000 % 1000000 % 100000 / 10000;
		cellStates[4] = distanceValue % 10000000 % 1000000 % 100000 % 10000 / 1000;
		cellStates[5] = distanceValue % 10000000 % 1000000 % 100000 % 10000 % 1000 / 100;
		cellStates[6] = distanceValue % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 / 10;
		cellStates[7] = distanceValue % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 % 10;
		// Only significant digits are drawn, with no leading zeros. The most significant one is at
		// y 191 and each next one is 25 px lower.
		if(distanceValue < 10)
		{
			iconSprite.setFrame(cellStates[7]);
			iconSprite.setPosition(originX + 310, originY + 191);
			iconSprite.paint(graphics);
		} else
		if(distanceValue < 100)
		{
			int k = 6;
			for(int l = 0; k <= 7; l++)
			{
				iconSprite.setFrame(cellStates[k]);
				iconSprite.setPosition(originX + 310, originY + 191 + l * 25);
				iconSprite.paint(graphics);
				k++;
			}

		} else
		if(distanceValue < 1000)
		{
			int i1 = 5;
			for(int j1 = 0; i1 <= 7; j1++)
			{
				iconSprite.setFrame(cellStates[i1]);
				iconSprite.setPosition(originX + 310, originY + 191 + j1 * 25);
				iconSprite.paint(graphics);
				i1++;
			}

		} else
		if(distanceValue < 10000)
		{
			int k1 = 4;
			for(int l1 = 0; k1 <= 7; l1++)
			{
				iconSprite.setFrame(cellStates[k1]);
				iconSprite.setPosition(originX + 310, originY + 191 + l1 * 25);
				iconSprite.paint(graphics);
				k1++;
			}

		} else
		if(distanceValue < 100000)
		{
			int i2 = 3;
			for(int j2 = 0; i2 <= 7; j2++)
			{
				iconSprite.setFrame(cellStates[i2]);
				iconSprite.setPosition(originX + 310, originY + 191 + j2 * 25);
				iconSprite.paint(graphics);
				i2++;
			}

		} else
		if(distanceValue < 1000000)
		{
			int k2 = 2;
			for(int l2 = 0; k2 <= 7; l2++)
			{
				iconSprite.setFrame(cellStates[k2]);
				iconSprite.setPosition(originX + 310, originY + 191 + l2 * 25);
				iconSprite.paint(graphics);
				k2++;
			}

		} else
		if(distanceValue < 10000000)
		{
			int i3 = 1;
			for(int j3 = 0; i3 <= 7; j3++)
			{
				iconSprite.setFrame(cellStates[i3]);
				iconSprite.setPosition(originX + 310, originY + 191 + j3 * 25);
				iconSprite.paint(graphics);
				i3++;
			}

		} else
		{
			int j3 = 0;
			for(int k3 = 0; j3 <= 7; k3++)
			{
				iconSprite.setFrame(cellStates[j3]);
				iconSprite.setPosition(originX + 310, originY + 191 + k3 * 25);
				iconSprite.paint(graphics);
				j3++;
			}

		}
    }

    /**
     * Uses the same rank mapping as paintRankBadge, drawn with the badge sprites near the top.
     */
    private void paintBadge(int i)
    {
        if(i >= 1 && i <= 5)
        {
            badgeBackSprite.setFrame(0);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 6 && i <= 10)
        {
            badgeBackSprite.setFrame(1);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 6 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 11 && i <= 15)
        {
            badgeBackSprite.setFrame(2);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 11 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 16 && i <= 20)
        {
            badgeBackSprite.setFrame(3);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 16 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 21 && i <= 25)
        {
            badgeBackSprite.setFrame(4);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 21 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 26 && i <= 30)
        {
            badgeBackSprite.setFrame(5);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 26 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        }
    }

    private void paintPlayerFace()
    {
        cellDrawX++;
		if(centerX >= 1 && centerX < 10)
		{
			// The image is swapped on every call while centerX stays 9, not just once. Each frame
			// is the full image width and a tenth of its height, so the image must hold ten rows.
			if(centerX == 9)
			{
				for(int i = 0; i < cellSprites.length; i++)
					cellSprites[i].setImage(faceImage, faceImage.getWidth(), faceImage.getHeight() / 10);

			}
			// blink: draw only during half of each cycle
			if(cellDrawX > 10)
				cellDrawX = 0;
			// With cellDrawX wrapping after 10 it cycles through 0..10, so cellSprites[2] is drawn
			// on the six calls where it is 5..10 and skipped on the other five.
			if(cellDrawX < 5 || cellDrawX > 10)
				return;
		} else
		if(centerX >= 10 && centerX < 61)
		{
			if(centerX == 29)
			{
				for(int j = 0; j < cellSprites.length; j++)
					cellSprites[j].setImage(faceImageAlt, faceImageAlt.getWidth(), faceImageAlt.getHeight() / 10);

			}
			// In the 10..60 range this falls through, so both cellSprites[1] and cellSprites[2]
			// are painted on each call.
			cellSprites[1].paint(graphics);
		} else
		if(centerX != 0 && state != 3)
			return;
		cellSprites[2].paint(graphics);
    }

    private void loadRowActors(int i)
    {
        player = new Duck(0);
        System.out.println((new StringBuffer()).append("man2.getframecount: ").append(player.getFrameCount()).toString());
        player.setPosition(levelData[i].leftEdge, originY + 285);
        for(int j = 0; j < levelData[i].ducklingCount; j++)
            if(i != 1)
            {
                int k;
                // Rows other than 1 get Duck(2) with one chance in five per segment, but the last
                // segment always gets Duck(1). Row 1 gets only Duck(1).
                if((k = random.nextInt(5)) == 0)
                {
                    if(j < levelData[i].ducklingCount - 1)
                        actors.addElement(new Duck(2));
                    else
                        actors.addElement(new Duck(1));
                } else
                if(k >= 1)
                    actors.addElement(new Duck(1));
            } else
            if(i == 1)
                actors.addElement(new Duck(1));

        for(int l = 0; l < levelData[i].ducklingCount; l++)
        {
            // Indices start at 0, so the actors just added match these slots only when actors was
            // empty before the call. Entries already in the vector are kept and get positioned
            // instead.
            Duck man = (Duck)actors.elementAt(l);
            System.out.println((new StringBuffer()).append("man.getframecount: ").append(man.getFrameCount()).toString());
            man.setPosition(levelData[i].leftEdge + 1, originY + 309 + l * 24);
        }

    }

    private void loadObstacles(int i)
    {
        // Adds one Lane per road without clearing animations. Each per-road array needs at least
        // roadCount entries.
        for(int j = 0; j < levelData[i].roadCount; j++)
            animations.addElement(new Lane(levelData[i].roadPositions[j][0], levelData[i].roadPositions[j][1], levelData[i].roadWidth, levelData[i].roadLength, levelData[i].roadSpeeds[j], levelData[i].roadDirections[j], levelData[i].maxCarType, levelData[i].spawnWeights[j]));

	}

    /*
     * 遊戲主流程畫面。
     * 負責畫面狀態切換、地圖選擇、選單、過關等遊戲流程。
     */

    /**
     * Dispatches one touch per call according to state. A touch counts only when both pointer
     * coordinates are non-zero or, in menu states, when it falls inside a button sprite.
     */
    private void handleTouch() {
        playerX = TitleCanvas.pointerX;
        playerY = TitleCanvas.pointerY;

        // 防止連續觸發的計數
        riverY++;
        // Wrapping at 1000 keeps the count bounded; a wrap drops it below 5, so at most the next
        // few calls ignore touches.
        if (riverY >= 1000) {
            riverY = 0;
        }
        if (state == 2) {
            if (playerX != 0 && playerY != 0 && riverY >= 5) {

                //暫停
                if (playerX > crownSprite.getX()
                        && playerX < crownSprite.getX() + crownSprite.getWidth() &&
                        playerY > crownSprite.getY() &&
                        playerY < crownSprite.getY() + crownSprite.getHeight() && riverY >= 5) {

                    stopSfx();
                    playSfx(0);

                    state = 9;
                    // Opening the pause menu resets each button to frame i, except the sound
                    // button. That one shows frame 2 when sound is on and frame 6 when it is
                    // muted, so it matches the current level.
                    for (int i = 0; i < buttonSprites.length; i++) {
                        if (i == 2) {
                            if (TitleCanvas.getVolume() != 0) {
                                buttonSprites[i].setFrame(2);
                            } else {
                                if (TitleCanvas.getVolume() == 0) {
                                    buttonSprites[i].setFrame(6);
                                }
                            }

                        } else {
                            buttonSprites[i].setFrame(i);
                        }

                    }
                    riverY = 0;
                } else {
                    if (hintSprite2.isVisible()) {
                        hintSprite2.setVisible(false);
                    }
                    if (bannerSprite.isVisible()) {
                        bannerSprite.setVisible(false);
                    }
                    if (!caught) {
                        if (player.heading == 0) {
                            if (combo == 3) {
                                player.leavingLane = true;
                                // For combo 3 the player's bottom edge is held at originY + 640 or
                                // above.
                                if (player.getY() + player.getHeight() > originY + 640) {
                                    player.setPosition(player.getX(),
                                            originY + 640 - player.getHeight());
                                    // The followers are re-stacked under the clamped player, 20
                                    // pixels apart. For example, with the player at y = 100,
                                    // follower 2 goes to y = 140. In this branch follower 0 also
                                    // takes the player's x.
                                    for (int i = 0; i < actors.size(); i++) {
                                        Duck d = (Duck) actors.elementAt(i);
                                        if (i == 0) {
                                            d.setPosition(player.getX(),
                                                    originY + 640 - player.getHeight());
                                        } else {
                                            d.setPosition(d.getX(),
                                                    player.getY() + i * 20);
                                        }
                                    }
                                }
                            }
                            if (combo == 4) {
                                player.leavingLane = true;
                                // For combo 4 the player's top edge is held at originY - 5 or
                                // below.
                                if (player.getY() < originY - 5) {
                                    player.setPosition(player.getX(), originY - 5);
                                    for (int i = 0; i < actors.size(); i++) {
                                        Duck d = (Duck) actors.elementAt(i);
                                        if (i == 0) {
                                            d.setPosition(player.getX(), originY - 5);
                                        } else {
                                            d.setPosition(d.getX(),
                                                    player.getY() + i * 20);
                                        }
                                    }
                                }
                            }
                            // With animTicks 0 the touch sets player state 0 and combo 1; with
                            // animTicks 1 it sets state 1 and combo 2. Every follower's alt state
                            // is reset to 0 either way.
                            player.setState(0);
                            for (int i = 0; i < actors.size(); i++) {
                                ((Duck) actors.elementAt(i)).setAltState(0);
                            }
                            combo = 1;
                        } else if (player.heading == 1) {
                            if (combo == 3) {
                                player.leavingLane = true;
                                if (player.getY() + player.getHeight() > originY + 640) {
                                    player.setPosition(player.getX(),
                                            originY + 640 - player.getHeight());
                                    for (int i = 0; i < actors.size(); i++) {
                                        Duck d = (Duck) actors.elementAt(i);
                                        d.setPosition(d.getX(),
                                                player.getY() + i * 20);
                                    }
                                }
                            }
                            if (combo == 4) {
                                player.leavingLane = true;
                                if (player.getY() < originY - 5) {
                                    player.setPosition(player.getX(), originY - 5);
                                    for (int i = 0; i < actors.size(); i++) {
                                        Duck d = (Duck) actors.elementAt(i);
                                        d.setPosition(d.getX(), player.getY() + i * 20);
                                    }
                                }
                            }
                            player.setState(1);
                            for (int i = 0; i < actors.size(); i++) {
                                ((Duck) actors.elementAt(i)).setAltState(0);
                            }
                            combo = 2;
                        }
                    }
                }
                // Any accepted touch in state 2 restarts the debounce, even when caught is set and
                // nothing else changed.
                riverY = 0;

            }//end if
        } else if (state == 3) {
            if (playerX != 0 && playerY != 0 && riverY >= 5) {
                stopSfx();
                playSfx(0);
                bossActive = true;
                riverY = 0;
            }
        }else if (state == 5) {
               // State 5 takes two taps. The first only sets bonusPending, and the next one sets
               // bonusUnlocked.
               if (playerX != 0 && playerY != 0 && bonusPending&&riverY >= 5) {
                       stopSfx();
                       playSfx(0);

                       bonusUnlocked = true;
                       riverY = 0;
               }else if (playerX != 0 && playerY != 0 && bonusPending==false&&riverY >= 5)
               {
                       bonusPending = true;
                       riverY = 0;
               }
       }else if (state == 6) {
           if (playerX > afterPassRightSprite.getX() && playerX < afterPassRightSprite.getX() + afterPassRightSprite.getWidth() &&
                   playerY > afterPassRightSprite.getY() && playerY < afterPassRightSprite.getY() + afterPassRightSprite.getHeight() && riverY >= 5) {
               stopSfx();
               playSfx(0);
               // bonusX records which after-pass button was pressed: 0 for the right one, 1 for
               // the middle one, 2 for the left one. bonusHidden marks that a choice exists.
               bonusX = 0;
               afterPassRightSprite.setFrame(5);
               System.out.println("回大地圖");
               bonusHidden = true;
               riverY = 0;
           } else if (playerX > afterPassMidSprite.getX() && playerX < afterPassMidSprite.getX() + afterPassMidSprite.getWidth() &&
                   playerY > afterPassMidSprite.getY() && playerY < afterPassMidSprite.getY() + afterPassMidSprite.getHeight() && riverY >= 5) {
               stopSfx();
               playSfx(0);
               bonusX = 1;
               afterPassMidSprite.setFrame(4);
               System.out.println("玩下一關");
               bonusHidden = true;
               riverY = 0;
           } else if (playerX > afterPassLeftSprite.getX() && playerX < afterPassLeftSprite.getX() + afterPassLeftSprite.getWidth() &&
                   playerY > afterPassLeftSprite.getY() && playerY < afterPassLeftSprite.getY() + afterPassLeftSprite.getHeight() && riverY >= 5) {
               stopSfx();
               playSfx(0);
               bonusX = 2;
               afterPassLeftSprite.setFrame(3);
               System.out.println("再玩一次");
               bonusHidden = true;
               riverY = 0;
           }
       }else if (state == 7) {
           // 只有在可選擇時才接受選項
           if (playerX > finaleLeft.getX() && playerX < finaleLeft.getX() + finaleLeft.getWidth() &&
                   playerY > finaleLeft.getY() && playerY < finaleLeft.getY() + finaleLeft.getHeight() && riverY >= 5) {
               // Finale choices are taken only after crownShown is set. A touch before that still
               // restarts the debounce.
               if (crownShown) {
                   crownX = 0;
                   crownDone = true;
                   stopSfx();
                   playSfx(0);
               }
               riverY = 0;
           } else if (playerX > finaleRight.getX() && playerX < finaleRight.getX() + finaleRight.getWidth() &&
                   playerY > finaleRight.getY() && playerY < finaleRight.getY() + finaleRight.getHeight() && riverY >= 5) {
               if (crownShown) {
                   crownX = 1;
                   crownDone = true;
                   stopSfx();
                   playSfx(0);
               }
               riverY = 0;
           }
       }else if (state == 8){

           // Map-screen hit tests include the sprite edges (>= and <=), unlike the strict tests
           // used in the other states.
           if (playerX >= endSpriteA.getX()&&playerX <= endSpriteA.getX() + endSpriteA.getWidth() && playerY >= endSpriteA.getY()&&playerY <= endSpriteA.getY() + endSpriteA.getHeight()&& riverY >= 5) {


               stopSfx();
               playSfx(0);
               endSpriteA.setFrame(2);
               // The page arrows cycle pageIndex through 0, 1 and 2, wrapping at both ends.
               pageIndex++;
               if (pageIndex > 2) {
                   pageIndex = 0;
               }
               riverY = 0;

           }else if (playerX >= endSpriteB.getX()&&playerX <= endSpriteB.getX() + endSpriteB.getWidth() && playerY >= endSpriteB.getY()&&playerY <= endSpriteB.getY() + endSpriteB.getHeight()&& riverY >= 5) {

               stopSfx();
               playSfx(0);
               endSpriteB.setFrame(0);
               pageIndex--;
               if (pageIndex < 0) {
                   pageIndex = 2;
               }
               riverY = 0;

           }else if (playerX >= bigMapSprite.getX()&&playerX <= bigMapSprite.getX() + bigMapSprite.getWidth() && playerY >= bigMapSprite.getY()&&playerY <= bigMapSprite.getY() + bigMapSprite.getHeight()&& riverY >= 5) {
               bigMapSprite.setFrame(1);

               quit();
           }


           // Page p offers map cells 10p + 1 to 10p + 10, each with a 100 by 100 hit box anchored
           // at cellPositions. Cell 0 is never offered, and a cell whose mapArr value is -1 cannot
           // be selected.
           if(pageIndex==0){
               for (int i = 1; i <=10; i++) {

                   if (playerX >= cellPositions[i][0] && playerX <= cellPositions[i][0] + 100 &&
                           playerY >= cellPositions[i][1] && playerY <= cellPositions[i][1] + 100 &&
                           riverY >= 5 && mapArr[i] != -1) {
                       stopSfx();
                       playSfx(0);
                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println(" 大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       riverY = 0;
                   }
               }//for end
           }else if(pageIndex==1){
               for (int i = 11; i <=20; i++) {

                   if (playerX >= cellPositions[i][0] && playerX <= cellPositions[i][0] + 100 &&
                           playerY >= cellPositions[i][1] && playerY <= cellPositions[i][1] + 100 &&
                           riverY >= 5 && mapArr[i] != -1) {

                       stopSfx();
                       playSfx(0);

                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println("  大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       riverY = 0;
                   }
               }//for end
           }else if(pageIndex==2){
               for (int i = 21; i <=30; i++) {
                   if (playerX >= cellPositions[i][0] && playerX <= cellPositions[i][0] + 100 &&
                           playerY >= cellPositions[i][1] && playerY <= cellPositions[i][1] + 100 &&
                           riverY >= 5 && mapArr[i] != -1) {
                       stopSfx();
                       playSfx(0);
                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println("  大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       riverY = 0;
                   }
               }//for end
           }




       }else if (state == 9) {
           if (playerX > buttonSprites[0].getX() && playerX < buttonSprites[0].getX() + buttonSprites[0].getWidth() &&
                   playerY > buttonSprites[0].getY() && playerY < buttonSprites[0].getY() + buttonSprites[0].getHeight() && riverY >= 5) {

               buttonSprites[0].setFrame(4);

               quit();
               riverY = 0;
           } else if (playerX > buttonSprites[1].getX() && playerX < buttonSprites[1].getX() + buttonSprites[1].getWidth() &&
                   playerY > buttonSprites[1].getY() && playerY < buttonSprites[1].getY() + buttonSprites[1].getHeight() && riverY >= 5) {

               buttonSprites[1].setFrame(5);

               // running is true here only while runLoop is executing.
               running = true;
               CreditsScreen credits = new CreditsScreen(canvas, graphics);
               credits.runLoop();
               running = false;
               buttonSprites[1].setFrame(1);
               riverY = 0;
           } else if (playerX > buttonSprites[2].getX() && playerX < buttonSprites[2].getX() + buttonSprites[2].getWidth() &&
                   playerY > buttonSprites[2].getY() && playerY < buttonSprites[2].getY() + buttonSprites[2].getHeight() && riverY >= 5) {
               // 切換音效開關
               if (TitleCanvas.getVolume() != 0) {
                   buttonSprites[2].setFrame(6);
                   TitleCanvas.setVolume(0);
                   if (bgm != null) {
                       bgm.setVolume(0);
                   }
                   if (carB != null) {
                       carB.setVolume(0);
                   }
               } else if (TitleCanvas.getVolume() == 0) {
                   buttonSprites[2].setFrame(2);
                   TitleCanvas.setVolume(70);
                   if (bgm != null) {
                       bgm.setVolume(70);
                   }
                   if (carB != null) {
                       carB.setVolume(70);
                   }
               }
               riverY = 0;
           } else if (playerX > buttonSprites[3].getX() && playerX < buttonSprites[3].getX() + buttonSprites[3].getWidth() &&
                   playerY > buttonSprites[3].getY() && playerY < buttonSprites[3].getY() + buttonSprites[3].getHeight() && riverY >= 5) {
               // Resumes play by returning to state 2.
               buttonSprites[3].setFrame(7);

               state = 2;
               riverY = 0;
           }
       }else if (state == 10) {
           if (playerX != 0 && playerY != 0 && riverY >= 5) {
               exitDone = true;
               riverY = 0;
           }
       }else if (state == 11) {
           if (playerX != 0 && playerY != 0 && riverY >= 5) {
               allClearDone = true;
               riverY = 0;
           }
       }else if (state == 12) {
           if (playerX != 0 && playerY != 0 && riverY >= 5) {
               // State 12 also takes two taps. The first sets bannerDone, and the second sets
               // bannerVisible.
               if (bannerDone) {
                   bannerVisible = true;
               } else {
                   bannerDone = true;
               }
               riverY = 0;
           }
       }else if (state == 13) {
           if (playerX != 0 && playerY != 0 && riverY >= 5) {
               System.out.println("In gameFlow==13");
               // The interrupted track is stopped first, so only the track chosen below plays
               // after resuming.
               stopBgm();

               System.out.println("!!!gameFlow!!!: " + state);
               System.out.println("!!!gameFlowTemp!!!: " + gameFlowTemp);
               // 回到先前的狀態並播放對應音樂
               state = gameFlowTemp;

               if (state == 2 || state == 3 ||
                       state == 5 || state == 6
                       || state == 9) {

                   playBgm(0);
               } else if (state == 4){
                   playBgm(1);

               } else if (state == 7){
                   System.out.println("遊戲暫停時播放");
                   playBgm(2);
               } else if (state == 8){
                   playBgm(3);
               } else if (state == 10 || state == 11 ){
                   playBgm(4);
               }

                   // Cleared once the saved state has been restored.
                   gameFlowSaved = false;
                   riverY = 0;
               }
           }

        // Called on every pass, whether or not a touch was accepted.
        TitleCanvas.clearPointer();

    }//end handleTouch

    /*
     * Drives the game screen as a state machine on short state. Each state performs a step at most
     * once per its delay, roughly 60 ms in most states.
     */

	/**
	 * Advances the current state by one step when its step delay has passed; otherwise it only
	 * refreshes lastIdleTime. Every branch that steps records frameStartTime2.
	 */
	private void update() {
		lastFrameTime = System.currentTimeMillis();
		if (state == 1) {
			if (lastFrameTime - frameStartTime2 > 60L) {
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 2) {
			int stepDelay = 0;
			if (canvas.speedMode == 0) {
				stepDelay = 60;
				cameraX = 300;
			} else if (canvas.speedMode == 1) {
				stepDelay = 0;
				cameraX = 20;
			}
			// the countdown does not run on stage 1
			if (cellDrawY != 1) {
				// The countdown advances on every call to update, before the step-delay gate
				// below. With speedMode 0, centerX drops once every 300 calls; with speedMode 1,
				// once every 20. Any other speedMode leaves cameraX as it was.
				cameraY++;
				if (cameraY % cameraX == 0) {
					centerX--;
				}
				if (centerX >= 0) {
					// This splits centerX into three digit frames, so 123 shows 1, 2 and 3.
					// Values of 1000 or more would ask the first digit for frame 10 or higher.
					cellSprites[0].setFrame(centerX / 100);
					cellSprites[1].setFrame(centerX % 100 / 10);
					cellSprites[2].setFrame(centerX % 100 % 10);
				}
			}
			// With stepDelay 0, a step runs whenever at least one millisecond has passed since the
			// last one.
			if (lastFrameTime - frameStartTime2 <= stepDelay) {
				if (lastFrameTime - lastIdleTime > stepDelay) {
					lastIdleTime = System.currentTimeMillis();
				}
				return;
			}
			// The state switch does not end this call. The rest of the step still runs once with
			// the new state.
			if (centerX <= 0) {
				System.out.println("\u904e\u95dc\u5931\u6557");
				stopBgm();
				playBgm(2);
				state = 7;
			} else if (centerX > 0 && pageLeft == 0 && !extraLife) {
				System.out.println("\u904e\u95dc\u6210\u529f");
				stopBgm();
				playBgm(1);
				state = 4;
			}
			blinkTicks++;
			if (blinkTicks >= 25) {
				blinkTicks = 0;
				hintSprite2.setVisible(false);
			}
			for (int laneIndex = 0; laneIndex < animations.size(); laneIndex++) {
				Lane lane = (Lane) animations.elementAt(laneIndex);
				if (player.heading == 0) {
					if (!lane.passed) {
						// The player is over this lane when its left edge is inside the lane and
						// its half-width still fits. Landing is skipped while landed or caught.
						if (player.getX() >= lane.x && player.getX() + player.getWidth() / 2 <= lane.x + lane.width && !player.leavingLane && !caught) {
							if (laneIndex == animations.size() - 1) {
								bannerSprite.setVisible(true);
								arrowFrame = 4;
							}
							for (int k = 0; k < lane.items.size(); k++) {
								SpriteActor item = (SpriteActor) lane.items.elementAt(k);
								if (!caught) {
									caught = player.checkHit(item);
								}
								// counter is overwritten for every item in the lane, so only
								// the last item's result decides the pose and drift. caught, by
								// contrast, stays true once any item sets it.
								counter = player.updateHitLevel(item, lane.direction);
							}
							if (lane.direction == 0) {
								if (counter == 1) {
									player.setState(5);
									for (int k = 0; k < actors.size(); k++) {
										Duck follower = (Duck) actors.elementAt(k);
										follower.setAltState(5);
									}
								} else if (counter == 2 || counter == 3) {
									player.setState(3);
									for (int k = 0; k < actors.size(); k++) {
										Duck follower = (Duck) actors.elementAt(k);
										follower.setAltState(3);
									}
								}
								combo = 3;
								player.driftSpeed = lane.speed;
							} else if (lane.direction == 1) {
								if (counter == 1) {
									player.setState(4);
									for (int k = 0; k < actors.size(); k++) {
										Duck follower = (Duck) actors.elementAt(k);
										follower.setAltState(4);
									}
								} else if (counter == 2 || counter == 3) {
									player.setState(2);
									for (int k = 0; k < actors.size(); k++) {
										Duck follower = (Duck) actors.elementAt(k);
										follower.setAltState(2);
									}
								}
								combo = 4;
								player.driftSpeed = -lane.speed;
							}
						} else if (player.getX() > lane.x + lane.width / 2) {
							player.hitLevel = 0;
							counter = 0;
							player.leavingLane = false;
							lane.passed = true;
						}
					}
				} else if (player.heading == 1 && !lane.passed) {
					// Heading toward bottomEdge, a fixed width of 43 is used instead of the sprite
					// width.
					if (player.getX() >= lane.x && player.getX() + 43 <= lane.x + lane.width && !player.leavingLane && !caught) {
						if (laneIndex == 0) {
							bannerSprite.setVisible(true);
							arrowFrame = 4;
						}
						for (int k = 0; k < lane.items.size(); k++) {
							SpriteActor item = (SpriteActor) lane.items.elementAt(k);
							if (!caught) {
								caught = player.checkHit(item);
							}
							counter = player.updateHitLevel(item, lane.direction);
						}
						if (lane.direction == 0) {
							if (counter == 1) {
								player.setState(5);
								for (int k = 0; k < actors.size(); k++) {
									Duck follower = (Duck) actors.elementAt(k);
									follower.setAltState(5);
								}
							} else if (counter == 2 || counter == 3) {
								player.setState(3);
								for (int k = 0; k < actors.size(); k++) {
									Duck follower = (Duck) actors.elementAt(k);
									follower.setAltState(3);
								}
							}
							combo = 3;
							player.driftSpeed = lane.speed;
						} else if (lane.direction == 1) {
							if (counter == 1) {
								player.setState(4);
								for (int k = 0; k < actors.size(); k++) {
									Duck follower = (Duck) actors.elementAt(k);
									follower.setAltState(4);
								}
							} else if (counter == 2 || counter == 3) {
								player.setState(2);
								for (int k = 0; k < actors.size(); k++) {
									Duck follower = (Duck) actors.elementAt(k);
									follower.setAltState(2);
								}
							}
							combo = 4;
							player.driftSpeed = -lane.speed;
						}
					} else if (player.getX() + 43 < lane.x + lane.width / 2) {
						player.hitLevel = 0;
						counter = 0;
						player.leavingLane = false;
						lane.passed = true;
					}
				}
				if (lane.needsSpawn) {
					int itemType = random.nextInt(lane.maxType) + 1;
					// stages 26 to 30 always spawn one fixed item type
					if (cellDrawY == 26) {
						itemType = 1;
					} else if (cellDrawY == 27) {
						itemType = 2;
					} else if (cellDrawY == 28) {
						itemType = 3;
					} else if (cellDrawY == 29) {
						itemType = 4;
					} else if (cellDrawY == 30) {
						itemType = 5;
					}
					if (lane.spawnWeight == 0) {
						lane.spawnWeight = 1;
					}
					// Only pool[0] holds the chosen type and the rest hold 0, so a typed item
					// comes out with chance 1/spawnWeight. With spawnWeight 4, one draw in four
					// gives itemType and three give type 0. A zero weight is raised to 1 first, so
					// the pool is never empty.
					int[] pool = new int[lane.spawnWeight];
					for (int k = 0; k < pool.length; k++) {
						if (k == 0) {
							pool[k] = itemType;
						} else {
							pool[k] = 0;
						}
					}
					int picked = pool[random.nextInt(pool.length)];
					// The blocking check always looks at the last lane in the list, whatever lane
					// is spawning. A block applies to one spawn only, because it is cleared as
					// soon as it forces type 0.
					Lane lastLane = (Lane) animations.lastElement();
					int zeroTypeCount = 0;
					for (int k = 0; k < lastLane.items.size(); k++) {
						SpriteActor item = (SpriteActor) lastLane.items.elementAt(k);
						if (lastLane.direction == 0) {
							if (item.getCarType() == 0 && item.getY() < lastLane.height / 2 && item.getY() + item.getHeight() / 4 > lastLane.height / 2) {
								endReached = true;
							}
						} else if (lastLane.direction == 1 && item.getCarType() == 0 && item.getY() > lastLane.height / 2 && item.getY() + item.getHeight() / 4 < lastLane.height / 2) {
							endReached = true;
						}
						if (item.getCarType() == 0) {
							zeroTypeCount++;
						}
					}
					// Five or more type-0 items already in the last lane lift the block.
					if (zeroTypeCount >= 5) {
						endReached = false;
					}
					if (endReached) {
						picked = 0;
						endReached = false;
					}
					if (picked == 0) {
						lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[0]));
					} else if (picked == 1) {
						// Each typed item n from 1 to 5 picks one of three sprite variants at
						// indices 3n-2 to 3n. Type 2, for example, uses 4, 5 or 6, so carSprites
						// needs at least 16 entries.
						lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 1]));
					} else if (picked == 2) {
						lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 4]));
					} else if (picked == 3) {
						lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 7]));
					} else if (picked == 4) {
						lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 10]));
					} else if (picked == 5) {
						lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 13]));
					}
					SpriteActor newItem = (SpriteActor) lane.items.lastElement();
					if (lane.direction == 0) {
						// New items enter just above the lane when drifting down (direction 0) or
						// just below it when drifting up (direction 1).
						newItem.setPosition(lane.x, lane.y - newItem.getHeight());
					} else if (lane.direction == 1) {
						newItem.setPosition(lane.x, lane.y + lane.height);
					}
					lane.needsSpawn = false;
				}
				for (int k = 0; k < lane.items.size(); k++) {
					SpriteActor item = (SpriteActor) lane.items.elementAt(k);
					if (lane.direction == 0) {
						// items wobble sideways around the lane's x while drifting
						int wobble;
						// One draw in ten nudges the item right, one nudges it left, and the other
						// eight pull it back toward lane.x. This keeps x within lane.x ±1. An item
						// whose x is outside that range matches no branch and does not move at
						// all.
						if ((wobble = random.nextInt(10)) == 0) {
							if (item.getX() == lane.x) {
								item.move(1, lane.speed);
							} else if (item.getX() == lane.x + 1) {
								item.move(-1, lane.speed);
							} else if (item.getX() == lane.x - 1) {
								item.move(1, lane.speed);
							}
						} else if (wobble == 1) {
							if (item.getX() == lane.x) {
								item.move(-1, lane.speed);
							} else if (item.getX() == lane.x - 1) {
								item.move(1, lane.speed);
							} else if (item.getX() == lane.x + 1) {
								item.move(-1, lane.speed);
							}
						} else if (wobble >= 2) {
							if (item.getX() == lane.x) {
								item.move(0, lane.speed);
							} else if (item.getX() == lane.x - 1) {
								item.move(1, lane.speed);
							} else if (item.getX() == lane.x + 1) {
								item.move(-1, lane.speed);
							}
						}
						// Items are dropped once they leave the play area: at y 740 or more going
						// down, or 100 px past the lane top going up.
						if (item.getY() >= 740) {
							lane.items.removeElementAt(k);
						}
						SpriteActor lastItem;
						// The next item is requested once the newest one has moved 5 px clear of
						// its entry edge.
						if ((lastItem = (SpriteActor) lane.items.lastElement()).getY() >= lane.y + 5) {
							lane.needsSpawn = true;
						}
					} else if (lane.direction == 1) {
						int wobble;
						if ((wobble = random.nextInt(10)) == 0) {
							if (item.getX() == lane.x) {
								item.move(1, -lane.speed);
							} else if (item.getX() == lane.x + 1) {
								item.move(-1, -lane.speed);
							} else if (item.getX() == lane.x - 1) {
								item.move(1, -lane.speed);
							}
						} else if (wobble == 1) {
							if (item.getX() == lane.x) {
								item.move(-1, -lane.speed);
							} else if (item.getX() == lane.x - 1) {
								item.move(1, -lane.speed);
							} else if (item.getX() == lane.x + 1) {
								item.move(-1, -lane.speed);
							}
						} else if (wobble >= 2) {
							if (item.getX() == lane.x) {
								item.move(0, -lane.speed);
							} else if (item.getX() == lane.x - 1) {
								item.move(1, -lane.speed);
							} else if (item.getX() == lane.x + 1) {
								item.move(-1, -lane.speed);
							}
						}
						if (item.getY() <= lane.y - item.getHeight() - 100) {
							lane.items.removeElementAt(k);
						}
						SpriteActor lastItem;
						if ((lastItem = (SpriteActor) lane.items.lastElement()).getY() <= lane.y + lane.height - lastItem.getHeight() - 5) {
							lane.needsSpawn = true;
						}
					}
				}
			}
			if (player.getX() > finishX) {
				// reached the right bank: drop off the leading follower
				Duck delivered;
				// Only a right-bank arrival delivers a follower. Kind 2 adds 10 to centerX and
				// sets extraLife, which holds off the success switch above while it is set.
				if ((delivered = (Duck) actors.firstElement()).kind == 2) {
					extraLife = true;
					centerX += 10;
				}
				actors.removeElementAt(0);
				player.hitLevel = 0;
				counter = 0;
				pageLeft--;
				if (pageLeft < 0) {
					pageLeft = 0;
				}
				if (pageLeft == 1) {
					bannerSprite.setVisible(true);
					arrowFrame = 3;
				}
				player.heading = 1;
				player.setState(7);
				combo = 0;
				// Clearing passed lets every lane be landed on again on the return trip.
				for (int laneIndex = 0; laneIndex < animations.size(); laneIndex++) {
					Lane lane;
					(lane = (Lane) animations.elementAt(laneIndex)).passed = false;
				}
				player.setPosition(finishX, player.getY());
				for (int k = 0; k < actors.size(); k++) {
					Duck follower;
					(follower = (Duck) actors.elementAt(k)).setAltState(6);
					// Followers are stacked below the player 24 px apart, so index 0 sits at y+24
					// and index 1 at y+48.
					follower.setPosition(follower.getX(), player.getY() + 24 + k * 24);
				}
			} else if (player.getX() < bottomEdge) {
				if (pageLeft == 1) {
					bannerSprite.setVisible(true);
					arrowFrame = 2;
				}
				player.hitLevel = 0;
				counter = 0;
				player.heading = 0;
				player.setState(6);
				combo = 0;
				for (int laneIndex = 0; laneIndex < animations.size(); laneIndex++) {
					Lane lane;
					(lane = (Lane) animations.elementAt(laneIndex)).passed = false;
				}
				player.setPosition(bottomEdge, player.getY());
				for (int k = 0; k < actors.size(); k++) {
					Duck follower;
					(follower = (Duck) actors.elementAt(k)).setAltState(6);
				}
			}
			if (pageLeft == 1) {
				Duck lastFollower = (Duck) actors.lastElement();
				hintLightSprite.setPosition(lastFollower.getX() + 20, lastFollower.getY() - 20);
				chipSprite.setPosition(lastFollower.getX() + 20, lastFollower.getY() + 40);
				fadeTimer++;
				// The arrow shows for 16 steps and hides for 5, three times over; the goal sprite
				// then shows for steps 58 to 62. fadeTimer is not reset here, so from step 63 on
				// the arrow stays hidden and the goal hidden.
				if (fadeTimer >= 0 && fadeTimer <= 15) {
					hintLightSprite.setVisible(true);
				} else if (fadeTimer >= 16 && fadeTimer <= 20) {
					hintLightSprite.setVisible(false);
				} else if (fadeTimer >= 21 && fadeTimer <= 36) {
					hintLightSprite.setVisible(true);
				} else if (fadeTimer >= 37 && fadeTimer <= 41) {
					hintLightSprite.setVisible(false);
				} else if (fadeTimer >= 42 && fadeTimer <= 57) {
					hintLightSprite.setVisible(true);
				} else if (fadeTimer >= 58 && fadeTimer <= 62) {
					hintLightSprite.setVisible(false);
					chipSprite.setVisible(true);
				} else if (fadeTimer >= 63) {
					chipSprite.setVisible(false);
				}
			}
			// Drift stops at the top (originY - 5) and bottom (originY + 640) limits. The position
			// is not pushed back.
			if (player.getY() < this.originY - 5) {
				player.driftSpeed = 0;
			} else if (player.getY() + player.getHeight() > this.originY + 640) {
				player.driftSpeed = 0;
			}
			// failHandled makes the penalty apply once per catch until the caught animation ends
			// and both flags are cleared.
			if (caught && !failHandled) {
				System.out.println("Fix bu100");
				stopSfx();
				playSfx(1);
				bannerSprite.setVisible(true);
				arrowFrame = 1;
				if (player.heading == 0) {
					for (int k = 0; k < actors.size(); k++) {
						Duck follower = (Duck) actors.elementAt(k);
						if (k == 0) {
							follower.setAltState(8);
						} else {
							follower.setAltState(6);
						}
					}
				}
				disSprite.setVisible(true);
				continueSprite.setVisible(true);
				cols = 500;
				// highlightX and distanceValue are floored at 0: a score of 300 drops to -200 and is shown
				// and kept as 0.
				highlightX -= cols;
				distanceValue = highlightX;
				if (distanceValue < 0) {
					distanceValue = 0;
				}
				if (highlightX < 0) {
					highlightX = 0;
				}
				combo = 0;
				player.setState(8);
				failHandled = true;
			}
			if (combo == 1) {
				// Horizontal moves carry only the leading follower when heading right, and none
				// when heading left.
				player.move(12, 0);
				Duck leader;
				(leader = (Duck) actors.firstElement()).move(12, 0);
			} else if (combo == 2) {
				player.move(-12, 0);
			} else if (combo == 3) {
				player.move(0, player.driftSpeed);
				for (int k = 0; k < actors.size(); k++) {
					Duck follower;
					(follower = (Duck) actors.elementAt(k)).move(0, player.driftSpeed);
				}
			} else if (combo == 4) {
				player.move(0, player.driftSpeed);
				for (int k = 0; k < actors.size(); k++) {
					Duck follower;
					(follower = (Duck) actors.elementAt(k)).move(0, player.driftSpeed);
				}
			}
			// Any mode outside 1 to 4 ends the combo chain and zeroes distanceCounterValue; endX keeps
			// the best chain.
			if (combo != 3 && combo != 4 && combo != 1 && combo != 2) {
				bonusSpriteA.setVisible(false);
				bonusSpriteB.setVisible(false);
				bonusActive = false;
				lineZ = 0;
				distanceCounterValue = 0;
			} else {
				bonusActive = true;
				lineZ++;
				// Points are granted only on the first step of a movement. Because the branch
				// below resets lineZ to 0 while combo is still 1 to 4, the timer restarts
				// at 1 and a further award follows every 9 steps for as long as the movement
				// lasts.
				if (lineZ == 1) {
					distanceCounterValue++;
					if (distanceCounterValue > endX) {
						endX = distanceCounterValue;
					}
					if (counter == 1) {
						blinkTimer = 250;
						highlightX += 500;
						bonusSpriteA.setVisible(true);
						bonusSpriteB.setVisible(true);
					} else if (counter == 2) {
						blinkTimer = 100;
						highlightX += 100;
						bonusSpriteA.setVisible(true);
						bonusSpriteB.setVisible(true);
					} else if (counter == 3) {
						blinkTimer = 100;
						highlightX += 100;
						bonusSpriteA.setVisible(true);
						bonusSpriteB.setVisible(true);
					}
				} else if (lineZ >= 9 && (counter == 2 || counter == 3 || counter == 0 || counter == 1)) {
					bonusActive = false;
					bonusSpriteA.setVisible(false);
					bonusSpriteB.setVisible(false);
					lineZ = 0;
				}
			}
			// A true result means the caught animation has ended. The group is returned to the
			// bank it set out from, at originY + 285.
			if (player.stepAnimation()) {
				// the caught animation has finished: put the group back on its bank
				System.out.println("Fix bu99");
				disSprite.setVisible(false);
				continueSprite.setVisible(false);
				distanceTicks = 0;
				if (player.heading == 0) {
					bannerSprite.setVisible(true);
					arrowFrame = 0;
					player.hitLevel = 0;
					counter = 0;
					player.heading = 0;
					player.setState(6);
					combo = 0;
					player.leavingLane = false;
					for (int laneIndex = 0; laneIndex < animations.size(); laneIndex++) {
						Lane lane;
						(lane = (Lane) animations.elementAt(laneIndex)).passed = false;
					}
					caught = false;
					failHandled = false;
					player.setPosition(bottomEdge, this.originY + 285);
					for (int k = 0; k < actors.size(); k++) {
						Duck follower;
						(follower = (Duck) actors.elementAt(k)).setAltState(6);
						follower.setPosition(player.getX(), player.getY() + 24 + k * 24);
					}
				} else if (player.heading == 1) {
					bannerSprite.setVisible(true);
					arrowFrame = 0;
					player.hitLevel = 0;
					counter = 0;
					player.heading = 1;
					player.setState(7);
					combo = 0;
					player.leavingLane = false;
					for (int laneIndex = 0; laneIndex < animations.size(); laneIndex++) {
						Lane lane;
						(lane = (Lane) animations.elementAt(laneIndex)).passed = false;
					}
					caught = false;
					failHandled = false;
					player.setPosition(finishX, this.originY + 285);
					for (int k = 0; k < actors.size(); k++) {
						Duck follower;
						(follower = (Duck) actors.elementAt(k)).setAltState(6);
						follower.setPosition(bottomEdge, player.getY() + 24 + k * 24);
					}
				}
			}
			for (int k = 0; k < actors.size(); k++) {
				Duck follower;
				(follower = (Duck) actors.elementAt(k)).stepAltAnimation();
			}
			bannerSprite.setFrame(arrowFrame);
			// The step delay is measured from the end of this step, not from its start.
			frameStartTime2 = System.currentTimeMillis();
		} else if (state == 3) {
			// While the ready sprite shows, items drift straight with no wobble and no spawn
			// blocking.
			if (lastFrameTime - frameStartTime2 > 60L) {
				for (int laneIndex = 0; laneIndex < animations.size(); laneIndex++) {
					Lane lane;
					if ((lane = (Lane) animations.elementAt(laneIndex)).needsSpawn) {
						int itemType = random.nextInt(lane.maxType) + 1;
						if (cellDrawY == 26) {
							itemType = 1;
						} else if (cellDrawY == 27) {
							itemType = 2;
						} else if (cellDrawY == 28) {
							itemType = 3;
						} else if (cellDrawY == 29) {
							itemType = 4;
						} else if (cellDrawY == 30) {
							itemType = 5;
						}
						if (lane.spawnWeight == 0) {
							lane.spawnWeight = 1;
						}
						int[] pool = new int[lane.spawnWeight];
						for (int k = 0; k < pool.length; k++) {
							if (k == 0) {
								pool[k] = itemType;
							} else {
								pool[k] = 0;
							}
						}
						int picked;
						if ((picked = pool[random.nextInt(pool.length)]) == 0) {
							lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[0]));
						} else if (picked == 1) {
							lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 1]));
						} else if (picked == 2) {
							lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 4]));
						} else if (picked == 3) {
							lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 7]));
						} else if (picked == 4) {
							lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 10]));
						} else if (picked == 5) {
							lane.items.addElement(new SpriteActor(picked, lane.direction, carSprites[random.nextInt(3) + 13]));
						}
						SpriteActor newItem = (SpriteActor) lane.items.lastElement();
						if (lane.direction == 0) {
							newItem.setPosition(lane.x, lane.y - newItem.getHeight());
						} else if (lane.direction == 1) {
							newItem.setPosition(lane.x, lane.y + lane.height);
						}
						lane.needsSpawn = false;
					}
					for (int k = 0; k < lane.items.size(); k++) {
						SpriteActor item = (SpriteActor) lane.items.elementAt(k);
						if (lane.direction == 0) {
							item.move(0, lane.speed);
							if (item.getY() >= 740) {
								lane.items.removeElementAt(k);
							}
							SpriteActor lastItem;
							if ((lastItem = (SpriteActor) lane.items.lastElement()).getY() >= lane.y + 5) {
								lane.needsSpawn = true;
							}
						} else if (lane.direction == 1) {
							item.move(0, -lane.speed);
							if (item.getY() <= lane.y - item.getHeight() - 100) {
								lane.items.removeElementAt(k);
							}
							SpriteActor lastItem;
							if ((lastItem = (SpriteActor) lane.items.lastElement()).getY() <= lane.y + lane.height - lastItem.getHeight() - 5) {
								lane.needsSpawn = true;
							}
						}
					}
				}
				if (bossActive) {
					frames++;
					// The ready sprite shows for 15 steps, after which fadeIn is set.
					if (frames >= 15) {
						fadeIn = true;
					}
					if (frames >= 15) {
						hintGameStartSprite.setVisible(false);
					} else {
						hintGameStartSprite.setVisible(true);
					}
				}
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 4) {
			if (lastFrameTime - frameStartTime2 > 60L) {
				player.setState(9);
				for (int k = 0; k < actors.size(); k++) {
					Duck follower;
					(follower = (Duck) actors.elementAt(k)).setAltState(9);
				}
				player.stepAnimation();
				for (int k = 0; k < actors.size(); k++) {
					Duck follower;
					(follower = (Duck) actors.elementAt(k)).stepAltAnimation();
				}
				bonusCountdown++;
				// The clear sprite shows for 15 steps, after which bgFlag is set.
				if (bonusCountdown >= 15) {
					bgFlag = true;
				}
				if (bonusCountdown >= 15) {
					endBanner.setVisible(false);
				} else {
					endBanner.setVisible(true);
				}
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 6) {
			if (lastFrameTime - frameStartTime2 > 60L) {
				// three sprites sway back and forth between x 67 and 87
				if (afterPassRightSprite.getX() >= 87) {
					bonusActive2 = false;
				} else if (afterPassRightSprite.getX() <= 67) {
					bonusActive2 = true;
				}
				if (!bonusActive2) {
					afterPassRightSprite.move(-2, 0);
				} else if (bonusActive2) {
					afterPassRightSprite.move(2, 0);
				}
				if (afterPassMidSprite.getX() >= 87) {
					dirB = true;
				} else if (afterPassMidSprite.getX() <= 67) {
					dirB = false;
				}
				if (dirB) {
					afterPassMidSprite.move(-1, 0);
				} else if (!dirB) {
					afterPassMidSprite.move(1, 0);
				}
				if (afterPassLeftSprite.getX() >= 87) {
					badgeShown = false;
				} else if (afterPassLeftSprite.getX() <= 67) {
					badgeShown = true;
				}
				if (!badgeShown) {
					afterPassLeftSprite.move(-1, 0);
				} else if (badgeShown) {
					afterPassLeftSprite.move(2, 0);
				}
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 7) {
			if (lastFrameTime - frameStartTime2 > 60L) {
				crownTimer++;
				// After 35 steps the fail sprite is replaced by the prompt. crownX 0 puts
				// finaleLeft on frame 0 and finaleRight on frame 1, and crownX 1 swaps them.
				if (crownTimer >= 35) {
					crownShown = true;
				}
				if (crownTimer < 35) {
					failSprite.setVisible(true);
				} else {
					failSprite.setVisible(false);
				}
				if (crownShown) {
					againSprite.setVisible(true);
				} else {
					againSprite.setVisible(false);
				}
				if (crownShown) {
					finaleLeft.setVisible(true);
					finaleRight.setVisible(true);
					if (crownX == 0) {
						finaleLeft.setFrame(0);
						finaleRight.setFrame(1);
					} else if (crownX == 1) {
						finaleLeft.setFrame(1);
						finaleRight.setFrame(0);
					}
				}
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 8) {
			if (lastFrameTime - frameStartTime2 > 60L) {
				// After 5 steps the two menu sprites are set to frames 3 and 1, and nothing
				// changes after that.
				if (endSpriteA.getFrame() != 3 || endSpriteB.getFrame() != 1) {
					endTicks++;
					if (endTicks >= 5) {
						endTicks = 0;
						endSpriteA.setFrame(3);
						endSpriteB.setFrame(1);
					}
				}
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 9) {
			if (lastFrameTime - frameStartTime2 > 60L) {
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 10) {
			// These scrolls step whenever at least one millisecond has passed: 2 px per step in
			// state 10 and 4 px in state 11.
			if (lastFrameTime - frameStartTime2 > 0L) {
				breakSprite.move(2, 0);
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 11) {
			if (lastFrameTime - frameStartTime2 > 0L) {
				completePicWordSprite.move(4, 0);
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 13) {
			if (lastFrameTime - frameStartTime2 > 60L) {
				idleTicks++;
				// idleTicks cycles through 0 to 17, showing frame 1 for 0 to 4 and frame 0 for
				// 5 to 17.
				if (idleTicks >= 18) {
					idleTicks = 0;
				}
				if (idleTicks >= 5) {
					fadeOverlay.setFrame(0);
				} else {
					fadeOverlay.setFrame(1);
				}
				System.gc();
				frameStartTime2 = System.currentTimeMillis();
				return;
			}
			if (lastFrameTime - lastIdleTime > 100L) {
				System.gc();
				lastIdleTime = System.currentTimeMillis();
			}
		}
	}

    /*
     * Screen flow for one play session, driven by the state field. Each render draws the screen for
     * the current state. Most states then call updateState once initialized is set, either directly or when
     * a fade step reports that it has finished. The frame is flushed to the canvas at the end of every
     * call.
     */

    // Draws the screen of the current state and flushes it to the canvas.
    private void render(Graphics g) {
        // State 1 runs a single canvas frame, then moves straight to state 8. The music is stopped
        // before track 3 starts, so the two never overlap.
        if (this.state == 1) {
            ready = true;
            if (ready == true) {
                canvas.clearInput();
                if (this.state == 1) {
                    this.state = 8;
                    this.stopBgm();
                    this.playBgm(3);
                }
                ready = false;
            }
        } else if (this.state == 2) {
            // State 2 draws the background, the player and the ducks, then the lane actors. Lanes
            // the player stands in, and the positions in the check below, bring him back on top.
            backdrop.paint(g);
            // Mark the lanes the player stands in, so he is drawn again over their actors.
            for (int i = 0; i < this.animations.size(); i++) {
                Lane et = (Lane) this.animations.elementAt(i);
                
                // Only animTicks 0 and 1 update playerInside. For any other value, each lane keeps
                // the flag from its last update. Pose 0 tests the player's left edge plus half his
                // width; pose 1 tests a fixed 43 px. For example, with x 100, width 80,
                // player x 120 and width 40, the check is 120 + 20 = 140 <= 180, so the player is
                // inside.
                if (player.heading == 0) {
                    if (player.getX() >= et.x && player.getX() + player.getWidth() / 2 <= et.x + et.width) {
                        et.playerInside = true;
                    } else {
                        et.playerInside = false;
                    }
                } else if (player.heading == 1) {
                    if (player.getX() >= et.x && player.getX() + 43 <= et.x + et.width) {
                        et.playerInside = true;
                    } else {
                        et.playerInside = false;
                    }
                }
                
            }
            player.paint(g);
            for (int i = 0; i < this.actors.size(); i++) {
                Duck m = (Duck) this.actors.elementAt(i);
                m.paint(g);
            }
            for (int i = 0; i < this.animations.size(); i++) {
                Lane et = (Lane) this.animations.elementAt(i);
                for (int j = 0; j < et.items.size(); j++) {
                    SpriteActor m = (SpriteActor) et.items.elementAt(j);
                    m.paint(g);
                    // For a lane the player stands in, the player and every duck are painted again
                    // after each actor of that lane. A lane with three actors therefore repaints
                    // them three times. The last paint leaves them above all of that lane's
                    // actors, but still below any lane later in the list.
                    if (et.playerInside) {
                        player.paint(g);
                        for (int k = 0; k < this.actors.size(); k++) {
                            Duck m_k = (Duck) this.actors.elementAt(k);
                            m_k.paint(g);
                        }
                    }
                }
           }
           // At the bottom edge, or once caught, the player and the ducks are painted last, over
           // every lane.
           if (player.getX() == bottomEdge || this.caught == true) {
               player.paint(g);
               for (int i = 0; i < this.actors.size(); i++) {
                   Duck m = (Duck) this.actors.elementAt(i);
                   m.paint(g);
               }
           }
           this.hudBar.paint(g);
           this.crownSprite.paint(g);
           paintChainTop();
           paintChainBottom();
           // When cellDrawY is 1, the chip replaces the player face. In states 2, 3 and 4 it sits
           // at y + 383. States 7 and 5 use other positions.
           if (this.cellDrawY != 1) {
               paintPlayerFace();
           }
           if (this.cellDrawY == 1) {
               this.chipSpriteC.setPosition(originX + 310, originY + 383);
               this.chipSpriteC.paint(g);
           }
           this.foreground.paint(g);
           // Digits of bonusValue: 47 gives [0, 4, 7]. One digit draws only the units. Two digits
           // draw the label and then tens and units, each 33 px lower, sliding right 2 px per
           // frame. Three digits draw at a separate spot, 31 px apart. Values of 1000 or more draw
           // nothing, but they still use up the 20 frames.
           if (this.extraLife) {
               this.bonusDigits[0] = (this.bonusValue / 100);
               this.bonusDigits[1] = (this.bonusValue % 100 / 10);
               this.bonusDigits[2] = (this.bonusValue % 100 % 10);
               if (this.bonusValue < 10) {
                   // These draws go through the graphics field rather than the g parameter. They
                   // reach the flushed buffer only while both refer to the same target.
                   this.rankSprite.setFrame(this.bonusDigits[2]);
                   this.rankSprite.setPosition(this.originX + 272, this.originY + 362);
                   this.rankSprite.paint(this.graphics);
               } else if (this.bonusValue < 100) {
                   this.bonusLabel.setPosition(this.originX + 272 + (this.blinkFrames << 1), this.originY + 362);
                   this.bonusLabel.paint(this.graphics);
                   this.rankSprite.setFrame(this.bonusDigits[1]);
                   this.rankSprite.setPosition(this.originX + 272 + (this.blinkFrames << 1), this.originY + 395);
                   this.rankSprite.paint(this.graphics);
                   this.rankSprite.setFrame(this.bonusDigits[2]);
                   this.rankSprite.setPosition(this.originX + 272 + (this.blinkFrames << 1), this.originY + 428);
                   this.rankSprite.paint(this.graphics);
               } else if (this.bonusValue < 1000) {
                   this.rankSprite.setFrame(this.bonusDigits[0]);
                   this.rankSprite.setPosition(this.originX + 135, this.originY + 190);
                   this.rankSprite.paint(this.graphics);
                   this.rankSprite.setFrame(this.bonusDigits[1]);
                   this.rankSprite.setPosition(this.originX + 135, this.originY + 221);
                   this.rankSprite.paint(this.graphics);
                   this.rankSprite.setFrame(this.bonusDigits[2]);
                   this.rankSprite.setPosition(this.originX + 135, this.originY + 252);
                   this.rankSprite.paint(this.graphics);
               }
               // The display lasts 20 renders. After that, blinkFrames resets to 0 and extraLife
               // clears, so the two-digit slide reaches at most 19 × 2 = 38 px.
               this.blinkFrames += 1;
               if (this.blinkFrames >= 20) {
                   this.blinkFrames = 0;
                   this.extraLife = false;
               }
           }
           // The HUD is painted after the foreground so that it stays visible above it.
           paintBadge(this.cellDrawY);
           paintTimerDigits();
           if (this.bannerShown) {
               this.bannerSprite.paint(g);
               this.hintLightSprite.paint(g);
               this.chipSprite.paint(g);
           }
           // Split of blinkTimer into digits: 250 gives [0, 2, 5, 0], and 100 gives [0, 1, 0, 0].
           // Only digits 1 to 3 are drawn, so the thousands digit never appears. Only the values
           // 100 and 250 draw anything. The label goes 25 px above the player, and each digit sits
           // 30 px below the previous one. No number is shown while the player is in state 8.
           if (this.bonusActive && player.getState() != 8) {
               this.digitIndex[0] = (this.blinkTimer / 1000);
               this.digitIndex[1] = (this.blinkTimer % 1000 / 100);
               this.digitIndex[2] = (this.blinkTimer % 1000 % 100 / 10);
               this.digitIndex[3] = (this.blinkTimer % 1000 % 100 % 10);
               if (this.blinkTimer < 1000) {
                   if (this.blinkTimer == 100) {
                       // For 100, lineZ picks per-row x offsets of 0 to 15 px from player x + 40.
                       // If lineZ is above 8 or below 0, nothing is drawn.
                       if (this.lineZ == 0) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 1) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 2) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 15, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 3) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 4) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 5) {
                           this.bonusSpriteB.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 6) {
                           this.bonusSpriteB.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 7) {
                           this.bonusSpriteB.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 8) {
                           this.bonusSpriteB.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       }
                   } else if (this.blinkTimer == 250) {
                       // For 250, all four rows share one x offset of 5 × (lineZ − 1) px. lineZ 0
                       // draws nothing here.
                       if (this.lineZ == 1) {
                           this.bonusSpriteB.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 2) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 3) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 4) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 15, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 5) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 20, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 20, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 20, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 20, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           // For lineZ 5 to 7, the number is painted twice. The second copy is 20
                           // px to the left of the first.
                           this.bonusSpriteB.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 6) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 25, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 25, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 25, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 25, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       } else if (this.lineZ == 7) {
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 30, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 30, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 30, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 30, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteB.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusSpriteB.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[1]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[2]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                           this.bonusSpriteA.setFrame(this.digitIndex[3]);
                           this.bonusSpriteA.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusSpriteA.paint(this.graphics);
                       }
                   }
               }
            }
            this.hintSprite2.paint(g);
            // In player state 8 the distance counter is drawn on top, and the bonus number above is
            // suppressed.
            if (player.getState() == 8) {
                paintDistanceCounter();
            }
            // updateState runs only after the whole frame has been painted, so a state change
            // takes effect from the next render.
            if (this.initialized) {
                updateState();
            }
       } else if (this.state == 3) {
           // In state 3 every lane is drawn before the player, so he is always on top, unlike in
           // state 2.
           this.backdrop.paint(g);
           for (int i = 0; i < this.animations.size(); i++) {
               Lane et = (Lane) this.animations.elementAt(i);
               for (int j = 0; j < et.items.size(); j++) {
                   SpriteActor m = (SpriteActor) et.items.elementAt(j);
                   m.paint(g);
               }
           }
           player.paint(g);
           for (int i = 0; i < this.actors.size(); i++) {
               Duck m = (Duck) this.actors.elementAt(i);
               m.paint(g);
           }
           if (this.cellDrawY != 1) {
               paintPlayerFace();
           }
           if (this.cellDrawY == 1) {
               this.chipSpriteC.setPosition(originX + 310, originY + 383);
               this.chipSpriteC.paint(g);
           }
           this.hudBar.paint(g);
           paintChainTop();
           paintChainBottom();
           this.crownSprite.paint(g);
           this.foreground.paint(g);
           paintBadge(this.cellDrawY);
           paintTimerDigits();
           // The shade rows are drawn over the HUD and under the exit panel, leaving the panel
           // unshaded.
           FadeEffect.drawRowAt(this.originX, this.originY, g, this.hud.shadeRowBuffer);
           if (!this.bossActive) {
               this.exitSprite.paint(g);
               // Codes come in groups of five. The first sprite's frame is the group index, 0 to
               // 5. The second sprite's frame is the position within the group, 1 to 5. For
               // example, 13 gives frames 2 and 13 % 11 + 1 = 3. The modulo works because within
               // each group the code is less than twice the group's first code. Codes outside 1 to
               // 30 draw neither sprite.
               int cellCode = this.cellDrawY;
               if (cellCode >= 1 && cellCode <= 5) {
                   this.arrowSprite2.setFrame(0);
                   this.arrowSprite2.setPosition(this.originX + 202, this.originY + 278);
                   this.arrowSprite2.paint(this.graphics);
                   this.arrowSpriteB.setFrame(cellCode);
                   this.arrowSpriteB.setPosition(this.originX + 191, this.originY + 331);
                   this.arrowSpriteB.paint(this.graphics);
               } else if (cellCode >= 6 && cellCode <= 10) {
                   this.arrowSprite2.setFrame(1);
                   this.arrowSprite2.setPosition(this.originX + 202, this.originY + 278);
                   this.arrowSprite2.paint(this.graphics);
                   this.arrowSpriteB.setFrame(cellCode % 6 + 1);
                   this.arrowSpriteB.setPosition(this.originX + 191, this.originY + 331);
                   this.arrowSpriteB.paint(this.graphics);
               } else if (cellCode >= 11 && cellCode <= 15) {
                   this.arrowSprite2.setFrame(2);
                   this.arrowSprite2.setPosition(this.originX + 202, this.originY + 278);
                   this.arrowSprite2.paint(this.graphics);
                   this.arrowSpriteB.setFrame(cellCode % 11 + 1);
                   this.arrowSpriteB.setPosition(this.originX + 191, this.originY + 331);
                   this.arrowSpriteB.paint(this.graphics);
               } else if (cellCode >= 16 && cellCode <= 20) {
                   this.arrowSprite2.setFrame(3);
                   this.arrowSprite2.setPosition(this.originX + 202, this.originY + 278);
                   this.arrowSprite2.paint(this.graphics);
                   this.arrowSpriteB.setFrame(cellCode % 16 + 1);
                   this.arrowSpriteB.setPosition(this.originX + 191, this.originY + 331);
                   this.arrowSpriteB.paint(this.graphics);
               } else if (cellCode >= 21 && cellCode <= 25) {
                   this.arrowSprite2.setFrame(4);
                   this.arrowSprite2.setPosition(this.originX + 202, this.originY + 278);
                   this.arrowSprite2.paint(this.graphics);
                   this.arrowSpriteB.setFrame(cellCode % 21 + 1);
                   this.arrowSpriteB.setPosition(this.originX + 191, this.originY + 331);
                   this.arrowSpriteB.paint(this.graphics);
               } else if (cellCode >= 26 && cellCode <= 30) {
                   this.arrowSprite2.setFrame(5);
                   this.arrowSprite2.setPosition(this.originX + 202, this.originY + 278);
                   this.arrowSprite2.paint(this.graphics);
                   this.arrowSpriteB.setFrame(cellCode % 26 + 1);
                   this.arrowSpriteB.setPosition(this.originX + 191, this.originY + 331);
                   this.arrowSpriteB.paint(this.graphics);
               }
               // When cellDrawY is 1, the counter is replaced by the arrow sprite.
               if (this.cellDrawY != 1) {
                   paintCounter();
               }
               if (this.cellDrawY == 1) {
                   this.arrowSprite.paint(g);
               }
               paintLives();
           } else {
               this.hintGameStartSprite.paint(g);
           }
           // While fadeIn holds, initialized is set again every frame, so updateState runs each render
           // until fadeIn is cleared.
           if (this.fadeIn) {
               this.initialized = true;
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 4) {
           this.backdrop.paint(g);
           // The player is painted before the lanes when x is greater than bottomEdge, and after
           // them when x equals bottomEdge or caught is set. When x is below bottomEdge and caught
           // is false, the player and the ducks are not painted at all on this screen.
           if (player.getX() > bottomEdge) {
               player.paint(g);
               for (int i = 0; i < this.actors.size(); i++) {
                   Duck m = (Duck) this.actors.elementAt(i);
                   m.paint(g);
               }
           }
           for (int i = 0; i < this.animations.size(); i++) {
               Lane et = (Lane) this.animations.elementAt(i);
               for (int j = 0; j < et.items.size(); j++) {
                   SpriteActor m = (SpriteActor) et.items.elementAt(j);
                   m.paint(g);
               }
           }
           if (player.getX() == bottomEdge || this.caught == true) {
               player.paint(g);
               for (int i = 0; i < this.actors.size(); i++) {
                   Duck m = (Duck) this.actors.elementAt(i);
                   m.paint(g);
               }
           }
           if (this.cellDrawY != 1) {
               paintPlayerFace();
           }
           if (this.cellDrawY == 1) {
               this.chipSpriteC.setPosition(originX + 310, originY + 383);
               this.chipSpriteC.paint(g);
           }
           this.hudBar.paint(g);
           paintChainTop();
           paintChainBottom();
           this.crownSprite.paint(g);
           this.foreground.paint(g);
           paintBadge(this.cellDrawY);
           paintTimerDigits();
           this.endBanner.paint(g);
           // While bgFlag holds, updateState runs on every render of this screen.
           if (this.bgFlag) {
               this.initialized = true;
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 5) {
           this.backdrop.paint(g);
           for (int i = 0; i < this.animations.size(); i++) {
               Lane et = (Lane) this.animations.elementAt(i);
               for (int j = 0; j < et.items.size(); j++) {
                   SpriteActor m = (SpriteActor) et.items.elementAt(j);
                   m.paint(g);
               }
           }
           this.hintSprite.paint(g);
           paintRankBadge(this.cellDrawY);
           // Each ticker returns true once it has finished, and the next one starts only after
           // that. When cellDrawY is 1, the score ticker is skipped, and the chip is shown at x +
           // 214, y + 429.
           if (paintLevelTicker() == true) {
               if (this.cellDrawY != 1) {
                   if (paintScoreTicker() == true) {
                       updateCountdown();
                       if (paintBigCounter() == true) {
                           paintSpinner();
                       }
                   }
               }
               if (this.cellDrawY == 1) {
                   this.chipSpriteC.setPosition(originX + 214, originY + 429);
                   this.chipSpriteC.paint(g);
                   updateCountdown();
                   if (paintBigCounter() == true) {
                       paintSpinner();
                   }
               }
           }
           // The fade is stepped with 12 on every render once bonusUnlocked is set. initialized is
           // raised only when the step reports that it has finished. States 5, 10 and 11 pass
           // false, and states 6, 7 and 8 pass true.
           if (this.bonusUnlocked) {
               if (this.hud.stepShadeInWithLoading(12, false)) {
                   this.initialized = true;
               }
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 6) {
           this.backdrop.paint(g);
           this.afterPassRightSprite.paint(g);
           this.afterPassMidSprite.paint(g);
           this.afterPassLeftSprite.paint(g);
           if (this.bonusHidden) {
               if (this.hud.stepShadeInWithLoading(12, true)) {
                   this.initialized = true;
               }
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 7) {
           this.backdrop.paint(g);
           if (player.getX() > bottomEdge) {
               player.paint(g);
               for (int i = 0; i < this.actors.size(); i++) {
                   Duck m = (Duck) this.actors.elementAt(i);
                   m.paint(g);
               }
           }
           for (int i = 0; i < this.animations.size(); i++) {
               Lane et = (Lane) this.animations.elementAt(i);
               for (int j = 0; j < et.items.size(); j++) {
                   SpriteActor m = (SpriteActor) et.items.elementAt(j);
                   m.paint(g);
               }
           }
           if (player.getX() == bottomEdge || this.caught == true) {
               player.paint(g);
               for (int i = 0; i < this.actors.size(); i++) {
                   Duck m = (Duck) this.actors.elementAt(i);
                   m.paint(g);
               }
           }
           if (this.cellDrawY != 1) {
               paintPlayerFace();
           }
           if (this.cellDrawY == 1) {
               // On this screen the chip is 120 px higher than in states 2, 3 and 4.
               this.chipSpriteC.setPosition(originX + 310, originY + 263);
               this.chipSpriteC.paint(g);
           }
           this.hudBar.paint(g);
           paintChainTop();
           paintChainBottom();
           this.crownSprite.paint(g);
           this.foreground.paint(g);
           paintBadge(this.cellDrawY);
           paintTimerDigits();
           // The end panels are drawn after the HUD, so they cover it.
           this.againSprite.paint(g);
           this.failSprite.paint(g);
           this.finaleLeft.paint(g);
           this.finaleRight.paint(g);
           if (this.crownDone) {
               if (this.hud.stepShadeInWithLoading(12, true)) {
                   this.initialized = true;
               }
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 8) {
           this.mapBackSprite.paint(g);
           this.bigMapSprite.paint(g);
           paintCellPage();
           // The marker is drawn after the map page so that it stays on top of it.
           paintMarker(this.mapSelectIndex);
           this.endSpriteA.paint(g);
           this.endSpriteB.paint(g);
           if (this.mapSelected) {
               if (this.hud.stepShadeInWithLoading(12, true)) {
                   this.initialized = true;
               }
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 9) {
           this.backdrop.paint(g);
           // State 9 only paints. It never calls updateState here, so nothing in this method moves
           // it to another state.
           for (int btnCode = 0; btnCode < this.buttonSprites.length; btnCode++) {
               this.buttonSprites[btnCode].paint(g);
           }
       } else if (this.state == 10) {
           this.completePic2Sprite.paint(g);
           this.breakSprite.paint(g);
           if (this.exitDone) {
               if (this.hud.stepShadeInWithLoading(12, false)) {
                   this.initialized = true;
               }
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 11) {
           this.completePic1Sprite.paint(g);
           this.completePicWordSprite.paint(g);
           if (this.allClearDone) {
               if (this.hud.stepShadeInWithLoading(12, false)) {
                   this.initialized = true;
               }
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 12) {
           this.backdrop.paint(g);
           if (!this.bannerDone) {
               this.optionOff.paint(g);
           } else {
               this.optionOn.paint(g);
           }
           if (this.bannerVisible) {
               this.initialized = true;
           }
           if (this.initialized) {
               updateState();
           }
       } else if (this.state == 13) {
           // The fill uses the full canvas size and ignores originX and originY, so the area
           // outside the offset play field is also cleared to black.
           g.setColor(0, 0, 0);
           g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
           this.fadeOverlay.paint(g);
       }
       short currentState = this.state;
       // The flush runs for every state value, including 0 and any value without a branch, which
       // are flushed without drawing anything.
       canvas.flushGraphics();
   }

    // =========================================================================
    // Main game loop
    // =========================================================================
    public final void gameLoop() {
        // Each pass runs one frame: interrupt handling, then touch, update and render, until quit
        // sets running.
        while (!running) {
            this.playerWalkFrame = this.canvas.interruptState;
            if (this.playerWalkFrame == 1) {
                this.stopBgm();
                this.levelUpTimer = 0;
                // Interrupt frames repeat while paused, so the flag keeps the first saved state
                // instead of letting it be overwritten with 13.
                if (!this.gameFlowSaved) {
                    this.gameFlowTemp = this.state;
                    System.out.println(new StringBuffer().append("gameFlowTemp: ").append(this.gameFlowTemp).toString());
                    this.gameFlowSaved = true;
                }
                this.state = 13;
            } else if (this.playerWalkFrame == 2) {
                this.levelUpTimer++;
                // After resuming, music is checked only every tenth frame and restarted only when
                // the player reports state 300. The track chosen follows the current flow state.
                if (this.levelUpTimer >= 10) {
                    if (this.bgm != null && this.bgm != null && this.bgm.getPlayerState() == 300) {
                        this.stopBgm();
                        if (this.state == 2) {
                            this.playBgm(0);
                        } else if (this.state == 4) {
                            this.playBgm(1);
                        } else if (this.state == 7) {
                            // On resume, state 7 only logs a line and starts no track.
                            System.out.println("回復遊戲時播放");
                        } else if (this.state == 8) {
                            this.playBgm(3);
                        } else if (this.state == 10 || this.state == 11) {
                            this.playBgm(4);
                        }
                    }
                    this.levelUpTimer = 0;
                }
            }
            this.frameStartTime = System.currentTimeMillis();
            this.handleTouch();
            this.update();
            this.render(this.graphics);
            this.elapsedTime = System.currentTimeMillis();
            // Frames are padded to about 30 ms, as on the title side.
            try {
                if (this.elapsedTime - this.frameStartTime < 30L) {
                    Thread.sleep(30L - (this.elapsedTime - this.frameStartTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // =========================================================================
    // Advance the game flow to its next state
    // =========================================================================
    private void updateState() {
        // States 3 and 12 are not cleared first, while every other state gets a black screen
        // before the step. Whatever the state, the step ends with a transition and clears initialized.
        if (this.state != 3 && this.state != 12) {
            this.graphics.setColor(0, 0, 0);
            this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
        // State 1 changes nothing but still falls through to the transition.
        if (this.state != 1) {
            if (this.state == 2) {
                this.caught = false;
            } else if (this.state == 3) {
                this.fadeIn = false;
                this.bossActive = false;
                this.frames = 0;
                this.blinkTicks = 0;
                this.caught = false;
                this.failHandled = false;
                this.counter = 0;
                this.stopBgm();
                this.playBgm(0);
                // hintSprite2 is made visible if any actor has kind 2, and it is never hidden
                // here.
                for (int i = 0; i < this.actors.size(); i++) {
                    Duck duck;
                    if ((duck = (Duck)this.actors.elementAt(i)).kind == 2) {
                        this.hintSprite2.setVisible(true);
                    }
                }
                this.state = 2;
            } else if (this.state == 4) {
                this.flagY = this.highlightX;
                this.flagX += this.flagY;
                // The running total is capped at 9999999. flagY is added each time this branch
                // runs.
                if (this.flagX > 9999999) {
                    this.flagX = 9999999;
                }
                this.levelTarget = this.levelData[this.cellDrawY].ducklingCount;
                this.fadeAlpha = this.levelData[this.cellDrawY].timeLimit;
                // Stage 1 earns no bonus from centerX, so its rank comes from the score alone.
                if (this.cellDrawY != 1) {
                    this.bonusStage = this.centerX;
                } else if (this.cellDrawY == 1) {
                    this.bonusStage = 0;
                }
                // The ranking value is the stage score plus 150 per bonusStage. For example, flagY
                // 1800 with centerX 3 on stage 2 gives 1800 + 450 = 2250, which falls in the 2000
                // to 3999 band and sets endY to 2.
                this.pulseValue = this.flagY + this.bonusStage * 150;
                // Each band of five stages raises the thresholds, with endY 3 as the lowest band
                // and 0 as the highest. A stage index of 0 or above 30, or a negative pulseValue,
                // matches no branch and keeps the previous endY.
                if (this.cellDrawY >= 1 && this.cellDrawY <= 5) {
                    if (this.pulseValue >= 0 && this.pulseValue <= 1999) {
                        this.endY = 3;
                    } else if (this.pulseValue >= 2000 && this.pulseValue <= 3999) {
                        this.endY = 2;
                    } else if (this.pulseValue >= 4000 && this.pulseValue <= 5999) {
                        this.endY = 1;
                    } else if (this.pulseValue >= 6000) {
                        this.endY = 0;
                    }
                } else if (this.cellDrawY >= 6 && this.cellDrawY <= 10) {
                    if (this.pulseValue >= 0 && this.pulseValue <= 2999) {
                        this.endY = 3;
                    } else if (this.pulseValue >= 3000 && this.pulseValue <= 5499) {
                        this.endY = 2;
                    } else if (this.pulseValue >= 5500 && this.pulseValue <= 7999) {
                        this.endY = 1;
                    } else if (this.pulseValue >= 8000) {
                        this.endY = 0;
                    }
                } else if (this.cellDrawY >= 11 && this.cellDrawY <= 15) {
                    if (this.pulseValue >= 0 && this.pulseValue <= 3499) {
                        this.endY = 3;
                    } else if (this.pulseValue >= 3500 && this.pulseValue <= 6999) {
                        this.endY = 2;
                    } else if (this.pulseValue >= 7000 && this.pulseValue <= 9999) {
                        this.endY = 1;
                    } else if (this.pulseValue >= 10000) {
                        this.endY = 0;
                    }
                } else if (this.cellDrawY >= 16 && this.cellDrawY <= 20) {
                    if (this.pulseValue >= 0 && this.pulseValue <= 3999) {
                        this.endY = 3;
                    } else if (this.pulseValue >= 4000 && this.pulseValue <= 7999) {
                        this.endY = 2;
                    } else if (this.pulseValue >= 8000 && this.pulseValue <= 11999) {
                        this.endY = 1;
                    } else if (this.pulseValue >= 12000) {
                        this.endY = 0;
                    }
                } else if (this.cellDrawY >= 21 && this.cellDrawY <= 25) {
                    if (this.pulseValue >= 0 && this.pulseValue <= 4999) {
                        this.endY = 3;
                    } else if (this.pulseValue >= 5000 && this.pulseValue <= 8999) {
                        this.endY = 2;
                    } else if (this.pulseValue >= 9000 && this.pulseValue <= 13999) {
                        this.endY = 1;
                    } else if (this.pulseValue >= 14000) {
                        this.endY = 0;
                    }
                } else if (this.cellDrawY >= 26 && this.cellDrawY <= 30) {
                    if (this.pulseValue >= 0 && this.pulseValue <= 5499) {
                        this.endY = 3;
                    } else if (this.pulseValue >= 5500 && this.pulseValue <= 9999) {
                        this.endY = 2;
                    } else if (this.pulseValue >= 10000 && this.pulseValue <= 14999) {
                        this.endY = 1;
                    } else if (this.pulseValue >= 15000) {
                        this.endY = 0;
                    }
                }
                this.evaSprite.setFrame(this.endY);
                this.bgFlag = false;
                this.bonusCountdown = 0;
                this.state = 5;
            } else if (this.state == 5) {
                // These resets happen before state 6 saves results and picks the next stage.
                this.bonusUnlocked = false;
                this.endX = 0;
                this.levelValue = 0;
                this.pulseValue = 0;
                this.fadeStep = 0;
                this.cursor = 0;
                this.bonusPending = false;
                this.state = 6;
            } else if (this.state == 6) {
                this.bonusHidden = false;
                // Only endY values 0 to 3 are stored, and any other value leaves the entry as it
                // was.
                if (this.endY == 0) {
                    this.mapArr[this.cellDrawY] = 0;
                } else if (this.endY == 1) {
                    this.mapArr[this.cellDrawY] = 1;
                } else if (this.endY == 2) {
                    this.mapArr[this.cellDrawY] = 2;
                } else if (this.endY == 3) {
                    this.mapArr[this.cellDrawY] = 3;
                }
                this.saveData.saveMapMarks(this.mapArr);
                // mapScore keeps the plain stage score, without the bonus that decided the rank.
                this.mapScore[this.cellDrawY] = this.flagY;
                this.saveData.saveScores(this.mapScore);
                // From here on, cellDrawY points at the next stage, while the rank and score above
                // were written to the stage just finished.
                this.cellDrawY++;
                this.saveData = new SaveData(this.cellDrawY, this.flagX);
                System.out.println(new StringBuffer().append("save stageLv: ").append(this.cellDrawY).toString());
                this.saveData.saveStage(1, this.cellDrawY, this.flagX);
                // bonusX chooses what follows a clear: 0 goes to the map or the all-clear screen,
                // 1 goes straight into the next stage, and 2 replays the stage just played.
                if (this.bonusX == 0) {
                    // For the same reason, only indices below 31 are marked, since stage 31 is
                    // past the end of mapArr.
                    if (this.cellDrawY < 31) {
                        if (this.cellDrawY == 26) {
                            // An entry of -1 becomes 4 once the next stage is reached, and the
                            // array is saved again so the new value is stored.
                            if (this.mapArr[this.cellDrawY] == -1) {
                                this.mapArr[this.cellDrawY] = 4;
                            }
                            this.saveData.saveMapMarks(this.mapArr);
                            this.stopBgm();
                            this.playBgm(4);
                            this.state = 11;
                        } else {
                            if (this.mapArr[this.cellDrawY] == -1) {
                                this.mapArr[this.cellDrawY] = 4;
                            }
                            this.saveData.saveMapMarks(this.mapArr);
                            this.stopBgm();
                            this.playBgm(3);
                            this.state = 8;
                        }
                    } else if (this.cellDrawY == 31) {
                        this.stopBgm();
                        this.playBgm(4);
                        this.breakSprite.setPosition(this.originX - 1827, this.originY + 334);
                        this.state = 10;
                    }
                } else if (this.bonusX == 1) {
                    // The 31 check comes before any mapArr access because mapArr and mapScore hold
                    // 31 entries (indices 0 to 30), and index 31 would throw.
                    if (this.cellDrawY >= 31) {
                        this.stopBgm();
                        this.playBgm(4);
                        this.breakSprite.setPosition(this.originX - 1827, this.originY + 334);
                        this.state = 10;
                    } else if (this.cellDrawY == 26) {
                        if (this.mapArr[this.cellDrawY] == -1) {
                            this.mapArr[this.cellDrawY] = 4;
                        }
                        this.saveData.saveMapMarks(this.mapArr);
                        this.stopBgm();
                        this.playBgm(4);
                        this.completePicWordSprite.setPosition(this.originX - 244, this.originY + 334);
                        this.state = 11;
                    } else {
                        System.out.println("IN TEST!!!!!!!!!!");
                        this.animations.removeAllElements();
                        this.actors.removeAllElements();
                        System.out.println("下一關");
                        if (this.mapArr[this.cellDrawY] == -1) {
                            System.out.println("下一關2");
                            this.mapArr[this.cellDrawY] = 4;
                        }
                        this.saveData.saveMapMarks(this.mapArr);
                        // cellDrawY is replaced by the entry's stage field, and every later
                        // levelData read uses the new value, so these assignments must stay after
                        // this line.
                        this.cellDrawY = this.levelData[this.cellDrawY].level;
                        this.imageFileName = this.levelData[this.cellDrawY].backgroundImage;
                        this.centerX = this.levelData[this.cellDrawY].timeLimit;
                        this.cameraX = 0;
                        this.cameraY = 0;
                        this.pageLeft = this.levelData[this.cellDrawY].ducklingCount;
                        this.finishX = this.levelData[this.cellDrawY].rightEdge;
                        this.bottomEdge = this.levelData[this.cellDrawY].leftEdge;
                        this.highlightX = 0;
                        this.combo = 0;
                        this.loadSprites(this.cellDrawY);
                        this.arrowX = this.centerX;
                        this.lifeCount = this.pageLeft;
                        this.chainCount = this.pageLeft;
                        if (this.cellDrawY == 1) {
                            this.bannerShown = true;
                        } else {
                            this.bannerShown = false;
                        }
                        this.bannerSprite.setVisible(true);
                        this.arrowFrame = 5;
                        this.fadeTimer = 0;
                        this.state = 3;
                    }
                } else if (this.bonusX == 2) {
                    this.animations.removeAllElements();
                    this.actors.removeAllElements();
                    if (this.cellDrawY < 31 && this.mapArr[this.cellDrawY] == -1) {
                        this.mapArr[this.cellDrawY] = 4;
                    }
                    this.saveData.saveMapMarks(this.mapArr);
                    // Stepping back undoes the increment above so the finished stage is loaded
                    // again. The bounds check runs first because it uses the incremented index.
                    this.cellDrawY--;
                    this.cellDrawY = this.levelData[this.cellDrawY].level;
                    this.imageFileName = this.levelData[this.cellDrawY].backgroundImage;
                    this.centerX = this.levelData[this.cellDrawY].timeLimit;
                    this.cameraX = 0;
                    this.cameraY = 0;
                    this.pageLeft = this.levelData[this.cellDrawY].ducklingCount;
                    this.finishX = this.levelData[this.cellDrawY].rightEdge;
                    this.bottomEdge = this.levelData[this.cellDrawY].leftEdge;
                    this.highlightX = 0;
                    this.combo = 0;
                    this.loadSprites(this.cellDrawY);
                    this.arrowX = this.centerX;
                    this.lifeCount = this.pageLeft;
                    this.chainCount = this.pageLeft;
                    if (this.cellDrawY == 1) {
                        this.bannerShown = true;
                    } else {
                        this.bannerShown = false;
                    }
                    this.bannerSprite.setVisible(true);
                    this.arrowFrame = 5;
                    this.fadeTimer = 0;
                    this.state = 3;
                }
            } else if (this.state == 7) {
                this.crownShown = false;
                this.crownTimer = 0;
                this.crownDone = false;
                this.caught = false;
                this.failHandled = false;
                // A crownX of 0 reloads the current stage for another try, and 1 leaves the flow.
                if (this.crownX == 0) {
                    this.bossActive = false;
                    this.frames = 0;
                    this.animations.removeAllElements();
                    this.actors.removeAllElements();
                    this.cellDrawY = this.levelData[this.cellDrawY].level;
                    this.imageFileName = this.levelData[this.cellDrawY].backgroundImage;
                    this.centerX = this.levelData[this.cellDrawY].timeLimit;
                    this.cameraX = 0;
                    this.cameraY = 0;
                    this.pageLeft = this.levelData[this.cellDrawY].ducklingCount;
                    this.finishX = this.levelData[this.cellDrawY].rightEdge;
                    this.bottomEdge = this.levelData[this.cellDrawY].leftEdge;
                    this.highlightX = 0;
                    this.combo = 0;
                    this.loadSprites(this.cellDrawY);
                    this.arrowX = this.centerX;
                    this.lifeCount = this.pageLeft;
                    this.chainCount = this.pageLeft;
                    if (this.cellDrawY == 1) {
                        this.bannerShown = true;
                    } else {
                        this.bannerShown = false;
                    }
                    this.bannerSprite.setVisible(true);
                    this.arrowFrame = 5;
                    this.fadeTimer = 0;
                    this.state = 3;
                } else if (this.crownX == 1) {
                    this.quit();
                }
            } else if (this.state == 8) {
                this.mapSelected = false;
                this.animations.removeAllElements();
                this.actors.removeAllElements();
                this.cellDrawY = this.levelData[this.mapSelectIndex].level;
                this.imageFileName = this.levelData[this.mapSelectIndex].backgroundImage;
                this.centerX = this.levelData[this.mapSelectIndex].timeLimit;
                this.cameraX = 0;
                this.cameraY = 0;
                this.pageLeft = this.levelData[this.mapSelectIndex].ducklingCount;
                this.finishX = this.levelData[this.mapSelectIndex].rightEdge;
                this.bottomEdge = this.levelData[this.mapSelectIndex].leftEdge;
                this.highlightX = 0;
                this.combo = 0;
                this.loadSprites(this.mapSelectIndex);
                this.arrowX = this.centerX;
                this.lifeCount = this.pageLeft;
                this.chainCount = this.pageLeft;
                // Stage 1 goes through state 12 to show the banner first, while every other stage
                // starts directly in state 3.
                if (this.mapSelectIndex == 1) {
                    this.bannerShown = true;
                    this.state = 12;
                } else {
                    this.bannerShown = false;
                    this.state = 3;
                }
                this.bannerSprite.setVisible(true);
                this.arrowFrame = 5;
                this.fadeTimer = 0;
            } else if (this.state == 10) {
                this.exitDone = false;
                this.quit();
            } else if (this.state == 11) {
                this.allClearDone = false;
                System.out.println(new StringBuffer().append("第一次全破後的stageLv: ").append(this.cellDrawY).toString());
                // The bound is checked before the array read, so a cellDrawY of 31 or more skips
                // the marking.
                if (this.cellDrawY < 31 && this.mapArr[this.cellDrawY] == -1) {
                    this.mapArr[this.cellDrawY] = 4;
                }
                this.state = 8;
            } else if (this.state == 12) {
                this.bannerVisible = false;
                this.bannerDone = false;
                this.state = 3;
            }
        }
        this.canvas.clearInput();
        this.initialized = false;
    }

    // =========================================================================
    // Clean up and exit
    // =========================================================================
    private void quit() {
        this.graphics.setColor(0, 0, 0);
        this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        if (this.bgm != null) {
            this.bgm.stop();
            this.bgm = null;
        }
        this.running = true;
        // Setting running ends gameLoop after the current frame, and nextState is set to 5 for
        // the title side.
        GameState.nextState = 5;
        System.gc();
    }

    // =========================================================================
    // BGM / SFX management
    // =========================================================================
    private void playBgm(int track) {
        // This replaces bgm without stopping the old player, which is why callers call stopBgm
        // first. Tracks 0, 3 and 4 loop, tracks 1 and 2 play once, and any other track leaves bgm
        // unchanged.
        if (track == 0) {
            this.bgm = new SoundPlayer("/sounds/new_in_game.mid", "audio/midi");
            this.bgm.setLooping(true);
            int volume;
            // Music plays 30 below the shared volume, floored at 0, so a volume of 80 gives 50 and
            // one of 20 gives 0.
            if ((volume = TitleCanvas.getVolume() - 30) < 0) {
                volume = 0;
            }
            this.bgm.setVolume(volume);
            this.bgm.play(1);
            return;
        }
        if (track == 1) {
            this.bgm = new SoundPlayer("/sounds/new_win.mid", "audio/midi");
            this.bgm.setLooping(false);
            int volume;
            if ((volume = TitleCanvas.getVolume() - 30) < 0) {
                volume = 0;
            }
            this.bgm.setVolume(volume);
            this.bgm.play(1);
            return;
        }
        if (track == 2) {
            this.bgm = new SoundPlayer("/sounds/new_lose.mid", "audio/midi");
            this.bgm.setLooping(false);
            int volume;
            if ((volume = TitleCanvas.getVolume() - 30) < 0) {
                volume = 0;
            }
            this.bgm.setVolume(volume);
            this.bgm.play(1);
            return;
        }
        if (track == 3) {
            this.bgm = new SoundPlayer("/sounds/new_title.mid", "audio/midi");
            this.bgm.setLooping(true);
            int volume;
            if ((volume = TitleCanvas.getVolume() - 30) < 0) {
                volume = 0;
            }
            this.bgm.setVolume(volume);
            this.bgm.play(1);
            return;
        }
        if (track == 4) {
            this.bgm = new SoundPlayer("/sounds/new_break.mid", "audio/midi");
            this.bgm.setLooping(true);
            int volume;
            if ((volume = TitleCanvas.getVolume() - 30) < 0) {
                volume = 0;
            }
            this.bgm.setVolume(volume);
            this.bgm.play(1);
        }
    }

    private void stopBgm() {
        // Setting bgm to null lets the null checks in gameLoop and quit skip a player that has
        // already been stopped.
        if (this.bgm != null) {
            this.bgm.stop();
            this.bgm = null;
            System.gc();
        }
    }

    private void playSfx(int sound) {
        // Effects play at the full shared volume, unlike music. Each call replaces carB without
        // stopping it, and sounds 0 and 2 use the same file.
        if (sound == 0) {
            this.carB = new SoundPlayer("/sounds/duck.wav", "audio/x-wav");
            this.carB.setLooping(false);
            this.carB.setVolume(TitleCanvas.getVolume());
            this.carB.play(1);
            return;
        }
        if (sound == 1) {
            this.carB = new SoundPlayer("/sounds/new_key.wav", "audio/x-wav");
            this.carB.setLooping(false);
            this.carB.setVolume(TitleCanvas.getVolume());
            this.carB.play(1);
            return;
        }
        if (sound == 2) {
            this.carB = new SoundPlayer("/sounds/duck.wav", "audio/x-wav");
            this.carB.setLooping(false);
            this.carB.setVolume(TitleCanvas.getVolume());
            this.carB.play(1);
            return;
        }
        if (sound == 3) {
            this.carB = new SoundPlayer("/sounds/new_wrong.wav", "audio/x-wav");
            this.carB.setLooping(false);
            this.carB.setVolume(TitleCanvas.getVolume());
            this.carB.play(1);
            return;
        }
        if (sound == 4) {
            this.carB = new SoundPlayer("/sounds/new_okmark.wav", "audio/x-wav");
            this.carB.setLooping(false);
            this.carB.setVolume(TitleCanvas.getVolume());
            this.carB.play(1);
        }
    }

    private void stopSfx() {
        if (this.carB != null) {
            this.carB.stop();
            this.carB = null;
            System.gc();
        }
    }

}
