/*
 * Runs the title screen as a blocking loop of about 30 ms frames. Each frame it reads pointer and
 * key input from TitleCanvas statics, paints the background, an optional draining time bar and
 * three debug counters, then flushes. The constructor starts looping title music, loads the images
 * and enters state 2 directly. State 1 only runs stepAlphaOut until it completes and then switches
 * to 2. A tap or key state 53 shows the time bar and requests exit. FadeEffect then darkens the
 * screen over several frames and plays the loading screen, after which the music is released,
 * GameState.nextState is set to 5 and runLoop returns.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.fenvinix.title.GameState;
import com.fenvinix.title.TitleCanvas;

public final class TitleScene {
    private TitleCanvas canvas;
    private Graphics graphics;
    private boolean finished;
    private int originX;
    private int originY;
    private long startTime = 0L;
    private long frameEndTime = 0L;
    private long frameTime = 0L;
    private boolean transitionOut;
    private boolean transitionIn;
    private FadeEffect fade;
    /**
     * Scene phase. 1 runs the alpha fade and 2 is the interactive title. All other values paint
     * only the black clear.
     */
    private short state = 0;
    private boolean exitRequested;
    private long now = 0L;
    private long lastShortGcTime = 0L;
    private long lastLongGcTime = 0L;
    private SoundPlayer music;
    private int pointerX;
    private int pointerY;
    private int frameCounter;
    private Sprite background;
    private int backgroundX;
    private int backgroundY;
    private Sprite timebarBack;
    private int timebarX;
    private int timebarY;
    private Sprite timebarFill;
    /**
     * Frames since construction. Never reset, it paces the time bar drain.
     */
    private int tickCount;
    /**
     * Highest time bar frame painted, from 59 (full) downward. At -1 nothing is painted.
     */
    private int fillFrame;
    private int tickInterval;
    private boolean timebarActive;

    public TitleScene(TitleCanvas canvas, Graphics graphics) {
        this.canvas = canvas;
        this.graphics = graphics;
        canvas.setFullScreenMode(true);
        graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());

        // Screens 240 or wider get the canvas offsets and a time bar at origin + (172, 29).
        // Narrower screens leave the background and time bar at 0,0.
        if (TitleCanvas.screenWidth >= 240) {
            originX = TitleCanvas.offsetX;
            originY = TitleCanvas.offsetY;
            backgroundX = originX;
            backgroundY = originY;
            timebarX = originX + 172;
            timebarY = originY + 29;
        } else if (TitleCanvas.screenWidth <= 176) {
            originX = TitleCanvas.offsetX;
            originY = TitleCanvas.offsetY;
        }

        releaseMusic();
        music = new SoundPlayer("/sounds/new_title.mid", "audio/midi");
        music.setLooping(true);
        // The volume is applied after looping is set and before play, so playback starts at the
        // chosen level.
        music.setVolume(TitleCanvas.getVolume());
        music.play(1);

        fade = new FadeEffect(canvas, graphics);
        loadBackground();
        loadTimebar();
        // 59 is the last of the 60 frames cut from in_timebar.png, so the bar starts full.
        fillFrame = 59;
        tickInterval = 200;
        state = 2;
    }

    private void loadBackground() {
        try {
            Image img = Image.createImage("/images/MainBackPic.png");
            background = new Sprite(img);
            System.gc();
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
        background.setPosition(backgroundX, backgroundY);
    }

    private void loadTimebar() {
        try {
            Image img = Image.createImage("/images/bk_timebar.png");
            timebarBack = new Sprite(img);
            Image img2 = Image.createImage("/images/in_timebar.png");
            // 60 frames stacked vertically, one slice per fillFrame value 0–59.
            timebarFill = new Sprite(img2, img2.getWidth(), img2.getHeight() / 60);
            System.gc();
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
        timebarBack.setPosition(timebarX, timebarY);
        timebarFill.setPosition(timebarX, timebarY);
    }

    public final void runLoop() {
        while (!finished) {
            startTime = System.currentTimeMillis();
            pointerX = TitleCanvas.pointerX;
            pointerY = TitleCanvas.pointerY;
            ++frameCounter;
            // frameCounter wraps back to 0 once it reaches 1000, so it never grows past 999.
            if (frameCounter >= 1000) {
                frameCounter = 0;
            }

            // A pointer counts as a tap only when both coordinates are nonzero. The pointer is
            // cleared every frame, so one tap triggers only once.
            if (pointerX != 0 && pointerY != 0) {
                activateTimebar();
                TitleCanvas.clearPointer();
            }
            TitleCanvas.clearPointer();

            switch (canvas.getKeyStates()) {
                default:
                    break;
                // Key state 49 raises the fill by 10 frames each frame it is held, up to the top
                // frame, 59.
                case 49:
                    if (state == 2) {
                        fillFrame = Math.min(fillFrame + 10, 59);
                    }
                    break;
                // Key state 53 has the same effect as a tap.
                case 53:
                    activateTimebar();
                    break;
            }

            now = System.currentTimeMillis();
            ++tickCount;
            if (state == 1) {
                // Throttles collections. If more than 60 ms have passed since the short timer, it
                // collects and resets that timer; otherwise it tries the 100 ms timer. At 30 ms
                // frames this collects about every other frame.
                if (now - lastShortGcTime > 60L) {
                    System.gc();
                    lastShortGcTime = System.currentTimeMillis();
                } else if (now - lastLongGcTime > 100L) {
                    System.gc();
                    lastLongGcTime = System.currentTimeMillis();
                }
            } else if (state == 2) {
                if (now - lastShortGcTime > 60L) {
                    System.gc();
                    lastShortGcTime = System.currentTimeMillis();
                } else if (now - lastLongGcTime > 100L) {
                    System.gc();
                    lastLongGcTime = System.currentTimeMillis();
                }
            }

            Graphics g = graphics;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
            if (state == 1) {
                if (fade.stepAlphaOut(1)) {
                    transitionIn = true;
                }
                // Once the fade completes, input gathered during it is discarded before switching
                // to state 2.
                if (transitionIn) {
                    canvas.clearInput();
                    if (state == 1) {
                        state = 2;
                    }
                    transitionIn = false;
                }
            } else if (state == 2) {
                background.paint(g);
                if (timebarActive) {
                    timebarBack.paint(graphics);
                    // Paints slices from fillFrame down to 0. Slice i sits i slice-heights above
                    // slice 0, whose top is 4 pixels above the bottom edge of the background, 3
                    // pixels in. At fillFrame 59 all 60 slices form a full column.
                    for (int i = fillFrame; i > -1; --i) {
                        timebarFill.setFrame(i);
                        timebarFill.setPosition(timebarBack.getX() + 3,
                            timebarBack.getY() + timebarBack.getHeight() - 4 - i * timebarFill.getHeight());
                        timebarFill.paint(graphics);
                    }
                    // With tickInterval 200, one slice is removed every 200 frames, about 6
                    // seconds at 30 ms per frame.
                    if (tickCount % tickInterval == 0) {
                        --fillFrame;
                    }
                }
                g.setColor(255, 0, 0);
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so each counter's top-left corner
                // sits at the given point.
                g.drawString(String.valueOf(tickCount), 10, 10, 20);
                g.drawString(String.valueOf(tickInterval), 10, 27, 20);
                g.drawString(String.valueOf(fillFrame), 10, 44, 20);
                // After exit is requested, each frame advances the shade by 3. Calls 1–11 draw
                // indexes 0–30, and the twelfth call plays the loading screen inside this frame
                // and returns true.
                if (exitRequested && fade.stepShadeInWithLoading(3, true)) {
                    transitionOut = true;
                }
                if (transitionOut) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
                    canvas.clearInput();
                    // Releasing the music and setting nextState happen only in state 2, so the
                    // exit transition runs once before the loop ends.
                    if (state == 2) {
                        releaseMusic();
                        finished = true;
                        GameState.nextState = 5;
                        System.gc();
                    }
                    transitionOut = false;
                }
            }

            canvas.flushGraphics();
            frameEndTime = System.currentTimeMillis();
            frameTime = frameEndTime - startTime;
            try {
                // Sleeps off the rest of a 30 ms budget. A 12 ms frame sleeps 18 ms, while a frame
                // of 30 ms or longer does not sleep.
                if (frameTime < 30L) {
                    Thread.sleep(30L - frameTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignored outside state 2. Inside it, the same input both shows the bar and starts the exit
     * fade.
     */
    private void activateTimebar() {
        if (state == 2) {
            timebarActive = true;
            exitRequested = true;
        }
    }

    /**
     * Clearing the field after stopping means a second call does nothing.
     */
    private void releaseMusic() {
        if (music != null) {
            music.stop();
            music = null;
            System.gc();
        }
    }
}
