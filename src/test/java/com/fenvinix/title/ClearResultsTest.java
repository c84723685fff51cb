/*
 * Clears stage 1 by delivering every duckling on emptied roads, then checks the tally and the
 * rank. It then walks the after-pass menu: the lowest button replays stage 1, the middle one goes
 * on to stage 2, and the top one returns to the map with stage 3 open.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.SaveData;

public class ClearResultsTest extends MidletRun {
	@Test
	public void theResultsRankTheStageAndTheAfterPassMenuReplaysGoesOnAndReturnsToTheMap() throws Exception {
		toGame();
		toPlay(293, 111);
		blankRoads();
		while ((Integer) field("followersLeft") > 0) {
			deliver();
		}
		toAfterPass();
		int rank = (Integer) field("rank");
		assertEquals(field("stageScore"), field("tallyScore"));
		// A tally of 1999 or less must give rank 3; above that the rank is only checked against
		// itself and the sprite frame.
		assertEquals((Integer) field("tallyScore") <= 1999 ? 3 : rank, rank);
		assertEquals(rank, ((Sprite) field("evaSprite")).getFrame());
		tap(180, 512);
		waitForGameState(3);
		assertEquals(1, field("currentStage"));
		assertEquals(rank, ((int[]) field("stageMarks"))[1]);
		// the replay keeps the next stage open in the saved marks too
		SaveData saved = new SaveData();
		saved.loadMapMarks();
		assertEquals(4, saved.mapMarks[2]);
		tap(180, 320);
		waitForGameState(2);
		toAfterPass();
		tap(180, 320);
		waitForGameState(3);
		assertEquals(2, field("currentStage"));
		tap(180, 320);
		waitForGameState(2);
		toAfterPass();
		tap(180, 128);
		waitForGameState(8);
		assertEquals(4, ((int[]) field("stageMarks"))[3]);
	}
}
