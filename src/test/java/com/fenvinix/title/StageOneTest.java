/*
 * Starts a game on map 1 and follows it through game states 12, 3 and 2. It then checks that the
 * lanes, the player and the followers stand where RoadLayout(1) places them.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import unnamed.Duck;
import unnamed.Lane;
import unnamed.RoadLayout;

public class StageOneTest extends MidletRun {
	@Test
	public void mapOneLeadsThroughTheTutorialAndIntroIntoPlay() throws Exception {
		toGame();
		tap(293, 111);
		waitForGameState(12);
		tap(180, 320);
		// Right after the first tap the game state is still 12, and only the second tap moves it
		// on toward 3.
		assertEquals(12, gameState());
		tap(180, 320);
		waitForGameState(3);
		tap(180, 320);
		waitForGameState(2);
		RoadLayout layout = new RoadLayout(1);
		Vector lanes = (Vector) get(canvas.game, "lanes");
		assertEquals(layout.roadCount, lanes.size());
		for (int j = 0; j < lanes.size(); j++) {
			assertEquals(layout.roadPositions[j][0], ((Lane) lanes.elementAt(j)).x);
		}
		assertEquals(layout.leftEdge, ((Duck) get(canvas.game, "player")).getX());
		Vector ducklings = (Vector) get(canvas.game, "followers");
		assertEquals(layout.ducklingCount, ducklings.size());
		for (int k = 0; k < ducklings.size(); k++) {
			Duck duckling = (Duck) ducklings.elementAt(k);
			assertEquals(layout.leftEdge + 1, duckling.getX());
			// Followers stand one column right of the left edge and 24 apart downward from y 309,
			// so the third one (k = 2) is at 357.
			assertEquals(309 + k * 24, duckling.getY());
		}
	}
}
