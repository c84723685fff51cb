package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.game.TiledLayer;

/**
 * A layer loaded from a binary stream
 */
public final class MapLayer{

	//sequenze di sprite, divise in matrice (tile) 
	private TiledLayer tiles;


	//contiene lo spritesheet e il vettore di sprite
	private SpriteSheet tileSet;
	
	
	//contiene le cellLayer presenti come secondari
	//non li usa mai
	private Cell[] mapThings;

	
	
	
	public MapLayer(DataInputStream dis, String spriteDir, Hashtable hash, boolean useBigSprites) {
		readLayer(dis, spriteDir, hash, useBigSprites);
	}

	private void readLayer(DataInputStream dis, String spriteDir, Hashtable hash, boolean useBigSprites) {
		try {
			// The sheet for a tile ID is loaded once per map and then reused from the shared
			// table.
			int tId = dis.readShort();
			String layerKey = "layer" + String.valueOf(tId);
			if (hash.containsKey(layerKey)) {
				this.tileSet = (SpriteSheet)hash.get(layerKey);
			} else {
				if(useBigSprites == false)
					this.tileSet = SpriteSheet.load(String.valueOf(tId), spriteDir);
				else
					{
						this.tileSet = SpriteSheet.loadBig(String.valueOf(tId), spriteDir);
					}
				hash.put(layerKey, this.tileSet);
			}
			int rows = dis.readShort();
			int columns = dis.readShort();//columns

			
			
			// The TiledLayer is given columns before rows, which is the reverse of the stream
			// order.
			this.tiles = new TiledLayer(columns, rows, this.tileSet.getImage(-1), this.tileSet.tileWidth, this.tileSet.tileHeight);
			
			{
				for (int i = 0; i < rows; i++) {
					for (int j = 0; j < columns; j++) {
						// Stored indices are shifted up by 1. Only results above 1 are set, so
						// stored values of 0 or less leave the cell at 0, which is empty.
						int tile = dis.readShort() + 1;
						if (tile > 1) {
							this.tiles.setCell(j, i, tile);
						}
					}
				}
				// These are read only to advance the stream.
				dis.readByte();
				dis.readShort();
				dis.readShort();
				dis.readShort();// read but not used
			}
			short thingCount = dis.readShort();
			if (thingCount > 0) {
				String tname = null;
				short x, y;
				this.mapThings = new Cell[thingCount];
				for (int i = 0; i < this.mapThings.length; i++) {
					tname = dis.readUTF();
					short frame = dis.readShort();
					x = dis.readShort();
					y = dis.readShort();
					String mapthingKey = "mapthing" + tname;
					Cell mapthingSp = null;
					if (hash.containsKey(mapthingKey)) { 
						mapthingSp = (Cell)hash.get(mapthingKey);
					} else {
						mapthingSp = Cell.load(tname, spriteDir);
						hash.put(mapthingKey, mapthingSp);
					}
					// Each placed thing is its own copy built from the shared loaded sprite, so
					// the position and frame set here stay local to it. A negative frame keeps the
					// default one.
					this.mapThings[i] = new Cell(mapthingSp);
					this.mapThings[i].setPosition(x, y);
					if (frame >= 0) {
						this.mapThings[i].setFrame(frame);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
