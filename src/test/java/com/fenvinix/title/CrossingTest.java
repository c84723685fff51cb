/*
 * Plays stage 1. Each road's newest car must move in whole steps of its lane's speed and in its
 * lane's direction. With the roads then emptied, a car placed on the duck's row must catch it,
 * cost 500 and send it back to its bank. A delivery must then drop one follower, raise the score
 * and reset the clock.
 */
package com.fenvinix.title;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.Duck;
import unnamed.Lane;
import unnamed.SpriteActor;

public class CrossingTest extends MidletRun {
	@Test
	public void carsDriveTapsMoveTheDuckACarCatchesItAndDucklingsAreDelivered() throws Exception {
		toGame();
		toPlay(293, 111);
		Vector lanes = (Vector) field("lanes");
		for (int j = 0; j < lanes.size(); j++) {
			Lane lane = (Lane) lanes.elementAt(j);
			waitFor("a car", () -> !lane.items.isEmpty());
			SpriteActor car = (SpriteActor) lane.items.lastElement();
			int y = car.getY();
			pause(300);
			int dy = car.getY() - y;
			// Over 300 ms the car moves some multiple of speed, and the move must be downward,
			// with y growing, exactly when direction is 0.
			assertTrue(dy != 0 && dy % lane.speed == 0 && dy > 0 == (lane.direction == 0));
		}
		Duck duck = (Duck) field("player");
		int bank = (Integer) field("leftBankX");
		blankRoads();
		// The test takes the lane stored last as the first road the duck reaches from its bank.
		Lane first = (Lane) lanes.lastElement();
		tap(180, 320);
		waitFor("the duck on the first road", () -> duck.getX() >= first.x);
		SpriteActor car = new SpriteActor(1, first.direction, ((Sprite[]) field("carSprites"))[1]);
		car.setPosition(first.x, duck.getY());
		first.items.addElement(car);
		waitFor("the catch", () -> duck.getState() == 8);
		assertEquals(500, field("penalty"));
		assertTrue(((Sprite) field("penaltyDigitSprite")).isVisible());
		waitFor("the duck back on its bank", () -> duck.getState() != 8);
		assertEquals(bank, duck.getX());
		assertEquals(285, duck.getY());
		int ducklings = ((Vector) field("followers")).size();
		int score = (Integer) field("stageScore");
		deliver();
		assertEquals(ducklings - 1, ((Vector) field("followers")).size());
		assertTrue((Integer) field("stageScore") > score);
		assertEquals(30, field("timeLeft"));
		assertEquals(0, field("countdownTicks"));
	}
}
