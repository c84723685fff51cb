/*
 * Turns a level number into the layout values a game screen reads: road x positions, left and
 * right edges, a background image name, a time limit, a car-type cap, a duckling count, and
 * parallel per-road speed, direction and spawn-weight arrays. The constructor first copies the
 * screen origin from TitleCanvas's static offsets into baseX and baseY, then calls configureLevel.
 * configureLevel runs three separate if-chains keyed on the same number: geometry by road-count
 * band, time limit and car cap by time band, and a per-level chain for everything else. All values
 * live in instance fields set during construction, and most are public, so callers read them
 * directly and can also overwrite them.
 */
package unnamed;

import com.fenvinix.title.TitleCanvas;
import java.util.Random;

/**
 * Holds per-level layout data for levels 1-30, chosen once in the constructor: road geometry, time
 * limit, ducklings and per-road car arrays. Level 0 sets only level, startLane and blockedTiles; every
 * other field keeps its default.
 */
public final class RoadLayout {

    /**
     * Absolute screen x, baseX plus a per-band constant; stays 0 for level 0 and for any unmatched
     * number.
     */
    public int rightEdge;
    /**
     * Absolute screen x like rightEdge, and likewise 0 when no geometry band matches.
     */
    public int leftEdge;
    /**
     * Assigned by the time-band chain, not the geometry chain, so a change to road bands must be
     * mirrored there to keep the two equal.
     */
    public int maxCarType;
    /**
     * One of 30, 35 or 50 for levels 1-30; 0 for level 0 or any number outside 0-30.
     */
    public int timeLimit;
    /**
     * Every branch that sets it writes 0, which is also the int default, so it reads 0 whatever
     * level number was passed.
     */
    public int startLane;
    /**
     * Stays 0 for level 0, whose branch does not assign it.
     */
    public int ducklingCount;
    /**
     * Every entry across levels 1-30 lies between 6 and 14. Each construction allocates new
     * arrays, so two RoadLayout instances never start out sharing one.
     */
    public int[] roadSpeeds;
    /**
     * Entries are only 0 or 1 in every level.
     */
    public int[] roadDirections;
    /**
     * Uniform within a level: every entry is 3 for levels 1-15 and 2 for levels 16-30.
     */
    public int[] spawnWeights;
    /**
     * Equals levelNumber for 0..30 and stays 0 otherwise, so level 0 and an unmatched number hold
     * the same value here.
     */
    public int level;
    /**
     * For levels 1-30 it holds 13 entries of 0 or 1, for level 0 five entries 1 to 5, and it stays
     * null for any other number.
     */
    private int[] blockedTiles;
    /**
     * roadWidth and roadLength keep these values for every level, since configureLevel never
     * assigns them.
     */
    public int roadWidth = 53;
    public int roadLength = 640;

    /**
     * One {x, y} pair per road, ordered right to left: index 0 has the largest x, each next road
     * is 47 less, and every y is baseY. Its length always equals roadCount.
     */
    public int[][] roadPositions;
    /**
     * One image name per road-count band of 2, 3, 4 or 5 roads.
     */
    public String backgroundImage;
    public int roadCount;
    /**
     * Screen origin copied in the constructor; every x and y in the geometry chain is an offset
     * from baseX or baseY.
     */
    private int baseX;
    private int baseY;

    
    /**
     * levelNumber picks the level. Values outside 0-30 leave the arrays null, roadCount and
     * maxCarType at 0 and backgroundImage null, so callers must pass 0..30 or check for null.
     */
    public RoadLayout(int levelNumber) {
        new Random();
        // Both branches copy the same origin, so baseX and baseY only vary with
        // TitleCanvas.offsetX and offsetY. A screenWidth between 177 and 239 matches neither
        // branch and leaves both at 0, putting every position at the screen's top-left.
        if(TitleCanvas.screenWidth>= 240){
  	  	  // Copies the static offsets by value, so TitleCanvas.offsetX, offsetY and screenWidth
  	  	  // must be set before a RoadLayout is built, and later changes to them do not move an
  	  	  // existing layout.
  	  	  baseX = TitleCanvas.offsetX;
          baseY = TitleCanvas.offsetY;
  	  	}
  	  	else if(TitleCanvas.screenWidth <= 176){
  	  	  baseX = TitleCanvas.offsetX;
          baseY = TitleCanvas.offsetY;
  	  	}
        // Has to run after baseX and baseY are assigned, because every position and edge in
        // configureLevel adds them; running it first would lay all roads out from 0, 0.
        configureLevel(levelNumber);
    }

