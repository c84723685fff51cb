/*
 * Runs a self-contained frame loop for an intro page on the Graphics passed in. The constructor
 * works out positions from the TitleCanvas screen size and offsets and loads the sprites; runLoop
 * then repaints everything on white each pass. The short field state drives two phases: in phase 1
 * the FadeEffect steps out until it reports done, and in phase 2 a touch arms it to step back in,
 * after which the loop ends. Each frame the pointer position is read from TitleCanvas and cleared,
 * and the frame is padded to at least 30 ms.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.fenvinix.title.GameState;
import com.fenvinix.title.TitleCanvas;


/**
 * Full-screen opening page: it blinks the "next" prompt, shows the six-digit version number
 * and fades out, then waits for a touch and fades in before handing over to scene 8.
 */
public
final
class GameScreen
    {

    private TitleCanvas canvas;


    private Graphics graphics;

    /**
     * Set only in phase 2 once the fade-in completes; runLoop exits after the frame in which it
     * becomes true.
     */
    private boolean finished;

    /**
     * Origin for all drawing, copied from the TitleCanvas offsets for widths of at least 240 or at
     * most 176; widths in between leave it at 0, along with the derived positions.
     */
    private int baseX;

    private int baseY;


    /** Start of the current frame. */
    private long frameStartTime = 0L;

    private long frameEndTime = 0L;

    private long frameDuration = 0L;

    private boolean transitionPending;

    private boolean nextPending;

    private FadeEffect fade;

    /**
     * 0 until the constructor finishes, 1 while fading out, 2 while waiting for a touch and fading
     * in.
     */
    private short state = 0;

    /**
     * Set only by a touch seen in phase 2; touches during phase 1 are cleared without effect.
     */
    private boolean armed;

    private long now = 0L;

    /**
     * Both timestamps start at 0, so on the first frame more than 60 ms have elapsed and the blink
     * advances at once.
     */
    private long lastBlinkTime = 0L;

    private long lastGcTime = 0L;

    private int touchX;
    private int touchY;

    private int frameCounter;

    private Sprite turnSprite;

    private Sprite nextSprite;


    private int nextX;
    private int nextY;

    /**
     * Each tick past 60 ms increments this. Values 1 and 2 show the next sprite and 3 to 5 hide
     * it, while 6 resets to 0 without changing visibility, so each cycle shows the sprite for two
     * ticks and hides it for four.
     */
    private int blinkPhase;

    private int screenOrientation;

    /**
     * Must stay below 1,000,000. drawVersion shows only six digits, and a larger value would give
     * digits[0] a frame index past 9.
     */
    private int version = 114000;
    /**
     * Scratch array refilled by every drawVersion call, one entry per decimal digit.
     */
    private int[] digits = new int[6];

    private Sprite digitSprite;


    private Sprite verSprite;

    private int verX;
    private int verY;

    private Sprite pointSprite;




        public
        GameScreen( TitleCanvas c, Graphics gfx ) {
        canvas = c;
        graphics = gfx;
        
        canvas.setFullScreenMode( true );
        gfx.setClip( 0, 0, canvas.getWidth(), canvas.getHeight() );

        if ( TitleCanvas.screenWidth >= 240 ) {
        baseX = TitleCanvas.offsetX;
        baseY = TitleCanvas.offsetY;

        // Prompt and version label positions are fixed offsets from the origin, laid out for the
        // larger screen.
        nextX = baseX+80;
        nextY = baseY+290;
            
        verX = baseX;
        verY = baseY+486;
        } else if ( TitleCanvas.screenWidth <= 176 ) {
        baseX = TitleCanvas.offsetX;
        baseY = TitleCanvas.offsetY;
        }
        
        fade = new FadeEffect( canvas, graphics );

        loadTurnImage();
        loadNextImage();
        loadDigitImages();
        loadVerImage();
        loadPointImage();
        
        // Phase 1 is entered only after every sprite is loaded, so runLoop starts the fade-out on
        // its first frame.
        state = 1;
        }

        
        private
        void loadPointImage() {
        try {
        Image image = Image.createImage( "/images/point.png" );
        pointSprite = new Sprite( image,
            image.getWidth(),
            image.getHeight() );
        } catch ( IOException e ) {
        }
        }

            
        private
        void loadVerImage() {
        try {
        Image image = Image.createImage( "/images/ver.png" );
        verSprite = new Sprite( image,
            image.getWidth(),
            image.getHeight() );
        } catch ( IOException e ) {
        }

        verSprite.setPosition( verX, verY );
        }

        
        private
        void loadDigitImages() {
        // Each frame is one tenth of the image height, so setFrame(n) selects digit n; a height
        // not divisible by ten truncates each frame.
        try {
        Image image = Image.createImage( "/images/map_number.png" );
        // ten digit frames stacked vertically
        digitSprite = new Sprite( image,
            image.getWidth(),
            image.getHeight()/10 );
        } catch ( IOException e ) {
        }
        }

            
        private
        void drawVersion() {

        // Splits the version into decimal digits, most significant first. For example, 114000 gives
        // 1,1,4,0,0,0.
        digits[0] = version/100000;
        digits[1] = version%100000/10000;
        digits[2] = version%100000%10000/1000;
        digits[3] = version%100000%10000%1000/100;
        digits[4] = version%100000%10000%1000%100/10;
        digits[5] = version%100000%10000%1000%100%10;

        // Digits are painted down one column 20 px apart, with a point after the second and
        // fourth, so 114000 appears as 11.40.00 from top to bottom.
        digitSprite.setFrame( digits[0] );
        digitSprite.setPosition( baseX, baseY+520 );
        digitSprite.paint( graphics );
        
        digitSprite.setFrame( digits[1] );
        digitSprite.setPosition( baseX, baseY+540 );
        digitSprite.paint( graphics );
        
        // Each point is placed 3 px left of the digit column and 15 px below the digit above it.
        pointSprite.setPosition( baseX-3, baseY+555 );
        pointSprite.paint( graphics );
        
        digitSprite.setFrame( digits[2] );
        digitSprite.setPosition( baseX, baseY+560 );
        digitSprite.paint( graphics );
                        
        digitSprite.setFrame( digits[3] );
        digitSprite.setPosition( baseX, baseY+580 );
        digitSprite.paint( graphics );

        pointSprite.setPosition( baseX-3, baseY+595 );
        pointSprite.paint( graphics );
        
        digitSprite.setFrame( digits[4] );
        digitSprite.setPosition( baseX, baseY+600 );
        digitSprite.paint( graphics );
        
        digitSprite.setFrame( digits[5] );
        digitSprite.setPosition( baseX, baseY+620 );
        digitSprite.paint( graphics );
        }
        
            
        private
        void loadTurnImage() {
        try {
        Image image = Image.createImage( "/images/turn.png" );
        // A single-frame sprite the size of the whole image.
        turnSprite = new Sprite( image );

        System.gc();
        } catch ( IOException e ) {
            System.err.println( "Failed loading images!" );
        }

        // Centres the image on the screen area and reads baseX and baseY, so it must run after the
        // constructor sets them. For a 240-wide screen and a 100-wide image, x = baseX + 120 - 50
        // = baseX + 70.
        turnSprite.setPosition( baseX
            + (TitleCanvas.screenWidth/2) - (turnSprite.getWidth()/2),
            baseY + (TitleCanvas.screenHeight/2) - (turnSprite.getHeight()/2) );
        }

            
        private
        void loadNextImage() {
        try {
            Image image = Image.createImage("/images/next.png");
            nextSprite = new Sprite ( image );

            System.gc();
        } catch ( IOException e ) {
            System.err.println( "Failed loading images!" );
        }
        // Relies on the constructor having set nextX and nextY before this call.
        nextSprite.setPosition( nextX, nextY );
        }


        public
        final
        void runLoop() {
        while ( !finished ) {
            frameStartTime = System.currentTimeMillis();
            // Orientation 2 (wider than tall) rotates the image a quarter turn, and orientation 1
            // restores it. Any other value keeps the previous transform.
            screenOrientation = canvas.orientation;


            if ( screenOrientation == 2 ) {
                turnSprite.setTransform( Sprite.TRANS_ROT270 );
            } else if ( screenOrientation == 1 ) {
                turnSprite.setTransform( Sprite.TRANS_NONE ); 
            }

            touchX = TitleCanvas.pointerX;
            touchY = TitleCanvas.pointerY;

            // Wraps 999 to 1000 to 0, keeping the count in 0..999.
            frameCounter++;
            if ( frameCounter >= 1000 ) {
                frameCounter = 0;
            }

            // A touch counts only when both coordinates are nonzero, so a press at x 0 or y 0 is
            // ignored; it arms the fade-in only in phase 2.
            if ( ( touchX != 0 ) && ( touchY != 0 ) ) {
                if ( state == 2 ) {
                    armed = true;
                }
                TitleCanvas.clearPointer();
            }

            // Clearing on every frame means each pointer value is acted on in at most one frame.
            TitleCanvas.clearPointer();

            now = System.currentTimeMillis();

            // Both phases run the same blink. Once 60 ms pass, the phase advances and a collection
            // is requested; otherwise a collection is requested at most every 100 ms.
            if ( state == 1 ) {
                if ( now - lastBlinkTime > 60L ) {
                    blinkPhase++;

                    if ( ( blinkPhase >= 0 ) && ( blinkPhase <= 2 ) ) {
                        nextSprite.setVisible( true );
                    } else if ( ( blinkPhase >= 3 ) && ( blinkPhase <= 5 ) ) {
                        nextSprite.setVisible( false );
                    } else if ( blinkPhase >= 6 ) {
                        blinkPhase = 0;
                    }
                    System.gc();

                    lastBlinkTime = System.currentTimeMillis();
                } else if ( now - lastGcTime > 100L ) {
                    System.gc();
                    lastGcTime = System.currentTimeMillis();
                }
            } else if ( state == 2 ) {
                if ( now - lastBlinkTime > 60L ) {
                blinkPhase++;

                if ( ( blinkPhase >= 0 ) && ( blinkPhase <= 2 ) ) {
                    nextSprite.setVisible( true );
                } else if ( ( blinkPhase >= 3 ) && ( blinkPhase <= 5 ) ) {
                    nextSprite.setVisible( false );
                } else if ( blinkPhase >= 6 ) {
                    blinkPhase = 0;
                }
                System.gc();
                lastBlinkTime = System.currentTimeMillis();
            } else if ( now - lastGcTime > 100L ) {
                System.gc();
                lastGcTime = System.currentTimeMillis();
            }
            }

            // Filling with white before painting keeps the previous frame from showing through.
            graphics.setColor( 0xFF, 0xFF, 0xFF );

            graphics.fillRect( 0, 0, canvas.getWidth(), canvas.getHeight() );

            if ( state == 1 ) {
                turnSprite.paint( graphics );
                nextSprite.paint( graphics );

                drawVersion();

                verSprite.paint( graphics );
                    
                // stepAlphaOut(12) is called on every phase-1 frame; on the frame it returns true,
                // nextPending moves the screen to phase 2 within the same pass.
                if ( fade.stepAlphaOut( 12 ) ) {
                    nextPending = true;
                }

                if ( nextPending ) {
                    canvas.clearInput();

                    if ( state == 1 ) {
                        state = 2;
                    }

                    nextPending = false;
                }
            } else if ( state == 2 ) {
                turnSprite.paint( graphics );
                nextSprite.paint( graphics );

                drawVersion();

                verSprite.paint( graphics );
                
                // The && short-circuits, so stepAlphaIn is not called and the fade-in does not
                // advance until a touch has armed it.
                if ( ( armed ) && ( fade.stepAlphaIn( 12, false ) ) ) {
                    transitionPending = true;
                }

                if ( transitionPending ) {
                    // Paints white over the sprites before the last flush, so the final frame
                    // shown is blank.
                    graphics.setColor( 0xFF, 0xFF, 0xFF );
                    graphics.fillRect( 0, 0, canvas.getWidth(), canvas.getHeight() );
                    canvas.clearInput();

                    // The check on state keeps finished and nextState from being set unless this
                    // screen is in its final phase.
                    if ( state == 2 ) {
                        // The while loop ends after this frame's flush and sleep.
                        finished = true;
                        GameState.nextState = 8;
                        System.gc();
                    }

                    transitionPending = false;
                }
            }

            // Pushes everything drawn in this pass to the display at once.
            canvas.flushGraphics();

            frameEndTime = System.currentTimeMillis();
            frameDuration =
 frameEndTime - frameStartTime;

            try {
                // Pads each frame to at least 30 ms: 12 ms of work sleeps 18 ms, and 30 ms or more
                // sleeps not at all.
                if ( frameDuration < 30L ) {
                    Thread.sleep( 30L - frameDuration );
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        }
    }
