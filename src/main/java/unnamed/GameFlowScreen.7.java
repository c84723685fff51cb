package unnamed;
import java.util.Vector;

import com.fenvinix.title.GameState;
import com.fenvinix.title.TitleCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameFlowScreen {
    private boolean ready = false;
    private TitleCanvas canvas;
    private Graphics graphics;
    private boolean finished2;
    private int baseX;
    private int baseY;
    private long frameStartTime = 0L;
    private long elapsedTime = 0L;

    private boolean dirty;
    private short state = 0;

    private long frameStartTime2 = 0L;
    private int cursorRow;
    private int frameCounter;

    private SoundPlayer bgm;
    private SoundPlayer carB;
    private RoadLayout[] levelData;

    private SaveData saveData;
    private Vector animations = new Vector<>();
    private Vector actors = new Vector<>();

    private int combo;
    private boolean caught;
    private boolean failHandled;
    private int counter;

    private String imageFileName;
    private int coins;
    private int distance;
    private int barCount;

    private int frameIndex;
    private int centerX;
    private int bottomEdge;
    private int cameraY;

    private int cellDrawY;
    private int pageLeft;
    private int chainCount;
    private int flashTimer;

    private int highlightX;
    private int lineZ;
    private int blinkTimer;
    private int cols;

    private int distanceTicks;
    private int blinkFrames;
    private int bannerX;
    private int blinkTicks;

    private Sprite hintSprite2;
    private boolean fadeIn;
    private int frames;
    private boolean bossActive;

    private int startCenterX;
    private int lifeCount;
    private boolean mapSelected;

    private int[] mapArr = new int[31];
    private int[] mapScore = new int[31];
    private int mapSelectIndex;
    private boolean bgFlag;

    private int stageTicks;
    private boolean bonusUnlocked;
    private boolean bonusPending;

    private int flagX;
    private int flagY;
    private int pulseValue;
    private int levelTarget;

    private int levelValue;
    private int fadeAlpha;
    private int fadeStep;
    private int endX;

    private int endY;
    private int cursor;
    private Sprite evaSprite;
    private int bonusStage;

    private boolean bonusActive2;
    private int bonusX;
    private boolean crownShown;
    private int crownTimer;

    private boolean crownDone;
    private int crownX;
    private boolean bannerShown = false;
    private int arrowFrame;

    private Sprite bannerSprite;
    private boolean bannerActive;
    private boolean bannerDone;
    private int bannerTicks;

    private boolean allClearDone;
    private Sprite completePicWordSprite;
    private boolean exitDone;
    private Sprite breakSprite;

    private boolean gameFlowSaved;
    private short gameFlowTemp = 0;

    // =========================================================================
    // Main game loop
    // =========================================================================
    public final void gameLoop() {
        // Each pass runs one frame: interrupt handling, then touch, update and render, until quit
        // sets finished2.
        while (!finished2) {
            this.cursorRow = this.canvas.interruptState;
            if (this.cursorRow == 1) {
                this.stopBgm();
                this.frameCounter = 0;
                // Interrupt frames repeat while paused, so the flag keeps the first saved state
                // instead of letting it be overwritten with 13.
                if (!this.gameFlowSaved) {
                    this.gameFlowTemp = this.state;
                    System.out.println(new StringBuffer().append("gameFlowTemp: ").append(this.gameFlowTemp).toString());
                    this.gameFlowSaved = true;
                }
                this.state = 13;
            } else if (this.cursorRow == 2) {
                this.frameCounter++;
                // After resuming, music is checked only every tenth frame and restarted only when
                // the player reports state 300. The track chosen follows the current flow state.
                if (this.frameCounter >= 10) {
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
                    this.frameCounter = 0;
                }
            }
            this.frameStartTime = System.currentTimeMillis();
            this.handleTouch();
            this.updateFrame();
            this.render(this.graphics);
            this.elapsedTime = System.currentTimeMillis();
        }
    }

    // =========================================================================
    // Advance the game flow to its next state
    // =========================================================================
    private void updateState() {
        // States 3 and 12 are not cleared first, while every other state gets a black screen
        // before the step. Whatever the state, the step ends with a refresh and clears dirty.
        if (this.state != 3 && this.state != 12) {
            this.graphics.setColor(0, 0, 0);
            this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
        }
        // State 1 changes nothing but still falls through to the refresh.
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
                this.levelTarget = this.levelData[this.cellDrawY].pageLeft;
                this.fadeAlpha = this.levelData[this.cellDrawY].centerX;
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
                this.stageTicks = 0;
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
                this.bonusActive2 = false;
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
                this.saveData.saveMapScores(this.mapArr);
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
                            this.saveData.saveMapScores(this.mapArr);
                            this.stopBgm();
                            this.playBgm(4);
                            this.state = 11;
                        } else {
                            if (this.mapArr[this.cellDrawY] == -1) {
                                this.mapArr[this.cellDrawY] = 4;
                            }
                            this.saveData.saveMapScores(this.mapArr);
                            this.stopBgm();
                            this.playBgm(3);
                            this.state = 8;
                        }
                    } else if (this.cellDrawY == 31) {
                        this.stopBgm();
                        this.playBgm(4);
                        this.breakSprite.setPosition(this.baseX - 1827, this.baseY + 334);
                        this.state = 10;
                    }
                } else if (this.bonusX == 1) {
                    // The 31 check comes before any mapArr access because mapArr and mapScore hold
                    // 31 entries (indices 0 to 30), and index 31 would throw.
                    if (this.cellDrawY >= 31) {
                        this.stopBgm();
                        this.playBgm(4);
                        this.breakSprite.setPosition(this.baseX - 1827, this.baseY + 334);
                        this.state = 10;
                    } else if (this.cellDrawY == 26) {
                        if (this.mapArr[this.cellDrawY] == -1) {
                            this.mapArr[this.cellDrawY] = 4;
                        }
                        this.saveData.saveMapScores(this.mapArr);
                        this.stopBgm();
                        this.playBgm(4);
                        this.completePicWordSprite.setPosition(this.baseX - 244, this.baseY + 334);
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
                        this.saveData.saveMapScores(this.mapArr);
                        // cellDrawY is replaced by the entry's stage field, and every later
                        // levelData read uses the new value, so these assignments must stay after
                        // this line.
                        this.cellDrawY = this.levelData[this.cellDrawY].stage;
                        this.imageFileName = this.levelData[this.cellDrawY].imageFile;
                        this.centerX = this.levelData[this.cellDrawY].centerX;
                        this.bottomEdge = 0;
                        this.cameraY = 0;
                        this.pageLeft = this.levelData[this.cellDrawY].pageLeft;
                        this.barCount = this.levelData[this.cellDrawY].barCount;
                        this.frameIndex = this.levelData[this.cellDrawY].frameIndex;
                        this.highlightX = 0;
                        this.combo = 0;
                        this.loadSprites(this.cellDrawY);
                        this.startCenterX = this.centerX;
                        this.lifeCount = this.pageLeft;
                        this.chainCount = this.pageLeft;
                        if (this.cellDrawY == 1) {
                            this.bannerShown = true;
                        } else {
                            this.bannerShown = false;
                        }
                        this.bannerSprite.setVisible(true);
                        this.arrowFrame = 5;
                        this.bannerTicks = 0;
                        this.state = 3;
                    }
                } else if (this.bonusX == 2) {
                    this.animations.removeAllElements();
                    this.actors.removeAllElements();
                    if (this.cellDrawY < 31 && this.mapArr[this.cellDrawY] == -1) {
                        this.mapArr[this.cellDrawY] = 4;
                    }
                    // Stepping back undoes the increment above so the finished stage is loaded
                    // again. The bounds check runs first because it uses the incremented index.
                    this.cellDrawY--;
                    this.cellDrawY = this.levelData[this.cellDrawY].stage;
                    this.imageFileName = this.levelData[this.cellDrawY].imageFile;
                    this.centerX = this.levelData[this.cellDrawY].centerX;
                    this.bottomEdge = 0;
                    this.cameraY = 0;
                    this.pageLeft = this.levelData[this.cellDrawY].pageLeft;
                    this.barCount = this.levelData[this.cellDrawY].barCount;
                    this.frameIndex = this.levelData[this.cellDrawY].frameIndex;
                    this.highlightX = 0;
                    this.combo = 0;
                    this.loadSprites(this.cellDrawY);
                    this.startCenterX = this.centerX;
                    this.lifeCount = this.pageLeft;
                    this.chainCount = this.pageLeft;
                    if (this.cellDrawY == 1) {
                        this.bannerShown = true;
                    } else {
                        this.bannerShown = false;
                    }
                    this.bannerSprite.setVisible(true);
                    this.arrowFrame = 5;
                    this.bannerTicks = 0;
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
                    this.cellDrawY = this.levelData[this.cellDrawY].stage;
                    this.imageFileName = this.levelData[this.cellDrawY].imageFile;
                    this.centerX = this.levelData[this.cellDrawY].centerX;
                    this.bottomEdge = 0;
                    this.cameraY = 0;
                    this.pageLeft = this.levelData[this.cellDrawY].pageLeft;
                    this.barCount = this.levelData[this.cellDrawY].barCount;
                    this.frameIndex = this.levelData[this.cellDrawY].frameIndex;
                    this.highlightX = 0;
                    this.combo = 0;
                    this.loadSprites(this.cellDrawY);
                    this.startCenterX = this.centerX;
                    this.lifeCount = this.pageLeft;
                    this.chainCount = this.pageLeft;
                    if (this.cellDrawY == 1) {
                        this.bannerShown = true;
                    } else {
                        this.bannerShown = false;
                    }
                    this.bannerSprite.setVisible(true);
                    this.arrowFrame = 5;
                    this.bannerTicks = 0;
                    this.state = 3;
                } else if (this.crownX == 1) {
                    this.quit();
                }
            } else if (this.state == 8) {
                this.mapSelected = false;
                this.animations.removeAllElements();
                this.actors.removeAllElements();
                this.cellDrawY = this.levelData[this.mapSelectIndex].stage;
                this.imageFileName = this.levelData[this.mapSelectIndex].imageFile;
                this.centerX = this.levelData[this.mapSelectIndex].centerX;
                this.bottomEdge = 0;
                this.cameraY = 0;
                this.pageLeft = this.levelData[this.mapSelectIndex].pageLeft;
                this.barCount = this.levelData[this.mapSelectIndex].barCount;
                this.frameIndex = this.levelData[this.mapSelectIndex].frameIndex;
                this.highlightX = 0;
                this.combo = 0;
                this.loadSprites(this.mapSelectIndex);
                this.startCenterX = this.centerX;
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
                this.bannerTicks = 0;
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
                this.bannerDone = false;
                this.bannerActive = false;
                this.state = 3;
            }
        }
        this.canvas.refresh();
        this.dirty = false;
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
        this.finished2 = true;
        // Setting finished2 ends gameLoop after the current frame, and nextScreen is set to 5 for
        // the title side.
        GameState.nextScreen = 5;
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
