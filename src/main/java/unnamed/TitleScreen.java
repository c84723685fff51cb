/*
 * Runs the title flow of a MIDP game on a full-screen canvas: a blinking start prompt (state 3), a
 * vertically scrolling option menu (state 2), and a pause note (state 4) shown when the canvas
 * reports an interruption. The constructor places sprites relative to the canvas offsets, loads
 * the images, map and cells, starts looping title music and checks for a save record. After that,
 * runLoop repeats until suspended is set. Each pass reads the interrupt code and the pointer,
 * reacts according to gameState, and advances animations. It then draws the current scene
 * off-screen, pads the pass to at least 30 ms and flushes. A menu confirmation first runs a fade
 * in the draw step and then handleMenuChoice, which either hands over through GameState.nextState
 * or calls GameMidlet.gm.exit(); credits run inline as a nested loop. In every shown call site,
 * the music and sound-effect players are stopped and dropped before a new one is created.
 */
package unnamed;

import com.fenvinix.title.CreditsScreen;
import com.fenvinix.title.GameMidlet;
import com.fenvinix.title.GameState;
import com.fenvinix.title.SpriteScroller;
import com.fenvinix.title.TitleCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/*
 * 處理標題畫面(含遊戲開始前畫面、選單)
 */
public final class TitleScreen {

    /* 繪圖用的 canvas 及其 Graphics object */
    private TitleCanvas canvas;
    /**
     * All drawing in runLoop and handleMenuChoice goes into this context, and nothing reaches the
     * screen until canvas.flushGraphics runs at the end of a loop pass.
     */
    private Graphics graphics;

    /* 為 true 時結束主迴圈 */
    private boolean suspended;

    /* 畫面座標原點 */
    private int offsetX;
    /**
     * Copied from TitleCanvas only when screenWidth is at least 240 or at most 176; for widths 177
     * to 239 both stay 0.
     */
    private int offsetY;

    private long frameStartTime = 0L;
    private long frameEndTime = 0L;
    /**
     * frameTime is the elapsed time of one pass, and runLoop sleeps for the rest of 30 ms whenever
     * it is shorter.
     */
    private long frameTime = 0L;

    private long renderStartTime = 0L;
    private long renderEndTime = 0L;

    private int interruptCode; // canvas 回報的狀態
    private int tickCounter; // 狀態 2 時的計數器，每 10 次檢查一次音樂並重設

    /**
     * Set when the menu fade reports completion; handleMenuChoice clears it on every call, so each
     * finished fade triggers one choice.
     */
    private boolean fadeDone;
    /**
     * Used only in state 1 to move to state 2 in the same pass that the shade-out finishes.
     */
    private boolean transitionPending;
    private FadeEffect fade;
    /**
     * The values used are 1 (shade-out before the menu), 2 (menu), 3 (start prompt) and 4 (pause
     * note).
     */
    private short gameState = 0; // 用來記錄現在是在遊戲的哪個階段 (哪個畫面)
    private short savedState = 0; // 進入暫停畫面前的 gameState
    private boolean confirmPending;// 在選單畫面，決定是否開始淡出並處理所選的選項

    // Animation 動畫
    private long now = 0L;
    /**
     * lastAnimTime gates the 60 ms animation step; lastGcTime gates a System.gc every 100 ms in
     * passes that take no animation step.
     */
    private long lastAnimTime = 0L;
    private long lastGcTime = 0L;

    private SoundPlayer music;
    private SoundPlayer sfx;

    private int pointerX;
    private int pointerY;
    /**
     * Counts loop passes, wraps at 1000, and must reach 5 before a tap is accepted; accepting a
     * tap resets it, so with passes of at least 30 ms, accepted taps are at least about 150 ms
     * apart.
     */
    private int inputDelay;

    // 設定上下箭頭的位置
    private int arrowX;
    /**
     * Only set in the wide-screen branch; the two arrows are placed 10 px above arrowY and 60 px
     * below it.
     */
    private int arrowY;

