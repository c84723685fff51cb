package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import com.fenvinix.title.MidletRun;

/**
 * The stage loader (the map state's step) against RoadLayout, one level of each band, on a game
 * built beside the running MIDlet; then the fields it fills as update reads them.
 */
public class StageLoaderTest extends MidletRun {
	private GameFlowScreen game;

	private Object get(String name) throws Exception {
		Field field = GameFlowScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	private void set(String name, Object value) throws Exception {
		Field field = GameFlowScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(game, value);
	}

	private void call(String name) throws Exception {
		Method method = GameFlowScreen.class.getDeclaredMethod(name);
		method.setAccessible(true);
		method.invoke(game);
	}

	/** A new game on the map, with the stage selected and loaded. */
	private RoadLayout load(int level) throws Exception {
		game = new GameFlowScreen(canvas, Image.createImage(360, 640).getGraphics());
		set("state", (short) 8);
		set("mapSelectIndex", level);
		call("updateState");
		return new RoadLayout(level);
	}

	@Test
	public void eachBandLoadsItsRoadsBanksTimeAndDucklings() throws Exception {
		for (int level : new int[] {3, 8, 15, 25}) {
			RoadLayout layout = load(level);
			assertEquals(3, ((Short) get("state")).intValue());
			assertEquals(level, get("cellDrawY"));
			assertEquals(layout.backgroundImage, get("imageFileName"));
			assertEquals(layout.rowSpacing, get("centerX"));
			assertEquals(layout.rightEdge, get("finishX"));
			assertEquals(layout.topEdge, get("bottomEdge"));
			assertEquals(layout.segmentCount, get("pageLeft"));
			assertEquals(layout.segmentCount, ((Vector) get("actors")).size());
			assertEquals(layout.topEdge, ((Duck) get("player")).getX());
			Vector lanes = (Vector) get("animations");
			assertEquals(layout.roadCount, lanes.size());
			for (int j = 0; j < lanes.size(); j++) {
				Lane lane = (Lane) lanes.elementAt(j);
				assertEquals(layout.roadPositions[j][0], lane.x);
				assertEquals(layout.roadWidth, lane.width);
				assertEquals(layout.tileTypes[j], lane.speed);
				assertEquals(layout.tileVariants[j], lane.direction);
				assertEquals(layout.rowCount, lane.maxType);
				assertEquals(layout.tileLengths[j], lane.spawnWeight);
			}
		}
	}

	@Test
	public void updateReadsTheLoadedBankAndTimeLimit() throws Exception {
		RoadLayout layout = load(8);
		set("state", (short) 2);
		((Vector) get("animations")).removeAllElements();
		Duck player = (Duck) get("player");
		player.setPosition(layout.rightEdge + 1, player.getY());
		((Duck) ((Vector) get("actors")).firstElement()).kind = 1;
		set("cameraY", 299);
		set("frameStartTime2", 0L);
		call("update");
		assertEquals(layout.rightEdge, player.getX());
		assertEquals(layout.segmentCount - 1, get("pageLeft"));
		int time = layout.rowSpacing - 1;
		assertEquals(time, get("centerX"));
		Sprite[] digits = (Sprite[]) get("cellSprites");
		assertEquals(time / 10, digits[1].getFrame());
		assertEquals(time % 10, digits[2].getFrame());
	}
}
