package unnamed;
import java.util.Vector;

import com.fenvinix.title.TitleCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen flow for one play session, driven by the state field. Each render draws the screen for
 * the current state. Most states then call updateState once dirty is set, either directly or when
 * a fade step reports that it has finished. The frame is flushed to the canvas at the end of every
 * call.
 */
public final class GameFlowScreen {
    private boolean initialized = false;
    private TitleCanvas canvas;
    private Graphics graphics;
    private boolean playerVisible;
    private int originX;
    private int originY;
    private boolean dirty;
    private boolean gActive;
    private FadeEffect fade;
    private short state = 0;
    private long lastFrameTime = 0L;
    private long frameStartTime2 = 0L;
    private int fps;
    private Vector animations = new Vector<>();
    private Duck player;
    private Vector actors = new Vector<>();
    private boolean caught;
    private int counter;
    private Sprite frameBufferSprite;
    private int nextActorTime;
    private int barCount;
    private int bottomEdge;
    private int lastCode;
    private Sprite foreground;
    private int highlightX;
    private int cellDrawY;
    private int highlightY;
    private int distanceCounterValue;
    private int markerLeft;
    private int markerRight;
    private int markerTop;
    private int markerBottom;
    private int lineZ;
    private boolean bonusActive;
    private Sprite digitBar;
    private int blinkTimer;
    private int[] digitIndex = new int[4];
    private Sprite bonusSpriteA;
    private Sprite bonusSpriteB;
    private int cursorRow;
    private int blinkFrames;
    private boolean extraLife;
    private int bonusValue = 10;
    private int[] bonusDigits = new int[3];
    private Sprite rankSprite;
    private Sprite bonusLabel;
    private Sprite hintSprite2;
    private boolean fadeIn;
    private boolean bossActive;
    private Sprite exitSprite;
    private Sprite arrowSprite2;
    private Sprite arrowSpriteB;
    private Sprite hintGameStartSprite;
    private boolean mapSelected;
    private int mapSelectIndex;
    private Sprite mapBackSprite;
    private Sprite endSpriteA;
    private Sprite endSpriteB;
    private Sprite bigMapSprite;
    private boolean bgFlag;
    private Sprite endBanner;
    private boolean bonusUnlocked;
    private Sprite hintSprite;
    private boolean bonusActive2;
    private Sprite afterPassRightSprite;
    private Sprite afterPassMidSprite;
    private Sprite afterPassLeftSprite;
    private Sprite crownSprite;
    private Sprite[] buttonSprites;
    private boolean crownDone;
    private Sprite failSprite;
    private Sprite enterSprite;
    private Sprite finaleLeft;
    private Sprite finaleRight;
    private boolean chainMarker = false;
    private Sprite bonusBadge;
    private boolean bannerActive;
    private boolean bannerDone;
    private Sprite optionOff;
    private Sprite optionOn;
    private Sprite comboText;
    private Sprite bonusSprite;
    private Sprite arrowSprite;
    private Sprite chipSpriteC;
    private boolean allClearDone;
    private Sprite completePic1Sprite;
    private Sprite completePicWordSprite;
    private boolean exitDone;
    private Sprite completePic2Sprite;
    private Sprite breakSprite;
    private Sprite fadeOverlay;