    private int scrollDirection; // 最後一次捲動選單的方向 (1 或 2)，0 表示沒有捲動
    private SpriteScroller menu;
    private int menuChoice; // 選取的選單選項，決定 handleMenuChoice 的動作
    private Sprite[] arrows;

    private SaveData saveData;
    /**
     * Set from SaveData.hasRecord("savedata") when the screen is built.
     */
    private boolean hasSave;

    private int titleX;
    private int titleY;
    private Sprite titleSprite;
    private Cell animation;
    private Cell background;

    /**
     * 0 at rest, 1 while scrolling out and 2 while scrolling in; the draw step maps these to
     * background frames 1, 2 and 3.
     */
    private int litArrow;
    private Sprite menuCursor;

    private Sprite startSprite;
    private int startX;
    private int startY;
    /**
     * Cycles 0 to 17, one step per animation tick; values 0 to 4 hide the start sprite, so it is
     * off for 5 ticks out of 18.
     */
    private int blinkFrame;

    /**
     * Cycles 0 to 17 like blinkFrame; the note shows frame 1 for 5 ticks and frame 0 for the other
     * 13.
     */
    private int noteFrame;

    private boolean stateSaved; // 是否已記下進入暫停畫面前的狀態
    private Sprite noteSprite;
    private int noteX;
    private int noteY;

    public TitleScreen(TitleCanvas displayWindow, Graphics graphics) {

        canvas = displayWindow;
        this.graphics = graphics;

        // The clip covers the whole canvas, so full-screen mode is switched on before the canvas
        // size is read for it.
        displayWindow.setFullScreenMode(true);
        graphics.setClip(0, 0, displayWindow.getWidth(), displayWindow.getHeight());

        // Only this branch sets the arrow, start, title and note positions; on other widths they
        // keep their default of 0.
        if (TitleCanvas.screenWidth >= 240) {

            offsetX = TitleCanvas.offsetX;

            offsetY = TitleCanvas.offsetY;

            arrowX = offsetX + 21;
            arrowY = offsetY + 60 + 11;

            startX = offsetX + 39;
            startY = offsetY + 302;
            titleX = offsetX;
            titleY = offsetY;
            noteX = offsetX + 157;
            noteY = offsetY + 176;

        } else if (TitleCanvas.screenWidth <= 176) {

            offsetX = TitleCanvas.offsetX;

            offsetY = TitleCanvas.offsetY;
        }

        fade = new FadeEffect(canvas, graphics);

        // music is still null on a new instance, so stopMusic does nothing here, and
        // startTitleMusic then creates the looping track.
        stopMusic();
        startTitleMusic();

        // 與 menu 有關的程式碼
        menu = new SpriteScroller();
        // The menu sits 340 px below the origin; its clip rectangle, set below, is also the tap
        // area for picking an option in runLoop.
        menu.setup(offsetX + 40, offsetY + 340, "/images/menu1.png", 5, 1);
        // With this order, runLoop reads getFirstFrame as 4 for start, 3 for the volume toggle, 2
        // for credits, 1 for the store page and 0 for exit.
        menu.setFrames(new byte[] { 4, 3, 2, 1, 0 });
        menu.setHorizontal(false);
        menu.setClipArea(offsetX + 40, offsetY + 340, 50, 183);

        loadArrows();

        // 載入 cover 地圖檔
        TileMap.load("cover.map", "/newsprite/", 360, 640);
        background = Cell.load("1", "/newsprite/");
        // Frame 1 is the resting background; runLoop swaps in frames 2 and 3 while the menu
        // scrolls.
        background.setFrame(1);
        background.setPosition(offsetX, offsetY);

        // Loaded with the same id as the background but kept on frame 0, and advanced 60 ms per
        // animation tick.
        animation = Cell.load("1", "/newsprite/");
        animation.setFrame(0);
        animation.setPosition(offsetX, offsetY);

        loadStartSprite();
        loadMenuSprite();
        loadSelectTitle();
        loadNoteSprite();

        scrollDirection = 0;

        // 從開始畫面進入
        gameState = 3;

        saveData = new SaveData();
        if (saveData.hasRecord("savedata")) {
            hasSave = true;
        } else {
            hasSave = false;
        }
        System.out.println("有無存檔: " + hasSave);

    }

