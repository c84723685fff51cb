package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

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

    private int bonusStage;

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
            this.saveData.saveMapScores(this.mapArr);
            this.saveData.saveScores(this.mapScore);
        }
        else
        {
            this.saveData.loadMapScores();
            this.saveData.loadScores();
            // These loops run over the saved arrays' lengths, so a saved array longer than 31
            // would overflow mapArr or mapScore.
            for (i = 0; i < this.saveData.mapScores.length; ++i)
            {
                this.mapArr[i] = this.saveData.mapScores[i];
                System.out.println("this.mapArr[i]: " + this.mapArr[i]);
            }
            for (i = 0; i < this.saveData.scores.length; ++i)
            {
                this.mapScore[i] = this.saveData.scores[i];
                System.out.println("this.mapScore[i]: " + this.mapScore[i]);
            }
            // Stage 1 is loaded only on a later run, and its money ends up in flagX.
            this.saveData.loadStage(1);
            this.flagX = this.saveData.stageMoney;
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

}
