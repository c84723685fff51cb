package unnamed;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.fenvinix.title.CreditsScreen;
import com.fenvinix.title.TitleCanvas;

public final class GameFlowScreen {
    /**
     * 遊戲主流程畫面。
     * 負責畫面狀態切換、地圖選擇、選單、過關等遊戲流程。
     */

    private TitleCanvas canvas;

    private Graphics graphics;
    private boolean creditsOpen;
    /**
     * Vertical reference for the player clamp. The player is kept between originY - 5 and originY
     * + 640.
     */
    private int originY;
    private short state = 0;
    private int pointerX;
    private int pointerY;
    /**
     * Despite its name this is the touch debounce counter: handleTouch adds one per call, wraps it
     * at 1000, and accepts a touch only once it has reached 5 since the last reset.
     */
    private int selectedCell;

    private SoundPlayer bgm;
    private SoundPlayer carB;

    private Duck player;
    private Vector actors = new Vector();

    private int combo;
    private boolean caught;

    private int counter;
    private int timerEnd;
    private int finishX;
    private int barCount;
    private int lineZ;
    private int cols;
    private int buildXOff;
    private int buildSeedIndex;

    //提示視窗
    private Sprite hintSprite2;

    private boolean bossActive;

    //地圖選擇
    private boolean mapSelected;
    /**
     * Holds entries 1 to 30 for the three map pages of ten cells. An entry of -1 blocks selection
     * of that cell.
     */
    private int[] mapArr = new int[31];//存放地圖狀態數據
    private int mapSelectIndex;
    /**
     * Always kept between 0 and 2 by the page arrows.
     */
    private int pageIndex;//0是第一頁
    private Sprite endSpriteA;
    private Sprite endSpriteB;
    private int[][] cellPositions;

    //返回大地圖按鈕
    private Sprite bigMapSprite;

    private boolean bonusUnlocked;
    private boolean bonusPending;
    private boolean bonusActive2;
    private int bonusX;
    private Sprite afterPassRightSprite;
    private Sprite afterPassMidSprite;
    private Sprite afterPassLeftSprite;

    private Sprite crownSprite;
    private Sprite[] buttonSprites;

    private boolean crownShown;
    private boolean crownDone;
    private int crownX;

    private Sprite finaleLeft;
    private Sprite finaleRight;

    private Sprite bannerSprite;
    private boolean bannerActive;
    private boolean bannerDone;

    private boolean allClearDone;
    private boolean exitDone;
    private boolean gameFlowSaved;
    /**
     * State to return to when leaving state 13.
     */
    private short gameFlowTemp = 0;


