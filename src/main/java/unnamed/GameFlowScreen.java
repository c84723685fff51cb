/*
 * Runs the in-game flow on a MIDP canvas as a state machine held in the short field state. The
 * states are map selection (8), a stage intro (3), play (2), the clear animation (4), a score
 * tally (5), an after-clear choice (6), a fail prompt (7), a pause menu (9), two ending pictures
 * (10, 11), a stage-1 welcome (12) and an interrupt screen (13). gameLoop drives each frame by
 * calling handleTouch, then update, then render, and render calls updateState whenever
 * advancePending is set so that one screen hands over to the next. Stage data comes from
 * RoadLayout entries indexed by map number, and loadSprites rebuilds the play sprites, lanes and
 * Ducks for the chosen stage. Per-map marks, per-map scores, the play count and a running total
 * are kept through SaveData, while music and effects go through SoundPlayer at a volume read from
 * TitleCanvas.
 */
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
import javax.microedition.media.Player;

/**
 * The constructor must run before gameLoop, because it loads the map-screen sprites, the save data
 * and the RoadLayout table that every later state reads.
 */
public final class GameFlowScreen
{

    private boolean finished = false;

    /**
     * Canvas that supplies the screen size, clearInput, speedMode, interruptState and
     * flushGraphics. The same object is handed to FadeEffect and to CreditsScreen.
     */
    private TitleCanvas canvas;

    /**
     * Single drawing target for every paint call. render receives this same object as g, and
     * helpers such as paintScore draw to this field directly, so the two are interchangeable.
     */
    private Graphics graphics;

    /**
     * Loop flag for gameLoop. quit sets it to end the flow, and the credits button sets it around
     * the nested CreditsScreen loop and clears it afterwards.
     */
    private boolean loopStopped;

    /**
     * Screen offset added to every position. Only widths of 240 or more and of 176 or less copy it
     * from TitleCanvas; any other width leaves it at 0.
     */
    private int originX;

    private int originY;

    /**
     * Set at the start of each gameLoop pass and compared with loopEndTime to work out how long to
     * sleep.
     */
    private long frameStartTime = 0;

    private long loopEndTime = 0;

    /**
     * Raised by render when the current screen is ready to hand over. render then calls
     * updateState in the same frame, and updateState clears it again at its end.
     */
    private boolean advancePending;

    private boolean ready;

    /**
     * Shared fade helper. Its stepShadeInWithLoading result gates the hand-over from states 5, 6,
     * 7, 8, 10 and 11.
     */
    private FadeEffect fadeEffect;

    /**
     * Flow state read by handleTouch, update and render. The values in use are 1 start, 2 play, 3
     * stage intro, 4 clear animation, 5 tally, 6 after-clear choice, 7 fail prompt, 8 map, 9 pause
     * menu, 10 and 11 ending pictures, 12 welcome pictures and 13 interrupt note.
     */
    private short state = 0;

    /**
     * Time of the current update call. It is compared against lastStepTime and lastIdleTime to
     * decide whether a step is due.
     */
    private long updateTime = 0;

    /**
     * Time of the last game step. A state advances its animation only once more than its delay,
     * usually 60 ms, has passed since this value.
     */
    private long lastStepTime = 0;

    /**
     * Refreshed when a state waits between steps. Its only effect in the step logic is resetting
     * itself; it never decides whether a step runs.
     */
    private long lastIdleTime = 0;

    /**
     * Shared source for follower kinds, item types, sprite variants, item wobble, score count-up
     * steps and the tally spinner.
     */
    private Random random = new Random();

    /**
     * Copy of canvas.interruptState taken at the start of each frame. A value of 1 switches to
     * state 13, and 2 counts resumeTicks toward a music check.
     */
    private int interruptMode;

    /**
     * Pointer position sampled at the start of handleTouch. Several states treat an x or y of 0 as
     * no touch at all.
     */
    private int tapX;

    private int tapY;

    /**
     * Touch debounce counter: handleTouch adds one per call, wraps it
     * at 1000, and accepts a touch only once it has reached 5 since the last reset.
     */
    private int touchDebounce;

    /**
     * Frames counted while interruptMode is 2. It returns to 0 when it reaches 10 or when a new
     * interrupt starts.
     */
    private int resumeTicks;

    /**
     * Current music player. It is null after stopBgm or quit, and every playBgm call replaces it.
     */
    private SoundPlayer bgm;

    /**
     * Last sound-effect player, null after stopSfx.
     */
    private SoundPlayer sfxPlayer;

    /**
     * One RoadLayout per map index 0 to 30, built in the constructor. Entries supply lanes,
     * followers, bank edges, time limit, background file and the level field that currentStage
     * takes.
     */
    private RoadLayout[] levelData;

    /**
     * Persistent store for the play counter, map marks, scores and stage progress. After each
     * stage clear it is replaced by a new SaveData that carries the next stage and the total.
     */
    private SaveData saveData;

    /**
     * Lane objects of the current stage in road order. loadLanes only appends, so every stage load
     * empties this vector first.
     */
    private Vector lanes = new Vector();

    /**
     * The Duck the player steers, rebuilt as Duck(0) by loadDucks at each stage load.
     */
    private Duck player;

    /**
     * Ducks that trail the player. A delivery removes the first one, and the last one is the
     * target of the hints when one follower is left.
     */
    private Vector followers = new Vector();

    /**
     * Group movement per play step: 0 still, 1 right by 12 px, 2 left by 12 px, and 3 or 4
     * vertical drift by player.driftSpeed inside a lane of direction 0 or 1.
     */
    private int moveMode;

    /**
     * Set once a lane item hits the player, and kept until the caught animation finishes in
     * update.
     */
    private boolean caught;

    /**
     * Marks that the current catch has already been penalised, so the penalty block in update runs
     * once per catch.
     */
    private boolean failHandled;

    /**
     * Result of player.updateHitLevel for the lane in use. Values 1, 2 and 3 choose drift
     * animations and combo points; bank arrivals and resets set 0.
     */
    private int landResult;

    /**
     * File name under /images/ for the stage backdrop, taken from levelData before loadSprites
     * runs.
     */
    private String imageFileName;

    private Sprite backdrop;

    private int backdropX;

    private int backdropY;

    /**
     * X of the right bank from RoadLayout.rightEdge. Passing it delivers the first follower and
     * turns the group to heading 1.
     */
    private int finishX;

    /**
     * X of the left bank from RoadLayout.leftEdge. Going below it turns the group to heading 0
     * without a delivery.
     */
    private int leftBankX;

    /**
     * Shown by timeDigitSprites as three digits, so it must lie in 0..999 when loadSprites runs.
     */
    private int timeLeft;

    /**
     * Divisor applied to countdownTicks in update. Stage loads set it to 0, and the first play
     * update sets it to 300 or 20 before the modulo is taken, as long as speedMode is 0 or 1.
     */
    private int countdownInterval;

    /**
     * Play updates counted since the stage was loaded; not counted on stage 1.
     */
    private int countdownTicks;

    /**
     * Hundreds, tens and ones of timeLeft, each its own Sprite over a ten-row digit image so each
     * keeps its own frame.
     */
    private Sprite[] timeDigitSprites;

    /**
     * Label drawn below the time digits at x + 305, y + 469.
     */
    private Sprite secondWordSprite;

    /**
     * Render counter for the blink in paintTimeLeft, wrapped after 10.
     */
    private int timeBlinkTicks;

    /**
     * Stage in play, 1 to 30, and the index into levelData, stageMarks and mapScore for that
     * stage. It reaches 31 only after stage 30 is cleared.
     */
    private int currentStage;

    /**
     * Play badge background with one frame per group of five stages.
     */
    private Sprite badgeBackSprite;

    /**
     * Digit frames for the stage number within its group.
     */
    private Sprite badgeNumberSprite;

    /**
     * Followers still to deliver. It is set from ducklingCount at each stage load, decremented per
     * delivery and floored at 0; at 0 the stage can clear.
     */
    private int followersLeft;

    /**
     * Icon count for the play HUD, copied from followersLeft at each stage load and not changed
     * between loads.
     */
    private int chainCount;

    private Sprite timeNumberSprite;

    private int timeNumberX;

    private int timeNumberY;

    /**
     * Score earned in the current stage. Combo awards add 100 or 500 and a catch subtracts 500,
     * floored at 0.
     */
    private int stageScore;

    /**
     * Decimal digits of shownScore, most significant first. tallyScoreDigits does the same for
     * tallyScore.
     */
    private int[] shownScoreDigits = new int[8];

    /**
     * Ten stacked digit frames used by paintScore.
     */
    private Sprite scoreNumberSprite;

    /**
     * Score as shown on the HUD, moved toward stageScore by a random step on each paintScore call.
     */
    private int shownScore;

    /**
     * Combo steps counted since the group last stopped; zeroed whenever moveMode leaves the range
     * 1 to 4.
     */
    private int comboCount;

    /**
     * Play steps since the combo popup started. At 1 points are granted, and at 9 or more the
     * popup closes and the count restarts.
     */
    private int bonusPopupTicks;

    /**
     * True while moveMode is 1 to 4 and the popup window is open. render draws the bonus number
     * only while it holds.
     */
    private boolean bonusActive;

    /**
     * Play count loaded from the playCount record and written back after adding one.
     */
    private int timesPlayed;

    /**
     * Bar at the bottom of the play HUD.
     */
    private Sprite hudBar;

    /**
     * Icon repeated chainCount times down the HUD.
     */
    private Sprite chainSprite;

    /**
     * Mark drawn over one icon per delivered follower.
     */
    private Sprite chainEndSprite;

    /**
     * Value the combo popup shows: 250 after a result-1 landing and 100 after results 2 and 3.
     */
    private int bonusPoints;

    /**
     * Thousands, hundreds, tens and ones of bonusPoints; render draws only the last three.
     */
    private int[] bonusPointDigits = new int[4];

    private Sprite bonusDigitSprite;

    private Sprite bonusPlusSprite;

    /**
     * Points taken for a catch. The only value ever stored here is 500.
     */
    private int penalty;

    /**
     * Thousands, hundreds, tens and ones of penalty.
     */
    private int[] penaltyDigits = new int[4];

    private Sprite penaltyDigitSprite;

    /**
     * Renders since the penalty popup appeared. It slides the 100 to 999 layout and goes back to 0
     * when the caught animation ends.
     */
    private int penaltyTicks;

    private Sprite disSprite;

    /**
     * Raw second2.png, swapped into the time digits when timeLeft reaches 9.
     */
    private Image second2Image;

    /**
     * Raw second.png, swapped back into the time digits when timeLeft reaches 29.
     */
    private Image secondImage;

    /**
     * Renders the time bonus popup has been on screen. It also slides the two-digit popup 2 px per
     * render.
     */
    private int timeBonusFrames;

    /**
     * Set by delivering a kind-2 follower. While it holds, the popup shows and update cannot
     * switch to the clear state.
     */
    private boolean timeBonusActive;

    /**
     * Value shown by the time bonus popup. It is never reassigned in this class, so it always
     * matches the 10 added to timeLeft on a kind-2 delivery.
     */
    private int bonusValue = 10;

    /**
     * Hundreds, tens and ones of bonusValue.
     */
    private int[] bonusDigits = new int[3];

    private Sprite timeBonusDigitSprite;

    private Sprite bonusLabel;

    /**
     * Play steps since the last reset; the gold duck sprite is hidden every 25 steps.
     */
    private int goldDuckTicks;

    /**
     * Made visible at the intro hand-over if any follower has kind 2.
     */
    private Sprite goldDuckSprite;

    /**
     * Set once 15 intro steps have passed after the tap; render then hands over to play.
     */
    private boolean gameStartDone;

    /**
     * Intro steps counted after the tap.
     */
    private int gameStartTicks;

    /**
     * Set by a tap in state 3. It replaces the stage panel with the start sprite and starts
     * gameStartTicks.
     */
    private boolean gameStartShown;

    /**
     * Panel drawn behind the stage intro information.
     */
    private Sprite hintBackSprite;

    private int hintBackX;

    private int hintBackY;

    /**
     * Group frame of the stage number on the intro panel.
     */
    private Sprite hintBadgeBackSprite;

    /**
     * Digit of the stage number on the intro panel.
     */
    private Sprite hintBadgeNumberSprite;

    /**
     * Copy of the stage time limit shown on the intro panel.
     */
    private int introTimeLimit;

    /**
     * Hundreds, tens and ones of introTimeLimit.
     */
    private int[] introTimeLimitDigits = new int[3];

    /**
     * Ten stacked digit frames used by paintTimeLimit.
     */
    private Sprite counterSprite;

    /**
     * Sprite visible for the first 14 intro steps after the tap.
     */
    private Sprite hintGameStartSprite;

    private int hintGameStartX;

    private int hintGameStartY;

    /**
     * Icons drawn on the intro panel, copied from followersLeft at stage load.
     */
    private int followerCount;

    private Sprite followerIconSprite;

    /**
     * Set by tapping an open map cell. It starts the fade that leads to loading that map, and
     * updateState clears it.
     */
    private boolean mapSelected;

    // per map: -1 hides the level badge, 4 shows the "what" mark, other values pick the level frame
    private int[] stageMarks = new int[31];

    /**
     * This holds the score per map and is indexed like stageMarks.
     */
    private int[] mapScore = new int[31];

    /**
     * Ten stacked digit frames for map cell scores.
     */
    private Sprite scoreDigitSprite;

    /**
     * Five decimal digits of the score drawScore is drawing.
     */
    private int[] scoreDigits = new int[5];

    /**
     * Map cell last tapped, 1 to 30; it stays 0 until a cell is chosen.
     */
    private int mapSelectIndex;

    /**
     * Visible map page, 0 to 2, wrapping in both directions.
     */
    private int pageIndex;

    /**
     * Full map background.
     */
    private Sprite mapBackSprite;

    /**
     * Cell background: frame 0 for open cells and frame 1 for cells whose mark is -1.
     */
    private Sprite mapLvBackSprite;

    /**
     * Four-frame mark drawn on open cells with stageMarks 0 to 3.
     */
    private Sprite levelSprite;

    /**
     * Group label for open cells, six frames.
     */
    private Sprite lvnumLFSprite;

    /**
     * Digit 1 to 5 for open cells.
     */
    private Sprite lvnumSprite;

    /**
     * Group label for cells whose mark is -1, six frames.
     */
    private Sprite hintCellSprite;

    /**
     * Digit 1 to 5 for cells whose mark is -1.
     */
    private Sprite lockedDigitSprite;

    /**
     * Frame 0 of what.png, drawn by paintCellPage on cells whose mark is 4.
     */
    private Sprite whatSpriteAlt;

    /**
     * Frame 1 of what.png, drawn by paintMarker over the selected cell.
     */
    private Sprite whatSprite;

    /**
     * Arrow at the bottom of the map, with frame 3 idle and frame 2 pressed.
     */
    private Sprite nextPageSprite;

    /**
     * Arrow at the top of the map, with frame 1 idle and frame 0 pressed.
     */
    private Sprite previousPageSprite;

    /**
     * Map steps since an arrow left its idle frame; after 5, both arrows return to idle.
     */
    private int pageArrowTicks;

    /**
     * Indexed directly by cell number 1..30 in paintLockedCellLabel, so row 0 is never read there. Each
     * row is {x, y}.
     */
    private int[][] cellPositions;

    /**
     * Button below the map pages, with frame 0 idle and frame 1 set as a tap leaves the flow.
     */
    private Sprite bigMapSprite;

    /**
     * Set after 15 clear steps; render then hands over to the tally.
     */
    private boolean clearDone;

    /**
     * Steps of the clear animation.
     */
    private int clearTicks;

    /**
     * Banner visible during the first 14 clear steps.
     */
    private Sprite endBanner;

    /**
     * Position of endBanner, set only for screens 240 px wide or more.
     */
    private int gameCompleteX;

    private int gameCompleteY;

    /**
     * Set by the second tap on the tally; starts the fade to the after-clear choice.
     */
    private boolean tallyDismissed;

    /**
     * Ends the tally count-ups at once. It is set by the spinner after 15 calls or by a first tap.
     */
    private boolean tallyFinished;

    /**
     * Tally background.
     */
    private Sprite passBackSprite;

    private int passBackX;

    private int passBackY;

    /**
     * Group frame of the stage on the tally.
     */
    private Sprite tallyBadgeBackSprite;

    /**
     * Digit of the stage on the tally.
     */
    private Sprite tallyBadgeNumberSprite;

    /**
     * After a later run starts, this holds the total score loaded for stage 1.
     */
    private int totalScore;

    /**
     * Score shown by the tally. It starts at stageScore, counts up to rankScore, and that final
     * value is stored in mapScore.
     */
    private int tallyScore;

    /**
     * stageScore plus 150 per unit of bonusTimeLeft. It chooses the rank and is the target of
     * paintBigCounter.
     */
    private int rankScore;

    private int[] tallyScoreDigits = new int[8];

    /**
     * Digit frames for paintBigCounter.
     */
    private Sprite bigCounterSprite;

    /**
     * Follower count the tally counts up to, taken from ducklingCount.
     */
    private int tallyFollowerTarget;

    /**
     * Current value of the follower count-up, reset after each tally.
     */
    private int tallyFollowers;

    /**
     * Sprite whose frame number is the follower count shown.
     */
    private Sprite tallyFollowerSprite;

    private int tallyFollowerX;

    private int tallyFollowerY;

    /**
     * Time limit the tally counts up to, taken from RoadLayout.timeLimit.
     */
    private int tallyTimeTarget;

    /**
     * Current value of the time limit count-up, reset after each tally.
     */
    private int tallyTime;

    /**
     * Hundreds, tens and ones of tallyTime.
     */
    private int[] tallyTimeDigits = new int[3];

    /**
     * Digit frames for paintTimeLimitTicker.
     */
    private Sprite tallyTimeSprite;

    /**
     * Longest combo since the last tally, raised in update and reset after each tally.
     */
    private int bestChain;

    /**
     * 0 to 3, lower for a higher rankScore. It is the frame of evaSprite and the mark saved in
     * stageMarks.
     */
    private int rank;

    /**
     * Frame drawn by paintSpinner.
     */
    private int spinnerFrame;

    /**
     * Spinner calls so far, up to 15.
     */
    private int spinnerTicks;

    /**
     * Four-frame rank sprite.
     */
    private Sprite evaSprite;

    private int evaX;

    private int evaY;

    /**
     * Time left handed to the tally and counted down to 0 by updateCountdown; always 0 on stage 1.
     */
    private int bonusTimeLeft;

    /**
     * Hundreds, tens and ones of bonusTimeLeft, rewritten on every updateCountdown call.
     */
    private int[] countdownDigits = new int[3];

    /**
     * Digit frames for updateCountdown.
     */
    private Sprite bonusSprite;

    /**
     * Set by tapping one of the three after-clear sprites; starts the fade and is cleared by
     * updateState.
     */
    private boolean afterPassChosen;

    private int afterPassChoice;

    /**
     * Sway direction flags for the three after-clear sprites, flipped at the 67 and 87 bounds in
     * update.
     */
    private boolean afterPassRightMovingRight;

    /**
     * Frames 2 idle and 5 chosen; sits at y + 53.
     */
    private Sprite afterPassRightSprite;

    private int afterPassRightX;

    private int afterPassRightY;

    private boolean afterPassMidMovingLeft;

    /**
     * Frames 1 idle and 4 chosen; sits at y + 245.
     */
    private Sprite afterPassMidSprite;

    private int afterPassMidX;

    private int afterPassMidY;

    private boolean afterPassLeftMovingRight;

    /**
     * Frames 0 idle and 3 chosen; sits at y + 437.
     */
    private Sprite afterPassLeftSprite;

    private int afterPassLeftX;

    private int afterPassLeftY;

    /**
     * Top-left button that opens the pause menu from play.
     */
    private Sprite pauseButtonSprite;

    /**
     * Four pause-menu buttons cut from one eight-frame image: frames 0 to 3 idle, 4 to 7 pressed,
     * and 6 also used for the muted volume button.
     */
    private Sprite[] buttonSprites;

    /**
     * Set after 35 fail steps; yes and no are accepted only once it holds.
     */
    private boolean failPromptShown;

    /**
     * Steps since the fail screen began.
     */
    private int failTimer;

    /**
     * Set by tapping yes or no once the prompt shows; starts the fade.
     */
    private boolean failChoiceMade;

    /**
     * 0 retries the stage and 1 quits. It also chooses which of yes and no shows the highlighted
     * frame.
     */
    private int failChoice;

    private Sprite failSprite;

    private Sprite againSprite;

    private Sprite yesSprite;

    private Sprite noSprite;

    /**
     * True on stage 1; render then draws talkSprite and the two hint sprites during play.
     */
    private boolean tutorialShown = false;

    /**
     * Frame applied to talkSprite each play step: 0 after a catch ends, 1 when caught, 2 and 3 at
     * the left and right bank with one follower left, 4 on entering an end lane, 5 at stage start.
     */
    private int talkFrame;

