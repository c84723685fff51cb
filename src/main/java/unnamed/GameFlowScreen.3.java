package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws the in-game counters, badges, lives, chains and player face, and builds each row's actors
 * and lanes. Most positions are offsets from originX and originY.
 */
public final class GameFlowScreen
{
    private Graphics graphics;
    private int originX;
    private int originY;
    private short state = 0;
    private long lastFrameTime = 0L;
    private long frameStartTime2 = 0L;
    private Random random = new Random();
    private int cursorRow;
    private int frameCounter;
    private RoadLayout[] levelData;
    private Vector animations = new Vector();
    private Duck player;
    private Vector actors = new Vector();
    private int combo;
    private int counter;
    private int finishX;
    private int centerX;
    private Sprite[] cellSprites;
    private int cellDrawX;
    private int cellDrawY;
    private Sprite badgeBackSprite;
    private Sprite badgeNumberSprite;
    private int pageLeft;
    private int chainCount;
    private int barCount;
    private int lastCode;
    private int highlightX;
    /**
     * Decimal digits of distanceValue, most significant first. pulseStates does the same for
     * flagY.
     */
    private int[] cellStates = new int[8];
    private Sprite iconSprite;
    private int distanceValue;
    private int distanceCounterValue;
    private Sprite chainSprite;
    private Sprite chainEndSprite;
    private int blinkTimer;
    private int cols;
    private int[] cursorOffsets = new int[4];
    private Sprite continueSprite;
    private int distanceTicks;
    private Sprite disSprite;
    private Image faceImage;
    private Image faceImageAlt;
    private int arrowX;
    private int[] arrowOffsets = new int[3];
    private Sprite counterSprite;
    private int lifeCount;
    private Sprite cursorSprite;
    private boolean bonusPending;
    private Sprite flagSprite;
    private Sprite flagSpriteB;
    private int flagY;
    private int pulseValue;
    private int[] pulseStates = new int[8];
    private Sprite bigCounterSprite;
    private int levelTarget;
    private int levelValue;
    private Sprite fadeSprite;
    private int fadeAlpha;
    private int fadeStep;
    private int[] fadeOffsets = new int[3];
    private Sprite endSprite;
    private int endY;
    private int endTimer;
    private int cursor;
    private Sprite evaSprite;
    private Sprite[] buttonSprites;

	private void paintChainTop()
	{
		// Draws one link per chainCount, 42 px apart going down.
		for(int i = 0; i < chainCount; i++)
		{
			chainSprite.setPosition(originX + 309, originY + 512 + i * 42);
			chainSprite.paint(graphics);
		}

	}

	private void paintChainBottom()
	{
		int j = 0;
		// Draws chainCount - pageLeft links, and none when chainCount is not above pageLeft.
		for(int i = chainCount; i > pageLeft; i--)
		{
			chainEndSprite.setPosition(originX + 315, originY + 515 + j * 42);
			chainEndSprite.paint(graphics);
			j++;
		}

	}

    private void loadMenuKeys()
    {
        // The array is created before the image loads, so a failed load leaves four null entries.
        buttonSprites = new Sprite[4];
        try
        {
            Image image = Image.createImage("/images/menukey.png");
            int j = 20;
            for(int i = 0; i < buttonSprites.length; i++)
            {
                // The sheet is cut into a grid 4 frames wide and 2 high, and frames 0..3 are its
                // top row. The buttons sit 74 px apart, starting 20 px from originX.
                buttonSprites[i] = new Sprite(image, image.getWidth() / 4, image.getHeight() / 2);
                buttonSprites[i].setFrame(i);
                buttonSprites[i].setPosition(originX + j + i * 74, originY + 211);
            }

        }
        catch(IOException ex) { }
    }

