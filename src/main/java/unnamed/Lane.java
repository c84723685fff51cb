package unnamed;

import java.util.Vector;

/**
 * One road of a stage: its place and size, how fast and which way its cars drive, and the cars on
 * it. It only holds data; GameFlowScreen moves and spawns the cars.
 */
public final class Lane {
    public int x;
    public int y;
    public int width;
    /** The road's length. */
    public int height;
    /** Pixels a car moves each step. */
    public int speed;
    /** 0 down, 1 up. */
    public int direction;
    /** Car types are drawn from 1 to maxType. */
    public int maxType;
    /** A car spawns with a chance of 1 in spawnWeight. */
    public int spawnWeight;
    /**
     * These are the cars on the road. The tests cast its elements to SpriteActor.
     */
    public Vector items = new Vector();
    public boolean passed = false;
    /** A lane spawns its next car only when this is set. */
    public boolean needsSpawn = true;
    public boolean playerInside = false;

    /**
     * All values are stored as given; nothing is checked or scaled.
     */
    public Lane(int x, int y, int width, int height, int speed, int direction, int maxType, int spawnWeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.speed = speed;
        this.direction = direction;
        this.maxType = maxType;
        this.spawnWeight = spawnWeight;
    }
}