    /**
     * Six frames side by side, chosen by talkFrame.
     */
    private Sprite talkSprite;

    private int talkX;

    private int talkY;

    /**
     * Set by the first tap in state 12.
     */
    private boolean welcomeDismissed;

    /**
     * Set by the second tap in state 12; hands over to the intro.
     */
    private boolean playDismissed;

    private Sprite welcomeSprite;

    private Sprite playSprite;

    /**
     * Shown above the last follower by the hint schedule.
     */
    private Sprite hintLightSprite;

    /**
     * Play steps counted while one follower is left; reset at each stage load.
     */
    private int hintBlinkTicks;

    /**
     * Shown below the last follower for hint steps 58 to 62.
     */
    private Sprite hintArrowSprite;

    /**
     * Replaces the time limit on the stage 1 intro panel.
     */
    private Sprite introInfiniteSprite;

    /**
     * Replaces the time digits on stage 1.
     */
    private Sprite infiniteSprite;

    /**
     * Set by a tap on state 11; starts the fade back to the map.
     */
    private boolean allClearDone;

    /**
     * Background of state 11.
     */
    private Sprite completePic1Sprite;

    /**
     * Text that slides right 4 px per step in state 11, starting at x - 244.
     */
    private Sprite completePicWordSprite;

    /**
     * Set by a tap on state 10; starts the fade that ends the flow.
     */
    private boolean exitDone;

    /**
     * Background of state 10.
     */
    private Sprite completePic2Sprite;

    /**
     * Text that slides right 2 px per step in state 10, starting at x - 1827.
     */
    private Sprite endingWordSprite;

    /**
     * Two-frame note drawn on the black interrupt screen.
     */
    private Sprite continueNoteSprite;

    private int noteX;

    private int noteY;

    /**
     * Interrupt steps, wrapped at 18, that choose the note frame.
     */
    private int noteBlinkTicks;

    /**
     * Set while resumeState holds the state from before an interrupt, so a repeated interrupt
     * signal keeps the first saved state.
     */
    private boolean resumeStateSaved;

    /**
     * State restored by a tap on the interrupt screen.
     */
    private short resumeState = 0;

    private Sprite speedUpSprite;

    private int speedUpX;

    private int speedUpY;

    private Sprite speedDownSprite;

    private int speedDownX;

    private int speedDownY;

    private Sprite testAreaSprite;

    private int testAreaX;

    private int testAreaY;

    private Sprite walkSprite;

    private int walkX;

    private int walkY;

    /**
     * Forces the next spawned item to type 0 and is cleared straight after.
     */
    private boolean spawnBlocked;

    /**
     * Sixteen one-frame sprites: index 0 for type 0 items, then three variants for each item type
     * 1 to 5.
     */
    private Sprite[] carSprites;

    /**
     * Sets up the screen, loads the map-screen sprites and the save data, and leaves the flow in
     * state 1 so that the first render opens the map.
     */
    public GameFlowScreen(TitleCanvas canvas, Graphics graphics)
    {
        this.canvas = canvas;
        this.graphics = graphics;
        // Full-screen mode comes first so that the clip below covers the full canvas size.
        canvas.setFullScreenMode(true);
        graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        // Only this branch fills cellPositions and the note, talk, speed-up, speed-down, test-area
        // and walk positions. Narrower screens set just the origin, and widths from 177 to 239 set
        // nothing here, so those fields stay at 0 or null.
        if (TitleCanvas.screenWidth >= 240)
        {
            // layout for the large screen
            this.originX = TitleCanvas.offsetX;
            this.originY = TitleCanvas.offsetY;
            this.backdropX = this.originX;
            this.backdropY = this.originY;
            this.timeNumberX = this.originX + 309;
            this.timeNumberY = this.originY + 165;
            this.talkX = this.originX + 230;
            this.talkY = this.originY + 112;
            this.hintBackX = this.originX + 34;
            this.hintBackY = this.originY + 187;
            this.hintGameStartX = this.originX + 144;
            this.hintGameStartY = this.originY + 119;
            this.gameCompleteX = this.originX + 139;
            this.gameCompleteY = this.originY + 133;
            this.passBackX = this.originX;
            this.passBackY = this.originY + 112;
            this.tallyFollowerX = this.originX + 219;
            this.tallyFollowerY = this.originY + 314;
            this.evaX = this.originX + 29;
            this.evaY = this.originY + 309;
            this.afterPassRightX = this.originX + 77;
            this.afterPassRightY = this.originY + 53;
            this.afterPassMidX = this.originX + 77;
            this.afterPassMidY = this.originY + 245;
            this.afterPassLeftX = this.originX + 77;
            this.afterPassLeftY = this.originY + 437;
            // Row 0 repeats row 1. Rows 1 to 5, 11 to 15 and 21 to 25 sit at x + 243, rows 6 to
            // 10, 16 to 20 and 26 to 30 at x + 139, and each group steps down the same five y
            // values, so every page reuses one ten-cell layout.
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
            this.testAreaX = this.originX;
            this.testAreaY = this.originY + 605;
            this.walkX = this.originX + 324;
            this.walkY = this.originY;
            this.speedDownX = this.originX;
            this.speedDownY = this.originY + 40;
            this.speedUpX = this.originX;
            this.speedUpY = this.originY + 80;

        }
        else if (TitleCanvas.screenWidth <= 176)
        {
            this.originX = TitleCanvas.offsetX;
            this.originY = TitleCanvas.offsetY;
        }
        // Lane items need carSprites, so these are loaded before any stage can start.
        this.loadCarSprites();
        try
        {
            Image image = Image.createImage("/images/note_continue.png");
            // Half the image width per frame gives two frames side by side, which the interrupt
            // screen alternates.
            this.continueNoteSprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
        }
        catch (IOException e)
        {
        }
        this.continueNoteSprite.setPosition(this.noteX, this.noteY);
        // Thirty-one layouts let map numbers 1 to 30 index the array directly; entry 0 is built as
        // well.
        this.levelData = new RoadLayout[31];
        int i;
        // Each layout is built with its own map index, so levelData lines up with stageMarks and
        // mapScore.
        for (i = 0; i < this.levelData.length; ++i) this.levelData[i] = new RoadLayout(i);
        this.saveData = new SaveData();
        // The play counter is read into timesPlayed. A count of 0 is treated as a first run, which
        // writes fresh map marks and zero scores instead of loading them.
        this.timesPlayed = this.saveData.loadCounter("playCount");
        if (this.timesPlayed == 0)
        {
            // first run: every map starts at -1 except map 1
            for (i = 0; i < this.stageMarks.length; ++i)
            {
                if (i == 1) this.stageMarks[i] = 4;
                else
                {
                    if (i != 2 && i != 3 && i != 4 && i != 5 && i != 24 && i != 25)
                    {
                    }
                    this.stageMarks[i] = -1;
                }
            }
            // Scores are zeroed and saved alongside the marks, so a later run can load both
            // arrays.
            for (i = 0; i < this.mapScore.length; ++i)
            {
                this.mapScore[i] = 0;
            }
            // saveMapMarks stores the per-map marks from stageMarks and saveScores stores the per-map
            // scores.
            this.saveData.saveMapMarks(this.stageMarks);
            this.saveData.saveScores(this.mapScore);
        }
        else
        {
            // After these loads, the loops below copy saveData.mapMarks and saveData.scores into
            // the local arrays.
            this.saveData.loadMapMarks();
            this.saveData.loadScores();
            // These loops run over the saved arrays' lengths, so a saved array longer than 31
            // would overflow stageMarks or mapScore.
            for (i = 0; i < this.saveData.mapMarks.length; ++i)
            {
                this.stageMarks[i] = this.saveData.mapMarks[i];
                System.out.println("this.mapArr[i]: " + this.stageMarks[i]);
            }
            for (i = 0; i < this.saveData.scores.length; ++i)
            {
                this.mapScore[i] = this.saveData.scores[i];
                System.out.println("this.mapScore[i]: " + this.mapScore[i]);
            }
            // Stage 1 is loaded only on a later run, and its total score ends up in totalScore.
            this.saveData.loadStage(1);
            this.totalScore = this.saveData.totalScore;
        }
        // The counter is raised and saved on every construction, so the first run stores 1 and
        // every later run reads a non-zero count.
        ++this.timesPlayed;
        this.saveData.saveCounter(this.timesPlayed, "playCount");
        this.fadeEffect = new FadeEffect(this.canvas, this.graphics);
        // Only the map screen's sprites load here; play sprites wait for loadSprites when a stage
        // is chosen.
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
        // State 1 does nothing in update; its first render switches to the map and starts track 3.
        this.state = 1;
    }

    /**
     * Loads blankcar.png and testcar0.png to testcar14.png into carSprites, one whole-image frame
     * per sprite.
     */
    private void loadCarSprites()
    {
        Image[] images = new Image[16];
        try
        {
            images[0] = Image.createImage("/images/blankcar.png");
            for (int i = 1; i < images.length; ++i)
            {
                // Image i holds testcar(i - 1), so testcar0 lands at index 1 and testcar14 at
                // index 15.
                images[i] = Image.createImage("/images/testcar" + (i - 1) + ".png");
                System.out.println("p: " + (i - 1));
            }
        }
        catch (IOException e)
        {
        }
        this.carSprites = new Sprite[16];
        for (int i = 0; i < this.carSprites.length; ++i) this.carSprites[i] = new Sprite(images[i], images[i].getWidth(), images[i].getHeight());
    }

