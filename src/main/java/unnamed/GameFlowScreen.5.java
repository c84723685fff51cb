package unnamed;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.fenvinix.title.TitleCanvas;

/**
 * Drives the game screen as a state machine on short state. Each state performs a step at most
 * once per its delay, roughly 60 ms in most states.
 */
public final class GameFlowScreen {

	private boolean initialized = false;
	private TitleCanvas canvas;
	private Graphics graphics;
	private boolean finished;
	private int originY;
	private short state = 0;
	private long now = 0L;
	private long lastStepTime = 0L;
	private long lastIdleTime = 0L;
	private Random random = new Random();

	private int cursorRow;
	private int frameCounter;

	private Vector lanes = new Vector<>();
	private Duck player;
	private Vector followers = new Vector<>();
	private int moveMode;

	private boolean caught;
	private boolean catchHandled;
	private int landResult;
	private int secondaryCounter;

	private int rightBound;
	private int leftBound;
	private int timeLeft;
	private int tickInterval;
	private int tickCount;
	private Sprite[] timerDigits;
	private int stage;
	private int followersLeft;
	private int hudOffsetX;
	private int hudOffsetY;

	private int score;
	private int shownScore;
	private int comboCount;
	private int comboTimer;
	private boolean comboShowing;
	private int pointsDisplay;
	private int pointsGained;
	private Sprite comboSprite;
	private Sprite comboTextSprite;

	private int penalty;
	private Sprite penaltySprite;
	private int penaltyTimer;
	private Sprite penaltyTextSprite;
	private int hitFrame;
	private boolean timeBonusFlag;

	private int flashTimer;
	private Sprite flashSprite;

	private boolean readyDone;
	private int readyTimer;
	private boolean readyShowing;
	private Sprite readySprite;

	private Sprite menuLeftSprite;
	private Sprite menuRightSprite;
	private int menuDelay;

	private boolean clearDone;
	private int clearTimer;
	private Sprite clearSprite;
	private int maxCombo;

	private boolean cloudAMovingRight;
	private Sprite cloudA;
	private boolean cloudBMovingLeft;
	private Sprite cloudB;
	private boolean cloudCMovingRight;
	private Sprite cloudC;

	private boolean failPromptShown;
	private int failTimer;
	private int failChoice;
	private Sprite failSprite;
	private Sprite failPromptSprite;
	private Sprite yesSprite;
	private Sprite noSprite;

	private int hintFrame;
	private Sprite hintSprite;
	private Sprite arrowSprite;
	private int blinkTimer;
	private Sprite goalSprite;

	private Sprite fastScrollSprite;
	private Sprite slowScrollSprite;
	private Sprite loadingSprite;
	private int loadingTimer;

	private boolean spawnBlocked;
	private Sprite[] itemSprites;

