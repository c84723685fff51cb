/*
 * Draws full-screen fades. Each step fills a 640-entry ARGB buffer with one colour from a 33-step
 * table, then stamps that buffer as 360 one-pixel-wide columns, covering a 360×640 area at that
 * translucency. Four step methods each keep their own table index and move it on each call. Each
 * returns true on the call after its range runs out and resets its index there, so the same fade
 * can be run again. Callers drive one step per frame from their own render loop. When asked, the
 * shade-in path blocks on completion to play an eight-frame loading screen before it returns.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.fenvinix.title.TitleCanvas;

public final class FadeEffect {
    private TitleCanvas canvas;
    private Graphics graphics;
    /**
     * Index into alphaMasks for stepAlphaIn. It counts up from 0 and is reset to 0 when that fade
     * completes.
     */
    private int fadeIndex;
    /**
     * Index into alphaMasks for stepAlphaOut. It counts down from the last entry.
     */
    private int alphaIndex;
    /**
     * Each entry is the same white colour, with the alpha byte rising by 0x08 per index until it
     * is fully opaque at index 32.
     */
    private int[] alphaMasks;
    /**
     * Index into shadeMasks for stepShadeInWithLoading. It counts up from 0.
     */
    private int maskIndex;
    /**
     * Index into shadeMasks for stepShadeOut. It counts down from the last entry.
     */
    private int shadeIndex;
    private int[] shadeMasks;
    /**
     * 640 entries, one per pixel row of a drawn column. The draw helpers read every entry, so a
     * buffer must never be shorter than 640.
     */
    int[] shadeRowBuffer = new int[640];
    private int[] alphaRowBuffer = new int[640];

    public FadeEffect(TitleCanvas canvas, Graphics graphics) {
        this.canvas = canvas;
        this.graphics = graphics;

        // 33 elements
        alphaMasks = new int[]{
                0x00FFFFFF, 0x08FFFFFF, 0x10FFFFFF, 0x18FFFFFF,
                0x20FFFFFF, 0x28FFFFFF, 0x30FFFFFF, 0x38FFFFFF,
                0x40FFFFFF, 0x48FFFFFF, 0x50FFFFFF, 0x58FFFFFF,
                0x60FFFFFF, 0x68FFFFFF, 0x70FFFFFF, 0x78FFFFFF,
                0x80FFFFFF, 0x88FFFFFF, 0x90FFFFFF, 0x98FFFFFF,
                0xA0FFFFFF, 0xA8FFFFFF, 0xB0FFFFFF, 0xB8FFFFFF,
                0xC0FFFFFF, 0xC8FFFFFF, 0xD0FFFFFF, 0xD8FFFFFF,
                0xE0FFFFFF, 0xE8FFFFFF, 0xF0FFFFFF, 0xF8FFFFFF,
                0xFFFFFFFF
        };
        // Starting at the last entry makes stepAlphaOut begin from the most opaque colour.
        alphaIndex = alphaMasks.length - 1; //32
        fadeIndex = 0;

        // 33 elements
        shadeMasks = new int[]{
                0x00000000, 0x08000000, 0x10000000, 0x18000000, 
                0x20000000, 0x28000000, 0x30000000, 0x38000000, 
                0x40000000, 0x48000000, 0x50000000, 0x58000000, 
                0x60000000, 0x68000000, 0x70000000, 0x78000000, 
                0x80000000, 0x88000000, 0x90000000, 0x98000000, 
                0xA0000000, 0xA8000000, 0xB0000000, 0xB8000000, 
                0xC0000000, 0xC8000000, 0xD0000000, 0xD8000000, 
                0xE0000000, 0xE8000000, 0xF0000000, 0xF8000000, 
                0xFF000000
        };
        // Each shadeMasks entry is black with the same rising alpha byte as alphaMasks. Starting
        // at 32 makes stepShadeOut begin fully opaque.
        shadeIndex = shadeMasks.length - 1; //32
        maskIndex = 0;
    }

    /**
     * Moves a fixed 6 per call. From 32 it draws 32, 26, 20, 14, 8 and 2. Then the index is -4, so
     * the seventh call draws nothing, returns true and resets the index to 32.
     */
    public final boolean stepShadeOut(int speed) {
        boolean done = false;
        if (shadeIndex > 1) {
            fillRowWithMask(shadeRowBuffer, shadeMasks[shadeIndex]);
            drawRowAt(0, 0, graphics, shadeRowBuffer);
            shadeIndex -= 6;
        } else {
            done = true;
            shadeIndex = shadeMasks.length - 1;
        }
        return done;
    }

    /**
     * Each call draws one darker step; the call that would pass the last entry instead resets and
     * returns true. With speed 3 the drawn indexes are 0, 3, ... 30, so the fully black 32 is
     * never drawn by this path.
     */
    public final boolean stepShadeInWithLoading(int speed, boolean loading) {
        boolean done = false;

        // The guard is checked before drawing, so an index that has stepped past 32 (33 at speed
        // 3) ends the fade instead of indexing out of range.
        if (maskIndex < shadeMasks.length - 1) {
            fillRowWithMask(shadeRowBuffer, shadeMasks[maskIndex]);
            drawRowAt(0, 0, graphics, shadeRowBuffer);
            maskIndex += speed;
        } else {
            done = true;
            maskIndex = 0;
            // With loading set, the completing call does not return until the loading screen has
            // played. That is eight frames 300 ms apart, about 2.4 seconds, and it flushes the
            // canvas itself on each frame.
            if (loading) {
                Graphics g = graphics;
                Sprite loadingSprite = null;
                Random random = new Random();
                Sprite tipSprite = null;
                int originX = 0;
                int originY = 0;
                Sprite topSprite = null;
                Sprite bottomSprite = null;
                Sprite warnCard = null;
                int tipX = 0;
                int tipY = 0;
                int variant = 0;
                // On screens narrower than 240 the origin stays at 0,0, so the tip is drawn at the
                // top-left corner.
                if (TitleCanvas.screenWidth >= 240) {
                    originX = TitleCanvas.offsetX;
                    originY = TitleCanvas.offsetY;
                    tipX = originX + 160;
                    tipY = originY + 12;
                }
                // sys_loading.png
                try {
                    Image image = Image.createImage("/images/sys_loading.png");
                    // The sheet is cut into three equal-width frames, which nextFrame cycles
                    // through once per loading frame.
                    loadingSprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
                    System.gc();
                } catch (IOException ex) {
                    System.err.println("Failed loading images!");
                }
                // loading_tip.png
                try {
                    Image image = Image.createImage("/images/loading_tip.png");
                    // Six frames side by side. One is picked at random below and held for the
                    // whole loading screen.
                    tipSprite = new Sprite(image, image.getWidth() / 6, image.getHeight());
                    System.gc();
                } catch (IOException ex) {
                    System.err.println("Failed loading images!");
                }
                // nextInt(3) + 1 gives 1, 2 or 3. Because of this, the sprite branch inside the
                // frame loop, which tests variant != 0, always runs.
                variant = random.nextInt(3) + 1;
                // random state of the loading screen
                if (variant == 1) {
                    // loading1.png
                    try {
                        Image image = Image.createImage("/images/loading/loading1.png");
                        // The top image holds four frames stacked vertically.
                        topSprite = new Sprite(image, image.getWidth(), image.getHeight() / 4);
                        System.gc();
                        topSprite.setPosition(originX + 24, originY + 550);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                    // loading2.png
                    try {
                        Image image = Image.createImage("/images/loading/loading2.png");
                        bottomSprite = new Sprite(image, image.getWidth(), image.getHeight() / 4);
                        System.gc();
                        bottomSprite.setPosition(originX + 24, originY + 589);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                    // warncard.png
                    try {
                        Image image = Image.createImage("/images/loading/warncard.png");
                        warnCard = new Sprite(image, image.getWidth(), image.getHeight());
                        System.gc();
                        warnCard.setPosition(originX + 34, originY + 530);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                } else if (variant == 2) {
                    // loading3.png
                    try {
                        Image image = Image.createImage("/images/loading/loading3.png");
                        // loading3.png is cut into eight vertically stacked frames. loading4.png
                        // below it is cut into four.
                        topSprite = new Sprite(image, image.getWidth(), image.getHeight() / 8);
                        System.gc();
                        topSprite.setPosition(originX + 24, originY + 511);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                    // loading4.png
                    try {
                        Image image = Image.createImage("/images/loading/loading4.png");
                        bottomSprite = new Sprite(image, image.getWidth(), image.getHeight() / 4);
                        System.gc();
                        bottomSprite.setPosition(originX + 24, originY + 543);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                    // warncard.png
                    try {
                        Image image = Image.createImage("/images/loading/warncard.png");
                        warnCard = new Sprite(image, image.getWidth(), image.getHeight());
                        System.gc();
                        warnCard.setPosition(originX + 34, originY + 511);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                } else if (variant == 3) {
                    // loading3.png
                    try {
                        Image image = Image.createImage("/images/loading/loading3.png");
                        topSprite = new Sprite(image, image.getWidth(), image.getHeight() / 8);
                        System.gc();
                        // Variant 3 reuses the variant 2 images, flipped with TRANS_MIRROR_ROT180
                        // and placed higher up. In the frame loop it scrolls them down instead of
                        // up.
                        topSprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
                        topSprite.setPosition(originX + 24, originY + 437);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                    // loading4.png
                    try {
                        Image image = Image.createImage("/images/loading/loading4.png");
                        bottomSprite = new Sprite(image, image.getWidth(), image.getHeight() / 4);
                        System.gc();
                        bottomSprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
                        bottomSprite.setPosition(originX + 24, originY + 469);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                    // warncard.png
                    try {
                        Image image = Image.createImage("/images/loading/warncard.png");
                        warnCard = new Sprite(image, image.getWidth(), image.getHeight());
                        System.gc();
                        warnCard.setPosition(originX + 34, originY + 541);
                    } catch (IOException ex) {
                        System.err.println("Failed loading images!");
                    }
                }
                loadingSprite.setPosition(originX, originY + 475);
                tipSprite.setPosition(tipX, tipY);
                random.nextInt(2);
                int tipFrame = random.nextInt(6);
                // Each frame clears a fixed 360×640 black area and repaints every sprite, so
                // earlier positions leave no trace.
                for (int frame = 0; frame < 8; frame++) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 360, 640);
                    loadingSprite.nextFrame();
                    loadingSprite.paint(g);
                    warnCard.paint(g);
                    if (variant != 0) {
                        if (variant == 2) {
                            // Variant 2 moves both strips up by 5 pixels per frame, 40 pixels over
                            // the eight frames.
                            topSprite.move(0, -5);
                            bottomSprite.move(0, -5);
                        } else if (variant == 1) {
                            // Variant 1 draws a new direction every frame. The two strips may move
                            // up or down together, or split apart by 10 pixels in one frame.
                            int direction = random.nextInt(4);
                            if (direction == 0) {
                                topSprite.move(0, -5);
                                bottomSprite.move(0, -5);
                            } else if (direction == 1) {
                                topSprite.move(0, 5);
                                bottomSprite.move(0, 5);
                            } else if (direction == 2) {
                                topSprite.move(0, -5);
                                bottomSprite.move(0, 5);
                            } else if (direction == 3) {
                                topSprite.move(0, 5);
                                bottomSprite.move(0, -5);
                            }
                        } else if (variant == 3) {
                            topSprite.move(0, 5);
                            bottomSprite.move(0, 5);
                        }
                        // nextFrame wraps from the last frame back to frame 0, so the 4- and
                        // 8-frame sheets both loop during the eight frames.
                        topSprite.nextFrame();
                        topSprite.paint(g);
                        bottomSprite.nextFrame();
                        bottomSprite.paint(g);
                    }
                    tipSprite.setFrame(tipFrame);
                    tipSprite.paint(g);
                    canvas.flushGraphics();
                    try {
                        // An interrupted sleep is ignored, so that frame just ends early.
                        Thread.sleep(300L);
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return done;
    }

    /**
     * With speed 1 (as TitleScene calls it) it draws 32 down to 2, which is 31 calls. The 32nd
     * call finds the index at 1, returns true and resets it to 32.
     */
    public final boolean stepAlphaOut(int speed) {
        boolean done = false;
        if (alphaIndex > 1) {
            fillRowWithShade(alphaRowBuffer, alphaMasks[alphaIndex]);
            drawRowAtOrigin(0, 0, graphics, alphaRowBuffer);
            alphaIndex -= speed;
        } else {
            done = true;
            alphaIndex = alphaMasks.length - 1;
        }
        return done;
    }

    /**
     * Counts up from 0 by speed. With speed 1 it draws 0 through 31, and the 33rd call returns
     * true and resets the index to 0.
     */
    public final boolean stepAlphaIn(int speed, boolean flag) {
        boolean done = false;

        if (fadeIndex < alphaMasks.length - 1) {
            fillRowWithShade(alphaRowBuffer, alphaMasks[fadeIndex]);
            drawRowAtOrigin(0, 0, graphics, alphaRowBuffer);
            fadeIndex += speed;
        } else {
            done = true;
            fadeIndex = 0;
        }

        return done;
    }

    /**
     * Each drawRGB call uses scan length 1, width 1 and height 640. Row r of the column therefore
     * reads rgb[r], so one 640-entry buffer paints x..x+359 by y..y+639. processAlpha is true, so
     * the alpha byte is blended over the existing pixels instead of replacing them.
     */
    public static void drawRowAt(int x, int y, Graphics g, int[] rgb) {
        for (int column = 0; column < 360; column++)
            g.drawRGB(rgb, 0, 1, x + column, y, 1, 640, true);

    }

    /**
     * Same column stamping as drawRowAt, but always placed at the screen's top-left corner.
     */
    private static void drawRowAtOrigin(int x, int y, Graphics g, int[] line) {
        for (int i = 0; i < 360; i++) {
            // draws the line
            g.drawRGB(line, 0, 1, i, 0, 1, 640, true);
        }
    }

    /**
     * The refill is skipped when the first entry already equals the mask. This relies on the
     * buffer always holding one uniform value, which holds as long as only these fill methods
     * write to it.
     */
    private static void fillRowWithMask(int[] row, int mask) {
        if (row[0] != mask) {
            for (int i = row.length - 1; i >= 0; i--)
                row[i] = mask;
        }
    }

    private static void fillRowWithShade(int[] array, int mask) {
        if (array[0] != mask) {
            for (int i = array.length - 1; i >= 0; i--) {
                array[i] = mask;
            }
        }
    }
}