    /**
     * Cuts the image into two frames of half width each, which state 4 alternates; on IOException
     * the error is swallowed and noteSprite stays unset.
     */
    private void loadNoteSprite() {
        Image image = null;
        try {
            image = Image.createImage("/images/note_continue.png");

            noteSprite = new Sprite(image, image.getWidth() / 2,
                    image.getHeight());
            noteSprite.setPosition(noteX, noteY);
        } catch (IOException e) {

        }
    }

    /**
     * Uses the whole image as one frame, drawn first in states 1, 2 and 3 so the other sprites
     * paint over it.
     */
    private void loadSelectTitle() {
        Image image = null;
        try {
            image = Image.createImage("/images/selecttitle.png");
            titleSprite = new Sprite(image);
        } catch (IOException e) {
        }
        titleSprite.setPosition(titleX, titleY);
    }

    /**
     * Splits the image into five frames so each matches a menu frame; the cursor sits 1 px right
     * of the menu and stays hidden until a tap selects an option.
     */
    private void loadMenuSprite() {
        Image image = null;
        try {
            image = Image.createImage("/images/menu2.png");
            menuCursor = new Sprite(image, image.getWidth() / 5,
                    image.getHeight());
        } catch (IOException e) {
        }
        menuCursor.setPosition(offsetX + 41, offsetY + 340);
        menuCursor.setVisible(false);
    }

    /*
     * 用來選取 menu 中不同的 sprite frame
     */
    private void updateMenuFrame() {
        if (!menu.isAtTarget()) {
            menuCursor.setVisible(false);
        }
        menuCursor.setFrame(menu.getFirstFrame());
    }

    /**
     * A single-frame sprite; state 3 toggles only its visibility to make it blink.
     */
    private void loadStartSprite() {
        Image image = null;
        try {
            image = Image.createImage("/images/selectgamestart.png");
            startSprite = new Sprite(image, image.getWidth(), image.getHeight());
        } catch (IOException e) {
        }
        startSprite.setPosition(startX, startY);
    }

    /**
     * Both sprites share one image cut into top and bottom halves, with the top half used as the
     * upper arrow.
     */
    private void loadArrows() {
        // 上下兩個箭頭
        arrows = new Sprite[2];
        Image image = null;
        try {
            image = Image.createImage("/images/arrow.png");
            for (int i = 0; i < arrows.length; i++) {
                arrows[i] = new Sprite(image, image.getWidth(), image.getHeight() / 2);
            }
            arrows[0].setFrame(0); // 此図檔只有兩個 frame
            arrows[1].setFrame(1);
            arrows[0].setPosition(arrowX, arrowY - 10);
            arrows[1].setPosition(arrowX, arrowY + 50 + 10);
        } catch (IOException e) {
        }
    }

