/*
 * Saves and loads game progress in MIDP record stores, keeping each store's data in record 1.
 * Stage and total score go in "savedata2", per-map marks in "score", per-map scores in "score2",
 * and single integer counters in stores named by the caller. Every method opens its store, reads
 * or writes, and then closes it in a separate try. The store field is shared only for that span.
 * Failures are swallowed, so a failed load leaves the fields at their earlier values.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveData{
	/**
	 * Reassigned by every method to the store it opens, so it holds nothing from one call to the
	 * next.
	 */
	private RecordStore store = null;
	private byte[] buffer = null;

	private int stageLevel;
	public int totalScore;
	/**
	 * Slot 0 is never read or written by the map-mark methods; slots 1 to 30 hold one int each.
	 */
	public int[] mapMarks = new int[31];
	public int[] scores = new int[31];

	public SaveData(){
	}


	public SaveData(int stage, int totalScore){
		this.stageLevel = stage;
		this.totalScore = totalScore;

	}
	public final void saveStage(int AreaID, int stage, int totalScore ){
		boolean exists = false;
		try {
			// Passing true creates the store on first use, so a store that does not exist yet does
			// not make the open fail.
			this.store = RecordStore.openRecordStore("savedata2",true);
			exists = true;
		} catch (Exception ex) {
		}
		if (exists) {
			try
			{
			 
				ByteArrayOutputStream bAOutputStream = new ByteArrayOutputStream();
				DataOutputStream dOutputStream = new DataOutputStream(bAOutputStream);

				// The layout is stage, then the total score, then the constant 1, the order loadStage reads
				// them into stageLevel and totalScore.
				dOutputStream.writeInt(stage);
				dOutputStream.writeInt(totalScore);
				// the save id is always written as 1
				dOutputStream.writeInt(1);
				
				byte[] record = bAOutputStream.toByteArray();
				// The first save adds record 1 and later saves overwrite it. Loads only ever read
				// record 1.
				if (this.store.getNextRecordID() > 1) {
					this.store.setRecord(1, record, 0, record.length);
				} else {
					this.store.addRecord(record, 0, record.length);
				}
				bAOutputStream.close();
				dOutputStream.close();
			}
			catch (Exception e) {
			}
		}
		// Runs whether or not the write succeeded, and any exception from closing is ignored.
		try {
			this.store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	public final void loadStage(int SaveID) {
		boolean exists = false;
		try {
			this.store = RecordStore.openRecordStore("savedata2",true);
			exists = true;

		} catch (Exception ex) {
		}
	
		if (exists) {
			try{
				// Throws if no stage has been saved yet. The catch below absorbs it, leaving
				// stageLevel and totalScore unchanged.
				byte[] record = this.store.getRecord(1);
				ByteArrayInputStream bAInputStream = new ByteArrayInputStream(record);
				DataInputStream dInputStream = new DataInputStream(bAInputStream);
				
				this.stageLevel = dInputStream.readInt();
				
				System.out.println("IN RU READ stageLv: "+stageLevel);
				 
				this.totalScore = dInputStream.readInt();
				System.out.println("IN RU READ stageMoney: "+totalScore);
				
				// The third int is read to follow the layout saveStage writes, and it is only
				// printed.
				int saveId = dInputStream.readInt();
				System.out.println("IN RU READ Saveid: "+saveId);
				
				 
			}catch (Exception e) {
				
			}
		}
		try
		{
			this.store.closeRecordStore();
		}
		catch (Exception ex1)
		{
		}
	}



	public final void saveMapMarks(int[] map) {

		boolean exists = false;
		try
		{
			this.store = RecordStore.openRecordStore("score",true);
			exists = true;
		}
		catch (Exception ex)
		{
		}

		if (exists) {


			try
			{
				ByteArrayOutputStream bAOutputStream = new ByteArrayOutputStream();
				DataOutputStream dOutputStream = new DataOutputStream(bAOutputStream);

				// Index 0 is skipped, so a 31-element array yields 30 ints, a 120-byte record,
				// which loadMapMarks reads back into slots 1 to 30.
				for(int i=1; i< map.length; i++ ){
					dOutputStream.writeInt(map[i]);
					System.out.println("write map[i]: "+ map[i]);
				}
				byte[] record = bAOutputStream.toByteArray();
				// Same rule as saveStage: add the record the first time, then overwrite record 1
				// of the "score" store.
				if (this.store.getNextRecordID() > 1) {
					this.store.setRecord(1, record, 0, record.length);
				} else {
					this.store.addRecord(record, 0, record.length);
				}
				
				bAOutputStream.close();
				dOutputStream.close();
			}
			catch (Exception e) {
			}
		}
		try
		{
			this.store.closeRecordStore();
		}
		catch (Exception ex1)
		{
		}

	}


	public final void saveScores(int[] scores) {

		boolean exists = false;
		try
		{
			this.store = RecordStore.openRecordStore("score2",true);
			exists = true;
		}
		catch (Exception ex)
		{
		}

		if (exists) {


			try
			{
				ByteArrayOutputStream bAOutputStream = new ByteArrayOutputStream();
				DataOutputStream dOutputStream = new DataOutputStream(bAOutputStream);

				// Same 30-int layout as saveMapMarks, written to the "score2" store.
				for(int i=1; i< scores.length; i++ ){
					dOutputStream.writeInt(scores[i]);
					System.out.println("write score[i]: "+ scores[i]);
				}
				byte[] record = bAOutputStream.toByteArray();
				if (this.store.getNextRecordID() > 1) {
					this.store.setRecord(1, record, 0, record.length);
				} else {
					this.store.addRecord(record, 0, record.length);
				}
				
				bAOutputStream.close();
				dOutputStream.close();

			}
			catch (Exception e) {
			}
		}
		try
		{
			this.store.closeRecordStore();
		}
		catch (Exception ex1)
		{
		}

	}



	public final void loadMapMarks() {
		boolean exists = false;
		try
		{

			this.store = RecordStore.openRecordStore("score",true);
			exists = true;

		}
		catch (Exception ex)
		{
		}
		 
		if (exists) {
			
			try{
				byte[] record = this.store.getRecord(1);
				ByteArrayInputStream bAInputStream = new ByteArrayInputStream(record);
				DataInputStream dInputStream = new DataInputStream(bAInputStream);
				
				// Reads exactly 30 ints. If the stored record is shorter, readInt throws at its
				// end and the catch swallows it, so the slots already read keep their new values
				// and later ones keep their old values.
				for(int i = 1; i < 31; i++){
					mapMarks[i] = dInputStream.readInt();
					System.out.println("read map[i]: "+ mapMarks[i]);
				}
			}catch (Exception e) {
				
			}
		}
		try
		{
			this.store.closeRecordStore();
		}
		catch (Exception ex1)
		{
		}

	}


	public final void loadScores() {
		boolean exists = false;
		try
		{

			this.store = RecordStore.openRecordStore("score2",true);
			exists = true;

		}
		catch (Exception ex)
		{
		}
		 
		if (exists) {
			
			try{
				byte[] record = this.store.getRecord(1);
				ByteArrayInputStream bAInputStream = new ByteArrayInputStream(record);
				DataInputStream dInputStream = new DataInputStream(bAInputStream);

				// Same 30-int layout as loadMapMarks, read from the "score2" store that saveScores
				// writes.
				for(int i = 1; i < 31; i++){
					scores[i] = dInputStream.readInt();
					System.out.println("read score[i]: "+ scores[i]);
				}
			}catch (Exception e) {
				
			}
		}
		try
		{
			this.store.closeRecordStore();
		}
		catch (Exception ex1)
		{
		}

	}



	/**
	 * Counters are stored as decimal text, so 42 is the two bytes of "42", parsed back here. An
	 * empty store gets a "0" record so that later saves can overwrite record 1. Text that fails to
	 * parse leaves the result at 0.
	 */
	public final int loadCounter(String rmsName) {
		int val = 0;
		try {
			this.store = RecordStore.openRecordStore(rmsName, true);
			if(this.store.getNumRecords() != 0) {
				buffer = this.store.getRecord(1);
				val = Integer.parseInt(new String(buffer));
				this.store.closeRecordStore();
			} else {
				val = 0;
				byte[] buffer = Integer.toString(0).getBytes();
				try {
					this.store.addRecord(buffer, 0, buffer.length);
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
				val = 0;
				this.buffer = null;
			}
		} catch (Exception ex) {
		}
		try {
			this.store.closeRecordStore();
		} catch (Exception ex) {
		}
		buffer = null;
		return val;
	}


	public final void saveCounter(int value, String rmsName) {
		// Written as decimal text so that loadCounter can parse it back with Integer.parseInt.
		byte[] buffer = Integer.toString(value).getBytes();
		try {
			this.store = RecordStore.openRecordStore(rmsName, true);
			if(this.store.getNextRecordID() > 1) {
				store.setRecord(1, buffer, 0, buffer.length);
			} else {
				this.store.addRecord(buffer, 0, buffer.length);
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		try {
			this.store.closeRecordStore();
		} catch (Exception ex2) {
		}
		this.buffer = null;
	} 


	/**
	 * Opens with create set to false, so a store that does not exist makes the open throw and the
	 * result stay false. The result is true only when the store holds at least one record.
	 */
	public final boolean hasRecord(String rmsName) {
		boolean ret = false;
		try {
			this.store = RecordStore.openRecordStore(rmsName, false);
			if(this.store.getNumRecords() != 0) {
				this.store.closeRecordStore();
				ret = true;
			} else {
				ret = false;
			}
		} catch (Exception ex) {
		}
		try {
			this.store.closeRecordStore();
		} catch (Exception ex) {
		}
		buffer = null;
		return ret;
	}



}
