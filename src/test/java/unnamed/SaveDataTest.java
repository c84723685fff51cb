/*
 * Writes the counter twice, then marks, scores and stage 1 twice each with values that change with
 * the round. It reads them back through fresh SaveData objects, expects the second round's values,
 * and finally checks that each of three record stores holds one record.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.fenvinix.title.MidletRun;

/** SaveData's records in the host's record store, read back as they were last written. */
public class SaveDataTest extends MidletRun {
	@Test
	public void eachRecordReadsBackAsLastWritten() throws Exception {
		SaveData data = new SaveData();
		// Before any write, the counter reads 0.
		assertEquals(0, data.loadCounter("playCount"));
		data.saveCounter(1, "playCount");
		data.saveCounter(12, "playCount");
		// The second write, 12, is the one read back.
		assertEquals(12, new SaveData().loadCounter("playCount"));
		int[] marks = new int[31];
		int[] scores = new int[31];
		for (int round = 0; round < 2; round++) {
			for (int i = 1; i < 31; i++) {
				// Marks run from -1 to 3; for example, i = 4 in round 1 gives 5 % 5 - 1 = -1.
				marks[i] = (i + round) % 5 - 1;
				scores[i] = i * 100 + round;
			}
			data.saveMapMarks(marks);
			data.saveScores(scores);
			// The second round writes level 8 and total 4201, which the reads below expect.
			data.saveStage(1, 7 + round, 4200 + round);
		}
		SaveData read = new SaveData();
		read.loadMapMarks();
		read.loadScores();
		read.loadStage(1);
		assertArrayEquals(marks, read.mapMarks);
		assertArrayEquals(scores, read.scores);
		assertEquals(4201, read.totalScore);
		assertEquals(8, get(read, "stageLevel"));
		// each save overwrites the one record instead of adding another
		String[] stores = {"score", "score2", "savedata2"};
		for (String store : stores) {
			assertEquals(store, 1, RecordStore.openRecordStore(store, false).getNumRecords());
		}
	}
}
