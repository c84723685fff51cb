package unnamed;

import java.io.DataInputStream;

/**
 * A fixed 9-byte record: one byte followed by four shorts.
 */
public final class ThingData{

	// the values are read to advance the stream but are not kept
	public ThingData(DataInputStream dis){
		try {
			dis.readByte();
			dis.readShort();
			dis.readShort();
			dis.readShort();
			dis.readShort();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