    /**
     * Two frames stacked vertically: 0 while the map is shown and 1 as a tap leaves the flow.
     */
    private void loadBigMapSprite()
    {
        try
        {
            Image image = Image.createImage("/images/bigmapback.png");
            this.bigMapSprite = new Sprite(image, image.getWidth(), image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.bigMapSprite.setFrame(0);
        // Placed below the map cells, at y + 554.
        this.bigMapSprite.setPosition(this.originX, this.originY + 554);
    }

    private void loadMapScoreSprite()
    {
        try
        {
            Image image = Image.createImage("/images/mapscore.png");
            // Ten frames of a tenth of the height each, one per digit 0 to 9.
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
            // Frame 1 is fixed here for paintMarker.
            this.whatSprite = new Sprite(image, image.getWidth(), image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.whatSprite.setFrame(1);
    }

    /**
     * Overlays frame 1 of what.png on the selected cell, at the offset where paintCellPage draws
     * frame 0, while that cell still has mark 4 and mapSelected is set.
     */
    private void paintMarker(int cell)
    {
        // mapSelected is tested first, so stageMarks and cellPositions are read only after a cell
        // has been tapped.
        if (this.mapSelected && this.stageMarks[cell] == 4)
        {
            this.whatSprite.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
            this.whatSprite.paint(this.graphics);
        }
    }

    private void loadWhatSpriteAlt()
    {
        try
        {
            // Same image as whatSprite; paintCellPage uses its frame 0.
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
            // Four frames stacked vertically, one per mark 0 to 3.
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
            // presskey.png is cut into four frames, two across and two down; this arrow uses frame
            // 3 when idle and 2 when pressed.
            this.nextPageSprite = new Sprite(image, image.getWidth() / 2, image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.nextPageSprite.setFrame(3);
        // Bottom of the screen, at y + 579.
        this.nextPageSprite.setPosition(this.originX + 197, this.originY + 579);
    }

    private void loadPressKeyTop()
    {
        try
        {
            Image image = Image.createImage("/images/presskey.png");
            // Same four frames; this arrow uses frame 1 when idle and 0 when pressed.
            this.previousPageSprite = new Sprite(image, image.getWidth() / 2, image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
        this.previousPageSprite.setFrame(1);
        this.previousPageSprite.setPosition(this.originX + 197, this.originY + 1);
    }

    private void loadLvNumLFSprite()
    {
        try
        {
            Image image = Image.createImage("/images/lvnumLF.png");
            // Six frames, one per group of five cells.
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
            // Ten digit frames, of which the locked labels use 1 to 5.
            this.lockedDigitSprite = new Sprite(image, image.getWidth(), image.getHeight() / 10);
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
            // Six frames, one per group of five locked cells.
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
            // Ten digit frames, of which the open labels use 1 to 5.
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
            // Single frame covering the whole image.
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
            // Two frames: 0 for open cells and 1 for cells whose mark is -1.
            this.mapLvBackSprite = new Sprite(image, image.getWidth(), image.getHeight() / 2);
        }
        catch (IOException e)
        {
        }
    }

    // draws the score digits one below another, starting at the first significant digit
    private void drawScore(int score, int cell)
    {
        // Splits score into five decimal digits, so 340 gives 0, 0, 3, 4, 0. The repeated
        // remainders give the same digits a single remainder would.
        this.scoreDigits[0] = score / 10000;
        this.scoreDigits[1] = score % 10000 / 1000;
        this.scoreDigits[2] = score % 10000 % 1000 / 100;
        this.scoreDigits[3] = score % 10000 % 1000 % 100 / 10;
        this.scoreDigits[4] = score % 10000 % 1000 % 100 % 10;
        int row;
        // Digits sit 12 px apart from y + 19 at x + 15, so 340 draws 3, 4 and 0 at y + 19, 31 and
        // 43. A score of 100000 or more draws nothing, and a negative score gives a negative
        // frame, which setFrame rejects.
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

    /**
     * Draws the ten cells of the current page: background, score, mark and label, each read from
     * stageMarks and mapScore for that cell.
     */
    private void paintCellPage()
    {
        // Page 0 shows cells 1 to 10, page 1 shows 11 to 20 and page 2 shows 21 to 30. Any other
        // pageIndex draws nothing, and slot 0 of stageMarks and cellPositions is never painted here.
        if (this.pageIndex == 0)
        {
            for (int cell = 1; cell <= 10; ++cell)
            {
                // Both mark sprites get their visibility set for every cell before painting, so
                // one cell's state never carries into the next, and a hidden sprite's paint draws
                // nothing.
                if (this.stageMarks[cell] == -1)
                {
                    this.levelSprite.setVisible(false);
                    this.whatSpriteAlt.setVisible(false);
                    this.mapLvBackSprite.setFrame(1);
                }
                else
                {
                    if (this.stageMarks[cell] != 4)
                    {
                        this.whatSpriteAlt.setVisible(false);
                        this.levelSprite.setVisible(true);
                        // level.png holds four frames, so a stageMarks value other than -1 and 4 must
                        // lie in 0 to 3 or setFrame throws IndexOutOfBoundsException.
                        this.levelSprite.setFrame(this.stageMarks[cell]);
                    }
                    else
                    {
                        this.levelSprite.setVisible(false);
                        this.whatSpriteAlt.setVisible(true);
                        this.whatSpriteAlt.setFrame(0);
                    }
                    // Open cells use background frame 0 whatever their mark.
                    this.mapLvBackSprite.setFrame(0);
                }
                this.mapLvBackSprite.setPosition(this.cellPositions[cell][0], this.cellPositions[cell][1]);
                this.mapLvBackSprite.paint(this.graphics);
                // Cells at -1 show no score.
                if (this.stageMarks[cell] != -1) this.drawScore(this.mapScore[cell], cell);
                // Both marks are painted at fixed offsets, and only the one made visible above
                // appears.
                this.levelSprite.setPosition(this.cellPositions[cell][0] + 32, this.cellPositions[cell][1] + 22);
                this.levelSprite.paint(this.graphics);
                this.whatSpriteAlt.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
                this.whatSpriteAlt.paint(this.graphics);
                // Cells at -1 get the locked label and all other cells get the group label and
                // number.
                if (this.stageMarks[cell] == -1)
                {
                    this.paintLockedCellLabel(cell);
                }
                else
                {
                    this.paintCellLabel(cell);
                }
            }
        }
        else if (this.pageIndex == 1)
        {
            // Same steps as page 0, for cells 11 to 20.
            for (int cell = 11; cell <= 20; ++cell)
            {
                if (this.stageMarks[cell] == -1)
                {
                    this.levelSprite.setVisible(false);
                    this.whatSpriteAlt.setVisible(false);
                    this.mapLvBackSprite.setFrame(1);
                }
                else
                {
                    if (this.stageMarks[cell] != 4)
                    {
                        this.whatSpriteAlt.setVisible(false);
                        this.levelSprite.setVisible(true);
                        this.levelSprite.setFrame(this.stageMarks[cell]);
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
                if (this.stageMarks[cell] != -1) this.drawScore(this.mapScore[cell], cell);
                this.levelSprite.setPosition(this.cellPositions[cell][0] + 32, this.cellPositions[cell][1] + 22);
                this.levelSprite.paint(this.graphics);
                this.whatSpriteAlt.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
                this.whatSpriteAlt.paint(this.graphics);
                if (this.stageMarks[cell] == -1)
                {
                    this.paintLockedCellLabel(cell);
                }
                else
                {
                    this.paintCellLabel(cell);
                }
            }
        }
        else if (this.pageIndex == 2)
        {
            // Same steps as page 0, for cells 21 to 30.
            for (int cell = 21; cell <= 30; ++cell)
            {
                if (this.stageMarks[cell] == -1)
                {
                    this.levelSprite.setVisible(false);
                    this.whatSpriteAlt.setVisible(false);
                    this.mapLvBackSprite.setFrame(1);
                }
                else
                {
                    if (this.stageMarks[cell] != 4)
                    {
                        this.whatSpriteAlt.setVisible(false);
                        this.levelSprite.setVisible(true);
                        this.levelSprite.setFrame(this.stageMarks[cell]);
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
                if (this.stageMarks[cell] != -1) this.drawScore(this.mapScore[cell], cell);
                this.levelSprite.setPosition(this.cellPositions[cell][0] + 32, this.cellPositions[cell][1] + 22);
                this.levelSprite.paint(this.graphics);
                this.whatSpriteAlt.setPosition(this.cellPositions[cell][0] + 26, this.cellPositions[cell][1] + 22);
                this.whatSpriteAlt.paint(this.graphics);
                if (this.stageMarks[cell] == -1)
                {
                    this.paintLockedCellLabel(cell);
                }
                else
                {
                    this.paintCellLabel(cell);
                }
            }
        }
    }

    /**
     * Draws the group label and digit of an open cell. For example, cell 8 gives label frame 1 and
     * digit 8 % 6 + 1 = 3. Cells outside 1 to 30 draw nothing.
     */
    private void paintCellLabel(int cell)
    {
        if (cell >= 1 && cell <= 5)
        {
            this.lvnumLFSprite.setFrame(0);
            // The label's y offset is 21 for the first group, 22 for the second and 20 for the
            // rest.
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 21);
            this.lvnumLFSprite.paint(this.graphics);
            // Cells 1 to 5 use their own number as the digit frame.
            this.lvnumSprite.setFrame(cell);
            this.lvnumSprite.setPosition(this.cellPositions[cell][0] + 80, this.cellPositions[cell][1] + 50);
            this.lvnumSprite.paint(this.graphics);
        }
        else if (cell >= 6 && cell <= 10)
        {
            this.lvnumLFSprite.setFrame(1);
            this.lvnumLFSprite.setPosition(this.cellPositions[cell][0] + 82, this.cellPositions[cell][1] + 22);
            this.lvnumLFSprite.paint(this.graphics);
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

    // Cells come in groups of five; each group uses its own cell frame and digits 1..5.
    private void paintLockedCellLabel(int cellIndex) {
        // Mirrors paintCellLabel with the locked sprites; for example, cell 17 gives frame 3 and
        // digit 17 % 16 + 1 = 2.
        if (cellIndex >= 1 && cellIndex <= 5) {
            hintCellSprite.setFrame(0);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 21);
            hintCellSprite.paint(graphics);
            lockedDigitSprite.setFrame(cellIndex);
            lockedDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            lockedDigitSprite.paint(graphics);
        } else if (cellIndex >= 6 && cellIndex <= 10) {
            hintCellSprite.setFrame(1);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 22);
            hintCellSprite.paint(graphics);
            lockedDigitSprite.setFrame(cellIndex % 6 + 1);
            lockedDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            lockedDigitSprite.paint(graphics);
        } else if (cellIndex >= 11 && cellIndex <= 15) {
            hintCellSprite.setFrame(2);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            lockedDigitSprite.setFrame(cellIndex % 11 + 1);
            lockedDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            lockedDigitSprite.paint(graphics);
        } else if (cellIndex >= 16 && cellIndex <= 20) {
            hintCellSprite.setFrame(3);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            lockedDigitSprite.setFrame(cellIndex % 16 + 1);
            lockedDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            lockedDigitSprite.paint(graphics);
        } else if (cellIndex >= 21 && cellIndex <= 25) {
            hintCellSprite.setFrame(4);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            lockedDigitSprite.setFrame(cellIndex % 21 + 1);
            lockedDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            lockedDigitSprite.paint(graphics);
        } else if (cellIndex >= 26 && cellIndex <= 30) {
            hintCellSprite.setFrame(5);
            hintCellSprite.setPosition(cellPositions[cellIndex][0] + 82, cellPositions[cellIndex][1] + 20);
            hintCellSprite.paint(graphics);
            lockedDigitSprite.setFrame(cellIndex % 26 + 1);
            lockedDigitSprite.setPosition(cellPositions[cellIndex][0] + 80, cellPositions[cellIndex][1] + 50);
            lockedDigitSprite.paint(graphics);
        }
    }

    /**
     * Reloads the sprites of the intro, play, clear, tally, after-clear, fail, pause and ending
     * screens, and builds the lanes and Ducks for stageNumber. Callers set imageFileName and
     * timeLeft and empty lanes and followers first, because the lists are appended to and the time
     * digits are framed from timeLeft.
     */
    private void loadSprites(int stageNumber) {

        try {
            Image img = Image.createImage("/images/hintback.png");
            // Single-frame panel at hintBackX, hintBackY.
            hintBackSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        hintBackSprite.setPosition(hintBackX, hintBackY);

        try {
            Image img = Image.createImage("/images/second.png");
            // Ten digit frames for the intro time limit.
            counterSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/hintgamestart.png");
            hintGameStartSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        // Hidden until the intro tap starts gameStartTicks.
        hintGameStartSprite.setVisible(false);
        hintGameStartSprite.setPosition(hintGameStartX, hintGameStartY);

        try {
            Image img = Image.createImage("/images/passnum.png");
            followerIconSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/stagenumf.png");
            // Six group frames; stagenuma.png below holds the ten digit frames.
            hintBadgeBackSprite = new Sprite(img, img.getWidth(), img.getHeight()/6);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/stagenuma.png");
            hintBadgeNumberSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        // Lanes are built before the Ducks, and both read levelData[stageNumber].
        loadLanes(stageNumber);
        loadDucks(stageNumber);

        try {
            // Path is /images/ followed by the name from the stage's RoadLayout.
            Image img = Image.createImage("/images/" + imageFileName);
            backdrop = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}
        backdrop.setPosition(backdropX, backdropY);

        try {
            // These two raw images are swapped into timeDigitSprites by paintTimeLeft at 9 and 29.
            secondImage = Image.createImage("/images/second.png");
        } catch (IOException ie) {}

        try {
            second2Image = Image.createImage("/images/second2.png");
        } catch (IOException ie) {}

        timeDigitSprites = new Sprite[3];
        try{
            Image img = Image.createImage("/images/second.png");
            // Three sprites share one image, so each keeps its own frame and position.
            timeDigitSprites[0] = new Sprite(img, img.getWidth(), img.getHeight()/10);
            timeDigitSprites[1] = new Sprite(img, img.getWidth(), img.getHeight()/10);
            timeDigitSprites[2] = new Sprite(img, img.getWidth(), img.getHeight()/10);
            System.gc();
        }
        catch(IOException ie) {
            System.err.println("Failed loading images timeSprLoad()!");
        }

        // Shows timeLeft as three stacked digits: 347 gives frames 3, 4 and 7, drawn 33 pixels
        // apart at originY + 362, 395 and 428. timeLeft must lie within 0..999, since a frame above
        // 9 or below 0 makes setFrame throw.
        timeDigitSprites[0].setFrame(timeLeft/100);
        timeDigitSprites[1].setFrame((timeLeft%100)/10);
        timeDigitSprites[2].setFrame((timeLeft%100)%10);

        timeDigitSprites[0].setPosition(originX + 310, originY + 362);
        timeDigitSprites[1].setPosition(originX + 310, originY + 395);
        timeDigitSprites[2].setPosition(originX + 310, originY + 428);

        try {
            Image img = Image.createImage("/images/timenumber.png");
            new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
        try{
            Image img = Image.createImage("/images/stagenumff.png");
            // Six group frames for the play badge.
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
            timeNumberSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
        timeNumberSprite.setPosition(timeNumberX, timeNumberY);

        try {
            Image img = Image.createImage("/images/score.png");
            // Ten digit frames for paintScore.
            scoreNumberSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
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
            // Six frames side by side, chosen by talkFrame.
            talkSprite = new Sprite(img, img.getWidth()/6, img.getHeight());
        } catch (IOException ie) {}

        // talkX and talkY are set only by the wide layout.
        talkSprite.setPosition(talkX, talkY);
//----------------------------------------------------

        try {
            Image img = Image.createImage("/images/secondword.png");
            secondWordSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        secondWordSprite.setPosition(originX + 305, originY + 469);

        try {
            Image img = Image.createImage("/images/warncard.png");
            // One-frame bar at x + 6, y + 593.
            hudBar = new Sprite(img);
        } catch (IOException ie) {}

        hudBar.setPosition(originX + 6, originY + 593);

        try {
            Image img = Image.createImage("/images/passnum.png");
            // Same image as followerIconSprite, repeated down the play HUD.
            chainSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/circle.png");
            chainEndSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/combo_number.png");
            // Ten digit frames for the combo popup, hidden until a combo awards points.
            bonusDigitSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        bonusDigitSprite.setVisible(false);

        try {
            Image img = Image.createImage("/images/plus.png");
            bonusPlusSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        bonusPlusSprite.setVisible(false);

        try {
            Image img = Image.createImage("/images/disnumber.png");
            // Ten digit frames for the penalty popup.
            penaltyDigitSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/dis.png");
            disSprite = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/second.png");
            // Ten digit frames for the time bonus popup; bonusLabel below uses plus.png as its
            // sign.
            timeBonusDigitSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}

        try {
            Image img = Image.createImage("/images/plus.png");
            bonusLabel = new Sprite(img, img.getWidth(), img.getHeight());
        } catch (IOException ie) {}
//-----------------------------
        try{
            Image img = Image.createImage("/images/goldduck.png");
            // Hidden at load; the intro hand-over shows it when a kind-2 follower exists.
            goldDuckSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        goldDuckSprite.setPosition(originX + 153, originY + 170);
        goldDuckSprite.setVisible(false);
//-----------------------------
        try{
            Image img = Image.createImage("/images/gamecomplete.png");
            // Hidden until the clear animation shows it.
            endBanner = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        endBanner.setVisible(false);
        endBanner.setPosition(gameCompleteX, gameCompleteY);

        try{
            Image img = Image.createImage("/images/passback.png");
            passBackSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        passBackSprite.setPosition(passBackX, passBackY);

        try{
            Image img = Image.createImage("/images/stagenumf.png");
            // Six group frames here and ten digit frames below for the tally badge.
            tallyBadgeBackSprite  = new Sprite(img, img.getWidth(), img.getHeight()/6);
        }
        catch(IOException ie) {}

        try{
            Image img = Image.createImage("/images/second.png");
            tallyBadgeNumberSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}

        try{
            Image img = Image.createImage("/images/passnumber.png");
            // Ten digit frames for the tally score.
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
            // The frame index is the follower count itself.
            tallyFollowerSprite = new Sprite(img, img.getWidth(), img.getHeight() / 10);
        } catch (IOException ie) {}

        tallyFollowerSprite.setPosition(tallyFollowerX, tallyFollowerY);

        try{
            Image img = Image.createImage("/images/passnumber.png");
            tallyTimeSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        }
        catch(IOException ie) {}

        try{
            Image img = Image.createImage("/images/eva.png");
            // Four frames, one per rank 0 to 3.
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
            // Ten digit frames for the tally countdown.
            bonusSprite = new Sprite(img, img.getWidth(), img.getHeight()/10);
        } catch (IOException ie) {}
//-----------------------------------------
        try{
            Image img = Image.createImage("/images/afterpass.png");
            // afterpass.png is cut into six frames, three across and two down; each button starts
            // on its idle frame and shows the frame three higher once chosen.
            afterPassRightSprite = new Sprite(img, img.getWidth()/3, img.getHeight()/2);
        }
        catch(IOException ie) {}

        // All three share x + 77 and are spaced 192 px apart vertically.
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
            // One-frame pause button at the top-left corner.
            pauseButtonSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        pauseButtonSprite.setPosition(originX + 1, originY);

        // Menu keys are rebuilt here too, so the pause menu always has sprites for the stage in
        // play.
        loadMenuKeys();

        try {
            Image img = Image.createImage("/images/fail.png");
            // Fail picture at x + 180, y + 131; the again prompt below sits 20 px lower and starts
            // hidden.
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
            // Two frames each for yes and no: the current fail choice shows frame 0 and the other
            // one frame 1.
            yesSprite = new Sprite(img, img.getWidth(), img.getHeight()/2);
        }
        catch(IOException ie) {}

        yesSprite.setVisible(false);
        yesSprite.setFrame(0);
        yesSprite.setPosition(originX + 93, originY + 211);

        try{
            Image img = Image.createImage("/images/no.png");
            noSprite = new Sprite(img, img.getWidth(), img.getHeight()/2);
        }
        catch(IOException ie) {}

        noSprite.setVisible(false);
        noSprite.setFrame(0);
        // Same x as yesSprite, 148 pixels lower.
        noSprite.setPosition(originX + 93, originY + 359);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/play.png");
            // Second picture of state 12, shown after the first tap.
            playSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        playSprite.setPosition(originX + 38, originY + 112);

        try{
            Image img = Image.createImage("/images/testtalk/welcome.png");
            welcomeSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        // Placed at the same point as playSprite, so the two overlap whenever both are visible.
        welcomeSprite.setPosition(originX + 38, originY + 112);
  //----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/hintlight.png");
            // Hint sprites start hidden; update shows them on a schedule once one follower is
            // left.
            hintLightSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        hintLightSprite.setVisible(false);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/hintarrow.png");
            hintArrowSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        hintArrowSprite.setVisible(false);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/infinite.png");
            // Intro copy at x + 63, y + 320, where paintTimeLimit would draw.
            introInfiniteSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        introInfiniteSprite.setPosition(originX + 63, originY + 320);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/testtalk/infinite.png");
            infiniteSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        // Play copy where the time digits would be.
        infiniteSprite.setPosition(originX + 310, originY + 383);
//----------------------------------------
        try{
            Image img = Image.createImage("/images/completepic1.png");
            // Background of state 11 at the origin.
            completePic1Sprite = new Sprite(img);
        }
        catch(IOException ie) {}

        completePic1Sprite.setPosition(originX, originY);

        try{
            Image img = Image.createImage("/images/completepicword2.png");
            completePicWordSprite = new Sprite(img);
        }
        catch(IOException ie) {}

        // Starts 244 px left of the origin; update moves it right 4 px per step.
        completePicWordSprite.setPosition(originX - 244, originY + 334);

        try{
            Image img = Image.createImage("/images/completepic2.png");
            completePic2Sprite = new Sprite(img);
        }
        catch(IOException ie) {}

        completePic2Sprite.setPosition(originX, originY);

        try{
            Image img = Image.createImage("/images/completepicword.png");
            endingWordSprite  = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        // Starts 1827 px left of the origin; update moves it right 2 px per step, and updateState
        // puts it back here before each showing.
        endingWordSprite.setPosition(originX-1827, originY + 334);
//----------------------------------------------------------------

        try{
            Image img = Image.createImage("/images/testarea1.png");
            testAreaSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        testAreaSprite.setPosition(testAreaX, testAreaY);

        try{
            Image img = Image.createImage("/images/testwalk.png");
            walkSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        walkSprite.setPosition(walkX, walkY);

        try{
            Image img = Image.createImage("/images/testspeedup.png");
            speedUpSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        speedUpSprite.setPosition(speedUpX, speedUpY);

        try{
            Image img = Image.createImage("/images/testspeeddown.png");
            speedDownSprite = new Sprite(img, img.getWidth(), img.getHeight());
        }
        catch(IOException ie) {}

        speedDownSprite.setPosition(speedDownX, speedDownY);
    }

    /**
     * Called on tally renders once the earlier count-ups report done. It counts bonusTimeLeft down
     * by one per call and draws it in a column at x + 135.
     */
    private boolean updateCountdown() {
        boolean done = false;

        // A positive bonusTimeLeft drops by one on each call and the method reports false, so true
        // comes only on the call after it reaches 0. From 1, a call shows 0 and returns false, and
        // the next call returns true. A negative value matches neither branch and is left as it
        // is.
        if (bonusTimeLeft > 0) {
            bonusTimeLeft--;
        } else if (bonusTimeLeft == 0) {
            done = true;
        }

        // A finished tally overrides the countdown: bonusTimeLeft is cleared and true is returned even
        // if it was still running, and a 0 digit is drawn below.
        if (tallyFinished) {
            bonusTimeLeft = 0;
            done = true;
        }

        // Splits bonusTimeLeft into hundreds, tens and ones, so 257 gives 2, 5, 7. Below 10 only the
        // ones digit is read, and below 100 only the tens and ones.
        countdownDigits[0] = bonusTimeLeft / 100;
        countdownDigits[1] = (bonusTimeLeft % 100) / 10;
        countdownDigits[2] = (bonusTimeLeft % 100) % 10;

        // Digits are drawn in one column with no leading zeros, the most significant at originY +
        // 190 and each next one 31 pixels lower. For example, 57 draws 5 at 190 and 7 at 221.
        // Values of 1000 or more draw nothing. A negative value gives a negative digit, which
        // setFrame rejects with IndexOutOfBoundsException, so bonusTimeLeft must stay 0 or above.
        if(bonusTimeLeft < 10) {
            bonusSprite.setFrame(countdownDigits[2]);
            bonusSprite.setPosition(originX + 135, originY + 190);
            bonusSprite.paint(graphics);
        } else if(bonusTimeLeft < 100) {
            bonusSprite.setFrame(countdownDigits[1]);
            bonusSprite.setPosition(originX + 135, originY + 190);
            bonusSprite.paint(graphics);
            bonusSprite.setFrame(countdownDigits[2]);
            bonusSprite.setPosition(originX + 135, originY + 221);
            bonusSprite.paint(graphics);
        } else if (bonusTimeLeft < 1000) {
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

        return done;
    }

	/**
	 * Draws the HUD follower column at x + 309, starting at y + 512.
	 */
	private void paintFollowerIcons()
	{
		// Draws one follower icon per chainCount, 42 px apart going down.
		for(int i = 0; i < chainCount; i++)
		{
			chainSprite.setPosition(originX + 309, originY + 512 + i * 42);
			chainSprite.paint(graphics);
		}

	}

	/**
	 * Overlays marks on the first icons, 6 px right and 3 px lower than each one. For example,
	 * chainCount 4 with followersLeft 1 draws three marks at y + 515, 557 and 599.
	 */
	private void paintDeliveredMarks()
	{
		int slot = 0;
		// Draws chainCount - followersLeft delivered marks, and none when chainCount is not above followersLeft.
		for(int i = chainCount; i > followersLeft; i--)
		{
			chainEndSprite.setPosition(originX + 315, originY + 515 + slot * 42);
			chainEndSprite.paint(graphics);
			slot++;
		}

	}

    /**
     * Cuts menukey.png into eight frames, four across and two down, and lines the four buttons up
     * at y + 211 from x + 20, 74 px apart.
     */
    private void loadMenuKeys()
    {
        buttonSprites = new Sprite[4];
        try
        {
            Image image = Image.createImage("/images/menukey.png");
            for(int i = 0; i < buttonSprites.length; i++)
            {
                buttonSprites[i] = new Sprite(image, image.getWidth() / 4, image.getHeight() / 2);
                // Button i starts on frame i; opening the menu from play then sets button 2 to
                // frame 6 when muted.
                buttonSprites[i].setFrame(i);
                buttonSprites[i].setPosition(originX + 20 + i * 74, originY + 211);
            }

        }
        catch(IOException ex) { }
    }

    /**
     * Last tally step: shows a random rank frame 0 to 3 for 15 calls, then settles on rank.
     */
    private void paintSpinner()
    {
        if(spinnerTicks < 15)
        {
            spinnerTicks++;
            spinnerFrame = random.nextInt(4);
        } else
        if(spinnerTicks >= 15)
        {
            spinnerFrame = rank;
            tallyFinished = true;
        }
        // After 15 calls the spinner stops on frame rank and sets tallyFinished. The tickers then
        // jump to their targets instead of counting.
        if(tallyFinished)
        {
            spinnerFrame = rank;
            tallyFinished = true;
        }
        evaSprite.setFrame(spinnerFrame);
        evaSprite.paint(graphics);
    }

    /**
     * Counts tallyTime up by 5 per call toward tallyTimeTarget and draws it as up to three digits in a
     * column. Returns true once the target is reached. Values of 1000 or more draw nothing.
     */
    private boolean paintTimeLimitTicker()
    {
        boolean done = false;
        // The step can overshoot for one frame. With a target of 62 the count shows 55, 60, then
        // 65, and the next call snaps to 62 and reports done.
        if(tallyTime < tallyTimeTarget)
            tallyTime += 5;
        else
        if(tallyTime >= tallyTimeTarget)
        {
            tallyTime = tallyTimeTarget;
            done = true;
        }
        // Once paintSpinner has set tallyFinished the count-up ends at once and the call reports
        // done.
        if(tallyFinished)
        {
            tallyTime = tallyTimeTarget;
            done = true;
        }
        tallyTimeDigits[0] = tallyTime / 100;
        tallyTimeDigits[1] = tallyTime % 100 / 10;
        tallyTimeDigits[2] = tallyTime % 100 % 10;
        // Digits run down x + 214 from y + 428, 31 px apart, so 62 draws 6 at y + 428 and 2 at y +
        // 459.
        if(tallyTime < 10)
        {
            tallyTimeSprite.setFrame(tallyTimeDigits[2]);
            tallyTimeSprite.setPosition(originX + 214, originY + 428);
            tallyTimeSprite.paint(graphics);
        } else
        if(tallyTime < 100)
        {
            tallyTimeSprite.setFrame(tallyTimeDigits[1]);
            tallyTimeSprite.setPosition(originX + 214, originY + 428);
            tallyTimeSprite.paint(graphics);
            tallyTimeSprite.setFrame(tallyTimeDigits[2]);
            tallyTimeSprite.setPosition(originX + 214, originY + 459);
            tallyTimeSprite.paint(graphics);
        } else
        if(tallyTime < 1000)
        {
            tallyTimeSprite.setFrame(tallyTimeDigits[0]);
            tallyTimeSprite.setPosition(originX + 214, originY + 428);
            tallyTimeSprite.paint(graphics);
            tallyTimeSprite.setFrame(tallyTimeDigits[1]);
            tallyTimeSprite.setPosition(originX + 214, originY + 459);
            tallyTimeSprite.paint(graphics);
            tallyTimeSprite.setFrame(tallyTimeDigits[2]);
            tallyTimeSprite.setPosition(originX + 214, originY + 490);
            tallyTimeSprite.paint(graphics);
        }
        return done;
    }

    /**
     * Counts tallyFollowers up by one per call to tallyFollowerTarget. tallyFollowers is used directly as the
     * frame index, so tallyFollowerTarget must stay below tallyFollowerSprite's frame count.
     */
    private boolean paintFollowerTicker()
    {
        boolean done = false;
        // A target of 0 reports done on the first call and shows frame 0.
        if(tallyFollowers < tallyFollowerTarget)
            tallyFollowers++;
        else
        if(tallyFollowers >= tallyFollowerTarget)
        {
            tallyFollowers = tallyFollowerTarget;
            done = true;
        }
        if(tallyFinished)
        {
            tallyFollowers = tallyFollowerTarget;
            done = true;
        }
        tallyFollowerSprite.setFrame(tallyFollowers);
        tallyFollowerSprite.paint(graphics);
        return done;
    }

    /**
     * Counts tallyScore toward rankScore by 150 per call and draws its significant digits down a
     * column 28 px apart from y 345. Returns true once the target is reached or tallyFinished is
     * set.
     */
    private boolean paintBigCounter()
    {
        boolean done = false;
        // updateState sets tallyScore to stageScore before the tally, so only the time bonus is
        // counted up. For example, stageScore 1800 and rankScore 2250 show 1950, 2100 and 2250,
        // and the fourth call reports done.
        if(tallyScore < rankScore)
            tallyScore += 150;
        else
        if(tallyScore >= rankScore)
        {
            tallyScore = rankScore;
            done = true;
        }
        if(tallyFinished)
        {
            tallyScore = rankScore;
            done = true;
        }
        tallyScoreDigits[0] = tallyScore / 10000000;
        tallyScoreDigits[1] = tallyScore % 10000000 / 1000000;
        tallyScoreDigits[2] = tallyScore % 10000000 % 1000000 / 100000;
        tallyScoreDigits[3] = tallyScore % 10000000 % 1000000 % 100000 / 10000;
        tallyScoreDigits[4] = tallyScore % 10000000 % 1000000 % 100000 % 10000 / 1000;
        tallyScoreDigits[5] = tallyScore % 10000000 % 1000000 % 100000 % 10000 % 1000 / 100;
        tallyScoreDigits[6] = tallyScore % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 / 10;
        tallyScoreDigits[7] = tallyScore % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 % 10;
        // Same column layout as paintScore, but 28 px apart from y + 345 at x + 135; 10000000 or
        // more draws all eight digits.
        if(tallyScore < 10)
        {
            bigCounterSprite.setFrame(tallyScoreDigits[7]);
            bigCounterSprite.setPosition(originX + 135, originY + 345);
            bigCounterSprite.paint(graphics);
        } else
        if(tallyScore < 100)
        {
            int place = 6;
            for(int slot = 0; place <= 7; slot++)
            {
                bigCounterSprite.setFrame(tallyScoreDigits[place]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + slot * 28);
                bigCounterSprite.paint(graphics);
                place++;
            }

        } else
        if(tallyScore < 1000)
        {
            int place = 5;
            for(int slot = 0; place <= 7; slot++)
            {
                bigCounterSprite.setFrame(tallyScoreDigits[place]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + slot * 28);
                bigCounterSprite.paint(graphics);
                place++;
            }

        } else
        if(tallyScore < 10000)
        {
            int place = 4;
            for(int slot = 0; place <= 7; slot++)
            {
                bigCounterSprite.setFrame(tallyScoreDigits[place]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + slot * 28);
                bigCounterSprite.paint(graphics);
                place++;
            }

        } else
        if(tallyScore < 100000)
        {
            int place = 3;
            for(int slot = 0; place <= 7; slot++)
            {
                bigCounterSprite.setFrame(tallyScoreDigits[place]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + slot * 28);
                bigCounterSprite.paint(graphics);
                place++;
            }

        } else
        if(tallyScore < 1000000)
        {
            int place = 2;
            for(int slot = 0; place <= 7; slot++)
            {
                bigCounterSprite.setFrame(tallyScoreDigits[place]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + slot * 28);
                bigCounterSprite.paint(graphics);
                place++;
            }

        } else
        if(tallyScore < 10000000)
        {
            int place = 1;
            for(int slot = 0; place <= 7; slot++)
            {
                bigCounterSprite.setFrame(tallyScoreDigits[place]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + slot * 28);
                bigCounterSprite.paint(graphics);
                place++;
            }

        } else
        {
            int place = 0;
            for(int slot = 0; place <= 7; slot++)
            {
                bigCounterSprite.setFrame(tallyScoreDigits[place]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + slot * 28);
                bigCounterSprite.paint(graphics);
                place++;
            }

        }
        return done;
    }

    /**
     * Stages 1..30 fall into six groups of five. The group picks the tallyBadgeBackSprite frame, and the
     * place within the group picks tallyBadgeNumberSprite frame 1..5. Example: 13 gives frames 2 and 3. Other
     * values draw nothing.
     */
    private void paintResultStageNumber(int stageNumber)
    {
        // Badge at x + 223, y + 164 and digit at x + 220, y + 204.
        if(stageNumber >= 1 && stageNumber <= 5)
        {
            tallyBadgeBackSprite.setFrame(0);
            tallyBadgeBackSprite.setPosition(originX + 223, originY + 164);
            tallyBadgeBackSprite.paint(graphics);
            tallyBadgeNumberSprite.setFrame(stageNumber);
            tallyBadgeNumberSprite.setPosition(originX + 220, originY + 204);
            tallyBadgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 6 && stageNumber <= 10)
        {
            tallyBadgeBackSprite.setFrame(1);
            tallyBadgeBackSprite.setPosition(originX + 223, originY + 164);
            tallyBadgeBackSprite.paint(graphics);
            // stageNumber % 6 + 1 maps 6..10 to 1..5, the same frames as the first group.
            tallyBadgeNumberSprite.setFrame(stageNumber % 6 + 1);
            tallyBadgeNumberSprite.setPosition(originX + 220, originY + 204);
            tallyBadgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 11 && stageNumber <= 15)
        {
            tallyBadgeBackSprite.setFrame(2);
            tallyBadgeBackSprite.setPosition(originX + 223, originY + 164);
            tallyBadgeBackSprite.paint(graphics);
            tallyBadgeNumberSprite.setFrame(stageNumber % 11 + 1);
            tallyBadgeNumberSprite.setPosition(originX + 220, originY + 204);
            tallyBadgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 16 && stageNumber <= 20)
        {
            tallyBadgeBackSprite.setFrame(3);
            tallyBadgeBackSprite.setPosition(originX + 223, originY + 164);
            tallyBadgeBackSprite.paint(graphics);
            tallyBadgeNumberSprite.setFrame(stageNumber % 16 + 1);
            tallyBadgeNumberSprite.setPosition(originX + 220, originY + 204);
            tallyBadgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 21 && stageNumber <= 25)
        {
            tallyBadgeBackSprite.setFrame(4);
            tallyBadgeBackSprite.setPosition(originX + 223, originY + 164);
            tallyBadgeBackSprite.paint(graphics);
            tallyBadgeNumberSprite.setFrame(stageNumber % 21 + 1);
            tallyBadgeNumberSprite.setPosition(originX + 220, originY + 204);
            tallyBadgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 26 && stageNumber <= 30)
        {
            tallyBadgeBackSprite.setFrame(5);
            tallyBadgeBackSprite.setPosition(originX + 223, originY + 164);
            tallyBadgeBackSprite.paint(graphics);
            tallyBadgeNumberSprite.setFrame(stageNumber % 26 + 1);
            tallyBadgeNumberSprite.setPosition(originX + 220, originY + 204);
            tallyBadgeNumberSprite.paint(graphics);
        }
    }

    /**
     * Intro panel follower column at x + 129.
     */
    private void paintIntroFollowers()
    {
        // Draws followerCount icons, 34 px apart going down from y 303.
        for(int i = 0; i < followerCount; i++)
        {
            followerIconSprite.setPosition(originX + 129, originY + 303 + i * 34);
            followerIconSprite.paint(graphics);
        }

    }

    /**
     * Draws introTimeLimit as up to three digits 33 px apart. Values of 1000 or more draw nothing. introTimeLimit
     * must not be negative, because a negative digit becomes a frame index that Sprite.setFrame
     * rejects.
     */
    private void paintTimeLimit()
    {
        introTimeLimitDigits[0] = introTimeLimit / 100;
        introTimeLimitDigits[1] = introTimeLimit % 100 / 10;
        introTimeLimitDigits[2] = introTimeLimit % 100 % 10;
        // For example, 45 draws 4 at y + 320 and 5 at y + 353.
        if(introTimeLimit < 10)
        {
            counterSprite.setFrame(introTimeLimitDigits[2]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
        } else
        if(introTimeLimit < 100)
        {
            counterSprite.setFrame(introTimeLimitDigits[1]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
            counterSprite.setFrame(introTimeLimitDigits[2]);
            counterSprite.setPosition(originX + 63, originY + 353);
            counterSprite.paint(graphics);
        } else
        if(introTimeLimit < 1000)
        {
            counterSprite.setFrame(introTimeLimitDigits[0]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
            counterSprite.setFrame(introTimeLimitDigits[1]);
            counterSprite.setPosition(originX + 63, originY + 353);
            counterSprite.paint(graphics);
            counterSprite.setFrame(introTimeLimitDigits[2]);
            counterSprite.setPosition(originX + 63, originY + 386);
            counterSprite.paint(graphics);
        }
    }

    /**
     * penaltyTicks grows on every call but moves only the 100..999 layout. That layout drifts 3
     * px right per call and adds disSprite above the digits. Values of 10000 or more draw nothing.
     */
    private void paintPenalty()
    {
        // The only value ever stored in penalty is 500, which splits into 0, 5, 0, 0 and takes the
        // 100 to 999 layout.
        penaltyTicks++;
        penaltyDigits[0] = penalty / 1000;
        penaltyDigits[1] = penalty % 1000 / 100;
        penaltyDigits[2] = penalty % 1000 % 100 / 10;
        penaltyDigits[3] = penalty % 1000 % 100 % 10;
        if(penalty < 10)
        {
            penaltyDigitSprite.setFrame(penaltyDigits[3]);
            penaltyDigitSprite.setPosition(player.getX() + 50, player.getY() + 60);
            penaltyDigitSprite.paint(graphics);
        } else
        if(penalty < 100)
        {
            penaltyDigitSprite.setFrame(penaltyDigits[2]);
            penaltyDigitSprite.setPosition(player.getX() + 50, player.getY() + 60);
            penaltyDigitSprite.paint(graphics);
            penaltyDigitSprite.setFrame(penaltyDigits[3]);
            penaltyDigitSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30);
            penaltyDigitSprite.paint(graphics);
        } else
        if(penalty < 1000)
        {
            // After 4 calls, for example, the label sits at player x + 92, and the digits at x +
            // 77 and y + 5, 35 and 65 relative to the player.
            disSprite.setPosition(player.getX() + 80 + penaltyTicks * 3, player.getY() - 25);
            disSprite.paint(graphics);
            penaltyDigitSprite.setFrame(penaltyDigits[1]);
            penaltyDigitSprite.setPosition(player.getX() + 65 + penaltyTicks * 3, player.getY() - 25 + 30);
            penaltyDigitSprite.paint(graphics);
            penaltyDigitSprite.setFrame(penaltyDigits[2]);
            penaltyDigitSprite.setPosition(player.getX() + 65 + penaltyTicks * 3, player.getY() - 25 + 30 + 30);
            penaltyDigitSprite.paint(graphics);
            penaltyDigitSprite.setFrame(penaltyDigits[3]);
            penaltyDigitSprite.setPosition(player.getX() + 65 + penaltyTicks * 3, player.getY() - 25 + 30 + 30 + 30);
            penaltyDigitSprite.paint(graphics);
        } else
        if(penalty < 10000)
        {
            penaltyDigitSprite.setFrame(penaltyDigits[0]);
            penaltyDigitSprite.setPosition(player.getX() + 50, player.getY() + 60);
            penaltyDigitSprite.paint(graphics);
            penaltyDigitSprite.setFrame(penaltyDigits[1]);
            penaltyDigitSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30);
            penaltyDigitSprite.paint(graphics);
            penaltyDigitSprite.setFrame(penaltyDigits[2]);
            penaltyDigitSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30 + 30);
            penaltyDigitSprite.paint(graphics);
            penaltyDigitSprite.setFrame(penaltyDigits[3]);
            penaltyDigitSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30 + 30 + 30);
            penaltyDigitSprite.paint(graphics);
        }
    }

    /**
     * Moves shownScore toward stageScore and draws it as a column of significant digits at x + 310
     * from y + 191, 25 px apart.
     */
    private void paintScore()
    {
		int gap = stageScore - shownScore;
		if(shownScore < stageScore)
		{
			int step;
			// Steps are 10..19 per call, or 50..59 while bonusPoints is exactly 250.
			if(bonusPoints == 250)
				step = random.nextInt(10) + 50;
			else
				step = random.nextInt(10) + 10;
			// A step is never larger than the remaining gap, so shownScore lands exactly on
			// stageScore and never passes it. Example: a gap of 15 with a step of 17 snaps
			// straight to stageScore.
			if(gap <= step)
				shownScore = stageScore;
			else
				shownScore += step;
		} else
		if(shownScore >= stageScore)
			shownScore = stageScore;
		// On the clear and fail screens the number snaps to stageScore, so no count-up runs there.
		if(state == 4 || state == 7)
			shownScore = stageScore;
		// Repeated remainders equal a single remainder because each power of ten divides the one
		// before it, so shownScoreDigits[k] is the digit for 10^(7-k). Example: 4096 gives
		// 0,0,0,0,4,0,9,6.
		shownScoreDigits[0] = shownScore / 10000000;
		shownScoreDigits[1] = shownScore % 10000000 / 1000000;
		shownScoreDigits[2] = shownScore % 10000000 % 1000000 / 100000;
		shownScoreDigits[3] = shownScore % 10000000 % 1000000 % 100000 / 10000;
		shownScoreDigits[4] = shownScore % 10000000 % 1000000 % 100000 % 10000 / 1000;
		shownScoreDigits[5] = shownScore % 10000000 % 1000000 % 100000 % 10000 % 1000 / 100;
		shownScoreDigits[6] = shownScore % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 / 10;
		shownScoreDigits[7] = shownScore % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 % 10;
		if(shownScore < 10)
		{
			scoreNumberSprite.setFrame(shownScoreDigits[7]);
			scoreNumberSprite.setPosition(originX + 310, originY + 191);
			scoreNumberSprite.paint(graphics);
		} else
		if(shownScore < 100)
		{
			int place = 6;
			for(int slot = 0; place <= 7; slot++)
			{
				scoreNumberSprite.setFrame(shownScoreDigits[place]);
				scoreNumberSprite.setPosition(originX + 310, originY + 191 + slot * 25);
				scoreNumberSprite.paint(graphics);
				place++;
			}

		} else
		if(shownScore < 1000)
		{
			int place = 5;
			for(int slot = 0; place <= 7; slot++)
			{
				scoreNumberSprite.setFrame(shownScoreDigits[place]);
				scoreNumberSprite.setPosition(originX + 310, originY + 191 + slot * 25);
				scoreNumberSprite.paint(graphics);
				place++;
			}

		} else
		if(shownScore < 10000)
		{
			int place = 4;
			for(int slot = 0; place <= 7; slot++)
			{
				scoreNumberSprite.setFrame(shownScoreDigits[place]);
				scoreNumberSprite.setPosition(originX + 310, originY + 191 + slot * 25);
				scoreNumberSprite.paint(graphics);
				place++;
			}

		} else
		if(shownScore < 100000)
		{
			int place = 3;
			for(int slot = 0; place <= 7; slot++)
			{
				scoreNumberSprite.setFrame(shownScoreDigits[place]);
				scoreNumberSprite.setPosition(originX + 310, originY + 191 + slot * 25);
				scoreNumberSprite.paint(graphics);
				place++;
			}

		} else
		if(shownScore < 1000000)
		{
			int place = 2;
			for(int slot = 0; place <= 7; slot++)
			{
				scoreNumberSprite.setFrame(shownScoreDigits[place]);
				scoreNumberSprite.setPosition(originX + 310, originY + 191 + slot * 25);
				scoreNumberSprite.paint(graphics);
				place++;
			}

		} else
		if(shownScore < 10000000)
		{
			int place = 1;
			for(int slot = 0; place <= 7; slot++)
			{
				scoreNumberSprite.setFrame(shownScoreDigits[place]);
				scoreNumberSprite.setPosition(originX + 310, originY + 191 + slot * 25);
				scoreNumberSprite.paint(graphics);
				place++;
			}

		} else
		{
			int place = 0;
			for(int slot = 0; place <= 7; slot++)
			{
				scoreNumberSprite.setFrame(shownScoreDigits[place]);
				scoreNumberSprite.setPosition(originX + 310, originY + 191 + slot * 25);
				scoreNumberSprite.paint(graphics);
				place++;
			}

		}
    }

    /**
     * Uses the same stage mapping as paintResultStageNumber, drawn with the badge sprites near the top.
     */
    private void paintStageNumber(int stageNumber)
    {
        // Badge at x + 299, y + 27 and digit at x + 298, y + 79.
        if(stageNumber >= 1 && stageNumber <= 5)
        {
            badgeBackSprite.setFrame(0);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(stageNumber);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 6 && stageNumber <= 10)
        {
            badgeBackSprite.setFrame(1);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(stageNumber % 6 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 11 && stageNumber <= 15)
        {
            badgeBackSprite.setFrame(2);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(stageNumber % 11 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 16 && stageNumber <= 20)
        {
            badgeBackSprite.setFrame(3);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(stageNumber % 16 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 21 && stageNumber <= 25)
        {
            badgeBackSprite.setFrame(4);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(stageNumber % 21 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(stageNumber >= 26 && stageNumber <= 30)
        {
            badgeBackSprite.setFrame(5);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(stageNumber % 26 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        }
    }

    /**
     * Draws the play time digits by range of timeLeft: 1 to 9 blink the ones digit, 10 to 60 show
     * tens and ones, and 0 shows the ones digit. Values above 60 or below 0 show the ones digit in
     * state 3 and nothing in other states. The hundreds sprite is not painted here.
     */
    private void paintTimeLeft()
    {
        timeBlinkTicks++;
		if(timeLeft >= 1 && timeLeft < 10)
		{
			// The image is swapped on every call while timeLeft stays 9, not just once. Each frame
			// is the full image width and a tenth of its height, so the image must hold ten rows.
			if(timeLeft == 9)
			{
				for(int i = 0; i < timeDigitSprites.length; i++)
					timeDigitSprites[i].setImage(second2Image, second2Image.getWidth(), second2Image.getHeight() / 10);

			}
			// blink: draw only during half of each cycle
			if(timeBlinkTicks > 10)
				timeBlinkTicks = 0;
			// With timeBlinkTicks wrapping after 10 it cycles through 0..10, so timeDigitSprites[2] is drawn
			// on the six calls where it is 5..10 and skipped on the other five.
			if(timeBlinkTicks < 5 || timeBlinkTicks > 10)
				return;
		} else
		if(timeLeft >= 10 && timeLeft < 61)
		{
			// Reaching 29 puts second.png back on all three digits.
			if(timeLeft == 29)
			{
				for(int j = 0; j < timeDigitSprites.length; j++)
					timeDigitSprites[j].setImage(secondImage, secondImage.getWidth(), secondImage.getHeight() / 10);

			}
			// In the 10..60 range this falls through, so both timeDigitSprites[1] and timeDigitSprites[2]
			// are painted on each call.
			timeDigitSprites[1].paint(graphics);
		} else
		if(timeLeft != 0 && state != 3)
			return;
		timeDigitSprites[2].paint(graphics);
    }

    /**
     * Builds the player and appends ducklingCount followers for stageNumber. The player stands at
     * the stage's left edge at y + 285, and the followers line up 1 px to its right, 24 px apart
     * from y + 309.
     */
    private void loadDucks(int stageNumber)
    {
        player = new Duck(0);
        System.out.println((new StringBuffer()).append("man2.getframecount: ").append(player.getFrameCount()).toString());
        player.setPosition(levelData[stageNumber].leftEdge, originY + 285);
        for(int j = 0; j < levelData[stageNumber].ducklingCount; j++)
            if(stageNumber != 1)
            {
                int roll;
                // Stages other than 1 get Duck(2) with one chance in five per segment, but the last
                // segment always gets Duck(1). Stage 1 gets only Duck(1).
                if((roll = random.nextInt(5)) == 0)
                {
                    if(j < levelData[stageNumber].ducklingCount - 1)
                        followers.addElement(new Duck(2));
                    else
                        followers.addElement(new Duck(1));
                } else
                if(roll >= 1)
                    followers.addElement(new Duck(1));
            } else
            if(stageNumber == 1)
                followers.addElement(new Duck(1));

        for(int l = 0; l < levelData[stageNumber].ducklingCount; l++)
        {
            // Indices start at 0, so the followers just added match these slots only when followers was
            // empty before the call. Entries already in the vector are kept and get positioned
            // instead.
            Duck duckling = (Duck)followers.elementAt(l);
            System.out.println((new StringBuffer()).append("man.getframecount: ").append(duckling.getFrameCount()).toString());
            duckling.setPosition(levelData[stageNumber].leftEdge + 1, originY + 309 + l * 24);
        }

    }

    /**
     * Creates one Lane per road from the stage's RoadLayout, passing the road position, the shared
     * width and length, and the per-road speed, direction, item type limit and spawn weight.
     */
    private void loadLanes(int stageNumber)
    {
        // Adds one Lane per road without clearing lanes. Each per-road array needs at least
        // roadCount entries.
        for(int j = 0; j < levelData[stageNumber].roadCount; j++)
            lanes.addElement(new Lane(levelData[stageNumber].roadPositions[j][0], levelData[stageNumber].roadPositions[j][1], levelData[stageNumber].roadWidth, levelData[stageNumber].roadLength, levelData[stageNumber].roadSpeeds[j], levelData[stageNumber].roadDirections[j], levelData[stageNumber].maxCarType, levelData[stageNumber].spawnWeights[j]));

	}

    /*
     * 遊戲主流程畫面。
     * 負責畫面狀態切換、地圖選擇、選單、過關等遊戲流程。
     */

    private void handleTouch() {
        // The pointer is sampled once per frame, and every branch below compares against this one
        // sample.
        tapX = TitleCanvas.pointerX;
        tapY = TitleCanvas.pointerY;

        // 防止連續觸發的計數
        touchDebounce++;
        if (touchDebounce >= 1000) {
            touchDebounce = 0;
        }
        // In play, one accepted tap either opens the pause menu or starts the group moving away
        // from the bank it faces.
        if (state == 2) {
            if (tapX != 0 && tapY != 0 && touchDebounce >= 5) {

                //暫停
                if (tapX > pauseButtonSprite.getX()
                        && tapX < pauseButtonSprite.getX() + pauseButtonSprite.getWidth() &&
                        tapY > pauseButtonSprite.getY() &&
                        tapY < pauseButtonSprite.getY() + pauseButtonSprite.getHeight() && touchDebounce >= 5) {

                    // Sound 0 acknowledges the tap.
                    stopSfx();
                    playSfx(0);

                    // The menu opens with button 2 on frame 2 when sound is on and frame 6 when
                    // muted, and the other buttons on their idle frames.
                    state = 9;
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
                    touchDebounce = 0;
                } else {
                    // Any tap outside the pause button hides the gold duck and the talk sprite.
                    if (goldDuckSprite.isVisible()) {
                        goldDuckSprite.setVisible(false);
                    }
                    if (talkSprite.isVisible()) {
                        talkSprite.setVisible(false);
                    }
                    // While caught, the tap is consumed without moving the group.
                    if (!caught) {
                        // Heading 0 is set at the left bank, and the tap moves the group right. A
                        // tap during drift also marks the player as leaving the lane, which stops
                        // update from entering that lane again.
                        if (player.heading == 0) {
                            if (moveMode == 3) {
                                // When the clamp applies, follower 0 moves onto the player's spot
                                // and the others stack 20 px apart below the player's top.
                                player.leavingLane = true;
                                // For moveMode 3 the player's bottom edge is held at originY + 640 or
                                // above.
                                if (player.getY() + player.getHeight() > originY + 640) {
                                    player.setPosition(player.getX(),
                                            originY + 640 - player.getHeight());
                                    for (int i = 0; i < followers.size(); i++) {
                                        Duck d = (Duck) followers.elementAt(i);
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
                            if (moveMode == 4) {
                                player.leavingLane = true;
                                // For moveMode 4 the player's top edge is held at originY - 5 or
                                // below.
                                if (player.getY() < originY - 5) {
                                    player.setPosition(player.getX(), originY - 5);
                                    for (int i = 0; i < followers.size(); i++) {
                                        Duck d = (Duck) followers.elementAt(i);
                                        if (i == 0) {
                                            d.setPosition(player.getX(), originY - 5);
                                        } else {
                                            d.setPosition(d.getX(),
                                                    player.getY() + i * 20);
                                        }
                                    }
                                }
                            }
                            // With heading 0 the touch sets player state 0 and moveMode 1; with
                            // heading 1 it sets state 1 and moveMode 2. Every follower's alt state
                            // is reset to 0 either way.
                            player.setState(0);
                            for (int i = 0; i < followers.size(); i++) {
                                ((Duck) followers.elementAt(i)).setAltState(0);
                            }
                            moveMode = 1;
                        } else if (player.heading == 1) {
                            if (moveMode == 3) {
                                player.leavingLane = true;
                                if (player.getY() + player.getHeight() > originY + 640) {
                                    player.setPosition(player.getX(),
                                            originY + 640 - player.getHeight());
                                    for (int i = 0; i < followers.size(); i++) {
                                        Duck d = (Duck) followers.elementAt(i);
                                        d.setPosition(d.getX(),
                                                player.getY() + i * 20);
                                    }
                                }
                            }
                            if (moveMode == 4) {
                                player.leavingLane = true;
                                if (player.getY() < originY - 5) {
                                    player.setPosition(player.getX(), originY - 5);
                                    for (int i = 0; i < followers.size(); i++) {
                                        Duck d = (Duck) followers.elementAt(i);
                                        d.setPosition(d.getX(), player.getY() + i * 20);
                                    }
                                }
                            }
                            player.setState(1);
                            for (int i = 0; i < followers.size(); i++) {
                                ((Duck) followers.elementAt(i)).setAltState(0);
                            }
                            moveMode = 2;
                        }
                    }
                }
                // Any accepted tap restarts the debounce, even one that moved nothing.
                touchDebounce = 0;

            }//end if
        } else if (state == 3) {
            // On the intro any tap shows the start sprite; update then counts 15 steps before play
            // begins.
            if (tapX != 0 && tapY != 0 && touchDebounce >= 5) {
                stopSfx();
                playSfx(0);
                gameStartShown = true;
                touchDebounce = 0;
            }
        }else if (state == 5) {
               // State 5 takes two taps. The first only sets tallyFinished, and the next one sets
               // tallyDismissed.
               if (tapX != 0 && tapY != 0 && tallyFinished&&touchDebounce >= 5) {
                       stopSfx();
                       playSfx(0);

                       tallyDismissed = true;
                       touchDebounce = 0;
               }else if (tapX != 0 && tapY != 0 && tallyFinished==false&&touchDebounce >= 5)
               {
                       tallyFinished = true;
                       touchDebounce = 0;
               }
       }else if (state == 6) {
           // The after-clear sprites take taps with exclusive edges. A later tap on another sprite
           // still overwrites afterPassChoice until the fade ends.
           if (tapX > afterPassRightSprite.getX() && tapX < afterPassRightSprite.getX() + afterPassRightSprite.getWidth() &&
                   tapY > afterPassRightSprite.getY() && tapY < afterPassRightSprite.getY() + afterPassRightSprite.getHeight() && touchDebounce >= 5) {
               stopSfx();
               playSfx(0);
               // afterPassChoice records which after-pass button was pressed: 0 for the right one, 1 for
               // the middle one, 2 for the left one. afterPassChosen marks that a choice exists.
               afterPassChoice = 0;
               afterPassRightSprite.setFrame(5);
               System.out.println("回大地圖");
               afterPassChosen = true;
               touchDebounce = 0;
           } else if (tapX > afterPassMidSprite.getX() && tapX < afterPassMidSprite.getX() + afterPassMidSprite.getWidth() &&
                   tapY > afterPassMidSprite.getY() && tapY < afterPassMidSprite.getY() + afterPassMidSprite.getHeight() && touchDebounce >= 5) {
               stopSfx();
               playSfx(0);
               afterPassChoice = 1;
               afterPassMidSprite.setFrame(4);
               System.out.println("玩下一關");
               afterPassChosen = true;
               touchDebounce = 0;
           } else if (tapX > afterPassLeftSprite.getX() && tapX < afterPassLeftSprite.getX() + afterPassLeftSprite.getWidth() &&
                   tapY > afterPassLeftSprite.getY() && tapY < afterPassLeftSprite.getY() + afterPassLeftSprite.getHeight() && touchDebounce >= 5) {
               stopSfx();
               playSfx(0);
               afterPassChoice = 2;
               afterPassLeftSprite.setFrame(3);
               System.out.println("再玩一次");
               afterPassChosen = true;
               touchDebounce = 0;
           }
       }else if (state == 7) {
           // 只有在可選擇時才接受選項
           if (tapX > yesSprite.getX() && tapX < yesSprite.getX() + yesSprite.getWidth() &&
                   tapY > yesSprite.getY() && tapY < yesSprite.getY() + yesSprite.getHeight() && touchDebounce >= 5) {
               // Yes/no is taken only after failPromptShown is set. A touch before that still
               // restarts the debounce.
               if (failPromptShown) {
                   failChoice = 0;
                   failChoiceMade = true;
                   stopSfx();
                   playSfx(0);
               }
               touchDebounce = 0;
           } else if (tapX > noSprite.getX() && tapX < noSprite.getX() + noSprite.getWidth() &&
                   tapY > noSprite.getY() && tapY < noSprite.getY() + noSprite.getHeight() && touchDebounce >= 5) {
               if (failPromptShown) {
                   failChoice = 1;
                   failChoiceMade = true;
                   stopSfx();
                   playSfx(0);
               }
               touchDebounce = 0;
           }
       }else if (state == 8){

           // Map arrows use inclusive edges, unlike the play and pause buttons.
           if (tapX >= nextPageSprite.getX()&&tapX <= nextPageSprite.getX() + nextPageSprite.getWidth() && tapY >= nextPageSprite.getY()&&tapY <= nextPageSprite.getY() + nextPageSprite.getHeight()&& touchDebounce >= 5) {


               stopSfx();
               playSfx(0);
               nextPageSprite.setFrame(2);
               // Pages wrap: the bottom arrow goes 0, 1, 2, 0 and the top arrow 0, 2, 1, 0.
               pageIndex++;
               if (pageIndex > 2) {
                   pageIndex = 0;
               }
               touchDebounce = 0;

           }else if (tapX >= previousPageSprite.getX()&&tapX <= previousPageSprite.getX() + previousPageSprite.getWidth() && tapY >= previousPageSprite.getY()&&tapY <= previousPageSprite.getY() + previousPageSprite.getHeight()&& touchDebounce >= 5) {

               stopSfx();
               playSfx(0);
               previousPageSprite.setFrame(0);
               pageIndex--;
               if (pageIndex < 0) {
                   pageIndex = 2;
               }
               touchDebounce = 0;

           }else if (tapX >= bigMapSprite.getX()&&tapX <= bigMapSprite.getX() + bigMapSprite.getWidth() && tapY >= bigMapSprite.getY()&&tapY <= bigMapSprite.getY() + bigMapSprite.getHeight()&& touchDebounce >= 5) {
               // Tapping the button below the map leaves the flow at once; the cell checks below
               // still run in this call.
               bigMapSprite.setFrame(1);

               quit();
           }


           // Page p offers map cells 10p + 1 to 10p + 10, each with a 100 by 100 hit box anchored
           // at cellPositions. Cell 0 is never offered, and a cell whose stageMarks value is -1 cannot
           // be selected.
           if(pageIndex==0){
               for (int i = 1; i <=10; i++) {

                   if (tapX >= cellPositions[i][0] && tapX <= cellPositions[i][0] + 100 &&
                           tapY >= cellPositions[i][1] && tapY <= cellPositions[i][1] + 100 &&
                           touchDebounce >= 5 && stageMarks[i] != -1) {
                       stopSfx();
                       playSfx(0);
                       mapSelectIndex = i;

                       // i starts at 1, so this test always holds and sets mapSelected.
                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println(" 大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       touchDebounce = 0;
                   }
               }//for end
           }else if(pageIndex==1){
               for (int i = 11; i <=20; i++) {

                   if (tapX >= cellPositions[i][0] && tapX <= cellPositions[i][0] + 100 &&
                           tapY >= cellPositions[i][1] && tapY <= cellPositions[i][1] + 100 &&
                           touchDebounce >= 5 && stageMarks[i] != -1) {

                       stopSfx();
                       playSfx(0);

                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println("  大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       touchDebounce = 0;
                   }
               }//for end
           }else if(pageIndex==2){
               for (int i = 21; i <=30; i++) {
                   if (tapX >= cellPositions[i][0] && tapX <= cellPositions[i][0] + 100 &&
                           tapY >= cellPositions[i][1] && tapY <= cellPositions[i][1] + 100 &&
                           touchDebounce >= 5 && stageMarks[i] != -1) {
                       stopSfx();
                       playSfx(0);
                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println("  大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       touchDebounce = 0;
                   }
               }//for end
           }




       }else if (state == 9) {
           // Pause menu buttons: 0 quits, 1 runs the credits screen inside this frame, 2 toggles
           // sound and 3 returns to play.
           if (tapX > buttonSprites[0].getX() && tapX < buttonSprites[0].getX() + buttonSprites[0].getWidth() &&
                   tapY > buttonSprites[0].getY() && tapY < buttonSprites[0].getY() + buttonSprites[0].getHeight() && touchDebounce >= 5) {

               buttonSprites[0].setFrame(4);

               quit();
               touchDebounce = 0;
           } else if (tapX > buttonSprites[1].getX() && tapX < buttonSprites[1].getX() + buttonSprites[1].getWidth() &&
                   tapY > buttonSprites[1].getY() && tapY < buttonSprites[1].getY() + buttonSprites[1].getHeight() && touchDebounce >= 5) {

               buttonSprites[1].setFrame(5);

               // loopStopped is true here only while runLoop is executing.
               loopStopped = true;
               // This frame does not finish until runLoop returns, so update and render wait
               // meanwhile.
               CreditsScreen credits = new CreditsScreen(canvas, graphics);
               credits.runLoop();
               loopStopped = false;
               buttonSprites[1].setFrame(1);
               touchDebounce = 0;
           } else if (tapX > buttonSprites[2].getX() && tapX < buttonSprites[2].getX() + buttonSprites[2].getWidth() &&
                   tapY > buttonSprites[2].getY() && tapY < buttonSprites[2].getY() + buttonSprites[2].getHeight() && touchDebounce >= 5) {
               // 切換音效開關
               if (TitleCanvas.getVolume() != 0) {
                   // Volume toggles between 0 and 70, both in the shared setting and on each
                   // player that exists.
                   buttonSprites[2].setFrame(6);
                   TitleCanvas.setVolume(0);
                   if (bgm != null) {
                       bgm.setVolume(0);
                   }
                   if (sfxPlayer != null) {
                       sfxPlayer.setVolume(0);
                   }
               } else if (TitleCanvas.getVolume() == 0) {
                   buttonSprites[2].setFrame(2);
                   TitleCanvas.setVolume(70);
                   if (bgm != null) {
                       bgm.setVolume(70);
                   }
                   if (sfxPlayer != null) {
                       sfxPlayer.setVolume(70);
                   }
               }
               touchDebounce = 0;
           } else if (tapX > buttonSprites[3].getX() && tapX < buttonSprites[3].getX() + buttonSprites[3].getWidth() &&
                   tapY > buttonSprites[3].getY() && tapY < buttonSprites[3].getY() + buttonSprites[3].getHeight() && touchDebounce >= 5) {
               buttonSprites[3].setFrame(7);

               // Resuming needs no reset; update and render carry on from the paused values.
               state = 2;
               touchDebounce = 0;
           }
       }else if (state == 10) {
           // Any tap ends the ending picture and starts its fade.
           if (tapX != 0 && tapY != 0 && touchDebounce >= 5) {
               exitDone = true;
               touchDebounce = 0;
           }
       }else if (state == 11) {
           // Any tap ends the picture and starts the fade back to the map.
           if (tapX != 0 && tapY != 0 && touchDebounce >= 5) {
               allClearDone = true;
               touchDebounce = 0;
           }
       }else if (state == 12) {
           if (tapX != 0 && tapY != 0 && touchDebounce >= 5) {
               // State 12 also takes two taps. The first sets welcomeDismissed, and the second sets
               // playDismissed.
               if (welcomeDismissed) {
                   playDismissed = true;
               } else {
                   welcomeDismissed = true;
               }
               touchDebounce = 0;
           }
       }else if (state == 13) {
           // A tap restores the saved state with its track: states 2, 3, 5, 6 and 9 get track 0, 4
           // gets 1, 7 gets 2, 8 gets 3, 10 and 11 get 4, and any other state resumes silently.
           if (tapX != 0 && tapY != 0 && touchDebounce >= 5) {
               System.out.println("In gameFlow==13");
               stopBgm();

               System.out.println("!!!gameFlow!!!: " + state);
               System.out.println("!!!gameFlowTemp!!!: " + resumeState);
               // 回到先前的狀態並播放對應音樂
               state = resumeState;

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

                   // Clearing resumeStateSaved lets the next interrupt record a new state.
                   resumeStateSaved = false;
                   touchDebounce = 0;
               }
           }

        // Runs after every branch, so the sample is cleared whether or not a tap was accepted.
        TitleCanvas.clearPointer();

    }//end handleTouch

	/**
	 * Advances the current state by one step when its delay has passed. Most states store
	 * lastStepTime and return after a step, and refresh lastIdleTime after 100 ms when no step is
	 * due. Play (state 2) uses its own delay and always ends its step by storing lastStepTime.
	 */
	private void update() {
		updateTime = System.currentTimeMillis();
		// The start state has nothing to animate; both checks only refresh timestamps.
		if (state == 1) {
			if (updateTime - lastStepTime > 60L) {
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 2) {
			// speedMode 0 steps play every 60 ms, while speedMode 1 steps on any call at least 1
			// ms after the last step.
			int stepDelay = 0;
			if (canvas.speedMode == 0) {
				stepDelay = 60;
				countdownInterval = 300;
			} else if (canvas.speedMode == 1) {
				stepDelay = 0;
				countdownInterval = 20;
			}
			// the countdown does not run on stage 1
			if (currentStage != 1) {
				// The countdown advances on every call to update, before the step-delay gate
				// below. With speedMode 0, timeLeft drops once every 300 calls; with speedMode 1,
				// once every 20. Any other speedMode leaves countdownInterval as it was.
				countdownTicks++;
				if (countdownTicks % countdownInterval == 0) {
					timeLeft--;
				}
				// Digits are refreshed only while timeLeft is 0 or more, so a negative value never
				// reaches setFrame here.
				if (timeLeft >= 0) {
					timeDigitSprites[0].setFrame(timeLeft / 100);
					timeDigitSprites[1].setFrame(timeLeft % 100 / 10);
					timeDigitSprites[2].setFrame(timeLeft % 100 % 10);
				}
			}
			// For example, with speedMode 0 and 45 ms since the last step, the call returns here
			// and nothing moves.
			if (updateTime - lastStepTime <= stepDelay) {
				if (updateTime - lastIdleTime > stepDelay) {
					lastIdleTime = System.currentTimeMillis();
				}
				return;
			}
			// The outcome checks run before the lane logic, and the rest of the step still runs in
			// the call that changes state.
			if (timeLeft <= 0) {
				System.out.println("\u904e\u95dc\u5931\u6557");
				stopBgm();
				playBgm(2);
				state = 7;
			} else if (timeLeft > 0 && followersLeft == 0 && !timeBonusActive) {
				System.out.println("\u904e\u95dc\u6210\u529f");
				stopBgm();
				playBgm(1);
				state = 4;
			}
			// Steps are counted even while the gold duck is already hidden.
			goldDuckTicks++;
			if (goldDuckTicks >= 25) {
				goldDuckTicks = 0;
				goldDuckSprite.setVisible(false);
			}
			// For each lane: detect whether the player is inside, choose the drift, spawn an item
			// when needed and move the items.
			for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
				Lane lane = (Lane) lanes.elementAt(laneIndex);
				if (player.heading == 0) {
					if (!lane.passed) {
						// Heading 0 counts the player inside when its left edge and half its width
						// lie within the lane, and never while leaving a lane or caught.
						if (player.getX() >= lane.x && player.getX() + player.getWidth() / 2 <= lane.x + lane.width && !player.leavingLane && !caught) {
							// Entering the last lane shows talk frame 4.
							if (laneIndex == lanes.size() - 1) {
								talkSprite.setVisible(true);
								talkFrame = 4;
							}
							// Every item is tested. caught stays set after the first hit, and
							// landResult ends as the result for the last item in the lane.
							for (int k = 0; k < lane.items.size(); k++) {
								SpriteActor item = (SpriteActor) lane.items.elementAt(k);
								if (!caught) {
									caught = player.checkHit(item);
								}
								landResult = player.updateHitLevel(item, lane.direction);
							}
							// Direction 0 lanes drift the group by +lane.speed with player states
							// 5 or 3, and direction 1 lanes by -lane.speed with 4 or 2; followers
							// take the same alt state.
							if (lane.direction == 0) {
								if (landResult == 1) {
									player.setState(5);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setAltState(5);
									}
								} else if (landResult == 2 || landResult == 3) {
									player.setState(3);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setAltState(3);
									}
								}
								moveMode = 3;
								player.driftSpeed = lane.speed;
							} else if (lane.direction == 1) {
								if (landResult == 1) {
									player.setState(4);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setAltState(4);
									}
								} else if (landResult == 2 || landResult == 3) {
									player.setState(2);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setAltState(2);
									}
								}
								moveMode = 4;
								player.driftSpeed = -lane.speed;
							}
						} else if (player.getX() > lane.x + lane.width / 2) {
							player.hitLevel = 0;
							landResult = 0;
							player.leavingLane = false;
							lane.passed = true;
						}
					}
				} else if (player.heading == 1 && !lane.passed) {
					// Heading toward leftBankX, a fixed width of 43 is used instead of the sprite
					// width.
					if (player.getX() >= lane.x && player.getX() + 43 <= lane.x + lane.width && !player.leavingLane && !caught) {
						// Heading 1 shows talk frame 4 on lane 0 instead of the last lane.
						if (laneIndex == 0) {
							talkSprite.setVisible(true);
							talkFrame = 4;
						}
						for (int k = 0; k < lane.items.size(); k++) {
							SpriteActor item = (SpriteActor) lane.items.elementAt(k);
							if (!caught) {
								caught = player.checkHit(item);
							}
							landResult = player.updateHitLevel(item, lane.direction);
						}
						if (lane.direction == 0) {
							if (landResult == 1) {
								player.setState(5);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setAltState(5);
								}
							} else if (landResult == 2 || landResult == 3) {
								player.setState(3);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setAltState(3);
								}
							}
							moveMode = 3;
							player.driftSpeed = lane.speed;
						} else if (lane.direction == 1) {
							if (landResult == 1) {
								player.setState(4);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setAltState(4);
								}
							} else if (landResult == 2 || landResult == 3) {
								player.setState(2);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setAltState(2);
								}
							}
							moveMode = 4;
							player.driftSpeed = -lane.speed;
						}
					} else if (player.getX() + 43 < lane.x + lane.width / 2) {
						player.hitLevel = 0;
						landResult = 0;
						player.leavingLane = false;
						lane.passed = true;
					}
				}
				// Spawning picks a type, then draws from a pool of spawnWeight slots with the type
				// in slot 0 and zeros elsewhere, so a typed item comes with chance 1 in
				// spawnWeight. A weight of 4, for example, gives one typed item in four on average
				// and type 0 otherwise.
				if (lane.needsSpawn) {
					int itemType = random.nextInt(lane.maxType) + 1;
					// stages 26 to 30 always spawn one fixed item type
					if (currentStage == 26) {
						itemType = 1;
					} else if (currentStage == 27) {
						itemType = 2;
					} else if (currentStage == 28) {
						itemType = 3;
					} else if (currentStage == 29) {
						itemType = 4;
					} else if (currentStage == 30) {
						itemType = 5;
					}
					// A weight of 0 is written back to the lane as 1, so the pool is never empty
					// and every spawn in that lane is typed.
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
					int picked = pool[random.nextInt(pool.length)];
					// The block check always looks at the last lane in lanes, whichever lane is
					// spawning.
					Lane lastLane = (Lane) lanes.lastElement();
					int zeroTypeCount = 0;
					for (int k = 0; k < lastLane.items.size(); k++) {
						SpriteActor item = (SpriteActor) lastLane.items.elementAt(k);
						if (lastLane.direction == 0) {
							// In a direction 0 last lane, a type-0 item whose top is above half of
							// lane.height and whose first quarter reaches past it sets
							// spawnBlocked.
							if (item.getCarType() == 0 && item.getY() < lastLane.height / 2 && item.getY() + item.getHeight() / 4 > lastLane.height / 2) {
								spawnBlocked = true;
							}
						} else if (lastLane.direction == 1 && item.getCarType() == 0 && item.getY() > lastLane.height / 2 && item.getY() + item.getHeight() / 4 < lastLane.height / 2) {
							spawnBlocked = true;
						}
						if (item.getCarType() == 0) {
							zeroTypeCount++;
						}
					}
					// Five or more type-0 items in that lane cancel the block.
					if (zeroTypeCount >= 5) {
						spawnBlocked = false;
					}
					if (spawnBlocked) {
						picked = 0;
						spawnBlocked = false;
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
					// Direction 0 items start just above lane.y, and direction 1 items at the
					// lane's far end, lane.y + lane.height.
					if (lane.direction == 0) {
						newItem.setPosition(lane.x, lane.y - newItem.getHeight());
					} else if (lane.direction == 1) {
						newItem.setPosition(lane.x, lane.y + lane.height);
					}
					lane.needsSpawn = false;
				}
				// Items move lane.speed per step, added to y in direction 0 lanes and subtracted
				// in direction 1 lanes.
				for (int k = 0; k < lane.items.size(); k++) {
					SpriteActor item = (SpriteActor) lane.items.elementAt(k);
					if (lane.direction == 0) {
						// items wobble sideways around the lane's x while drifting
						int wobble;
						// The wobble keeps x within lane.x - 1 to lane.x + 1: rolls 0 and 1 nudge
						// it out or back, and rolls 2 to 9, eight chances in ten, steer it back to
						// lane.x.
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
						// Direction 0 items are removed at y 740 or more, a screen y that does not
						// add originY.
						if (item.getY() >= 740) {
							lane.items.removeElementAt(k);
						}
						// A new item is requested once the newest one has moved 5 px past lane.y.
						if (((SpriteActor) lane.items.lastElement()).getY() >= lane.y + 5) {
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
						// Direction 1 items are removed once their bottom is 100 px above lane.y.
						if (item.getY() <= lane.y - item.getHeight() - 100) {
							lane.items.removeElementAt(k);
						}
						SpriteActor lastItem;
						// A new item is requested once the newest one is 5 px clear of the lane's
						// far end.
						if ((lastItem = (SpriteActor) lane.items.lastElement()).getY() <= lane.y + lane.height - lastItem.getHeight() - 5) {
							lane.needsSpawn = true;
						}
					}
				}
			}
			if (player.getX() > finishX) {
				// reached the right bank: drop off the leading follower
				// Only a right-bank arrival delivers a follower. Kind 2 adds 10 to timeLeft and
				// sets timeBonusActive, which holds off the success switch above while it is set.
				if (((Duck) followers.firstElement()).kind == 2) {
					timeBonusActive = true;
					timeLeft += 10;
				}
				// The delivered follower is removed before the others are restacked, so the next
				// one becomes firstElement.
				followers.removeElementAt(0);
				player.hitLevel = 0;
				landResult = 0;
				followersLeft--;
				if (followersLeft < 0) {
					followersLeft = 0;
				}
				// With one follower left, arriving at the right bank shows talk frame 3.
				if (followersLeft == 1) {
					talkSprite.setVisible(true);
					talkFrame = 3;
				}
				// The player turns to heading 1 and snaps to finishX, and every lane can be
				// entered again on the way back.
				player.heading = 1;
				player.setState(7);
				moveMode = 0;
				for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
					((Lane) lanes.elementAt(laneIndex)).passed = false;
				}
				player.setPosition(finishX, player.getY());
				for (int k = 0; k < followers.size(); k++) {
					Duck follower;
					(follower = (Duck) followers.elementAt(k)).setAltState(6);
					// Followers stack 24 px apart below the player.
					follower.setPosition(follower.getX(), player.getY() + 24 + k * 24);
				}
			} else if (player.getX() < leftBankX) {
				if (followersLeft == 1) {
					talkSprite.setVisible(true);
					talkFrame = 2;
				}
				player.hitLevel = 0;
				landResult = 0;
				player.heading = 0;
				player.setState(6);
				moveMode = 0;
				for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
					((Lane) lanes.elementAt(laneIndex)).passed = false;
				}
				player.setPosition(leftBankX, player.getY());
				for (int k = 0; k < followers.size(); k++) {
					((Duck) followers.elementAt(k)).setAltState(6);
				}
			}
			// Hints follow the last follower: the light 20 px right and 20 px up, the arrow 20 px
			// right and 40 px down.
			if (followersLeft == 1) {
				Duck lastFollower = (Duck) followers.lastElement();
				hintLightSprite.setPosition(lastFollower.getX() + 20, lastFollower.getY() - 20);
				hintArrowSprite.setPosition(lastFollower.getX() + 20, lastFollower.getY() + 40);
				hintBlinkTicks++;
				// hintLightSprite shows for 16 steps and hides for 5, three times over; hintArrowSprite
				// then shows for steps 58 to 62. hintBlinkTicks is not reset here, so from step 63 on
				// both stay hidden.
				if (hintBlinkTicks >= 0 && hintBlinkTicks <= 15) {
					hintLightSprite.setVisible(true);
				} else if (hintBlinkTicks >= 16 && hintBlinkTicks <= 20) {
					hintLightSprite.setVisible(false);
				} else if (hintBlinkTicks >= 21 && hintBlinkTicks <= 36) {
					hintLightSprite.setVisible(true);
				} else if (hintBlinkTicks >= 37 && hintBlinkTicks <= 41) {
					hintLightSprite.setVisible(false);
				} else if (hintBlinkTicks >= 42 && hintBlinkTicks <= 57) {
					hintLightSprite.setVisible(true);
				} else if (hintBlinkTicks >= 58 && hintBlinkTicks <= 62) {
					hintLightSprite.setVisible(false);
					hintArrowSprite.setVisible(true);
				} else if (hintBlinkTicks >= 63) {
					hintArrowSprite.setVisible(false);
				}
			}
			// Drift stops once the player crosses originY - 5 at the top or originY + 640 at the
			// bottom.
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
				// Talk frame 1 goes with the catch.
				talkSprite.setVisible(true);
				talkFrame = 1;
				// With heading 0 the first follower gets alt state 8 and the others 6; with
				// heading 1 the followers keep their animation.
				if (player.heading == 0) {
					for (int k = 0; k < followers.size(); k++) {
						Duck follower = (Duck) followers.elementAt(k);
						if (k == 0) {
							follower.setAltState(8);
						} else {
							follower.setAltState(6);
						}
					}
				}
				disSprite.setVisible(true);
				penaltyDigitSprite.setVisible(true);
				penalty = 500;
				// stageScore and shownScore are floored at 0: a score of 300 drops to -200 and is shown
				// and kept as 0.
				stageScore -= penalty;
				shownScore = stageScore;
				if (shownScore < 0) {
					shownScore = 0;
				}
				if (stageScore < 0) {
					stageScore = 0;
				}
				// The group stops and the player takes state 8, which render uses to draw the
				// penalty and hide the combo number.
				moveMode = 0;
				player.setState(8);
				failHandled = true;
			}
			// moveMode 1 carries the first follower along with the player; moveMode 2 moves the
			// player alone.
			if (moveMode == 1) {
				player.move(12, 0);
				((Duck) followers.firstElement()).move(12, 0);
			} else if (moveMode == 2) {
				player.move(-12, 0);
			} else if (moveMode == 3) {
				player.move(0, player.driftSpeed);
				for (int k = 0; k < followers.size(); k++) {
					((Duck) followers.elementAt(k)).move(0, player.driftSpeed);
				}
			} else if (moveMode == 4) {
				player.move(0, player.driftSpeed);
				for (int k = 0; k < followers.size(); k++) {
					((Duck) followers.elementAt(k)).move(0, player.driftSpeed);
				}
			}
			// Any mode outside 1 to 4 ends the combo chain and zeroes comboCount; bestChain keeps
			// the best chain.
			if (moveMode != 3 && moveMode != 4 && moveMode != 1 && moveMode != 2) {
				bonusDigitSprite.setVisible(false);
				bonusPlusSprite.setVisible(false);
				bonusActive = false;
				bonusPopupTicks = 0;
				comboCount = 0;
			} else {
				bonusActive = true;
				bonusPopupTicks++;
				// Points are granted only on the first step of a movement. Because the branch
				// below resets bonusPopupTicks to 0 while moveMode is still 1 to 4, the timer restarts
				// at 1 and a further award follows every 9 steps for as long as the movement
				// lasts.
				if (bonusPopupTicks == 1) {
					comboCount++;
					if (comboCount > bestChain) {
						bestChain = comboCount;
					}
					// A result-1 landing adds 500 to stageScore and shows 250; results 2 and 3 add
					// and show 100; result 0 only counts the combo.
					if (landResult == 1) {
						bonusPoints = 250;
						stageScore += 500;
						bonusDigitSprite.setVisible(true);
						bonusPlusSprite.setVisible(true);
					} else if (landResult == 2) {
						bonusPoints = 100;
						stageScore += 100;
						bonusDigitSprite.setVisible(true);
						bonusPlusSprite.setVisible(true);
					} else if (landResult == 3) {
						bonusPoints = 100;
						stageScore += 100;
						bonusDigitSprite.setVisible(true);
						bonusPlusSprite.setVisible(true);
					}
				} else if (bonusPopupTicks >= 9 && (landResult == 2 || landResult == 3 || landResult == 0 || landResult == 1)) {
					bonusActive = false;
					bonusDigitSprite.setVisible(false);
					bonusPlusSprite.setVisible(false);
					bonusPopupTicks = 0;
				}
			}
			// stepAnimation reporting true ends the catch: the penalty display goes off and the
			// group returns to the bank it faces.
			if (player.stepAnimation()) {
				// the caught animation has finished: put the group back on its bank
				System.out.println("Fix bu99");
				disSprite.setVisible(false);
				penaltyDigitSprite.setVisible(false);
				penaltyTicks = 0;
				if (player.heading == 0) {
					talkSprite.setVisible(true);
					talkFrame = 0;
					player.hitLevel = 0;
					landResult = 0;
					player.heading = 0;
					player.setState(6);
					moveMode = 0;
					player.leavingLane = false;
					for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
						((Lane) lanes.elementAt(laneIndex)).passed = false;
					}
					caught = false;
					failHandled = false;
					// Heading 0 returns the player to leftBankX at y + 285, with the followers
					// stacked under it.
					player.setPosition(leftBankX, this.originY + 285);
					for (int k = 0; k < followers.size(); k++) {
						Duck follower;
						(follower = (Duck) followers.elementAt(k)).setAltState(6);
						follower.setPosition(player.getX(), player.getY() + 24 + k * 24);
					}
				} else if (player.heading == 1) {
					talkSprite.setVisible(true);
					talkFrame = 0;
					player.hitLevel = 0;
					landResult = 0;
					player.heading = 1;
					player.setState(7);
					moveMode = 0;
					player.leavingLane = false;
					for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
						((Lane) lanes.elementAt(laneIndex)).passed = false;
					}
					caught = false;
					failHandled = false;
					// Heading 1 returns the player to finishX at y + 285, while the followers are
					// placed at leftBankX.
					player.setPosition(finishX, this.originY + 285);
					for (int k = 0; k < followers.size(); k++) {
						Duck follower;
						(follower = (Duck) followers.elementAt(k)).setAltState(6);
						follower.setPosition(leftBankX, player.getY() + 24 + k * 24);
					}
				}
			}
			// Follower animations advance once per play step, after all state changes.
			for (int k = 0; k < followers.size(); k++) {
				((Duck) followers.elementAt(k)).stepAltAnimation();
			}
			// Whichever talkFrame this step chose is applied here.
			talkSprite.setFrame(talkFrame);
			lastStepTime = System.currentTimeMillis();
		} else if (state == 3) {
			// The intro moves the lanes without wobble or spawn blocking, so items are already
			// running when play starts.
			if (updateTime - lastStepTime > 60L) {
				for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
					Lane lane;
					if ((lane = (Lane) lanes.elementAt(laneIndex)).needsSpawn) {
						// Same type and pool choice as in play, without the block check.
						int itemType = random.nextInt(lane.maxType) + 1;
						if (currentStage == 26) {
							itemType = 1;
						} else if (currentStage == 27) {
							itemType = 2;
						} else if (currentStage == 28) {
							itemType = 3;
						} else if (currentStage == 29) {
							itemType = 4;
						} else if (currentStage == 30) {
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
							// Intro items move straight, with no sideways wobble.
							item.move(0, lane.speed);
							if (item.getY() >= 740) {
								lane.items.removeElementAt(k);
							}
							if (((SpriteActor) lane.items.lastElement()).getY() >= lane.y + 5) {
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
				if (gameStartShown) {
					gameStartTicks++;
					// The ready sprite shows for 15 steps, after which gameStartDone is set.
					if (gameStartTicks >= 15) {
						gameStartDone = true;
					}
					if (gameStartTicks >= 15) {
						hintGameStartSprite.setVisible(false);
					} else {
						hintGameStartSprite.setVisible(true);
					}
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 4) {
			// The clear animation holds everyone in animation state 9 for 15 steps.
			if (updateTime - lastStepTime > 60L) {
				player.setState(9);
				for (int k = 0; k < followers.size(); k++) {
					((Duck) followers.elementAt(k)).setAltState(9);
				}
				player.stepAnimation();
				for (int k = 0; k < followers.size(); k++) {
					((Duck) followers.elementAt(k)).stepAltAnimation();
				}
				clearTicks++;
				if (clearTicks >= 15) {
					clearDone = true;
				}
				if (clearTicks >= 15) {
					endBanner.setVisible(false);
				} else {
					endBanner.setVisible(true);
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 6) {
			// The sway bounds 67 and 87 are screen x values without originX. The sprites sway 2 px
			// each way, 1 px each way, and 1 px left with 2 px right.
			if (updateTime - lastStepTime > 60L) {
				// three sprites sway back and forth between x 67 and 87
				if (afterPassRightSprite.getX() >= 87) {
					afterPassRightMovingRight = false;
				} else if (afterPassRightSprite.getX() <= 67) {
					afterPassRightMovingRight = true;
				}
				if (!afterPassRightMovingRight) {
					afterPassRightSprite.move(-2, 0);
				} else if (afterPassRightMovingRight) {
					afterPassRightSprite.move(2, 0);
				}
				if (afterPassMidSprite.getX() >= 87) {
					afterPassMidMovingLeft = true;
				} else if (afterPassMidSprite.getX() <= 67) {
					afterPassMidMovingLeft = false;
				}
				if (afterPassMidMovingLeft) {
					afterPassMidSprite.move(-1, 0);
				} else if (!afterPassMidMovingLeft) {
					afterPassMidSprite.move(1, 0);
				}
				if (afterPassLeftSprite.getX() >= 87) {
					afterPassLeftMovingRight = false;
				} else if (afterPassLeftSprite.getX() <= 67) {
					afterPassLeftMovingRight = true;
				}
				if (!afterPassLeftMovingRight) {
					afterPassLeftSprite.move(-1, 0);
				} else if (afterPassLeftMovingRight) {
					afterPassLeftSprite.move(2, 0);
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 7) {
			// The fail picture shows for steps 1 to 34; from step 35 the again, yes and no prompts
			// replace it.
			if (updateTime - lastStepTime > 60L) {
				failTimer++;
				if (failTimer >= 35) {
					failPromptShown = true;
				}
				if (failTimer < 35) {
					failSprite.setVisible(true);
				} else {
					failSprite.setVisible(false);
				}
				if (failPromptShown) {
					againSprite.setVisible(true);
				} else {
					againSprite.setVisible(false);
				}
				if (failPromptShown) {
					yesSprite.setVisible(true);
					noSprite.setVisible(true);
					// The current choice shows frame 0, and failChoice starts at 0, so yes is
					// highlighted first.
					if (failChoice == 0) {
						yesSprite.setFrame(0);
						noSprite.setFrame(1);
					} else if (failChoice == 1) {
						yesSprite.setFrame(1);
						noSprite.setFrame(0);
					}
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 8) {
			if (updateTime - lastStepTime > 60L) {
				// After 5 steps the two page arrows are set to frames 3 and 1, and nothing
				// changes after that.
				if (nextPageSprite.getFrame() != 3 || previousPageSprite.getFrame() != 1) {
					pageArrowTicks++;
					if (pageArrowTicks >= 5) {
						pageArrowTicks = 0;
						nextPageSprite.setFrame(3);
						previousPageSprite.setFrame(1);
					}
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 9) {
			if (updateTime - lastStepTime > 60L) {
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 10) {
			// States 10 and 11 step on any call at least 1 ms after the last one.
			if (updateTime - lastStepTime > 0L) {
				endingWordSprite.move(2, 0);
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 11) {
			if (updateTime - lastStepTime > 0L) {
				completePicWordSprite.move(4, 0);
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 13) {
			// The interrupt screen also runs garbage collection on each step and each idle check.
			if (updateTime - lastStepTime > 60L) {
				noteBlinkTicks++;
				// noteBlinkTicks cycles through 0 to 17, showing frame 1 for 0 to 4 and frame 0 for
				// 5 to 17.
				if (noteBlinkTicks >= 18) {
					noteBlinkTicks = 0;
				}
				if (noteBlinkTicks >= 5) {
					continueNoteSprite.setFrame(0);
				} else {
					continueNoteSprite.setFrame(1);
				}
				System.gc();
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (updateTime - lastIdleTime > 100L) {
				System.gc();
				lastIdleTime = System.currentTimeMillis();
			}
		}
	}

    // Draws the screen of the current state and flushes it to the canvas.
    private void render(Graphics g) {
        // State 1 switches straight to the map on the first frame, clears pending input and starts
        // track 3.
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
            backdrop.paint(g);
            // Mark the lanes the player stands in, so he is drawn again over their actors.
            for (int i = 0; i < this.lanes.size(); i++) {
                Lane road = (Lane) this.lanes.elementAt(i);
                
                // Only heading 0 and 1 update playerInside. For any other value, each lane keeps
                // the flag from its last update. Pose 0 tests the player's left edge plus half his
                // width; pose 1 tests a fixed 43 px. For example, with x 100, width 80,
                // player x 120 and width 40, the check is 120 + 20 = 140 <= 180, so the player is
                // inside.
                if (player.heading == 0) {
                    if (player.getX() >= road.x && player.getX() + player.getWidth() / 2 <= road.x + road.width) {
                        road.playerInside = true;
                    } else {
                        road.playerInside = false;
                    }
                } else if (player.heading == 1) {
                    if (player.getX() >= road.x && player.getX() + 43 <= road.x + road.width) {
                        road.playerInside = true;
                    } else {
                        road.playerInside = false;
                    }
                }
                
            }
            // Ducks are drawn once over the backdrop, then drawn again after each item of a lane
            // marked playerInside, so they stay on top there.
            player.paint(g);
            for (int i = 0; i < this.followers.size(); i++) {
                Duck actor = (Duck) this.followers.elementAt(i);
                actor.paint(g);
            }
            for (int i = 0; i < this.lanes.size(); i++) {
                Lane road = (Lane) this.lanes.elementAt(i);
                for (int j = 0; j < road.items.size(); j++) {
                    SpriteActor actor = (SpriteActor) road.items.elementAt(j);
                    actor.paint(g);
                    if (road.playerInside) {
                        player.paint(g);
                        for (int k = 0; k < this.followers.size(); k++) {
                            Duck duckling = (Duck) this.followers.elementAt(k);
                            duckling.paint(g);
                        }
                    }
                }
           }
           // At the left bank or while caught, the ducks are drawn once more above all lanes.
           if (player.getX() == leftBankX || this.caught == true) {
               player.paint(g);
               for (int i = 0; i < this.followers.size(); i++) {
                   Duck actor = (Duck) this.followers.elementAt(i);
                   actor.paint(g);
               }
           }
           // HUD order: bar, pause button, follower icons and marks, time or infinite sign, label,
           // bonus popup, stage badge and score.
           this.hudBar.paint(g);
           this.pauseButtonSprite.paint(g);
           paintFollowerIcons();
           paintDeliveredMarks();
           // When currentStage is 1, infiniteSprite replaces the time left. In states 2, 3 and 4 it sits
           // at y + 383. States 7 and 5 use other positions.
           if (this.currentStage != 1) {
               paintTimeLeft();
           }
           if (this.currentStage == 1) {
               this.infiniteSprite.setPosition(originX + 310, originY + 383);
               this.infiniteSprite.paint(g);
           }
           this.secondWordSprite.paint(g);
           // With bonusValue 10 the two-digit layout runs: the plus sign and digits 1 and 0 sit at
           // y + 362, 395 and 428, sliding 2 px right per render.
           if (this.timeBonusActive) {
               this.bonusDigits[0] = (this.bonusValue / 100);
               this.bonusDigits[1] = (this.bonusValue % 100 / 10);
               this.bonusDigits[2] = (this.bonusValue % 100 % 10);
               if (this.bonusValue < 10) {
                   this.timeBonusDigitSprite.setFrame(this.bonusDigits[2]);
                   this.timeBonusDigitSprite.setPosition(this.originX + 272, this.originY + 362);
                   this.timeBonusDigitSprite.paint(this.graphics);
               } else if (this.bonusValue < 100) {
                   // Both the sign and the digits shift by twice timeBonusFrames, so at frame 7
                   // they sit 14 px right of x + 272.
                   this.bonusLabel.setPosition(this.originX + 272 + (this.timeBonusFrames << 1), this.originY + 362);
                   this.bonusLabel.paint(this.graphics);
                   this.timeBonusDigitSprite.setFrame(this.bonusDigits[1]);
                   this.timeBonusDigitSprite.setPosition(this.originX + 272 + (this.timeBonusFrames << 1), this.originY + 395);
                   this.timeBonusDigitSprite.paint(this.graphics);
                   this.timeBonusDigitSprite.setFrame(this.bonusDigits[2]);
                   this.timeBonusDigitSprite.setPosition(this.originX + 272 + (this.timeBonusFrames << 1), this.originY + 428);
                   this.timeBonusDigitSprite.paint(this.graphics);
               } else if (this.bonusValue < 1000) {
                   // Three-digit values use a fixed column at x + 135 from y + 190, without the
                   // slide.
                   this.timeBonusDigitSprite.setFrame(this.bonusDigits[0]);
                   this.timeBonusDigitSprite.setPosition(this.originX + 135, this.originY + 190);
                   this.timeBonusDigitSprite.paint(this.graphics);
                   this.timeBonusDigitSprite.setFrame(this.bonusDigits[1]);
                   this.timeBonusDigitSprite.setPosition(this.originX + 135, this.originY + 221);
                   this.timeBonusDigitSprite.paint(this.graphics);
                   this.timeBonusDigitSprite.setFrame(this.bonusDigits[2]);
                   this.timeBonusDigitSprite.setPosition(this.originX + 135, this.originY + 252);
                   this.timeBonusDigitSprite.paint(this.graphics);
               }
               // The display lasts 20 renders. After that, timeBonusFrames resets to 0 and timeBonusActive
               // clears, so the two-digit slide reaches at most 19 × 2 = 38 px.
               this.timeBonusFrames += 1;
               if (this.timeBonusFrames >= 20) {
                   this.timeBonusFrames = 0;
                   this.timeBonusActive = false;
               }
           }
           // The HUD is painted after secondWordSprite so that it stays visible above it.
           paintStageNumber(this.currentStage);
           paintScore();
           if (this.tutorialShown) {
               this.talkSprite.paint(g);
               this.hintLightSprite.paint(g);
               this.hintArrowSprite.paint(g);
           }
           // Split of bonusPoints into digits: 250 gives [0, 2, 5, 0], and 100 gives [0, 1, 0, 0].
           // Only digits 1 to 3 are drawn, so the thousands digit never appears. Only the values
           // 100 and 250 draw anything. The label goes 25 px above the player, and each digit sits
           // 30 px below the previous one. No number is shown while the player is in state 8.
           if (this.bonusActive && player.getState() != 8) {
               this.bonusPointDigits[0] = (this.bonusPoints / 1000);
               this.bonusPointDigits[1] = (this.bonusPoints % 1000 / 100);
               this.bonusPointDigits[2] = (this.bonusPoints % 1000 % 100 / 10);
               this.bonusPointDigits[3] = (this.bonusPoints % 1000 % 100 % 10);
               // Only the two popup values, 100 and 250, reach the drawing branches below.
               if (this.bonusPoints < 1000) {
                   if (this.bonusPoints == 100) {
                       // For 100, bonusPopupTicks picks per-row x offsets of 0 to 15 px from player x + 40.
                       // If bonusPopupTicks is above 8 or below 0, nothing is drawn.
                       if (this.bonusPopupTicks == 0) {
                           // For 100 the x offsets by tick 0 to 8 are 5, 10, 15, 10, 5, 0, 0, 0, 0
                           // px for the sign, and each digit row follows the row above one tick
                           // later, giving a wave down the column.
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 1) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 2) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 3) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 4) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 5) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 6) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 7) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 8) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       }
                   } else if (this.bonusPoints == 250) {
                       // For 250, all four rows share one x offset of 5 × (bonusPopupTicks − 1) px. bonusPopupTicks 0
                       // draws nothing here.
                       if (this.bonusPopupTicks == 1) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 2) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 3) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 4) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 15, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 5) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 20, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 20, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 20, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 20, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           // For bonusPopupTicks 5 to 7, the number is painted twice. The second copy is 20
                           // px to the left of the first.
                           this.bonusPlusSprite.setPosition(player.getX() + 40, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 6) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 25, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 25, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 25, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 25, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 5, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       } else if (this.bonusPopupTicks == 7) {
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 30, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 30, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 30, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 30, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusPlusSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25);
                           this.bonusPlusSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[1]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[2]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                           this.bonusDigitSprite.setFrame(this.bonusPointDigits[3]);
                           this.bonusDigitSprite.setPosition(player.getX() + 40 + 10, player.getY() - 25 + 30 + 30 + 30);
                           this.bonusDigitSprite.paint(this.graphics);
                       }
                   }
               }
            }
            // Painted every frame; it shows only while visible.
            this.goldDuckSprite.paint(g);
            // In player state 8 the penalty is drawn on top, and the bonus number above is
            // suppressed.
            if (player.getState() == 8) {
                paintPenalty();
            }
            if (this.advancePending) {
                updateState();
            }
       } else if (this.state == 3) {
           this.backdrop.paint(g);
           for (int i = 0; i < this.lanes.size(); i++) {
               Lane road = (Lane) this.lanes.elementAt(i);
               for (int j = 0; j < road.items.size(); j++) {
                   SpriteActor actor = (SpriteActor) road.items.elementAt(j);
                   actor.paint(g);
               }
           }
           player.paint(g);
           for (int i = 0; i < this.followers.size(); i++) {
               Duck actor = (Duck) this.followers.elementAt(i);
               actor.paint(g);
           }
           if (this.currentStage != 1) {
               paintTimeLeft();
           }
           if (this.currentStage == 1) {
               this.infiniteSprite.setPosition(originX + 310, originY + 383);
               this.infiniteSprite.paint(g);
           }
           this.hudBar.paint(g);
           paintFollowerIcons();
           paintDeliveredMarks();
           this.pauseButtonSprite.paint(g);
           this.secondWordSprite.paint(g);
           paintStageNumber(this.currentStage);
           paintScore();
           // Draws fadeEffect's shade row buffer at the origin over the intro scene.
           FadeEffect.drawRowAt(this.originX, this.originY, g, this.fadeEffect.shadeRowBuffer);
           // Before the tap the intro panel shows the stage badge, time limit and follower icons;
           // after it, the start sprite.
           if (!this.gameStartShown) {
               this.hintBackSprite.paint(g);
               // Stages come in groups of five. The first sprite's frame is the group index, 0 to
               // 5. The second sprite's frame is the position within the group, 1 to 5. For
               // example, 13 gives frames 2 and 13 % 11 + 1 = 3. The modulo works because within
               // each group the stage is less than twice the group's first stage. Stages outside 1 to
               // 30 draw neither sprite.
               int stageNumber = this.currentStage;
               if (stageNumber >= 1 && stageNumber <= 5) {
                   this.hintBadgeBackSprite.setFrame(0);
                   this.hintBadgeBackSprite.setPosition(this.originX + 202, this.originY + 278);
                   this.hintBadgeBackSprite.paint(this.graphics);
                   this.hintBadgeNumberSprite.setFrame(stageNumber);
                   this.hintBadgeNumberSprite.setPosition(this.originX + 191, this.originY + 331);
                   this.hintBadgeNumberSprite.paint(this.graphics);
               } else if (stageNumber >= 6 && stageNumber <= 10) {
                   this.hintBadgeBackSprite.setFrame(1);
                   this.hintBadgeBackSprite.setPosition(this.originX + 202, this.originY + 278);
                   this.hintBadgeBackSprite.paint(this.graphics);
                   this.hintBadgeNumberSprite.setFrame(stageNumber % 6 + 1);
                   this.hintBadgeNumberSprite.setPosition(this.originX + 191, this.originY + 331);
                   this.hintBadgeNumberSprite.paint(this.graphics);
               } else if (stageNumber >= 11 && stageNumber <= 15) {
                   this.hintBadgeBackSprite.setFrame(2);
                   this.hintBadgeBackSprite.setPosition(this.originX + 202, this.originY + 278);
                   this.hintBadgeBackSprite.paint(this.graphics);
                   this.hintBadgeNumberSprite.setFrame(stageNumber % 11 + 1);
                   this.hintBadgeNumberSprite.setPosition(this.originX + 191, this.originY + 331);
                   this.hintBadgeNumberSprite.paint(this.graphics);
               } else if (stageNumber >= 16 && stageNumber <= 20) {
                   this.hintBadgeBackSprite.setFrame(3);
                   this.hintBadgeBackSprite.setPosition(this.originX + 202, this.originY + 278);
                   this.hintBadgeBackSprite.paint(this.graphics);
                   this.hintBadgeNumberSprite.setFrame(stageNumber % 16 + 1);
                   this.hintBadgeNumberSprite.setPosition(this.originX + 191, this.originY + 331);
                   this.hintBadgeNumberSprite.paint(this.graphics);
               } else if (stageNumber >= 21 && stageNumber <= 25) {
                   this.hintBadgeBackSprite.setFrame(4);
                   this.hintBadgeBackSprite.setPosition(this.originX + 202, this.originY + 278);
                   this.hintBadgeBackSprite.paint(this.graphics);
                   this.hintBadgeNumberSprite.setFrame(stageNumber % 21 + 1);
                   this.hintBadgeNumberSprite.setPosition(this.originX + 191, this.originY + 331);
                   this.hintBadgeNumberSprite.paint(this.graphics);
               } else if (stageNumber >= 26 && stageNumber <= 30) {
                   this.hintBadgeBackSprite.setFrame(5);
                   this.hintBadgeBackSprite.setPosition(this.originX + 202, this.originY + 278);
                   this.hintBadgeBackSprite.paint(this.graphics);
                   this.hintBadgeNumberSprite.setFrame(stageNumber % 26 + 1);
                   this.hintBadgeNumberSprite.setPosition(this.originX + 191, this.originY + 331);
                   this.hintBadgeNumberSprite.paint(this.graphics);
               }
               // When currentStage is 1, the time limit is replaced by introInfiniteSprite.
               if (this.currentStage != 1) {
                   paintTimeLimit();
               }
               if (this.currentStage == 1) {
                   this.introInfiniteSprite.paint(g);
               }
               paintIntroFollowers();
           } else {
               this.hintGameStartSprite.paint(g);
           }
           // While gameStartDone holds, advancePending is set again every frame, so updateState runs each render
           // until gameStartDone is cleared.
           if (this.gameStartDone) {
               this.advancePending = true;
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 4) {
           this.backdrop.paint(g);
           // The player is painted before the lanes when x is greater than leftBankX, and after
           // them when x equals leftBankX or caught is set. When x is below leftBankX and caught
           // is false, the player and the ducks are not painted at all on this screen.
           if (player.getX() > leftBankX) {
               player.paint(g);
               for (int i = 0; i < this.followers.size(); i++) {
                   Duck actor = (Duck) this.followers.elementAt(i);
                   actor.paint(g);
               }
           }
           for (int i = 0; i < this.lanes.size(); i++) {
               Lane road = (Lane) this.lanes.elementAt(i);
               for (int j = 0; j < road.items.size(); j++) {
                   SpriteActor actor = (SpriteActor) road.items.elementAt(j);
                   actor.paint(g);
               }
           }
           if (player.getX() == leftBankX || this.caught == true) {
               player.paint(g);
               for (int i = 0; i < this.followers.size(); i++) {
                   Duck actor = (Duck) this.followers.elementAt(i);
                   actor.paint(g);
               }
           }
           if (this.currentStage != 1) {
               paintTimeLeft();
           }
           if (this.currentStage == 1) {
               this.infiniteSprite.setPosition(originX + 310, originY + 383);
               this.infiniteSprite.paint(g);
           }
           this.hudBar.paint(g);
           paintFollowerIcons();
           paintDeliveredMarks();
           this.pauseButtonSprite.paint(g);
           this.secondWordSprite.paint(g);
           paintStageNumber(this.currentStage);
           paintScore();
           // Banner visibility follows clearTicks from update.
           this.endBanner.paint(g);
           // While clearDone holds, updateState runs on every render of this screen.
           if (this.clearDone) {
               this.advancePending = true;
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 5) {
           this.backdrop.paint(g);
           for (int i = 0; i < this.lanes.size(); i++) {
               Lane road = (Lane) this.lanes.elementAt(i);
               for (int j = 0; j < road.items.size(); j++) {
                   SpriteActor actor = (SpriteActor) road.items.elementAt(j);
                   actor.paint(g);
               }
           }
           // Tally: the lanes stay where they stopped, covered by the panel and the stage badge.
           this.passBackSprite.paint(g);
           paintResultStageNumber(this.currentStage);
           // Each ticker returns true once it has finished, and the next one starts only after
           // that. When currentStage is 1, the time limit ticker is skipped, and infiniteSprite is shown at x +
           // 214, y + 429.
           if (paintFollowerTicker() == true) {
               if (this.currentStage != 1) {
                   if (paintTimeLimitTicker() == true) {
                       updateCountdown();
                       if (paintBigCounter() == true) {
                           paintSpinner();
                       }
                   }
               }
               if (this.currentStage == 1) {
                   this.infiniteSprite.setPosition(originX + 214, originY + 429);
                   this.infiniteSprite.paint(g);
                   updateCountdown();
                   if (paintBigCounter() == true) {
                       paintSpinner();
                   }
               }
           }
           // The fade is stepped with 12 on every render once tallyDismissed is set. advancePending is
           // raised only when the step reports that it has finished. States 5, 10 and 11 pass
           // false, and states 6, 7 and 8 pass true.
           if (this.tallyDismissed) {
               if (this.fadeEffect.stepShadeInWithLoading(12, false)) {
                   this.advancePending = true;
               }
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 6) {
           // The three after-clear sprites are drawn over the stage backdrop.
           this.backdrop.paint(g);
           this.afterPassRightSprite.paint(g);
           this.afterPassMidSprite.paint(g);
           this.afterPassLeftSprite.paint(g);
           if (this.afterPassChosen) {
               if (this.fadeEffect.stepShadeInWithLoading(12, true)) {
                   this.advancePending = true;
               }
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 7) {
           // Same scene as the clear screen, with the fail picture and the yes and no prompt on
           // top.
           this.backdrop.paint(g);
           if (player.getX() > leftBankX) {
               player.paint(g);
               for (int i = 0; i < this.followers.size(); i++) {
                   Duck actor = (Duck) this.followers.elementAt(i);
                   actor.paint(g);
               }
           }
           for (int i = 0; i < this.lanes.size(); i++) {
               Lane road = (Lane) this.lanes.elementAt(i);
               for (int j = 0; j < road.items.size(); j++) {
                   SpriteActor actor = (SpriteActor) road.items.elementAt(j);
                   actor.paint(g);
               }
           }
           if (player.getX() == leftBankX || this.caught == true) {
               player.paint(g);
               for (int i = 0; i < this.followers.size(); i++) {
                   Duck actor = (Duck) this.followers.elementAt(i);
                   actor.paint(g);
               }
           }
           if (this.currentStage != 1) {
               paintTimeLeft();
           }
           if (this.currentStage == 1) {
               // On this screen infiniteSprite is 120 px higher than in states 2, 3 and 4.
               this.infiniteSprite.setPosition(originX + 310, originY + 263);
               this.infiniteSprite.paint(g);
           }
           this.hudBar.paint(g);
           paintFollowerIcons();
           paintDeliveredMarks();
           this.pauseButtonSprite.paint(g);
           this.secondWordSprite.paint(g);
           paintStageNumber(this.currentStage);
           paintScore();
           this.againSprite.paint(g);
           this.failSprite.paint(g);
           this.yesSprite.paint(g);
           this.noSprite.paint(g);
           if (this.failChoiceMade) {
               if (this.fadeEffect.stepShadeInWithLoading(12, true)) {
                   this.advancePending = true;
               }
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 8) {
           // Map: background, bottom button, cells of the page, the selection overlay and both
           // arrows.
           this.mapBackSprite.paint(g);
           this.bigMapSprite.paint(g);
           paintCellPage();
           paintMarker(this.mapSelectIndex);
           this.nextPageSprite.paint(g);
           this.previousPageSprite.paint(g);
           if (this.mapSelected) {
               if (this.fadeEffect.stepShadeInWithLoading(12, true)) {
                   this.advancePending = true;
               }
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 9) {
           // Pause menu draws the stage backdrop and the four buttons, with no lanes or ducks.
           this.backdrop.paint(g);
           for (int btnCode = 0; btnCode < this.buttonSprites.length; btnCode++) {
               this.buttonSprites[btnCode].paint(g);
           }
       } else if (this.state == 10) {
           this.completePic2Sprite.paint(g);
           this.endingWordSprite.paint(g);
           if (this.exitDone) {
               if (this.fadeEffect.stepShadeInWithLoading(12, false)) {
                   this.advancePending = true;
               }
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 11) {
           this.completePic1Sprite.paint(g);
           this.completePicWordSprite.paint(g);
           if (this.allClearDone) {
               if (this.fadeEffect.stepShadeInWithLoading(12, false)) {
                   this.advancePending = true;
               }
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 12) {
           // Welcome picture first, then the play picture after one tap; the second tap hands
           // over.
           this.backdrop.paint(g);
           if (!this.welcomeDismissed) {
               this.welcomeSprite.paint(g);
           } else {
               this.playSprite.paint(g);
           }
           if (this.playDismissed) {
               this.advancePending = true;
           }
           if (this.advancePending) {
               updateState();
           }
       } else if (this.state == 13) {
           // Interrupt screen: black fill of the whole canvas and the blinking note.
           g.setColor(0, 0, 0);
           g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
           this.continueNoteSprite.paint(g);
       }
       // flushGraphics pushes the frame in every state, including state 1, which draws nothing.
       canvas.flushGraphics();
   }

    // =========================================================================
    // Main game loop
    // =========================================================================
    public final void gameLoop() {
        // Each pass runs one frame: interrupt handling, then touch, update and render, until quit
        // sets loopStopped.
        while (!loopStopped) {
            // interruptState 1 pauses: music off, the state remembered once, and the interrupt
            // screen shown until a tap.
            this.interruptMode = this.canvas.interruptState;
            if (this.interruptMode == 1) {
                this.stopBgm();
                this.resumeTicks = 0;
                if (!this.resumeStateSaved) {
                    this.resumeState = this.state;
                    System.out.println(new StringBuffer().append("gameFlowTemp: ").append(this.resumeState).toString());
                    this.resumeStateSaved = true;
                }
                this.state = 13;
            } else if (this.interruptMode == 2) {
                this.resumeTicks++;
                // After resuming, music is checked only every tenth frame and restarted only when
                // the player reports Player.PREFETCHED. The track chosen follows the current flow state.
                if (this.resumeTicks >= 10) {
                    if (this.bgm != null && this.bgm.getPlayerState() == Player.PREFETCHED) {
                        this.stopBgm();
                        if (this.state == 2) {
                            this.playBgm(0);
                        } else if (this.state == 4) {
                            this.playBgm(1);
                        } else if (this.state == 7) {
                            // State 7 only prints here and starts no track.
                            System.out.println("回復遊戲時播放");
                        } else if (this.state == 8) {
                            this.playBgm(3);
                        } else if (this.state == 10 || this.state == 11) {
                            this.playBgm(4);
                        }
                    }
                    this.resumeTicks = 0;
                }
            }
            this.frameStartTime = System.currentTimeMillis();
            // Input is handled before update, so a tap takes effect in the same frame's step and
            // drawing.
            this.handleTouch();
            this.update();
            this.render(this.graphics);
            this.loopEndTime = System.currentTimeMillis();
            // Frames are padded to about 30 ms, as on the title side.
            try {
                if (this.loopEndTime - this.frameStartTime < 30L) {
                    // For example, a frame that took 12 ms sleeps 18 ms, and one that took 30 ms
                    // or more does not sleep.
                    Thread.sleep(30L - (this.loopEndTime - this.frameStartTime));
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
        // before the step. Whatever the state, the step ends by clearing the pending input and advancePending.
        if (this.state != 3 && this.state != 12) {
            this.graphics.setColor(0, 0, 0);
            this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
        // State 1 changes nothing but still falls through to clearing the input.
        if (this.state != 1) {
            if (this.state == 2) {
                // Leaving play this way only clears caught.
                this.caught = false;
            } else if (this.state == 3) {
                this.gameStartDone = false;
                this.gameStartShown = false;
                this.gameStartTicks = 0;
                this.goldDuckTicks = 0;
                this.caught = false;
                this.failHandled = false;
                this.landResult = 0;
                // Play music starts as the intro ends.
                this.stopBgm();
                this.playBgm(0);
                // goldDuckSprite is made visible if any follower has kind 2, and it is never hidden
                // here.
                for (int i = 0; i < this.followers.size(); i++) {
                    if (((Duck) this.followers.elementAt(i)).kind == 2) {
                        this.goldDuckSprite.setVisible(true);
                    }
                }
                this.state = 2;
            } else if (this.state == 4) {
                // The tally starts from the stage score, and totalScore gets that score before the
                // time bonus is added.
                this.tallyScore = this.stageScore;
                this.totalScore += this.tallyScore;
                // The running total is capped at 9999999. tallyScore is added each time this branch
                // runs.
                if (this.totalScore > 9999999) {
                    this.totalScore = 9999999;
                }
                // Tally targets come from the stage's RoadLayout.
                this.tallyFollowerTarget = this.levelData[this.currentStage].ducklingCount;
                this.tallyTimeTarget = this.levelData[this.currentStage].timeLimit;
                // Stage 1 earns no bonus from timeLeft, so its rank comes from the score alone.
                if (this.currentStage != 1) {
                    // On stage 2 with 17 left, for example, bonusTimeLeft is 17 and adds 2550 to
                    // rankScore.
                    this.bonusTimeLeft = this.timeLeft;
                } else if (this.currentStage == 1) {
                    this.bonusTimeLeft = 0;
                }
                // rankScore is the stage score plus 150 per unit of bonusTimeLeft. For example, tallyScore
                // 1800 with timeLeft 3 on stage 2 gives 1800 + 450 = 2250, which falls in the 2000
                // to 3999 band and sets rank to 2.
                this.rankScore = this.tallyScore + this.bonusTimeLeft * 150;
                // Each band of five stages raises the thresholds, with rank 3 as the lowest band
                // and 0 as the highest. A stage index of 0 or above 30, or a negative rankScore,
                // matches no branch and keeps the previous rank.
                if (this.currentStage >= 1 && this.currentStage <= 5) {
                    if (this.rankScore >= 0 && this.rankScore <= 1999) {
                        this.rank = 3;
                    } else if (this.rankScore >= 2000 && this.rankScore <= 3999) {
                        this.rank = 2;
                    } else if (this.rankScore >= 4000 && this.rankScore <= 5999) {
                        this.rank = 1;
                    } else if (this.rankScore >= 6000) {
                        this.rank = 0;
                    }
                } else if (this.currentStage >= 6 && this.currentStage <= 10) {
                    // For example, rankScore 5600 on stage 8 falls in 5500 to 7999 and gives rank
                    // 1.
                    if (this.rankScore >= 0 && this.rankScore <= 2999) {
                        this.rank = 3;
                    } else if (this.rankScore >= 3000 && this.rankScore <= 5499) {
                        this.rank = 2;
                    } else if (this.rankScore >= 5500 && this.rankScore <= 7999) {
                        this.rank = 1;
                    } else if (this.rankScore >= 8000) {
                        this.rank = 0;
                    }
                } else if (this.currentStage >= 11 && this.currentStage <= 15) {
                    // For example, 9999 on stage 12 gives rank 1, and one point more gives rank 0.
                    if (this.rankScore >= 0 && this.rankScore <= 3499) {
                        this.rank = 3;
                    } else if (this.rankScore >= 3500 && this.rankScore <= 6999) {
                        this.rank = 2;
                    } else if (this.rankScore >= 7000 && this.rankScore <= 9999) {
                        this.rank = 1;
                    } else if (this.rankScore >= 10000) {
                        this.rank = 0;
                    }
                } else if (this.currentStage >= 16 && this.currentStage <= 20) {
                    // For example, 3999 on stage 18 is still rank 3.
                    if (this.rankScore >= 0 && this.rankScore <= 3999) {
                        this.rank = 3;
                    } else if (this.rankScore >= 4000 && this.rankScore <= 7999) {
                        this.rank = 2;
                    } else if (this.rankScore >= 8000 && this.rankScore <= 11999) {
                        this.rank = 1;
                    } else if (this.rankScore >= 12000) {
                        this.rank = 0;
                    }
                } else if (this.currentStage >= 21 && this.currentStage <= 25) {
                    // For example, 9000 on stage 22 reaches rank 1.
                    if (this.rankScore >= 0 && this.rankScore <= 4999) {
                        this.rank = 3;
                    } else if (this.rankScore >= 5000 && this.rankScore <= 8999) {
                        this.rank = 2;
                    } else if (this.rankScore >= 9000 && this.rankScore <= 13999) {
                        this.rank = 1;
                    } else if (this.rankScore >= 14000) {
                        this.rank = 0;
                    }
                } else if (this.currentStage >= 26 && this.currentStage <= 30) {
                    // For example, 15000 on stage 28 is the lowest score for rank 0.
                    if (this.rankScore >= 0 && this.rankScore <= 5499) {
                        this.rank = 3;
                    } else if (this.rankScore >= 5500 && this.rankScore <= 9999) {
                        this.rank = 2;
                    } else if (this.rankScore >= 10000 && this.rankScore <= 14999) {
                        this.rank = 1;
                    } else if (this.rankScore >= 15000) {
                        this.rank = 0;
                    }
                }
                // evaSprite starts on the rank frame before the spinner takes over.
                this.evaSprite.setFrame(this.rank);
                // Clear flags are reset so that a later clear counts from 0 again.
                this.clearDone = false;
                this.clearTicks = 0;
                this.state = 5;
            } else if (this.state == 5) {
                // Tally counters are reset for the next tally; tallyScore is set afresh when the
                // next clear starts.
                this.tallyDismissed = false;
                this.bestChain = 0;
                this.tallyFollowers = 0;
                this.rankScore = 0;
                this.tallyTime = 0;
                this.spinnerTicks = 0;
                this.tallyFinished = false;
                this.state = 6;
            } else if (this.state == 6) {
                this.afterPassChosen = false;
                // Only rank values 0 to 3 are stored, and any other value leaves the entry as it
                // was.
                if (this.rank == 0) {
                    // The new rank is stored whatever the old mark was, so a later clear can
                    // replace a better rank with a worse one.
                    this.stageMarks[this.currentStage] = 0;
                } else if (this.rank == 1) {
                    this.stageMarks[this.currentStage] = 1;
                } else if (this.rank == 2) {
                    this.stageMarks[this.currentStage] = 2;
                } else if (this.rank == 3) {
                    this.stageMarks[this.currentStage] = 3;
                }
                this.saveData.saveMapMarks(this.stageMarks);
                // mapScore gets tallyScore, which state 5 counted up to the score plus the time bonus, so the bonus is included.
                this.mapScore[this.currentStage] = this.tallyScore;
                this.saveData.saveScores(this.mapScore);
                // From here on, currentStage points at the next stage, while the rank and score above
                // were written to the stage just finished.
                this.currentStage++;
                // A new SaveData carries the next stage and the total, and saveStage stores them
                // under the same 1 that the constructor passes to loadStage.
                this.saveData = new SaveData(this.currentStage, this.totalScore);
                System.out.println(new StringBuffer().append("save stageLv: ").append(this.currentStage).toString());
                this.saveData.saveStage(1, this.currentStage, this.totalScore);
                // afterPassChoice chooses what follows a clear: 0 goes to the map or the all-clear screen,
                // 1 goes straight into the next stage, and 2 replays the stage just played.
                if (this.afterPassChoice == 0) {
                    // Only indices below 31 are marked, since stage 31 is
                    // past the end of stageMarks.
                    if (this.currentStage < 31) {
                        // Clearing stage 25 leads to the state 11 picture before the map, with
                        // stage 26 opened.
                        if (this.currentStage == 26) {
                            if (this.stageMarks[this.currentStage] == -1) {
                                this.stageMarks[this.currentStage] = 4;
                            }
                            this.saveData.saveMapMarks(this.stageMarks);
                            this.stopBgm();
                            this.playBgm(4);
                            this.state = 11;
                        } else {
                            if (this.stageMarks[this.currentStage] == -1) {
                                this.stageMarks[this.currentStage] = 4;
                            }
                            this.saveData.saveMapMarks(this.stageMarks);
                            this.stopBgm();
                            this.playBgm(3);
                            this.state = 8;
                        }
                    } else if (this.currentStage == 31) {
                        this.stopBgm();
                        this.playBgm(4);
                        this.endingWordSprite.setPosition(this.originX - 1827, this.originY + 334);
                        this.state = 10;
                    }
                } else if (this.afterPassChoice == 1) {
                    // The 31 check comes before any stageMarks access because stageMarks and mapScore hold
                    // 31 entries (indices 0 to 30), and index 31 would throw.
                    if (this.currentStage >= 31) {
                        this.stopBgm();
                        this.playBgm(4);
                        this.endingWordSprite.setPosition(this.originX - 1827, this.originY + 334);
                        this.state = 10;
                    } else if (this.currentStage == 26) {
                        if (this.stageMarks[this.currentStage] == -1) {
                            this.stageMarks[this.currentStage] = 4;
                        }
                        this.saveData.saveMapMarks(this.stageMarks);
                        this.stopBgm();
                        this.playBgm(4);
                        this.completePicWordSprite.setPosition(this.originX - 244, this.originY + 334);
                        this.state = 11;
                    } else {
                        System.out.println("IN TEST!!!!!!!!!!");
                        // Both lists are emptied before loadSprites appends the next stage's lanes
                        // and followers.
                        this.lanes.removeAllElements();
                        this.followers.removeAllElements();
                        System.out.println("下一關");
                        if (this.stageMarks[this.currentStage] == -1) {
                            System.out.println("下一關2");
                            this.stageMarks[this.currentStage] = 4;
                        }
                        this.saveData.saveMapMarks(this.stageMarks);
                        // currentStage is replaced by the entry's level field, and every later
                        // levelData read uses the new value, so these assignments must stay after
                        // this line.
                        this.currentStage = this.levelData[this.currentStage].level;
                        this.imageFileName = this.levelData[this.currentStage].backgroundImage;
                        this.timeLeft = this.levelData[this.currentStage].timeLimit;
                        this.countdownInterval = 0;
                        this.countdownTicks = 0;
                        this.followersLeft = this.levelData[this.currentStage].ducklingCount;
                        this.finishX = this.levelData[this.currentStage].rightEdge;
                        this.leftBankX = this.levelData[this.currentStage].leftEdge;
                        this.stageScore = 0;
                        this.moveMode = 0;
                        // loadSprites relies on imageFileName and timeLeft set above.
                        this.loadSprites(this.currentStage);
                        this.introTimeLimit = this.timeLeft;
                        this.followerCount = this.followersLeft;
                        this.chainCount = this.followersLeft;
                        if (this.currentStage == 1) {
                            this.tutorialShown = true;
                        } else {
                            this.tutorialShown = false;
                        }
                        // Each stage start shows talk frame 5 and restarts the hint schedule.
                        this.talkSprite.setVisible(true);
                        this.talkFrame = 5;
                        this.hintBlinkTicks = 0;
                        this.state = 3;
                    }
                } else if (this.afterPassChoice == 2) {
                    this.lanes.removeAllElements();
                    this.followers.removeAllElements();
                    if (this.currentStage < 31 && this.stageMarks[this.currentStage] == -1) {
                        this.stageMarks[this.currentStage] = 4;
                    }
                    this.saveData.saveMapMarks(this.stageMarks);
                    // Stepping back one undoes the increment above, so the stage just cleared is
                    // replayed while the next one stays opened.
                    this.currentStage--;
                    this.currentStage = this.levelData[this.currentStage].level;
                    this.imageFileName = this.levelData[this.currentStage].backgroundImage;
                    this.timeLeft = this.levelData[this.currentStage].timeLimit;
                    this.countdownInterval = 0;
                    this.countdownTicks = 0;
                    this.followersLeft = this.levelData[this.currentStage].ducklingCount;
                    this.finishX = this.levelData[this.currentStage].rightEdge;
                    this.leftBankX = this.levelData[this.currentStage].leftEdge;
                    this.stageScore = 0;
                    this.moveMode = 0;
                    this.loadSprites(this.currentStage);
                    this.introTimeLimit = this.timeLeft;
                    this.followerCount = this.followersLeft;
                    this.chainCount = this.followersLeft;
                    if (this.currentStage == 1) {
                        this.tutorialShown = true;
                    } else {
                        this.tutorialShown = false;
                    }
                    this.talkSprite.setVisible(true);
                    this.talkFrame = 5;
                    this.hintBlinkTicks = 0;
                    this.state = 3;
                }
            } else if (this.state == 7) {
                this.failPromptShown = false;
                this.failTimer = 0;
                this.failChoiceMade = false;
                this.caught = false;
                this.failHandled = false;
                // A failChoice of 0 reloads the current stage for another try, and 1 leaves the flow.
                if (this.failChoice == 0) {
                    this.gameStartShown = false;
                    this.gameStartTicks = 0;
                    this.lanes.removeAllElements();
                    this.followers.removeAllElements();
                    // Retry reloads the same stage through its level field.
                    this.currentStage = this.levelData[this.currentStage].level;
                    this.imageFileName = this.levelData[this.currentStage].backgroundImage;
                    this.timeLeft = this.levelData[this.currentStage].timeLimit;
                    this.countdownInterval = 0;
                    this.countdownTicks = 0;
                    this.followersLeft = this.levelData[this.currentStage].ducklingCount;
                    this.finishX = this.levelData[this.currentStage].rightEdge;
                    this.leftBankX = this.levelData[this.currentStage].leftEdge;
                    this.stageScore = 0;
                    this.moveMode = 0;
                    this.loadSprites(this.currentStage);
                    this.introTimeLimit = this.timeLeft;
                    this.followerCount = this.followersLeft;
                    this.chainCount = this.followersLeft;
                    if (this.currentStage == 1) {
                        this.tutorialShown = true;
                    } else {
                        this.tutorialShown = false;
                    }
                    this.talkSprite.setVisible(true);
                    this.talkFrame = 5;
                    this.hintBlinkTicks = 0;
                    this.state = 3;
                } else if (this.failChoice == 1) {
                    this.quit();
                }
            } else if (this.state == 8) {
                // The map index chooses the layout, background and limits, while currentStage
                // takes that layout's level field.
                this.mapSelected = false;
                this.lanes.removeAllElements();
                this.followers.removeAllElements();
                this.currentStage = this.levelData[this.mapSelectIndex].level;
                this.imageFileName = this.levelData[this.mapSelectIndex].backgroundImage;
                this.timeLeft = this.levelData[this.mapSelectIndex].timeLimit;
                this.countdownInterval = 0;
                this.countdownTicks = 0;
                this.followersLeft = this.levelData[this.mapSelectIndex].ducklingCount;
                this.finishX = this.levelData[this.mapSelectIndex].rightEdge;
                this.leftBankX = this.levelData[this.mapSelectIndex].leftEdge;
                this.stageScore = 0;
                this.moveMode = 0;
                this.loadSprites(this.mapSelectIndex);
                this.introTimeLimit = this.timeLeft;
                this.followerCount = this.followersLeft;
                this.chainCount = this.followersLeft;
                // Stage 1 goes through state 12 to show the welcome and play pictures first, while
                // every other stage starts directly in state 3.
                if (this.mapSelectIndex == 1) {
                    this.tutorialShown = true;
                    this.state = 12;
                } else {
                    this.tutorialShown = false;
                    this.state = 3;
                }
                this.talkSprite.setVisible(true);
                this.talkFrame = 5;
                this.hintBlinkTicks = 0;
            } else if (this.state == 10) {
                this.exitDone = false;
                // The ending hands control back to the title side.
                this.quit();
            } else if (this.state == 11) {
                this.allClearDone = false;
                System.out.println(new StringBuffer().append("第一次全破後的stageLv: ").append(this.currentStage).toString());
                // The bound is checked before the array read, so a currentStage of 31 or more skips
                // the marking.
                if (this.currentStage < 31 && this.stageMarks[this.currentStage] == -1) {
                    // The mark changes in memory only and is not saved here.
                    this.stageMarks[this.currentStage] = 4;
                }
                this.state = 8;
            } else if (this.state == 12) {
                this.playDismissed = false;
                this.welcomeDismissed = false;
                this.state = 3;
            }
        }
        // Pending canvas input is cleared at every hand-over.
        this.canvas.clearInput();
        this.advancePending = false;
    }

    // =========================================================================
    // Clean up and exit
    // =========================================================================
    private void quit() {
        // Called from the map button, the pause menu, the fail prompt's second choice and the
        // ending; it blanks the screen and stops the music.
        this.graphics.setColor(0, 0, 0);
        this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        if (this.bgm != null) {
            this.bgm.stop();
            this.bgm = null;
        }
        this.loopStopped = true;
        // Setting loopStopped ends gameLoop after the current frame, and nextState is set to 5 for
        // the title side.
        GameState.nextState = 5;
        System.gc();
    }

    // =========================================================================
    // BGM / SFX management
    // =========================================================================
    private void playBgm(int track) {
        // Track 0 loops new_in_game.mid. Music plays 30 below the shared volume, floored at 0, so
        // 70 plays at 40 and 20 plays at 0. Callers run stopBgm first, since this overwrites bgm,
        // and a track outside 0 to 4 leaves bgm as it was.
        if (track == 0) {
            this.bgm = new SoundPlayer("/sounds/new_in_game.mid", "audio/midi");
            this.bgm.setLooping(true);
            int volume;
            if ((volume = TitleCanvas.getVolume() - 30) < 0) {
                volume = 0;
            }
            this.bgm.setVolume(volume);
            this.bgm.play(1);
            return;
        }
        // Track 1 plays new_win.mid once.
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
        // Track 2 plays new_lose.mid once.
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
        // Track 3 loops new_title.mid, used by the map.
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
        // Track 4 loops new_break.mid, used by the ending and the state 11 picture.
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
        // Does nothing when no track is set; otherwise it stops the track and drops the reference.
        if (this.bgm != null) {
            this.bgm.stop();
            this.bgm = null;
            System.gc();
        }
    }

    private void playSfx(int sound) {
        // Effects play at the full shared volume, unlike music. Each call replaces sfxPlayer without
        // stopping it, and sounds 0 and 2 use the same file.
        if (sound == 0) {
            this.sfxPlayer = new SoundPlayer("/sounds/duck.wav", "audio/x-wav");
            this.sfxPlayer.setLooping(false);
            this.sfxPlayer.setVolume(TitleCanvas.getVolume());
            this.sfxPlayer.play(1);
            return;
        }
        // Sound 1 marks a catch in play, and sound 0 above is played on accepted taps.
        if (sound == 1) {
            this.sfxPlayer = new SoundPlayer("/sounds/new_key.wav", "audio/x-wav");
            this.sfxPlayer.setLooping(false);
            this.sfxPlayer.setVolume(TitleCanvas.getVolume());
            this.sfxPlayer.play(1);
            return;
        }
        if (sound == 2) {
            this.sfxPlayer = new SoundPlayer("/sounds/duck.wav", "audio/x-wav");
            this.sfxPlayer.setLooping(false);
            this.sfxPlayer.setVolume(TitleCanvas.getVolume());
            this.sfxPlayer.play(1);
            return;
        }
        if (sound == 3) {
            this.sfxPlayer = new SoundPlayer("/sounds/new_wrong.wav", "audio/x-wav");
            this.sfxPlayer.setLooping(false);
            this.sfxPlayer.setVolume(TitleCanvas.getVolume());
            this.sfxPlayer.play(1);
            return;
        }
        if (sound == 4) {
            this.sfxPlayer = new SoundPlayer("/sounds/new_okmark.wav", "audio/x-wav");
            this.sfxPlayer.setLooping(false);
            this.sfxPlayer.setVolume(TitleCanvas.getVolume());
            this.sfxPlayer.play(1);
        }
    }

    private void stopSfx() {
        // Callers stop the previous effect with this before each playSfx call.
        if (this.sfxPlayer != null) {
            this.sfxPlayer.stop();
            this.sfxPlayer = null;
            System.gc();
        }
    }

}
