/*
 * Plays stage 1 to a pass with a stage score of 700, then goes back through the title into a new
 * game, and checks what reads back there. The play counter rises from 1 to 2, while the copied
 * marks, the first map score and the total score stay as they were before.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SavedProgressTest extends MidletRun {
	@Test
	public void aNewGameReadsBackTheCounterMarksScoresAndTotalScore() throws Exception {
		toGame();
		assertEquals(1, field("timesPlayed"));
		toPlay(293, 111);
		setField("stageScore", 700);
		toAfterPass();
		tap(180, 128);
		waitForGameState(8);
		// The copy starts at index 1, so marks[0] holds stageMarks[1] and marks[1] holds
		// stageMarks[2].
		int[] marks = Arrays.copyOfRange((int[]) field("stageMarks"), 1, 31);
		tap(60, 597);
		waitForState(5);
		pause(1000);
		tap(180, 320);
		tap(60, 430);
		waitForState(7);
		waitForGameState(8);
		assertEquals(2, field("timesPlayed"));
		assertArrayEquals(marks, Arrays.copyOfRange((int[]) field("stageMarks"), 1, 31));
		assertEquals(4, marks[1]);
		assertEquals(700, ((int[]) field("mapScore"))[1]);
		assertEquals(700, field("totalScore"));
	}
}