	/**
	 * Advances the current state by one step when its step delay has passed; otherwise it only
	 * refreshes lastIdleTime. Every branch that steps records lastStepTime.
	 */
	private void update() {
		now = System.currentTimeMillis();
		if (state == 1) {
			if (now - lastStepTime > 60L) {
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 2) {
			int stepDelay = 0;
			if (canvas.speedMode == 0) {
				stepDelay = 60;
				tickInterval = 300;
			} else if (canvas.speedMode == 1) {
				stepDelay = 0;
				tickInterval = 20;
			}
			// the countdown does not run on stage 1
			if (stage != 1) {
				// The countdown advances on every call to update, before the step-delay gate
				// below. With speedMode 0, timeLeft drops once every 300 calls; with speedMode 1,
				// once every 20. Any other speedMode leaves tickInterval as it was.
				tickCount++;
				if (tickCount % tickInterval == 0) {
					timeLeft--;
				}
				if (timeLeft >= 0) {
					// This splits timeLeft into three digit frames, so 123 shows 1, 2 and 3.
					// Values of 1000 or more would ask the first digit for frame 10 or higher.
					timerDigits[0].setFrame(timeLeft / 100);
					timerDigits[1].setFrame(timeLeft % 100 / 10);
					timerDigits[2].setFrame(timeLeft % 100 % 10);
				}
			}
			// With stepDelay 0, a step runs whenever at least one millisecond has passed since the
			// last one.
			if (now - lastStepTime <= stepDelay) {
				if (now - lastIdleTime > stepDelay) {
					lastIdleTime = System.currentTimeMillis();
				}
				return;
			}
			// The state switch does not end this call. The rest of the step still runs once with
			// the new state.
			if (timeLeft <= 0) {
				System.out.println("\u904e\u95dc\u5931\u6557");
				stopMusic();
				playMusic(2);
				state = 7;
			} else if (timeLeft > 0 && followersLeft == 0 && !timeBonusFlag) {
				System.out.println("\u904e\u95dc\u6210\u529f");
				stopMusic();
				playMusic(1);
				state = 4;
			}
			flashTimer++;
			if (flashTimer >= 25) {
				flashTimer = 0;
				flashSprite.setVisible(false);
			}
			for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
				Lane lane = (Lane) lanes.elementAt(laneIndex);
				if (player.direction == 0) {
					if (!lane.passed) {
						// The player is over this lane when its left edge is inside the lane and
						// its half-width still fits. Landing is skipped while landed or caught.
						if (player.getX() >= lane.x && player.getX() + player.getWidth() / 2 <= lane.x + lane.width && !player.landed && !caught) {
							if (laneIndex == lanes.size() - 1) {
								hintSprite.setVisible(true);
								hintFrame = 4;
							}
							for (int k = 0; k < lane.items.size(); k++) {
								LaneItem item = (LaneItem) lane.items.elementAt(k);
								if (!caught) {
									caught = player.collides(item);
								}
								// landResult is overwritten for every item in the lane, so only
								// the last item's result decides the pose and drift. caught, by
								// contrast, stays true once any item sets it.
								landResult = player.landOn(item, lane.direction);
							}
							if (lane.direction == 0) {
								if (landResult == 1) {
									player.setAction(5);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setPose(5);
									}
								} else if (landResult == 2 || landResult == 3) {
									player.setAction(3);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setPose(3);
									}
								}
								moveMode = 3;
								player.driftSpeed = lane.speed;
							} else if (lane.direction == 1) {
								if (landResult == 1) {
									player.setAction(4);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setPose(4);
									}
								} else if (landResult == 2 || landResult == 3) {
									player.setAction(2);
									for (int k = 0; k < followers.size(); k++) {
										Duck follower = (Duck) followers.elementAt(k);
										follower.setPose(2);
									}
								}
								moveMode = 4;
								player.driftSpeed = -lane.speed;
							}
						} else if (player.getX() > lane.x + lane.width / 2) {
							player.landState = 0;
							landResult = 0;
							player.landed = false;
							lane.passed = true;
						}
					}
				} else if (player.direction == 1 && !lane.passed) {
					// Heading toward leftBound, a fixed width of 43 is used instead of the sprite
					// width.
					if (player.getX() >= lane.x && player.getX() + 43 <= lane.x + lane.width && !player.landed && !caught) {
						if (laneIndex == 0) {
							hintSprite.setVisible(true);
							hintFrame = 4;
						}
						for (int k = 0; k < lane.items.size(); k++) {
							LaneItem item = (LaneItem) lane.items.elementAt(k);
							if (!caught) {
								caught = player.collides(item);
							}
							landResult = player.landOn(item, lane.direction);
						}
						if (lane.direction == 0) {
							if (landResult == 1) {
								player.setAction(5);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setPose(5);
								}
							} else if (landResult == 2 || landResult == 3) {
								player.setAction(3);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setPose(3);
								}
							}
							moveMode = 3;
							player.driftSpeed = lane.speed;
						} else if (lane.direction == 1) {
							if (landResult == 1) {
								player.setAction(4);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setPose(4);
								}
							} else if (landResult == 2 || landResult == 3) {
								player.setAction(2);
								for (int k = 0; k < followers.size(); k++) {
									Duck follower = (Duck) followers.elementAt(k);
									follower.setPose(2);
								}
							}
							moveMode = 4;
							player.driftSpeed = -lane.speed;
						}
					} else if (player.getX() + 43 < lane.x + lane.width / 2) {
						player.landState = 0;
						landResult = 0;
						player.landed = false;
						lane.passed = true;
					}
				}
				if (lane.needsSpawn) {
					int itemType = random.nextInt(lane.maxType) + 1;
					// stages 26 to 30 always spawn one fixed item type
					if (stage == 26) {
						itemType = 1;
					} else if (stage == 27) {
						itemType = 2;
					} else if (stage == 28) {
						itemType = 3;
					} else if (stage == 29) {
						itemType = 4;
					} else if (stage == 30) {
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
					Lane lastLane = (Lane) lanes.lastElement();
					int zeroTypeCount = 0;
					for (int k = 0; k < lastLane.items.size(); k++) {
						LaneItem item = (LaneItem) lastLane.items.elementAt(k);
						if (lastLane.direction == 0) {
							if (item.getType() == 0 && item.getY() < lastLane.height / 2 && item.getY() + item.getHeight() / 4 > lastLane.height / 2) {
								spawnBlocked = true;
							}
						} else if (lastLane.direction == 1 && item.getType() == 0 && item.getY() > lastLane.height / 2 && item.getY() + item.getHeight() / 4 < lastLane.height / 2) {
							spawnBlocked = true;
						}
						if (item.getType() == 0) {
							zeroTypeCount++;
						}
					}
					// Five or more type-0 items already in the last lane lift the block.
					if (zeroTypeCount >= 5) {
						spawnBlocked = false;
					}
					if (spawnBlocked) {
						picked = 0;
						spawnBlocked = false;
					}
					if (picked == 0) {
						lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[0]));
					} else if (picked == 1) {
						// Each typed item n from 1 to 5 picks one of three sprite variants at
						// indices 3n-2 to 3n. Type 2, for example, uses 4, 5 or 6, so itemSprites
						// needs at least 16 entries.
						lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 1]));
					} else if (picked == 2) {
						lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 4]));
					} else if (picked == 3) {
						lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 7]));
					} else if (picked == 4) {
						lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 10]));
					} else if (picked == 5) {
						lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 13]));
					}
					LaneItem newItem = (LaneItem) lane.items.lastElement();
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
					LaneItem item = (LaneItem) lane.items.elementAt(k);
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
						LaneItem lastItem;
						// The next item is requested once the newest one has moved 5 px clear of
						// its entry edge.
						if ((lastItem = (LaneItem) lane.items.lastElement()).getY() >= lane.y + 5) {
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
						LaneItem lastItem;
						if ((lastItem = (LaneItem) lane.items.lastElement()).getY() <= lane.y + lane.height - lastItem.getHeight() - 5) {
							lane.needsSpawn = true;
						}
					}
				}
			}
			if (player.getX() > rightBound) {
				// reached the right bank: drop off the leading follower
				Duck delivered;
				// Only a right-bank arrival delivers a follower. Kind 2 adds 10 to timeLeft and
				// sets timeBonusFlag, which holds off the success switch above while it is set.
				if ((delivered = (Duck) followers.firstElement()).kind == 2) {
					timeBonusFlag = true;
					timeLeft += 10;
				}
				followers.removeElementAt(0);
				player.landState = 0;
				landResult = 0;
				followersLeft--;
				if (followersLeft < 0) {
					followersLeft = 0;
				}
				if (followersLeft == 1) {
					hintSprite.setVisible(true);
					hintFrame = 3;
				}
				player.direction = 1;
				player.setAction(7);
				moveMode = 0;
				// Clearing passed lets every lane be landed on again on the return trip.
				for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
					Lane lane;
					(lane = (Lane) lanes.elementAt(laneIndex)).passed = false;
				}
				player.setPosition(rightBound, player.getY());
				for (int k = 0; k < followers.size(); k++) {
					Duck follower;
					(follower = (Duck) followers.elementAt(k)).setPose(6);
					// Followers are stacked below the player 24 px apart, so index 0 sits at y+24
					// and index 1 at y+48.
					follower.setPosition(follower.getX(), player.getY() + 24 + k * 24);
				}
			} else if (player.getX() < leftBound) {
				if (followersLeft == 1) {
					hintSprite.setVisible(true);
					hintFrame = 2;
				}
				player.landState = 0;
				landResult = 0;
				player.direction = 0;
				player.setAction(6);
				moveMode = 0;
				for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
					Lane lane;
					(lane = (Lane) lanes.elementAt(laneIndex)).passed = false;
				}
				player.setPosition(leftBound, player.getY());
				for (int k = 0; k < followers.size(); k++) {
					Duck follower;
					(follower = (Duck) followers.elementAt(k)).setPose(6);
				}
			}
			if (followersLeft == 1) {
				Duck lastFollower = (Duck) followers.lastElement();
				arrowSprite.setPosition(lastFollower.getX() + 20, lastFollower.getY() - 20);
				goalSprite.setPosition(lastFollower.getX() + 20, lastFollower.getY() + 40);
				blinkTimer++;
				// The arrow shows for 16 steps and hides for 5, three times over; the goal sprite
				// then shows for steps 58 to 62. blinkTimer is not reset here, so from step 63 on
				// the arrow stays hidden and the goal hidden.
				if (blinkTimer >= 0 && blinkTimer <= 15) {
					arrowSprite.setVisible(true);
				} else if (blinkTimer >= 16 && blinkTimer <= 20) {
					arrowSprite.setVisible(false);
				} else if (blinkTimer >= 21 && blinkTimer <= 36) {
					arrowSprite.setVisible(true);
				} else if (blinkTimer >= 37 && blinkTimer <= 41) {
					arrowSprite.setVisible(false);
				} else if (blinkTimer >= 42 && blinkTimer <= 57) {
					arrowSprite.setVisible(true);
				} else if (blinkTimer >= 58 && blinkTimer <= 62) {
					arrowSprite.setVisible(false);
					goalSprite.setVisible(true);
				} else if (blinkTimer >= 63) {
					goalSprite.setVisible(false);
				}
			}
			// Drift stops at the top (originY - 5) and bottom (originY + 640) limits. The position
			// is not pushed back.
			if (player.getY() < this.originY - 5) {
				player.driftSpeed = 0;
			} else if (player.getY() + player.getHeight() > this.originY + 640) {
				player.driftSpeed = 0;
			}
			// catchHandled makes the penalty apply once per catch until the caught animation ends
			// and both flags are cleared.
			if (caught && !catchHandled) {
				System.out.println("Fix bu100");
				stopSound();
				playSound(1);
				hintSprite.setVisible(true);
				hintFrame = 1;
				if (player.direction == 0) {
					for (int k = 0; k < followers.size(); k++) {
						Duck follower = (Duck) followers.elementAt(k);
						if (k == 0) {
							follower.setPose(8);
						} else {
							follower.setPose(6);
						}
					}
				}
				penaltyTextSprite.setVisible(true);
				penaltySprite.setVisible(true);
				penalty = 500;
				// Score and shownScore are floored at 0: a score of 300 drops to -200 and is shown
				// and kept as 0.
				score -= penalty;
				shownScore = score;
				if (shownScore < 0) {
					shownScore = 0;
				}
				if (score < 0) {
					score = 0;
				}
				moveMode = 0;
				player.setAction(8);
				catchHandled = true;
			}
			if (moveMode == 1) {
				// Horizontal moves carry only the leading follower when heading right, and none
				// when heading left.
				player.move(12, 0);
				Duck leader;
				(leader = (Duck) followers.firstElement()).move(12, 0);
			} else if (moveMode == 2) {
				player.move(-12, 0);
			} else if (moveMode == 3) {
				player.move(0, player.driftSpeed);
				for (int k = 0; k < followers.size(); k++) {
					Duck follower;
					(follower = (Duck) followers.elementAt(k)).move(0, player.driftSpeed);
				}
			} else if (moveMode == 4) {
				player.move(0, player.driftSpeed);
				for (int k = 0; k < followers.size(); k++) {
					Duck follower;
					(follower = (Duck) followers.elementAt(k)).move(0, player.driftSpeed);
				}
			}
			// Any mode outside 1 to 4 ends the combo chain and zeroes comboCount; maxCombo keeps
			// the best chain.
			if (moveMode != 3 && moveMode != 4 && moveMode != 1 && moveMode != 2) {
				comboSprite.setVisible(false);
				comboTextSprite.setVisible(false);
				comboShowing = false;
				comboTimer = 0;
				comboCount = 0;
			} else {
				comboShowing = true;
				comboTimer++;
				// Points are granted only on the first step of a movement. Because the branch
				// below resets comboTimer to 0 while moveMode is still 1 to 4, the timer restarts
				// at 1 and a further award follows every 9 steps for as long as the movement
				// lasts.
				if (comboTimer == 1) {
					comboCount++;
					if (comboCount > maxCombo) {
						maxCombo = comboCount;
					}
					if (landResult == 1) {
						pointsGained = 250;
						score += 500;
						comboSprite.setVisible(true);
						comboTextSprite.setVisible(true);
					} else if (landResult == 2) {
						pointsGained = 100;
						score += 100;
						comboSprite.setVisible(true);
						comboTextSprite.setVisible(true);
					} else if (landResult == 3) {
						pointsGained = 100;
						score += 100;
						comboSprite.setVisible(true);
						comboTextSprite.setVisible(true);
					}
				} else if (comboTimer >= 9 && (landResult == 2 || landResult == 3 || landResult == 0 || landResult == 1)) {
					comboShowing = false;
					comboSprite.setVisible(false);
					comboTextSprite.setVisible(false);
					comboTimer = 0;
				}
			}
			// A true result means the caught animation has ended. The group is returned to the
			// bank it set out from, at originY + 285.
			if (player.playAnimation()) {
				// the caught animation has finished: put the group back on its bank
				System.out.println("Fix bu99");
				penaltyTextSprite.setVisible(false);
				penaltySprite.setVisible(false);
				penaltyTimer = 0;
				if (player.direction == 0) {
					hintSprite.setVisible(true);
					hintFrame = 0;
					player.landState = 0;
					landResult = 0;
					player.direction = 0;
					player.setAction(6);
					moveMode = 0;
					player.landed = false;
					for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
						Lane lane;
						(lane = (Lane) lanes.elementAt(laneIndex)).passed = false;
					}
					caught = false;
					catchHandled = false;
					player.setPosition(leftBound, this.originY + 285);
					for (int k = 0; k < followers.size(); k++) {
						Duck follower;
						(follower = (Duck) followers.elementAt(k)).setPose(6);
						follower.setPosition(player.getX(), player.getY() + 24 + k * 24);
					}
				} else if (player.direction == 1) {
					hintSprite.setVisible(true);
					hintFrame = 0;
					player.landState = 0;
					landResult = 0;
					player.direction = 1;
					player.setAction(7);
					moveMode = 0;
					player.landed = false;
					for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
						Lane lane;
						(lane = (Lane) lanes.elementAt(laneIndex)).passed = false;
					}
					caught = false;
					catchHandled = false;
					player.setPosition(rightBound, this.originY + 285);
					for (int k = 0; k < followers.size(); k++) {
						Duck follower;
						(follower = (Duck) followers.elementAt(k)).setPose(6);
						follower.setPosition(leftBound, player.getY() + 24 + k * 24);
					}
				}
			}
			for (int k = 0; k < followers.size(); k++) {
				Duck follower;
				(follower = (Duck) followers.elementAt(k)).update();
			}
			hintSprite.setFrame(hintFrame);
			// The step delay is measured from the end of this step, not from its start.
			lastStepTime = System.currentTimeMillis();
		} else if (state == 3) {
			// While the ready sprite shows, items drift straight with no wobble and no spawn
			// blocking.
			if (now - lastStepTime > 60L) {
				for (int laneIndex = 0; laneIndex < lanes.size(); laneIndex++) {
					Lane lane;
					if ((lane = (Lane) lanes.elementAt(laneIndex)).needsSpawn) {
						int itemType = random.nextInt(lane.maxType) + 1;
						if (stage == 26) {
							itemType = 1;
						} else if (stage == 27) {
							itemType = 2;
						} else if (stage == 28) {
							itemType = 3;
						} else if (stage == 29) {
							itemType = 4;
						} else if (stage == 30) {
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
							lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[0]));
						} else if (picked == 1) {
							lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 1]));
						} else if (picked == 2) {
							lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 4]));
						} else if (picked == 3) {
							lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 7]));
						} else if (picked == 4) {
							lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 10]));
						} else if (picked == 5) {
							lane.items.addElement(new LaneItem(picked, lane.direction, itemSprites[random.nextInt(3) + 13]));
						}
						LaneItem newItem = (LaneItem) lane.items.lastElement();
						if (lane.direction == 0) {
							newItem.setPosition(lane.x, lane.y - newItem.getHeight());
						} else if (lane.direction == 1) {
							newItem.setPosition(lane.x, lane.y + lane.height);
						}
						lane.needsSpawn = false;
					}
					for (int k = 0; k < lane.items.size(); k++) {
						LaneItem item = (LaneItem) lane.items.elementAt(k);
						if (lane.direction == 0) {
							item.move(0, lane.speed);
							if (item.getY() >= 740) {
								lane.items.removeElementAt(k);
							}
							LaneItem lastItem;
							if ((lastItem = (LaneItem) lane.items.lastElement()).getY() >= lane.y + 5) {
								lane.needsSpawn = true;
							}
						} else if (lane.direction == 1) {
							item.move(0, -lane.speed);
							if (item.getY() <= lane.y - item.getHeight() - 100) {
								lane.items.removeElementAt(k);
							}
							LaneItem lastItem;
							if ((lastItem = (LaneItem) lane.items.lastElement()).getY() <= lane.y + lane.height - lastItem.getHeight() - 5) {
								lane.needsSpawn = true;
							}
						}
					}
				}
				if (readyShowing) {
					readyTimer++;
					// The ready sprite shows for 15 steps, after which readyDone is set.
					if (readyTimer >= 15) {
						readyDone = true;
					}
					if (readyTimer >= 15) {
						readySprite.setVisible(false);
					} else {
						readySprite.setVisible(true);
					}
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 4) {
			if (now - lastStepTime > 60L) {
				player.setAction(9);
				for (int k = 0; k < followers.size(); k++) {
					Duck follower;
					(follower = (Duck) followers.elementAt(k)).setPose(9);
				}
				player.playAnimation();
				for (int k = 0; k < followers.size(); k++) {
					Duck follower;
					(follower = (Duck) followers.elementAt(k)).update();
				}
				clearTimer++;
				// The clear sprite shows for 15 steps, after which clearDone is set.
				if (clearTimer >= 15) {
					clearDone = true;
				}
				if (clearTimer >= 15) {
					clearSprite.setVisible(false);
				} else {
					clearSprite.setVisible(true);
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 6) {
			if (now - lastStepTime > 60L) {
				// three sprites sway back and forth between x 67 and 87
				if (cloudA.getX() >= 87) {
					cloudAMovingRight = false;
				} else if (cloudA.getX() <= 67) {
					cloudAMovingRight = true;
				}
				if (!cloudAMovingRight) {
					cloudA.move(-2, 0);
				} else if (cloudAMovingRight) {
					cloudA.move(2, 0);
				}
				if (cloudB.getX() >= 87) {
					cloudBMovingLeft = true;
				} else if (cloudB.getX() <= 67) {
					cloudBMovingLeft = false;
				}
				if (cloudBMovingLeft) {
					cloudB.move(-1, 0);
				} else if (!cloudBMovingLeft) {
					cloudB.move(1, 0);
				}
				if (cloudC.getX() >= 87) {
					cloudCMovingRight = false;
				} else if (cloudC.getX() <= 67) {
					cloudCMovingRight = true;
				}
				if (!cloudCMovingRight) {
					cloudC.move(-1, 0);
				} else if (cloudCMovingRight) {
					cloudC.move(2, 0);
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 7) {
			if (now - lastStepTime > 60L) {
				failTimer++;
				// After 35 steps the fail sprite is replaced by the prompt. failChoice 0 puts
				// yesSprite on frame 0 and noSprite on frame 1, and failChoice 1 swaps them.
				if (failTimer >= 35) {
					failPromptShown = true;
				}
				if (failTimer < 35) {
					failSprite.setVisible(true);
				} else {
					failSprite.setVisible(false);
				}
				if (failPromptShown) {
					failPromptSprite.setVisible(true);
				} else {
					failPromptSprite.setVisible(false);
				}
				if (failPromptShown) {
					yesSprite.setVisible(true);
					noSprite.setVisible(true);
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
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 8) {
			if (now - lastStepTime > 60L) {
				// After 5 steps the two menu sprites are set to frames 3 and 1, and nothing
				// changes after that.
				if (menuLeftSprite.getFrame() != 3 || menuRightSprite.getFrame() != 1) {
					menuDelay++;
					if (menuDelay >= 5) {
						menuDelay = 0;
						menuLeftSprite.setFrame(3);
						menuRightSprite.setFrame(1);
					}
				}
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 9) {
			if (now - lastStepTime > 60L) {
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 10) {
			// These scrolls step whenever at least one millisecond has passed: 2 px per step in
			// state 10 and 4 px in state 11.
			if (now - lastStepTime > 0L) {
				slowScrollSprite.move(2, 0);
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 11) {
			if (now - lastStepTime > 0L) {
				fastScrollSprite.move(4, 0);
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				lastIdleTime = System.currentTimeMillis();
				return;
			}
		} else if (state == 13) {
			if (now - lastStepTime > 60L) {
				loadingTimer++;
				// loadingTimer cycles through 0 to 17, showing frame 1 for 0 to 4 and frame 0 for
				// 5 to 17.
				if (loadingTimer >= 18) {
					loadingTimer = 0;
				}
				if (loadingTimer >= 5) {
					loadingSprite.setFrame(0);
				} else {
					loadingSprite.setFrame(1);
				}
				System.gc();
				lastStepTime = System.currentTimeMillis();
				return;
			}
			if (now - lastIdleTime > 100L) {
				System.gc();
				lastIdleTime = System.currentTimeMillis();
			}
		}
	}
}
