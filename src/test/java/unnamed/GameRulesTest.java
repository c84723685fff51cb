/*
 * Each test builds its own GameFlowScreen that draws into an off-screen 360x640 image. It reaches
 * that object's private fields and methods by reflection through MidletRun's get, set and call,
 * and drives updateState or update directly instead of waiting for frames. Stage tests first pass
 * through load, which leaves the loaded stage in state 3. The rank test then moves the game to
 * state 4, and the others to state 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import com.fenvinix.title.MidletRun;

/**
 * The rules the game rests on, on a game built beside the running MIDlet: the stage loader (the
 * map state's step) against RoadLayout and the fields it fills as update reads them, the rank
 * thresholds, and the spawn rule of stages 26 to 30.
 */
public class GameRulesTest extends MidletRun {
	/**
	 * Replaced on every load, so each stage is read from a fresh game.
	 */
	private GameFlowScreen game;

	private Object get(String name) throws Exception {
		return MidletRun.get(game, name);
	}

	private void set(String name, Object value) throws Exception {
		MidletRun.set(game, name, value);
	}

	/** A new game on the map, with the stage selected and loaded. */
	private RoadLayout load(int level) throws Exception {
		// The canvas comes from the running MIDlet, while drawing goes to an image of the screen's
		// size, so nothing reaches the display.
		game = new GameFlowScreen(canvas, Image.createImage(360, 640).getGraphics());
		set("state", (short) 8);
		set("mapSelectIndex", level);
		// With state 8 and a map index set, this single step loads that stage; the tests expect
		// state 3 afterwards.
		call(game, "updateState");
		return new RoadLayout(level);
	}

	@Test
	public void eachBandLoadsItsRoadsBanksTimeAndDucklings() throws Exception {
		for (int level : new int[] {3, 8, 15, 25}) {
			RoadLayout layout = load(level);
			// Loading ends in state 3, whatever the level.
			assertEquals(3, ((Short) get("state")).intValue());
			assertEquals(level, get("currentStage"));
			assertEquals(layout.backgroundImage, get("imageFileName"));
			assertEquals(layout.timeLimit, get("timeLeft"));
			assertEquals(layout.rightEdge, get("finishX"));
			assertEquals(layout.leftEdge, get("leftBankX"));
			assertEquals(layout.ducklingCount, get("followersLeft"));
			assertEquals(layout.ducklingCount, ((Vector) get("followers")).size());
			assertEquals(layout.leftEdge, ((Duck) get("player")).getX());
			Vector lanes = (Vector) get("lanes");
			assertEquals(layout.roadCount, lanes.size());
			for (int j = 0; j < lanes.size(); j++) {
				Lane lane = (Lane) lanes.elementAt(j);
				assertEquals(layout.roadPositions[j][0], lane.x);
				assertEquals(layout.roadWidth, lane.width);
				assertEquals(layout.roadSpeeds[j], lane.speed);
				assertEquals(layout.roadDirections[j], lane.direction);
				assertEquals(layout.maxCarType, lane.maxType);
				assertEquals(layout.spawnWeights[j], lane.spawnWeight);
			}
		}
	}

	@Test
	public void updateReadsTheLoadedBankAndTimeLimit() throws Exception {
		// Lanes are emptied so no car can meet the player during this one update.
		RoadLayout layout = load(8);
		set("state", (short) 2);
		((Vector) get("lanes")).removeAllElements();
		Duck player = (Duck) get("player");
		// Placed one column past the right edge, the player is expected back exactly on rightEdge
		// after update.
		player.setPosition(layout.rightEdge + 1, player.getY());
		((Duck) ((Vector) get("followers")).firstElement()).kind = 1;
		set("countdownTicks", 299);
		set("lastStepTime", 0L);
		// The follower given kind 1 is expected to cost one of followersLeft. With countdownTicks
		// at 299, this single update is expected to take one second off the loaded timeLeft.
		call(game, "update");
		assertEquals(layout.rightEdge, player.getX());
		assertEquals(layout.ducklingCount - 1, get("followersLeft"));
		int time = layout.timeLimit - 1;
		assertEquals(time, get("timeLeft"));
		Sprite[] digits = (Sprite[]) get("timeDigitSprites");
		// Sprite 1 shows the tens and sprite 2 the units; a time of 47 would show frames 4 and 7.
		assertEquals(time / 10, digits[1].getFrame());
		assertEquals(time % 10, digits[2].getFrame());
	}

	@Test
	public void theRankFollowsEachBandsThresholds() throws Exception {
		load(1);
		// Each row is a stage followed by three rising thresholds, and the rank drops by one at
		// each. For stage 3 with no time left, 1999 gives 3, 2000 gives 2, 4000 gives 1 and 6000
		// gives 0.
		int[][] bands = {{3, 2000, 4000, 6000}, {8, 3000, 5500, 8000}, {13, 3500, 7000, 10000},
				{18, 4000, 8000, 12000}, {23, 5000, 9000, 14000}, {28, 5500, 10000, 15000}};
		for (int[] band : bands) {
			set("currentStage", band[0]);
			set("timeLeft", 0);
			for (int rank = 3; rank > 0; rank--) {
				// Rank r holds just below band[4 - r] and becomes r - 1 at it; r = 3 uses band[1],
				// and r = 1 uses band[3].
				assertEquals(rank, rankFor(band[4 - rank] - 1));
				assertEquals(rank - 1, rankFor(band[4 - rank]));
			}
		}
		set("currentStage", 2);
		set("timeLeft", 4);
		// With 4 seconds left, a score of 1400 gives rank 2 on stage 2 but rank 3 on stage 1, so
		// both the time left and the stage enter the rank.
		assertEquals(2, rankFor(1400));
		set("currentStage", 1);
		assertEquals(3, rankFor(1400));
	}

	/**
	 * State is set back to 4 before each call, so updateState works the rank out again from the
	 * new score.
	 */
	private int rankFor(int score) throws Exception {
		set("state", (short) 4);
		set("stageScore", score);
		call(game, "updateState");
		return (Integer) get("rank");
	}

	@Test
	public void stagesTwentySixToThirtySpawnOnlyTheirOwnCarType() throws Exception {
		for (int level = 26; level <= 30; level++) {
			// Lanes come from this level's load, and the same Vector is read after every update.
			load(level);
			set("state", (short) 2);
			Vector lanes = (Vector) get("lanes");
			// Set once any car of a non-zero type appears, so the test fails if only type 0 ever
			// spawns.
			boolean typed = false;
			for (int step = 0; step < 200; step++) {
				set("lastStepTime", 0L);
				call(game, "update");
				for (int j = 0; j < lanes.size(); j++) {
					Vector cars = ((Lane) lanes.elementAt(j)).items;
					for (int k = 0; k < cars.size(); k++) {
						int type = ((SpriteActor) cars.elementAt(k)).getCarType();
						// Level 26 allows type 1 and level 30 allows type 5, besides type 0.
						assertTrue(type == 0 || type == level - 25);
						typed |= type != 0;
					}
				}
			}
			assertTrue(typed);
		}
	}
}