    /**
     * Dispatches one touch per call according to state. A touch counts only when both pointer
     * coordinates are non-zero or, in menu states, when it falls inside a button sprite.
     */
    private void handleTouch() {
        pointerX = TitleCanvas.pointerX;
        pointerY = TitleCanvas.pointerY;

        // 防止連續觸發的計數
        selectedCell++;
        // Wrapping at 1000 keeps the count bounded; a wrap drops it below 5, so at most the next
        // few calls ignore touches.
        if (selectedCell >= 1000) {
            selectedCell = 0;
        }
        if (state == 2) {
            if (pointerX != 0 && pointerY != 0 && selectedCell >= 5) {

                //暫停
                if (pointerX > crownSprite.getX()
                        && pointerX < crownSprite.getX() + crownSprite.getWidth() &&
                        pointerY > crownSprite.getY() &&
                        pointerY < crownSprite.getY() + crownSprite.getHeight() && selectedCell >= 5) {

                    stopSfx();
                    playSfx(0);

                    state = 9;
                    // Opening the pause menu resets each button to frame i, except the sound
                    // button. That one shows frame 2 when sound is on and frame 6 when it is
                    // muted, so it matches the current level.
                    for (int i = 0; i < buttonSprites.length; i++) {
                        if (i == 2) {
                            if (TitleCanvas.getSoundLevel() != 0) {
                                buttonSprites[i].setFrame(2);
                            } else {
                                if (TitleCanvas.getSoundLevel() == 0) {
                                    buttonSprites[i].setFrame(6);
                                }
                            }

                        } else {
                            buttonSprites[i].setFrame(i);
                        }

                    }
                    selectedCell = 0;
                } else {
                    if (hintSprite2.isVisible()) {
                        hintSprite2.setVisible(false);
                    }
                    if (bannerSprite.isVisible()) {
                        bannerSprite.setVisible(false);
                    }
                    if (!caught) {
                        if (player.animTicks == 0) {
                            if (combo == 3) {
                                player.active = true;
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
                                player.active = true;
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
                        } else if (player.animTicks == 1) {
                            if (combo == 3) {
                                player.active = true;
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
                                player.active = true;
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
                selectedCell = 0;

            }//end if
        } else if (state == 3) {
            if (pointerX != 0 && pointerY != 0 && selectedCell >= 5) {
                stopSfx();
                playSfx(0);
                bossActive = true;
                selectedCell = 0;
            }
        }else if (state == 5) {
               // State 5 takes two taps. The first only sets bonusPending, and the next one sets
               // bonusUnlocked.
               if (pointerX != 0 && pointerY != 0 && bonusPending&&selectedCell >= 5) {
                       stopSfx();
                       playSfx(0);

                       bonusUnlocked = true;
                       selectedCell = 0;
               }else if (pointerX != 0 && pointerY != 0 && bonusPending==false&&selectedCell >= 5)
               {
                       bonusPending = true;
                       selectedCell = 0;
               }
       }else if (state == 6) {
           if (pointerX > afterPassRightSprite.getX() && pointerX < afterPassRightSprite.getX() + afterPassRightSprite.getWidth() &&
                   pointerY > afterPassRightSprite.getY() && pointerY < afterPassRightSprite.getY() + afterPassRightSprite.getHeight() && selectedCell >= 5) {
               stopSfx();
               playSfx(0);
               // bonusX records which after-pass button was pressed: 0 for the right one, 1 for
               // the middle one, 2 for the left one. bonusActive2 marks that a choice exists.
               bonusX = 0;
               afterPassRightSprite.setFrame(5);
               System.out.println("回大地圖");
               bonusActive2 = true;
               selectedCell = 0;
           } else if (pointerX > afterPassMidSprite.getX() && pointerX < afterPassMidSprite.getX() + afterPassMidSprite.getWidth() &&
                   pointerY > afterPassMidSprite.getY() && pointerY < afterPassMidSprite.getY() + afterPassMidSprite.getHeight() && selectedCell >= 5) {
               stopSfx();
               playSfx(0);
               bonusX = 1;
               afterPassMidSprite.setFrame(4);
               System.out.println("玩下一關");
               bonusActive2 = true;
               selectedCell = 0;
           } else if (pointerX > afterPassLeftSprite.getX() && pointerX < afterPassLeftSprite.getX() + afterPassLeftSprite.getWidth() &&
                   pointerY > afterPassLeftSprite.getY() && pointerY < afterPassLeftSprite.getY() + afterPassLeftSprite.getHeight() && selectedCell >= 5) {
               stopSfx();
               playSfx(0);
               bonusX = 2;
               afterPassLeftSprite.setFrame(3);
               System.out.println("再玩一次");
               bonusActive2 = true;
               selectedCell = 0;
           }
       }else if (state == 7) {
           // 只有在可選擇時才接受選項
           if (pointerX > finaleLeft.getX() && pointerX < finaleLeft.getX() + finaleLeft.getWidth() &&
                   pointerY > finaleLeft.getY() && pointerY < finaleLeft.getY() + finaleLeft.getHeight() && selectedCell >= 5) {
               // Finale choices are taken only after crownShown is set. A touch before that still
               // restarts the debounce.
               if (crownShown) {
                   crownX = 0;
                   crownDone = true;
                   stopSfx();
                   playSfx(0);
               }
               selectedCell = 0;
           } else if (pointerX > finaleRight.getX() && pointerX < finaleRight.getX() + finaleRight.getWidth() &&
                   pointerY > finaleRight.getY() && pointerY < finaleRight.getY() + finaleRight.getHeight() && selectedCell >= 5) {
               if (crownShown) {
                   crownX = 1;
                   crownDone = true;
                   stopSfx();
                   playSfx(0);
               }
               selectedCell = 0;
           }
       }else if (state == 8){

           // Map-screen hit tests include the sprite edges (>= and <=), unlike the strict tests
           // used in the other states.
           if (pointerX >= endSpriteA.getX()&&pointerX <= endSpriteA.getX() + endSpriteA.getWidth() && pointerY >= endSpriteA.getY()&&pointerY <= endSpriteA.getY() + endSpriteA.getHeight()&& selectedCell >= 5) {


               stopSfx();
               playSfx(0);
               endSpriteA.setFrame(2);
               // The page arrows cycle pageIndex through 0, 1 and 2, wrapping at both ends.
               pageIndex++;
               if (pageIndex > 2) {
                   pageIndex = 0;
               }

           }else if (pointerX >= endSpriteB.getX()&&pointerX <= endSpriteB.getX() + endSpriteB.getWidth() && pointerY >= endSpriteB.getY()&&pointerY <= endSpriteB.getY() + endSpriteB.getHeight()&& selectedCell >= 5) {

               stopSfx();
               playSfx(0);
               endSpriteB.setFrame(0);
               pageIndex--;
               if (pageIndex < 0) {
                   pageIndex = 2;
               }

           }else if (pointerX >= bigMapSprite.getX()&&pointerX <= bigMapSprite.getX() + bigMapSprite.getWidth() && pointerY >= bigMapSprite.getY()&&pointerY <= bigMapSprite.getY() + bigMapSprite.getHeight()&& selectedCell >= 5) {
               bigMapSprite.setFrame(1);

               quit();
           }


           // Page p offers map cells 10p + 1 to 10p + 10, each with a 100 by 100 hit box anchored
           // at cellPositions. Cell 0 is never offered, and a cell whose mapArr value is -1 cannot
           // be selected.
           if(pageIndex==0){
               for (int i = 1; i <=10; i++) {

                   if (pointerX >= cellPositions[i][0] && pointerX <= cellPositions[i][0] + 100 &&
                           pointerY >= cellPositions[i][1] && pointerY <= cellPositions[i][1] + 100 &&
                           selectedCell >= 5 && mapArr[i] != -1) {
                       stopSfx();
                       playSfx(0);
                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println(" 大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       selectedCell = 0;
                   }
               }//for end
           }else if(pageIndex==1){
               for (int i = 11; i <=20; i++) {

                   if (pointerX >= cellPositions[i][0] && pointerX <= cellPositions[i][0] + 100 &&
                           pointerY >= cellPositions[i][1] && pointerY <= cellPositions[i][1] + 100 &&
                           selectedCell >= 5 && mapArr[i] != -1) {

                       stopSfx();
                       playSfx(0);

                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println("  大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       selectedCell = 0;
                   }
               }//for end
           }else if(pageIndex==2){
               for (int i = 21; i <=30; i++) {
                   if (pointerX >= cellPositions[i][0] && pointerX <= cellPositions[i][0] + 100 &&
                           pointerY >= cellPositions[i][1] && pointerY <= cellPositions[i][1] + 100 &&
                           selectedCell >= 5 && mapArr[i] != -1) {
                       stopSfx();
                       playSfx(0);
                       mapSelectIndex = i;

                       if (mapSelectIndex != 0) {
                           mapSelected = true;
                           System.out.println("  大地圖mapSelectIndex: " + mapSelectIndex);
                       }

                       selectedCell = 0;
                   }
               }//for end
           }




       }else if (state == 9) {
           if (pointerX > buttonSprites[0].getX() && pointerX < buttonSprites[0].getX() + buttonSprites[0].getWidth() &&
                   pointerY > buttonSprites[0].getY() && pointerY < buttonSprites[0].getY() + buttonSprites[0].getHeight() && selectedCell >= 5) {

               buttonSprites[0].setFrame(4);

               quit();
               selectedCell = 0;
           } else if (pointerX > buttonSprites[1].getX() && pointerX < buttonSprites[1].getX() + buttonSprites[1].getWidth() &&
                   pointerY > buttonSprites[1].getY() && pointerY < buttonSprites[1].getY() + buttonSprites[1].getHeight() && selectedCell >= 5) {

               buttonSprites[1].setFrame(5);

               // creditsOpen is true only while runLoop is executing.
               creditsOpen = true;
               CreditsScreen credits = new CreditsScreen(canvas, graphics);
               credits.runLoop();
               creditsOpen = false;
               buttonSprites[1].setFrame(1);
               selectedCell = 0;
           } else if (pointerX > buttonSprites[2].getX() && pointerX < buttonSprites[2].getX() + buttonSprites[2].getWidth() &&
                   pointerY > buttonSprites[2].getY() && pointerY < buttonSprites[2].getY() + buttonSprites[2].getHeight() && selectedCell >= 5) {
               // 切換音效開關
               if (TitleCanvas.getSoundLevel() != 0) {
                   buttonSprites[2].setFrame(6);
                   TitleCanvas.setSoundLevel(0);
                   if (bgm != null) {
                       bgm.setVolume(0);
                   }
                   if (carB != null) {
                       carB.setVolume(0);
                   }
               } else if (TitleCanvas.getSoundLevel() == 0) {
                   buttonSprites[2].setFrame(2);
                   TitleCanvas.setSoundLevel(70);
                   if (bgm != null) {
                       bgm.setVolume(70);
                   }
                   if (carB != null) {
                       carB.setVolume(70);
                   }
               }
               selectedCell = 0;
           } else if (pointerX > buttonSprites[3].getX() && pointerX < buttonSprites[3].getX() + buttonSprites[3].getWidth() &&
                   pointerY > buttonSprites[3].getY() && pointerY < buttonSprites[3].getY() + buttonSprites[3].getHeight() && selectedCell >= 5) {
               // Resumes play by returning to state 2.
               buttonSprites[3].setFrame(7);

               state = 2;
               selectedCell = 0;
           }
       }else if (state == 10) {
           if (pointerX != 0 && pointerY != 0 && selectedCell >= 5) {
               exitDone = true;
               selectedCell = 0;
           }
       }else if (state == 11) {
           if (pointerX != 0 && pointerY != 0 && selectedCell >= 5) {
               allClearDone = true;
               selectedCell = 0;
           }
       }else if (state == 12) {
           if (pointerX != 0 && pointerY != 0 && selectedCell >= 5) {
               // State 12 also takes two taps. The first sets bannerActive, and the second sets
               // bannerDone.
               if (bannerActive) {
                   bannerDone = true;
               } else {
                   bannerActive = true;
               }
               selectedCell = 0;
           }
       }else if (state == 13) {
           if (pointerX != 0 && pointerY != 0 && selectedCell >= 5) {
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
                   selectedCell = 0;
               }
           }

        // Called on every pass, whether or not a touch was accepted.
        TitleCanvas.refresh();

    }//end handleTouch
}//end class