    private void paintSpinner()
    {
        // For the first 15 calls a random frame 0..3 is shown on each call.
        if(cursor < 15)
        {
            cursor++;
            endTimer = random.nextInt(4);
        } else
        if(cursor >= 15)
        {
            endTimer = endY;
            bonusPending = true;
        }
        // After 15 calls the spinner stops on frame endY and sets bonusPending. The tickers then
        // jump to their targets instead of counting.
        if(bonusPending)
        {
            endTimer = endY;
            bonusPending = true;
        }
        evaSprite.setFrame(endTimer);
        evaSprite.paint(graphics);
    }

    /**
     * Counts fadeStep up by 5 per call toward fadeAlpha and draws it as up to three digits in a
     * column. Returns true once the target is reached. Values of 1000 or more draw nothing.
     */
    private boolean paintScoreTicker()
    {
        boolean flag = false;
        if(fadeStep < fadeAlpha)
            fadeStep += 5;
        else
        if(fadeStep >= fadeAlpha)
        {
            fadeStep = fadeAlpha;
            flag = true;
        }
        // Once paintSpinner has set bonusPending the count-up ends at once and the call reports
        // done.
        if(bonusPending)
        {
            fadeStep = fadeAlpha;
            flag = true;
        }
        // Example: 247 gives the digits 2, 4, 7, drawn at y 428, 459 and 490.
        fadeOffsets[0] = fadeStep / 100;
        fadeOffsets[1] = fadeStep % 100 / 10;
        fadeOffsets[2] = fadeStep % 100 % 10;
        if(fadeStep < 10)
        {
            endSprite.setFrame(fadeOffsets[2]);
            endSprite.setPosition(originX + 214, originY + 428);
            endSprite.paint(graphics);
        } else
        if(fadeStep < 100)
        {
            endSprite.setFrame(fadeOffsets[1]);
            endSprite.setPosition(originX + 214, originY + 428);
            endSprite.paint(graphics);
            endSprite.setFrame(fadeOffsets[2]);
            endSprite.setPosition(originX + 214, originY + 459);
            endSprite.paint(graphics);
        } else
        if(fadeStep < 1000)
        {
            endSprite.setFrame(fadeOffsets[0]);
            endSprite.setPosition(originX + 214, originY + 428);
            endSprite.paint(graphics);
            endSprite.setFrame(fadeOffsets[1]);
            endSprite.setPosition(originX + 214, originY + 459);
            endSprite.paint(graphics);
            endSprite.setFrame(fadeOffsets[2]);
            endSprite.setPosition(originX + 214, originY + 490);
            endSprite.paint(graphics);
        }
        return flag;
    }

    /**
     * Counts levelValue up by one per call to levelTarget. levelValue is used directly as the
     * frame index, so levelTarget must stay below fadeSprite's frame count.
     */
    private boolean paintLevelTicker()
    {
        boolean flag = false;
        if(levelValue < levelTarget)
            levelValue++;
        else
        if(levelValue >= levelTarget)
        {
            levelValue = levelTarget;
            flag = true;
        }
        if(bonusPending)
        {
            levelValue = levelTarget;
            flag = true;
        }
        fadeSprite.setFrame(levelValue);
        fadeSprite.paint(graphics);
        return flag;
    }

