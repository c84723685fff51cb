/*
 * Loads a tiled map from a resource stream. A signed byte gives the layer count, each MapLayer
 * then reads its own section of the same stream, and one trailing byte follows. A single Hashtable
 * is shared across all layers, so a tile set or map thing with the same key is loaded only once
 * per map.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public final class  TileMap{

	//livelli immagini di sfondo
	private MapLayer[] layers;

	// class used to resolve the resource paths, looked up once
	private static Class resourceClass;

	private TileMap(DataInputStream in, String spriteDir, int maxWidth, int maxHeight, boolean useBigSprites) {
		readLayers(in, spriteDir, false);
	}

	private void readLayers(DataInputStream dis, String spriteDir, boolean useBigSprites) {
		try {
			Hashtable hash = new Hashtable();
			int len = dis.readByte();
			this.layers = new MapLayer[len];
			for (int i = 0; i < len; i++) {
				this.layers[i] = new MapLayer(dis, spriteDir, hash, useBigSprites);
			}
			dis.readByte();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the resource is missing. A read failure is only printed, so the map can
	 * come back with some layers null or with no layers at all.
	 */
	public static TileMap load(String filename, String folder, int maxWidth, int maxHeight){
		// Resolved once and cached; the lookup of folder + filename goes through this class.
		if (resourceClass == null) {
			resourceClass = classForName("unnamed.Cell");
		}
		InputStream is = resourceClass.getResourceAsStream(folder + filename);
		if (is != null) {
			DataInputStream dis = new DataInputStream(is);
			TileMap result =  new TileMap(dis, folder, 360, 640, false );
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		System.out.println("newsprite error " + filename);
		return null;
	}

	private static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error, which load does not catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