    // Sets road layout, time limit, ducklings and cars for levels 1-30; level 0 only fills blockedTiles with 1..5.
    private void configureLevel(int levelNumber) {
        // Geometry chain. Example: level 7 falls into the 6-10 band, giving roadCount 3 and roads
        // at baseX+176, +129 and +82. Level 0 and numbers above 30 match no branch, so
        // roadPositions stays null and both edges stay 0.
        if (levelNumber >= 1 && levelNumber <=5) {

            // With the rightmost road at baseX+129, rightEdge lies 51 beyond it, and leftEdge lies
            // 32 left of the road at +82.
            rightEdge = baseX+180;
            leftEdge = baseX+50;
            backgroundImage = "twoRoad.png";
            roadCount = 2;
            // Index 0 is the right road at +129 and index 1 the left road at +82, 47 apart. The
            // per-level arrays get the same length, so one index reaches a road in all of them.
            roadPositions = new int[][] {
                    {baseX+129, baseY}, {baseX+82, baseY}
            };
        }
        else if (levelNumber >= 6 && levelNumber <= 10) {
            // The added road pushes rightEdge from +180 to +233, 57 past the new rightmost road at
            // +176; leftEdge keeps its 32 margin from the road at +82.
            rightEdge = baseX+233;
            leftEdge = baseX+50;
            backgroundImage = "threeRoad.png";
            roadCount = 3;
            // The new road is added on the right at +176; the two earlier roads keep their x
            // values and shift to indexes 1 and 2.
            roadPositions = new int[][] {
                    {baseX+176, baseY}, {baseX+129, baseY}, {baseX+82, baseY}
            };
        }
        else if (levelNumber >= 11 && levelNumber <= 20) {
            // rightEdge stays at +233 while the rightmost road moves to +177, so the right margin
            // shrinks from 57 to 56.
            rightEdge = baseX+233;
            // From level 11 on, leftEdge drops the +50 offset, because the fourth road starts at
            // baseX+36, left of the earlier first road at +82.
            leftEdge = baseX;
            backgroundImage = "fourRoad.png";
            roadCount = 4;
            // Each x is one more than its three-road counterpart (177, 130, 83 against 176, 129,
            // 82), and the added road sits on the left at +36, taking the last index rather than
            // index 0.
            roadPositions = new int[][] {
                    {baseX+177, baseY}, {baseX+130, baseY}, {baseX+83, baseY}, {baseX+36, baseY}
            };
        }
        else if (levelNumber >= 21 && levelNumber <= 30) {
            // rightEdge moves right by 47, exactly one road spacing, keeping the 56 margin over
            // the new rightmost road at +224.
            rightEdge = baseX+280;
            leftEdge = baseX;
            backgroundImage = "fiveRoad.png";
            roadCount = 5;
            // The same four x values as levels 11-20, plus a fifth road on the right at +224, 47
            // past +177, which becomes index 0.
            roadPositions = new int[][] {
                    {baseX+224, baseY}, {baseX+177, baseY}, {baseX+130, baseY}, {baseX+83, baseY}, {baseX+36, baseY}
            };
        }


        // Time bands do not line up with road bands. Level 16 keeps four roads but raises
        // timeLimit from 30 to 35, and levels 26-30 raise it to 50. maxCarType always equals
        // roadCount for the same level.
        if (levelNumber >= 1 && levelNumber <= 5) {
            // Each branch here sets exactly two fields; level 0 and out-of-range numbers skip the
            // whole chain, leaving both at 0.
            timeLimit = 30;
            maxCarType = 2;
        } else if (levelNumber >= 6 && levelNumber <= 10) {
            timeLimit = 30;
            maxCarType = 3;
        } else if (levelNumber >= 11 && levelNumber <= 15) {
            timeLimit = 30;
            maxCarType = 4;
        } else if (levelNumber >= 16 && levelNumber <= 20) {
            // Example: level 16 fails the first three tests and lands here, so it gets timeLimit
            // 35 and maxCarType 4, while the geometry chain still gives it four roads.
            timeLimit = 35;
            maxCarType = 4;
        } else if (levelNumber >= 21 && levelNumber <= 25) {
            timeLimit = 35;
            maxCarType = 5;
        } else if (levelNumber >= 26 && levelNumber <= 30) {
            // The largest limit, 50, covers only levels 26-30, the same levels whose speeds repeat
            // in a mirrored pattern.
            timeLimit = 50;
            maxCarType = 5;
        }

        // Every level from 1 to 30 uses the same pattern. level mirrors levelNumber, startLane is
        // 0, and roadSpeeds, roadDirections and spawnWeights are parallel arrays of equal length that
        // match the level's road count. blockedTiles always has 13 slots, where 1 means blocked.
        if (levelNumber == 1) {
            // Per-level chain: each branch repeats the same field assignments and a 13-slot loop,
            // so a change meant for all levels has to be made in each of the 30 branches.
            level = levelNumber;
            startLane = 0;
            // ducklingCount is 2 only on level 1; levels 2-30 all use 3.
            ducklingCount = 2;

            roadSpeeds = new int[] { 6, 7 };
            roadDirections = new int[] { 0, 1 };
            spawnWeights = new int[] { 3, 3 };

            // This sets slots 1, 4, 5 and 10. Later levels add slots, and the sets never shrink as
            // the level rises: by 25-30, every slot except 0 is set.
            blockedTiles = new int[13];
            // The loop writes every slot, 1 where the index is in the listed set and 0 elsewhere.
            // Index 0 is in no level's set, so slot 0 is 0 for levels 1-30.
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 2) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Both roads run at 8, and the directions swap relative to level 1, 1, 0 instead of 0,
            // 1.
            roadSpeeds = new int[] { 8, 8 };
            roadDirections = new int[] { 1, 0 };
            spawnWeights = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 3) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 8,9 };
            roadDirections = new int[] { 0, 1 };
            spawnWeights = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 4) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // The direction order flips back to 1, 0, and the faster road, at 10, is index 0.
            roadSpeeds = new int[] { 10, 9 };
            roadDirections = new int[] { 1, 0 };
            spawnWeights = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 6 to the set used by levels 1-3, giving 1, 4, 5, 6 and 10.
                if (i == 1 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 5) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 10, 11 };
            roadDirections = new int[] { 0,  1 };
            spawnWeights = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 6) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // A third road arrives, so speeds restart low at 6, 7, 8 after level 5 reached 10 and
            // 11; levels 11 and 16 also restart at 6.
            roadSpeeds = new int[] { 6, 7, 8 };
            roadDirections = new int[] { 0, 1, 0 };
            spawnWeights = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // The same five slots as levels 4 and 5: the step from two to three roads adds no
                // slot.
                if (i == 1 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 7) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 9, 7, 8 };
            roadDirections = new int[] { 1, 0, 1 };
            spawnWeights = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 2, making six set slots; level 8 keeps the same six.
                if (i == 1 || i == 2 ||  i == 4 || i == 5 || i == 6 || i == 10	) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 8) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 9, 10, 11 };
            roadDirections = new int[] { 0, 1, 0 };
            spawnWeights = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 ||i == 2 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 9) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Speeds fall from index 0 to index 2, 13, 12, 11, and directions start with 1.
            roadSpeeds = new int[] { 13, 12, 11 };
            roadDirections = new int[] { 1, 0, 1 };
            spawnWeights = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 11; this seven-slot set carries through level 12, across the step to
                // four roads.
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 10) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 13, 14, 13 };
            roadDirections = new int[] { 0, 1, 0 };
            spawnWeights = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 11) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Four entries each, the last one matching the road added at baseX+36.
            roadSpeeds = new int[] { 6, 7, 8, 7 };
            roadDirections = new int[] { 0, 1, 0, 1 };
            spawnWeights = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 12) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Speeds step down by one from index 0 to index 3, 9, 8, 7, 6, the reverse of the
            // usual low-to-high start.
            roadSpeeds = new int[] { 9, 8, 7, 6 };
            roadDirections = new int[] { 1, 0, 1, 0 };
            spawnWeights = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 13) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 8, 10, 9, 11 };
            roadDirections = new int[] { 0, 1, 0, 1 };
            spawnWeights = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 7, giving eight set slots shared by levels 13 and 14.
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 14) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 13, 14, 12, 11 };
            roadDirections = new int[] { 1, 0, 1, 0 };
            spawnWeights = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 15) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 12, 14, 13, 14 };
            roadDirections = new int[] { 0, 1, 0, 1 };
            spawnWeights = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 3, so slots 1 to 7 plus 10 and 11 are set; levels 16 and 17 keep this
                // set.
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 16) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Speeds restart at 6 to 9 after level 15's 12 to 14, even though the road count stays
            // at four.
            roadSpeeds = new int[] { 6, 8, 7, 9 };
            roadDirections = new int[] { 0, 1, 0, 1 };
            // From level 16 on, every spawn weight drops from 3 to 2, alongside the longer
            // timeLimit.
            spawnWeights = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 17) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 7, 9, 8, 10 };
            roadDirections = new int[] { 1, 0, 1, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 18) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 11, 12, 11, 10 };
            roadDirections = new int[] { 0, 1, 0, 1 };
            spawnWeights = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 8; this ten-slot set runs unchanged through level 22, across the step
                // from four to five roads.
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 19) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 10, 12, 13, 11 };
            roadDirections = new int[] { 1, 0, 1, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 20) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 12, 13, 14, 11 };
            roadDirections = new int[] { 0, 1, 0, 1 };
            spawnWeights = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 21) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Five entries per array, one for each road including the new one at baseX+224, which
            // is index 0 in roadPositions.
            roadSpeeds = new int[] { 7, 10, 9, 11, 8 };
            roadDirections = new int[] { 0, 1, 0, 1, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 22) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 8, 11, 12, 9, 10 };
            roadDirections = new int[] { 0, 1, 0, 1, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 23) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 11, 10, 12, 9, 13 };
            roadDirections = new int[] { 1, 0, 1, 0, 1 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 9, leaving only slots 0 and 12 unset.
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 24) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 11, 10, 12, 14, 13 };
            roadDirections = new int[] { 1, 0, 1, 0, 1 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 25) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 11, 14, 13, 14, 12 };
            roadDirections = new int[] { 0, 1, 0, 1, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Adds slot 12, the last one; from here to level 30 every slot but 0 holds 1.
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11 || i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 26) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Levels 26-30 repeat road speeds in a mirrored order, such as 13, 9, 13, 9, 13. Their
            // directions do not always alternate, as in 0, 1, 1, 1, 0.
            roadSpeeds = new int[] { 13, 9, 13, 9, 13 };
            roadDirections = new int[] { 0, 1, 1, 1, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 27) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 10, 14, 10, 14, 10 };
            // Only the middle road has direction 0 here; level 28 inverts this, with only its
            // middle road at 1.
            roadDirections = new int[] { 1, 1, 0, 1, 1 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 28) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // The outer roads are fastest at 14 and the second and fourth at 9, so the speeds are
            // symmetric around index 2.
            roadSpeeds = new int[] { 14, 9, 13, 9, 14 };
            roadDirections = new int[] { 0, 0, 1, 0, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 29) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            roadSpeeds = new int[] { 14, 8, 14, 8, 14 };
            roadDirections = new int[] { 1, 0, 1, 0, 1 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (levelNumber == 30) {
            level = levelNumber;
            startLane = 0;
            ducklingCount = 3;

            // Level 30 swaps level 29's pattern: the outer and middle roads get 8 and the second
            // and fourth get 14, with directions alternating from 0.
            roadSpeeds = new int[] { 8, 14, 8, 14, 8 };
            roadDirections = new int[] { 0, 1, 0, 1, 0 };
            spawnWeights = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        
        else if (levelNumber == 0) {
            // Level 0 is tested last, after all 30 numbered levels. Callers given level 0 must not
            // index roadPositions or the per-road arrays, because they stay null.
            level = levelNumber;  
            startLane = 0;

            // Five slots holding 1, 2, 3, 4, 5 rather than thirteen 0/1 entries, so here the
            // array's contents follow a different rule from levels 1-30.
            blockedTiles = new int[5];
            for (int i = 0; i < blockedTiles.length; i++) {
                blockedTiles[i] = i+1;
            }
        }
    }
}