    // Draws the screen of the current state and flushes it to the canvas.
    private void render(Graphics g) {
        // State 1 runs a single canvas frame, then moves straight to state 8. The music is stopped
        // before track 3 starts, so the two never overlap.
        if (this.state == 1) {
            gActive = true;
            if (gActive == true) {
                canvas.processFrame();
                if (this.state == 1) {
                    this.state = 8;
                    this.stopBgm();
                    this.playBgm(3);
                }
                gActive = false;
            }
        } else if (this.state == 2) {
            // State 2 draws the background, the player and the ducks, then the lane actors. Lanes
            // the player stands in, and the positions in the check below, bring him back on top.
            frameBufferSprite.paint(g);
            // Mark the lanes the player stands in, so he is drawn again over their actors.
            for (int i = 0; i < this.animations.size(); i++) {
                Lane et = (Lane) this.animations.elementAt(i);
                
                // Only animTicks 0 and 1 update playerInside. For any other value, each lane keeps
                // the flag from its last update. Pose 0 tests the player's left edge plus half his
                // width; pose 1 tests a fixed 43 px. For example, with startX 100, width 80,
                // player x 120 and width 40, the check is 120 + 20 = 140 <= 180, so the player is
                // inside.
                if (player.animTicks == 0) {
                    if (player.getX() >= et.startX && player.getX() + player.getWidth() / 2 <= et.startX + et.width) {
                        et.playerInside = true;
                    } else {
                        et.playerInside = false;
                    }
                } else if (player.animTicks == 1) {
                    if (player.getX() >= et.startX && player.getX() + 43 <= et.startX + et.width) {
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
                for (int j = 0; j < et.actors.size(); j++) {
                    SpriteActor m = (SpriteActor) et.actors.elementAt(j);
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
           this.digitBar.paint(g);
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
           if (this.chainMarker) {
               this.bonusBadge.paint(g);
               this.comboText.paint(g);
               this.bonusSprite.paint(g);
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
                       // If lineZ is above 7 or below 0, nothing is drawn.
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
                       } else if (this.lineZ == 6) {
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
            // In player state 8 the cell page is drawn on top, and the bonus number above is
            // suppressed.
            if (player.getState() == 8) {
                paintCellPage();
            }
            // updateState runs only after the whole frame has been painted, so a state change
            // takes effect from the next render.
            if (this.dirty) {
                updateState();
            }
       } else if (this.state == 3) {
           // In state 3 every lane is drawn before the player, so he is always on top, unlike in
           // state 2.
           this.frameBufferSprite.paint(g);
           for (int i = 0; i < this.animations.size(); i++) {
               Lane et = (Lane) this.animations.elementAt(i);
               for (int j = 0; j < et.actors.size(); j++) {
                   SpriteActor m = (SpriteActor) et.actors.elementAt(j);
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
           this.digitBar.paint(g);
           paintChainTop();
           paintChainBottom();
           this.crownSprite.paint(g);
           this.foreground.paint(g);
           paintBadge(this.cellDrawY);
           paintTimerDigits();
           // The shade rows are drawn over the HUD and under the exit panel, leaving the panel
           // unshaded.
           FadeEffect.drawRowAt(this.originX, this.originY, g, this.fade.shadeRowBuffer);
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
           // While fadeIn holds, dirty is set again every frame, so updateState runs each render
           // until fadeIn is cleared.
           if (this.fadeIn) {
               this.dirty = true;
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 4) {
           this.frameBufferSprite.paint(g);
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
               for (int j = 0; j < et.actors.size(); j++) {
                   SpriteActor m = (SpriteActor) et.actors.elementAt(j);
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
           this.digitBar.paint(g);
           paintChainTop();
           paintChainBottom();
           this.crownSprite.paint(g);
           this.foreground.paint(g);
           paintBadge(this.cellDrawY);
           paintTimerDigits();
           this.endBanner.paint(g);
           // While bgFlag holds, updateState runs on every render of this screen.
           if (this.bgFlag) {
               this.dirty = true;
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 5) {
           this.frameBufferSprite.paint(g);
           for (int i = 0; i < this.animations.size(); i++) {
               Lane et = (Lane) this.animations.elementAt(i);
               for (int j = 0; j < et.actors.size(); j++) {
                   SpriteActor m = (SpriteActor) et.actors.elementAt(j);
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
           // The fade is stepped with 12 on every render once bonusUnlocked is set. dirty is
           // raised only when the step reports that it has finished. States 5, 10 and 11 pass
           // false, and states 6, 7 and 8 pass true.
           if (this.bonusUnlocked) {
               if (this.fade.stepShadeInWithLoading(12, false)) {
                   this.dirty = true;
               }
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 6) {
           this.frameBufferSprite.paint(g);
           this.afterPassRightSprite.paint(g);
           this.afterPassMidSprite.paint(g);
           this.afterPassLeftSprite.paint(g);
           if (this.bonusActive2) {
               if (this.fade.stepShadeInWithLoading(12, true)) {
                   this.dirty = true;
               }
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 7) {
           this.frameBufferSprite.paint(g);
           if (player.getX() > bottomEdge) {
               player.paint(g);
               for (int i = 0; i < this.actors.size(); i++) {
                   Duck m = (Duck) this.actors.elementAt(i);
                   m.paint(g);
               }
           }
           for (int i = 0; i < this.animations.size(); i++) {
               Lane et = (Lane) this.animations.elementAt(i);
               for (int j = 0; j < et.actors.size(); j++) {
                   SpriteActor m = (SpriteActor) et.actors.elementAt(j);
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
           this.digitBar.paint(g);
           paintChainTop();
           paintChainBottom();
           this.crownSprite.paint(g);
           this.foreground.paint(g);
           paintBadge(this.cellDrawY);
           paintTimerDigits();
           // The end panels are drawn after the HUD, so they cover it.
           this.enterSprite.paint(g);
           this.failSprite.paint(g);
           this.finaleLeft.paint(g);
           this.finaleRight.paint(g);
           if (this.crownDone) {
               if (this.fade.stepShadeInWithLoading(12, true)) {
                   this.dirty = true;
               }
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 8) {
           this.mapBackSprite.paint(g);
           this.bigMapSprite.paint(g);
           paintMapPage();
           // The marker is drawn after the map page so that it stays on top of it.
           paintMarker(this.mapSelectIndex);
           this.endSpriteA.paint(g);
           this.endSpriteB.paint(g);
           if (this.mapSelected) {
               if (this.fade.stepShadeInWithLoading(12, true)) {
                   this.dirty = true;
               }
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 9) {
           this.frameBufferSprite.paint(g);
           // State 9 only paints. It never calls updateState here, so nothing in this method moves
           // it to another state.
           for (int btnCode = 0; btnCode < this.buttonSprites.length; btnCode++) {
               this.buttonSprites[btnCode].paint(g);
           }
       } else if (this.state == 10) {
           this.completePic2Sprite.paint(g);
           this.breakSprite.paint(g);
           if (this.exitDone) {
               if (this.fade.stepShadeInWithLoading(12, false)) {
                   this.dirty = true;
               }
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 11) {
           this.completePic1Sprite.paint(g);
           this.completePicWordSprite.paint(g);
           if (this.allClearDone) {
               if (this.fade.stepShadeInWithLoading(12, false)) {
                   this.dirty = true;
               }
           }
           if (this.dirty) {
               updateState();
           }
       } else if (this.state == 12) {
           this.frameBufferSprite.paint(g);
           if (!this.bannerActive) {
               this.optionOff.paint(g);
           } else {
               this.optionOn.paint(g);
           }
           if (this.bannerDone) {
               this.dirty = true;
           }
           if (this.dirty) {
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
}
