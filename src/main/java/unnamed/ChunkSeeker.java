package unnamed;

import java.io.DataInputStream;

/**
 * Skips a stream of (UTF name, int size) records until one matches the tag; the stream is left
 * at the start of that record's payload. A read error leaves input null.
 */
public final class ChunkSeeker {
    public DataInputStream input;

    public ChunkSeeker(DataInputStream stream, String tag) {
        this.input = stream;
        try {
            while (stream.available() > 0) {
                String name = stream.readUTF();
                int size = stream.readInt();
                if (name.equals(tag)) {
                    return;
                }
                stream.skip(size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.input = null;
        }
    }
}