    /**
     * Counts flagY toward pulseValue by 150 per call and draws its significant digits down a
     * column 28 px apart from y 345. Returns true once the target is reached or bonusPending is
     * set.
     */
    private boolean paintBigCounter()
    {
        boolean flag = false;
        if(flagY < pulseValue)
            flagY += 150;
        else
        if(flagY >= pulseValue)
        {
            flagY = pulseValue;
            flag = true;
        }
        if(bonusPending)
        {
            flagY = pulseValue;
            flag = true;
        }
        pulseStates[0] = flagY / 10000000;
        pulseStates[1] = flagY % 10000000 / 1000000;
        pulseStates[2] = flagY % 10000000 % 1000000 / 100000;
        pulseStates[3] = flagY % 10000000 % 1000000 % 100000 / 10000;
        pulseStates[4] = flagY % 10000000 % 1000000 % 100000 % 10000 / 1000;
        pulseStates[5] = flagY % 10000000 % 1000000 % 100000 % 10000 % 1000 / 100;
        pulseStates[6] = flagY % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 / 10;
        pulseStates[7] = flagY % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 % 10;
        if(flagY < 10)
        {
            bigCounterSprite.setFrame(pulseStates[7]);
            bigCounterSprite.setPosition(originX + 135, originY + 345);
            bigCounterSprite.paint(graphics);
        } else
        if(flagY < 100)
        {
            int j = 6;
            for(int i = 0; j <= 7; i++)
            {
                bigCounterSprite.setFrame(pulseStates[j]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + i * 28);
                bigCounterSprite.paint(graphics);
                j++;
            }

        } else
        if(flagY < 1000)
        {
            int k = 5;
            for(int j = 0; k <= 7; j++)
            {
                bigCounterSprite.setFrame(pulseStates[k]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + j * 28);
                bigCounterSprite.paint(graphics);
                k++;
            }

        } else
        if(flagY < 10000)
        {
            int l = 4;
            for(int k = 0; l <= 7; k++)
            {
                bigCounterSprite.setFrame(pulseStates[l]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + k * 28);
                bigCounterSprite.paint(graphics);
                l++;
            }

        } else
        if(flagY < 100000)
        {
            int i1 = 3;
            for(int l = 0; i1 <= 7; l++)
            {
                bigCounterSprite.setFrame(pulseStates[i1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + l * 28);
                bigCounterSprite.paint(graphics);
                i1++;
            }

        } else
        if(flagY < 1000000)
        {
            int j1 = 2;
            for(int i1 = 0; j1 <= 7; i1++)
            {
                bigCounterSprite.setFrame(pulseStates[j1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + i1 * 28);
                bigCounterSprite.paint(graphics);
                j1++;
            }

        } else
        if(flagY < 10000000)
        {
            int k1 = 1;
            for(int j1 = 0; k1 <= 7; j1++)
            {
                bigCounterSprite.setFrame(pulseStates[k1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + j1 * 28);
                bigCounterSprite.paint(graphics);
                k1++;
            }

        } else
        {
            int l1 = 0;
            for(int k1 = 0; l1 <= 7; k1++)
            {
                bigCounterSprite.setFrame(pulseStates[l1]);
                bigCounterSprite.setPosition(originX + 135, originY + 345 + k1 * 28);
                bigCounterSprite.paint(graphics);
                l1++;
            }

        }
        return flag;
    }

    /**
     * Ranks 1..30 fall into six groups of five. The group picks the flagSprite frame, and the
     * place within the group picks flagSpriteB frame 1..5. Example: 13 gives frames 2 and 3. Other
     * values draw nothing.
     */
    private void paintRankBadge(int i)
    {
        if(i >= 1 && i <= 5)
        {
            flagSprite.setFrame(0);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 6 && i <= 10)
        {
            flagSprite.setFrame(1);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            // i % 6 + 1 maps 6..10 to 1..5, the same frames as the first group.
            flagSpriteB.setFrame(i % 6 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 11 && i <= 15)
        {
            flagSprite.setFrame(2);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 11 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 16 && i <= 20)
        {
            flagSprite.setFrame(3);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 16 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 21 && i <= 25)
        {
            flagSprite.setFrame(4);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 21 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        } else
        if(i >= 26 && i <= 30)
        {
            flagSprite.setFrame(5);
            flagSprite.setPosition(originX + 223, originY + 164);
            flagSprite.paint(graphics);
            flagSpriteB.setFrame(i % 26 + 1);
            flagSpriteB.setPosition(originX + 220, originY + 204);
            flagSpriteB.paint(graphics);
        }
    }

    private void paintLives()
    {
        // Draws lifeCount icons, 34 px apart going down from y 303.
        for(int i = 0; i < lifeCount; i++)
        {
            cursorSprite.setPosition(originX + 129, originY + 303 + i * 34);
            cursorSprite.paint(graphics);
        }

    }

    /**
     * Draws arrowX as up to three digits 33 px apart. Values of 1000 or more draw nothing. arrowX
     * must not be negative, because a negative digit becomes a frame index that Sprite.setFrame
     * rejects.
     */
    private void paintCounter()
    {
        arrowOffsets[0] = arrowX / 100;
        arrowOffsets[1] = arrowX % 100 / 10;
        arrowOffsets[2] = arrowX % 100 % 10;
        if(arrowX < 10)
        {
            counterSprite.setFrame(arrowOffsets[2]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
        } else
        if(arrowX < 100)
        {
            counterSprite.setFrame(arrowOffsets[1]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
            counterSprite.setFrame(arrowOffsets[2]);
            counterSprite.setPosition(originX + 63, originY + 353);
            counterSprite.paint(graphics);
        } else
        if(arrowX < 1000)
        {
            counterSprite.setFrame(arrowOffsets[0]);
            counterSprite.setPosition(originX + 63, originY + 320);
            counterSprite.paint(graphics);
            counterSprite.setFrame(arrowOffsets[1]);
            counterSprite.setPosition(originX + 63, originY + 353);
            counterSprite.paint(graphics);
            counterSprite.setFrame(arrowOffsets[2]);
            counterSprite.setPosition(originX + 63, originY + 386);
            counterSprite.paint(graphics);
        }
    }

    /**
     * distanceTicks grows on every call but moves only the 100..999 layout. That layout drifts 3
     * px right per call and adds disSprite above the digits. Values of 10000 or more draw nothing.
     */
    private void paintDistanceCounter()
    {
        distanceTicks++;
        // Example: 1234 gives the digits 1, 2, 3, 4.
        cursorOffsets[0] = cols / 1000;
        cursorOffsets[1] = cols % 1000 / 100;
        cursorOffsets[2] = cols % 1000 % 100 / 10;
        cursorOffsets[3] = cols % 1000 % 100 % 10;
        if(cols < 10)
        {
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60);
            continueSprite.paint(graphics);
        } else
        if(cols < 100)
        {
            continueSprite.setFrame(cursorOffsets[2]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30);
            continueSprite.paint(graphics);
        } else
        if(cols < 1000)
        {
            disSprite.setPosition(player.getX() + 80 + distanceTicks * 3, player.getY() - 25);
            disSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[1]);
            continueSprite.setPosition(player.getX() + 65 + distanceTicks * 3, player.getY() - 25 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[2]);
            continueSprite.setPosition(player.getX() + 65 + distanceTicks * 3, player.getY() - 25 + 30 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 65 + distanceTicks * 3, player.getY() - 25 + 30 + 30 + 30);
            continueSprite.paint(graphics);
        } else
        if(cols < 10000)
        {
            continueSprite.setFrame(cursorOffsets[0]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[1]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[2]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30 + 30);
            continueSprite.paint(graphics);
            continueSprite.setFrame(cursorOffsets[3]);
            continueSprite.setPosition(player.getX() + 50, player.getY() + 60 + 30 + 30 + 30);
            continueSprite.paint(graphics);
        }
    }

    private void paintTimerDigits()
    {
		int i = highlightX - distanceValue;
		if(distanceValue < highlightX)
		{
			int j;
			// Steps are 10..19 per call, or 50..59 while blinkTimer is exactly 250.
			if(blinkTimer == 250)
				j = random.nextInt(10) + 50;
			else
				j = random.nextInt(10) + 10;
			// A step is never larger than the remaining gap, so distanceValue lands exactly on
			// highlightX and never passes it. Example: a gap of 15 with a step of 17 snaps
			// straight to highlightX.
			if(i <= j)
				distanceValue = highlightX;
			else
				distanceValue += j;
		} else
		if(distanceValue >= highlightX)
			distanceValue = highlightX;
		// In states 4 and 7 the count-up is skipped and the final value shows at once.
		if(state == 4 || state == 7)
			distanceValue = highlightX;
		// Repeated remainders equal a single remainder because each power of ten divides the one
		// before it, so cellStates[k] is the digit for 10^(7-k). Example: 4096 gives
		// 0,0,0,0,4,0,9,6.
		cellStates[0] = distanceValue / 10000000;
		cellStates[1] = distanceValue % 10000000 / 1000000;
		cellStates[2] = distanceValue % 10000000 % 1000000 / 100000;
		cellStates[3] = distanceValue % 10000000 % 1000000 % 100000 / 10000;
		cellStates[4] = distanceValue % 10000000 % 1000000 % 100000 % 10000 / 1000;
		cellStates[5] = distanceValue % 10000000 % 1000000 % 100000 % 10000 % 1000 / 100;
		cellStates[6] = distanceValue % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 / 10;
		cellStates[7] = distanceValue % 10000000 % 1000000 % 100000 % 10000 % 1000 % 100 % 10;
		// Only significant digits are drawn, with no leading zeros. The most significant one is at
		// y 191 and each next one is 25 px lower.
		if(distanceValue < 10)
		{
			iconSprite.setFrame(cellStates[7]);
			iconSprite.setPosition(originX + 310, originY + 191);
			iconSprite.paint(graphics);
		} else
		if(distanceValue < 100)
		{
			int k = 6;
			for(int l = 0; k <= 7; l++)
			{
				iconSprite.setFrame(cellStates[k]);
				iconSprite.setPosition(originX + 310, originY + 191 + l * 25);
				iconSprite.paint(graphics);
				k++;
			}

		} else
		if(distanceValue < 1000)
		{
			int i1 = 5;
			for(int j1 = 0; i1 <= 7; j1++)
			{
				iconSprite.setFrame(cellStates[i1]);
				iconSprite.setPosition(originX + 310, originY + 191 + j1 * 25);
				iconSprite.paint(graphics);
				i1++;
			}

		} else
		if(distanceValue < 10000)
		{
			int k1 = 4;
			for(int l1 = 0; k1 <= 7; l1++)
			{
				iconSprite.setFrame(cellStates[k1]);
				iconSprite.setPosition(originX + 310, originY + 191 + l1 * 25);
				iconSprite.paint(graphics);
				k1++;
			}

		} else
		if(distanceValue < 100000)
		{
			int i2 = 3;
			for(int j2 = 0; i2 <= 7; j2++)
			{
				iconSprite.setFrame(cellStates[i2]);
				iconSprite.setPosition(originX + 310, originY + 191 + j2 * 25);
				iconSprite.paint(graphics);
				i2++;
			}

		} else
		if(distanceValue < 1000000)
		{
			int k2 = 2;
			for(int l2 = 0; k2 <= 7; l2++)
			{
				iconSprite.setFrame(cellStates[k2]);
				iconSprite.setPosition(originX + 310, originY + 191 + l2 * 25);
				iconSprite.paint(graphics);
				k2++;
			}

		} else
		if(distanceValue < 10000000)
		{
			int i3 = 1;
			for(int j3 = 0; i3 <= 7; j3++)
			{
				iconSprite.setFrame(cellStates[i3]);
				iconSprite.setPosition(originX + 310, originY + 191 + j3 * 25);
				iconSprite.paint(graphics);
				i3++;
			}

		} else
		{
			int j3 = 0;
			for(int k3 = 0; j3 <= 7; k3++)
			{
				iconSprite.setFrame(cellStates[j3]);
				iconSprite.setPosition(originX + 310, originY + 191 + k3 * 25);
				iconSprite.paint(graphics);
				j3++;
			}

		}
    }

    /**
     * Uses the same rank mapping as paintRankBadge, drawn with the badge sprites near the top.
     */
    private void paintBadge(int i)
    {
        if(i >= 1 && i <= 5)
        {
            badgeBackSprite.setFrame(0);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 6 && i <= 10)
        {
            badgeBackSprite.setFrame(1);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 6 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 11 && i <= 15)
        {
            badgeBackSprite.setFrame(2);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 11 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 16 && i <= 20)
        {
            badgeBackSprite.setFrame(3);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 16 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 21 && i <= 25)
        {
            badgeBackSprite.setFrame(4);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 21 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        } else
        if(i >= 26 && i <= 30)
        {
            badgeBackSprite.setFrame(5);
            badgeBackSprite.setPosition(originX + 299, originY + 27);
            badgeBackSprite.paint(graphics);
            badgeNumberSprite.setFrame(i % 26 + 1);
            badgeNumberSprite.setPosition(originX + 298, originY + 79);
            badgeNumberSprite.paint(graphics);
        }
    }

    private void paintPlayerFace()
    {
        cellDrawX++;
		if(centerX >= 1 && centerX < 10)
		{
			// The image is swapped on every call while centerX stays 9, not just once. Each frame
			// is the full image width and a tenth of its height, so the image must hold ten rows.
			if(centerX == 9)
			{
				for(int i = 0; i < cellSprites.length; i++)
					cellSprites[i].setImage(faceImage, faceImage.getWidth(), faceImage.getHeight() / 10);

			}
			// blink: draw only during half of each cycle
			if(cellDrawX > 10)
				cellDrawX = 0;
			// With cellDrawX wrapping after 10 it cycles through 0..10, so cellSprites[2] is drawn
			// on the six calls where it is 5..10 and skipped on the other five.
			if(cellDrawX < 5 || cellDrawX > 10)
				return;
		} else
		if(centerX >= 10 && centerX < 61)
		{
			if(centerX == 29)
			{
				for(int j = 0; j < cellSprites.length; j++)
					cellSprites[j].setImage(faceImageAlt, faceImageAlt.getWidth(), faceImageAlt.getHeight() / 10);

			}
			// In the 10..60 range this falls through, so both cellSprites[1] and cellSprites[2]
			// are painted on each call.
			cellSprites[1].paint(graphics);
		} else
		if(centerX != 0 && state != 3)
			return;
		cellSprites[2].paint(graphics);
    }

    private void loadRowActors(int i)
    {
        player = new Duck(0);
        System.out.println((new StringBuffer()).append("man2.getframecount: ").append(player.getFrameCount()).toString());
        player.setPosition(levelData[i].topEdge, originY + 285);
        for(int j = 0; j < levelData[i].segmentCount; j++)
            if(i != 1)
            {
                int k;
                // Rows other than 1 get Duck(2) with one chance in five per segment, but the last
                // segment always gets Duck(1). Row 1 gets only Duck(1).
                if((k = random.nextInt(5)) == 0)
                {
                    if(j < levelData[i].segmentCount - 1)
                        actors.addElement(new Duck(2));
                    else
                        actors.addElement(new Duck(1));
                } else
                if(k >= 1)
                    actors.addElement(new Duck(1));
            } else
            if(i == 1)
                actors.addElement(new Duck(1));

        for(int l = 0; l < levelData[i].segmentCount; l++)
        {
            // Indices start at 0, so the actors just added match these slots only when actors was
            // empty before the call. Entries already in the vector are kept and get positioned
            // instead.
            Duck man = (Duck)actors.elementAt(l);
            System.out.println((new StringBuffer()).append("man.getframecount: ").append(man.getFrameCount()).toString());
            man.setPosition(levelData[i].topEdge + 1, originY + 309 + l * 24);
        }

    }

    private void loadObstacles(int i)
    {
        // Adds one Lane per road without clearing animations. Each per-road array needs at least
        // roadCount entries.
        for(int j = 0; j < levelData[i].roadCount; j++)
            animations.addElement(new Lane(levelData[i].roadPositions[j][0], levelData[i].roadPositions[j][1], levelData[i].roadWidth, levelData[i].screenWidth, levelData[i].tileTypes[j], levelData[i].tileVariants[j], levelData[i].rowCount, levelData[i].tileLengths[j]));

	}
}