    /**
     * Returns only when suspended is true at the top of a pass; the credits branch sets it and
     * clears it again around its nested loop, so that pass does not end this loop.
     */
    public final void runLoop() {
        while (true) {
            if (suspended) {
                return;
            }
            /* 處理 canvas 回報的狀態 */
            // 1：進入暫停畫面；2：定時檢查音樂是否需要重新播放

            interruptCode = canvas.interruptState;

            // Interrupt code 1 switches to the pause screen (state 4). The stateSaved flag makes sure
            // only the first pause records savedState, so repeated pause reports never overwrite
            // it with 4 and the resume always returns to the screen that was active before.
            if (interruptCode == 1) {
                stopMusic();
                // Restarting the count means the music check after a resume needs another 10
                // reports of code 2.
                tickCounter = 0;
                if (!stateSaved) {
                    savedState = gameState;
                    System.out.println("gameFlowTemp: " + savedState);
                    stateSaved = true;
                }
                gameState = 4;
            } else if (interruptCode == 2) {
                // Interrupt code 2 is counted, and only every 10th report checks the music. If the player
                // is in state Player.PREFETCHED, the track is rebuilt and restarted, and the counter is reset
                // either way.
                tickCounter++;
                if (tickCounter >= 10) {
                    // While paused, stopMusic has left music null, so this never restarts the
                    // track until the tap in state 4 calls startTitleMusic.
                    if (music != null && music.getPlayerState() == Player.PREFETCHED) {
                        stopMusic();
                        startTitleMusic();
                    }
                    tickCounter = 0;
                }
            }

            frameStartTime = System.currentTimeMillis();

            // The pointer is copied and later cleared by TitleCanvas.clearPointer in every pass,
            // so each tap is handled in one pass only.
            pointerX = TitleCanvas.pointerX;
            pointerY = TitleCanvas.pointerY;

            inputDelay++;
            if (inputDelay >= 1000) {
                inputDelay = 0;
            }

            // 在選單畫面時，對 menu 輸入 pointer 事件的反映動作
            if (gameState == 2) {
                // Up-arrow box: 51 px square, inclusive, 276 px below the origin; a tap while the
                // menu is still moving is consumed and only zeroes scrollDirection.
                if (pointerX >= offsetX + 28 && (pointerX <= offsetX + 28 + 50)
                        && (pointerY >= offsetY + 276) && (pointerY <= offsetY + 276 + 50)
                        && (inputDelay >= 5)) {
                    if (menu.isAtTarget()) { // 也就是有沒有 scrolling
                        stopSound();
                        playSound(2);
                        scrollDirection = 2;
                        menu.scrollOut();
                    } else {
                        scrollDirection = 0;
                    }
                    inputDelay = 0;
                } else if (pointerX >= offsetX + 28 && (pointerX <= offsetX + 28 + 50)
                        && (pointerY >= offsetY + 531) && (pointerY <= offsetY + 531 + 50)
                        && (inputDelay >= 5)) {
                    // Same test for the down-arrow box 531 px below the origin, scrolling the
                    // other way with direction 1.
                    if (menu.isAtTarget()) {
                        stopSound();
                        playSound(2);
                        scrollDirection = 1;
                        menu.scrollIn();
                    } else {
                        scrollDirection = 0;
                    }
                    inputDelay = 0;
                } else if (pointerX >= menu.getX() && (pointerX <= menu.getX() + menu.getClipWidth())
                        && (pointerY >= menu.getY())
                        && (pointerY <= (menu.getY() + menu.getClipHeight()))
                        && (inputDelay >= 5)) {
                    // A tap inside the menu area always plays the click, even while the menu is
                    // moving and no option below matches.
                    stopSound();
                    playSound(2);
                    // Control menu.
                    if (menu.getFirstFrame() == 4 && menu.isAtTarget()) {
                        // Start: the fade and the call to handleMenuChoice happen later in the
                        // draw step, driven by confirmPending.
                        menuCursor.setVisible(true);
                        menuChoice = 0;
                        confirmPending = true;
                    } else if (menu.getFirstFrame() == 3 && menu.isAtTarget()) {
                        // Toggles between silence and volume 70, and the cursor shows the sound as
                        // on; example: 0 becomes 70 for the canvas and music and 100 for a live
                        // effect, while a later startTitleMusic uses 70 - 30 = 40.
                        if (TitleCanvas.getVolume() == 0) {
                            menuCursor.setVisible(true);
                            TitleCanvas.setVolume(70);
                            music.setVolume(70);
                            if (sfx != null) {
                                sfx.setVolume(100);
                            }
                        } else if (TitleCanvas.getVolume() != 0) {
                            menuCursor.setVisible(false);
                            TitleCanvas.setVolume(0);
                            music.setVolume(0);
                            if (sfx != null) {
                                sfx.setVolume(0);
                            }
                        }
                    } else if (menu.getFirstFrame() == 2 && menu.isAtTarget()) {
                        // Credits run their own loop here and block this pass until they return;
                        // afterwards the cursor is hidden and the menu loop carries on.
                        menuCursor.setVisible(true);
                        menuChoice = 2;
                        suspended = true;
                        CreditsScreen credit = new CreditsScreen(canvas, graphics);
                        // Check credits
                        credit.runLoop();

                        suspended = false;
                        menuCursor.setVisible(false);

                    } else if (menu.getFirstFrame() == 0 && menu.isAtTarget()) {
                        // Exit: menuChoice 5 makes the draw step fade with step 6 and then call
                        // handleMenuChoice, which exits.
                        menuCursor.setVisible(true);
                        menuChoice = 5;
                        confirmPending = true;
                    } else if (menu.getFirstFrame() == 1 && menu.isAtTarget()) {
                        // The store page sets menuChoice but not confirmPending, so no fade starts
                        // and the menu stays active after the request.
                        menuCursor.setVisible(true);
                        menuChoice = 5;
                        openStorePage();
                    }
                    // Reset whenever the tap lands in the menu area, whether or not an option
                    // matched.
                    inputDelay = 0;
                }
            } else if (gameState == 3) {
                // pointer event
                if (pointerX != 0 && pointerY != 0 && inputDelay >= 5) {

                    // Any tap with both coordinates nonzero counts, so the whole screen acts as
                    // the start button, and the switch to the menu is immediate with no fade.
                    stopSound();
                    playSound(0);
                    gameState = 2;

                    inputDelay = 0;
                }
            } else if (gameState == 4) {
                if (pointerX != 0 && pointerY != 0 && inputDelay >= 5) {
                    // Resume: the track is rebuilt, the saved screen comes back, and stateSaved is
                    // cleared so the next pause records it again.
                    stopMusic();
                    startTitleMusic();
                    gameState = savedState;
                    stateSaved = false;
                    inputDelay = 0;
                }
            }

            // 更新輸入狀態
            TitleCanvas.clearPointer();

            // Read once and shared by the animation branches; each branch stores a fresh time
            // after its work, so slow steps push the next one later.
            now = System.currentTimeMillis();

            /* animation 部分 */
            if (gameState == 1) {
                // advance animation
                if (now - lastAnimTime > 60L) {

                    // Animation ticks use a strict test, so if passes take exactly 30 ms, gaps of
                    // 30 and 60 fail and a tick runs every third pass, about 90 ms apart.
                    animation.advance(60L);

                    updateMenuFrame();

                    // Every animation tick forces a collection; the lastGcTime branch adds one at
                    // most every 100 ms when no tick runs.
                    System.gc();

                    lastAnimTime = System.currentTimeMillis();
                } else if (now - lastGcTime > 100L) {
                    System.gc();
                    lastGcTime = System.currentTimeMillis();
                }
            } else if (gameState == 2) {
                if (now - lastAnimTime > 60L) { // update 60 ms once
                    animation.advance(60L);

                    updateMenuFrame();

                    // While the menu scrolls, litArrow holds the direction so the background
                    // can show frame 2 or 3. At rest it shows frame 1.
                    if (!menu.isAtTarget() && scrollDirection == 2) {
                        litArrow = 1;
                    } else if (!menu.isAtTarget() && scrollDirection == 1) {
                        litArrow = 2;
                    } else {
                        litArrow = 0;
                    }
                    System.gc();
                    lastAnimTime = System.currentTimeMillis();
                } else if (now - lastGcTime > 100L) {
                    System.gc();
                    lastGcTime = System.currentTimeMillis();
                }
            } else if (gameState == 3) {
                if (now - lastAnimTime > 60L) { // update 60 ms once
                    animation.advance(60L);
                    // Example: after blinkFrame reaches 17 it wraps to 0, then the sprite is
                    // hidden for ticks 0 to 4 and shown from 5 on.
                    blinkFrame++;
                    if (blinkFrame >= 18) {
                        blinkFrame = 0;
                    }
                    if (blinkFrame >= 5) {
                        startSprite.setVisible(true);
                    } else {
                        startSprite.setVisible(false);
                    }
                    System.gc();
                    lastAnimTime = System.currentTimeMillis();
                } else if (now - lastGcTime > 100L) {
                    System.gc();
                    lastGcTime = System.currentTimeMillis();
                }
            } else if (gameState == 4) {
                if (now - lastAnimTime > 60L) {
                    // Only the note frame changes here; unlike the other states, the animation
                    // cell is not advanced during the pause.
                    noteFrame++;
                    if (noteFrame >= 18) {
                        noteFrame = 0;
                    }
                    if (noteFrame >= 5) {
                        noteSprite.setFrame(0);
                    } else {
                        noteSprite.setFrame(1);
                    }

                    System.gc();
                    lastAnimTime = System.currentTimeMillis();
                } else if (now - lastGcTime > 100L) {
                    System.gc();
                    lastGcTime = System.currentTimeMillis();
                }
            }

            renderStartTime = System.currentTimeMillis();

            Graphics g = graphics;
            // Clears to black every pass, so each scene redraws every sprite it shows from
            // scratch.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

            // Draw main scene
            // 根據現在遊戲所處的場景來決定顯示
            if (gameState == 1) {

                // Title
                titleSprite.paint(g);

                // Maps litArrow 0, 1 and 2 to background frames 1, 2 and 3; other values keep the
                // last frame.
                if (litArrow == 0) {
                    background.setFrame(1);
                } else if (litArrow == 1) {
                    background.setFrame(2);
                } else if (litArrow == 2) {
                    background.setFrame(3);
                }
                background.draw(g, 0, 0);
                animation.draw(g, 0, 0);
                menu.paint(g);
                menuCursor.paint(g);
                // The shade-out steps by 6 each pass; once it reports done, input is cleared and
                // the screen switches to the menu in this same pass.
                if (fade.stepShadeOut(6)) {
                    transitionPending = true;
                }
                if (transitionPending) {
                    canvas.clearInput();
                    if (gameState == 1) {
                        gameState = 2;
                    }
                    transitionPending = false;
                }

            } else if (gameState == 2) {
                // Title
                titleSprite.paint(g);

                if (litArrow == 0) {
                    background.setFrame(1);
                } else if (litArrow == 1) {
                    background.setFrame(2);
                } else if (litArrow == 2) {
                    background.setFrame(3);
                }
                background.draw(g, 0, 0);
                animation.draw(g, 0, 0);
                menu.paint(g);
                menuCursor.paint(g);
                // Exit (choice 5) fades in steps of 6 with the loading flag off. Start fades in
                // steps of 12 with it on. handleMenuChoice runs only after the fade reports it has
                // finished.
                if (confirmPending) {
                    // Start uses the larger step 12 with loading on, so it fades in fewer passes
                    // than exit.
                    if (menuChoice == 5) {
                        if (fade.stepShadeInWithLoading(6, false)) {
                            fadeDone = true;
                        }
                    } else {
                        if (fade.stepShadeInWithLoading(12, true)) {
                            fadeDone = true;
                        }
                    }
                }

                // Runs in the same pass the fade finishes; handleMenuChoice then clears fadeDone.
                if (fadeDone) {
                    handleMenuChoice();
                }

            } else if (gameState == 3) {
                // Title
                titleSprite.paint(g);
                startSprite.paint(g);
                animation.draw(g, 0, 0);
                // fadeDone is set only in state 2, and handleMenuChoice acts only when gameState
                // is 2, so here it just clears the screen and resets the flag.
                if (fadeDone) {
                    handleMenuChoice();
                }

            } else if (gameState == 4) {
                // The pause screen draws only the note, over the black clear.
                noteSprite.paint(g);
            }

            renderEndTime = System.currentTimeMillis();

            frameEndTime = System.currentTimeMillis();

            // Example: a pass that took 12 ms sleeps 18 ms, so passes last at least 30 ms; at 30
            // ms or more there is no sleep.
            frameTime = (frameEndTime - frameStartTime);
            try {
                if (frameTime < 30L) {
                    Thread.sleep(30L - frameTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 再將記錄下的繪畫內容實際畫在螢幕 surface 上
            canvas.flushGraphics();
        }
    }

    /*
     * 呼叫瀏覽器，開啟遊戲商店頁面
     */
    private static void openStorePage() {
        // platformRequest asks the device to open the page; any exception is printed and the menu
        // stays up.
        try {
            GameMidlet.gm.platformRequest("http://store.ovi.com/publisher/examplestudio");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 處理在選單畫面所選選項的後續動作
     */
    private void handleMenuChoice() {
        // Choices 0 and 1 end this loop and set the global state to 7. Choice 5 releases the music
        // before exiting the MIDlet. fadeDone is always cleared afterwards.
        graphics.setColor(0, 0, 0);
        // Blanks the off-screen buffer so the black frame is what gets flushed after the choice.
        graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.clearInput();

        if (gameState == 2 && (menuChoice == 0 || menuChoice == 1)) {
            canvas.clearInput();
            // The looping title track is stopped before hand-off, since runLoop will no longer
            // manage it.
            stopMusic();
            suspended = true;
            GameState.nextState = 7;
        } else if (gameState == 2 && menuChoice == 5) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            if (music != null) {
                music.stop();
                music = null;
            }

            // Music is released first so no player is left running when GameMidlet.gm.exit() is
            // called.
            GameMidlet.gm.exit();
            System.gc();
        }

        // Cleared on every call, including when no branch matched, so a finished fade never runs a
        // choice twice.
        fadeDone = false;
    }

    /**
     * Music plays 30 below the canvas volume, clamped at 0; example: 70 gives 40 and 20 gives 0.
     */
    private void startTitleMusic() {
        music = new SoundPlayer("/sounds/new_title.mid", "audio/midi");
        music.setLooping(true);
        int musicVolume = TitleCanvas.getVolume() - 30;
        if (musicVolume < 0) {
            musicVolume = 0;
        }
        music.setVolume(musicVolume);
        music.play(1);
    }

    /**
     * Safe to call repeatedly, because it does nothing once music is null; callers use it before
     * every startTitleMusic.
     */
    private void stopMusic() {
        if (music != null) {
            music.stop();
            music = null;
            System.gc();
        }
    }

    /**
     * Tags 0 and 2 play the same clip, and tag 1 plays a different one; effects use the full
     * canvas volume, unlike music's 30 lower.
     */
    private void playSound(int tag) {

        if (tag == 0) {

            sfx = new SoundPlayer("/sounds/duck.wav", "audio/x-wav");
            sfx.setLooping(false);
            sfx.setVolume(TitleCanvas.getVolume());
            sfx.play(1);
        } else if (tag == 1) {
            sfx = new SoundPlayer("/sounds/new_light.wav", "audio/x-wav");
            sfx.setLooping(false);
            sfx.setVolume(TitleCanvas.getVolume());
            sfx.play(1);
        } else if (tag == 2) {
            sfx = new SoundPlayer("/sounds/duck.wav", "audio/x-wav");
            sfx.setLooping(false);
            sfx.setVolume(TitleCanvas.getVolume());
            sfx.play(1);
        }
    }

    /*
     * 停止音效
     */
    private void stopSound() {
        // Drops the reference after stopping so playSound can replace sfx, and the volume toggle
        // skips it when it is null.
        if (sfx != null) {
            sfx.stop();
            sfx = null;
            System.gc();
        }
    }

} // TitleScreen
