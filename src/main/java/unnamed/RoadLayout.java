package unnamed;

import com.fenvinix.title.TitleCanvas;
import java.util.Random;

/**
 * Holds per-level layout data for levels 1-30, chosen once in the constructor: road geometry, row
 * settings and per-level tile arrays. Level 0 sets only level, startLane and blockedTiles; every
 * other field keeps its default.
 */
public final class RoadLayout {

    public int rightEdge;
    public int topEdge;
    public int rowCount;
    public int rowSpacing;
    public int startLane;
    public int segmentCount;
    public int[] tileTypes;
    public int[] tileVariants;
    public int[] tileLengths;
    public int level;
    private int[] blockedTiles;
    public int roadWidth = 53;
    public int screenWidth = 640;

    public int[][] roadPositions;
    public String backgroundImage;
    public int roadCount;
    private int baseX;
    private int baseY;

    
    /**
     * The counter picks the level. Values outside 0-30 leave the arrays null, roadCount and
     * rowCount at 0 and backgroundImage null, so callers must pass 0..30 or check for null.
     */
    public RoadLayout(int counter) {
        // The Random made here is dropped at once; no field is set from it.
        new Random();
        // Both branches copy the same origin, so baseX and baseY only vary with
        // TitleCanvas.offsetX and offsetY. A screenWidth between 177 and 239 matches neither
        // branch and leaves both at 0, putting every position at the screen's top-left.
        if(TitleCanvas.screenWidth>= 240){
  	  	  baseX = TitleCanvas.offsetX;
          baseY = TitleCanvas.offsetY;
  	  	}
  	  	else if(TitleCanvas.screenWidth <= 176){
  	  	  baseX = TitleCanvas.offsetX;
          baseY = TitleCanvas.offsetY;
  	  	}
        // This must run after baseX and baseY are set, because every road position and edge is an
        // offset from them.
        configureLevel(counter);
    }

    // Sets road layout, row settings and tiles for levels 1-30; level 0 only fills blockedTiles with 1..5.
    private void configureLevel(int counter) {
        // This block picks the road count and image by level band: 1-5 gives two roads, 6-10
        // three, 11-20 four and 21-30 five. roadPositions always has roadCount entries, ordered
        // from rightmost to leftmost.
        if (counter >= 1 && counter <=5) {

            rightEdge = baseX+180;
            // topEdge is taken from baseX, not baseY, like the other edges.
            topEdge = baseX+50;
            backgroundImage = "twoRoad.png";
            roadCount = 2;
            // Neighbouring roads sit 47 pixels apart, as in baseX+129 and baseX+82. Adding a road
            // means adding a pair 47 further along and raising roadCount to match.
            roadPositions = new int[][] {
                    {baseX+129, baseY}, {baseX+82, baseY}
            };
        }
        else if (counter >= 6 && counter <= 10) {
            rightEdge = baseX+233;
            topEdge = baseX+50;
            backgroundImage = "threeRoad.png";
            roadCount = 3;
            roadPositions = new int[][] {
                    {baseX+176, baseY}, {baseX+129, baseY}, {baseX+82, baseY}
            };
        }
        else if (counter >= 11 && counter <= 20) {
            rightEdge = baseX+233;
            // From level 11 on, topEdge drops the +50 offset, because the fourth road starts at
            // baseX+36, left of the earlier first road at +82.
            topEdge = baseX;
            backgroundImage = "fourRoad.png";
            roadCount = 4;
            roadPositions = new int[][] {
                    {baseX+177, baseY}, {baseX+130, baseY}, {baseX+83, baseY}, {baseX+36, baseY}
            };
        }
        else if (counter >= 21 && counter <= 30) {
            // rightEdge grows by 47 for the fifth road, from 233 to 280, matching the added road
            // at baseX+224.
            rightEdge = baseX+280;
            topEdge = baseX;
            backgroundImage = "fiveRoad.png";
            roadCount = 5;
            roadPositions = new int[][] {
                    {baseX+224, baseY}, {baseX+177, baseY}, {baseX+130, baseY}, {baseX+83, baseY}, {baseX+36, baseY}
            };
        }


        // Row bands do not line up with road bands. Level 16 keeps four roads but widens
        // rowSpacing from 30 to 35, and levels 26-30 widen it to 50. rowCount always equals
        // roadCount for the same level.
        if (counter >= 1 && counter <= 5) {
            rowSpacing = 30;
            rowCount = 2;
        } else if (counter >= 6 && counter <= 10) {
            rowSpacing = 30;
            rowCount = 3;
        } else if (counter >= 11 && counter <= 15) {
            rowSpacing = 30;
            rowCount = 4;
        } else if (counter >= 16 && counter <= 20) {
            rowSpacing = 35;
            rowCount = 4;
        } else if (counter >= 21 && counter <= 25) {
            rowSpacing = 35;
            rowCount = 5;
        } else if (counter >= 26 && counter <= 30) {
            rowSpacing = 50;
            rowCount = 5;
        }

        // Every level from 1 to 30 uses the same pattern. level mirrors the counter, startLane is
        // 0, and tileTypes, tileVariants and tileLengths are parallel arrays of equal length that
        // match the level's road count. blockedTiles always has 13 slots, where 1 means blocked.
        if (counter == 1) {
            level = counter;
            startLane = 0;
            // segmentCount is 2 only on level 1; levels 2-30 all use 3.
            segmentCount = 2;

            tileTypes = new int[] { 6, 7 };
            tileVariants = new int[] { 0, 1 };
            tileLengths = new int[] { 3, 3 };

            // This sets slots 1, 4, 5 and 10. Later levels add slots, and the sets never shrink as
            // the counter rises: by 25-30, every slot except 0 is set.
            blockedTiles = new int[13];
            // Writing 0 in the else branch changes nothing on a new int array, but it keeps the
            // blocked set written out in full in each condition.
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 2) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 8, 8 };
            tileVariants = new int[] { 1, 0 };
            tileLengths = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 3) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 8,9 };
            tileVariants = new int[] { 0, 1 };
            tileLengths = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 4) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 10, 9 };
            tileVariants = new int[] { 1, 0 };
            tileLengths = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Levels 4-6 add slot 6 to the blocked set.
                if (i == 1 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 5) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 10, 11 };
            tileVariants = new int[] { 0,  1 };
            tileLengths = new int[] { 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 6) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 6, 7, 8 };
            tileVariants = new int[] { 0, 1, 0 };
            tileLengths = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 7) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 9, 7, 8 };
            tileVariants = new int[] { 1, 0, 1 };
            tileLengths = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Levels 7-8 add slot 2, and levels 9-12 add slot 11 as well.
                if (i == 1 || i == 2 ||  i == 4 || i == 5 || i == 6 || i == 10	) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 8) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 9, 10, 11 };
            tileVariants = new int[] { 0, 1, 0 };
            tileLengths = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 ||i == 2 || i == 4 || i == 5 || i == 6 || i == 10) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 9) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 13, 12, 11 };
            tileVariants = new int[] { 1, 0, 1 };
            tileLengths = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 10) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 13, 14, 13 };
            tileVariants = new int[] { 0, 1, 0 };
            tileLengths = new int[] { 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 11) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 6, 7, 8, 7 };
            tileVariants = new int[] { 0, 1, 0, 1 };
            tileLengths = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 12) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 9, 8, 7, 6 };
            tileVariants = new int[] { 1, 0, 1, 0 };
            tileLengths = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 10 || i ==11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 13) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 8, 10, 9, 11 };
            tileVariants = new int[] { 0, 1, 0, 1 };
            tileLengths = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Levels 13 and 14 add slot 7, and level 15 adds slot 3 too.
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 14) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 13, 14, 12, 11 };
            tileVariants = new int[] { 1, 0, 1, 0 };
            tileLengths = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 15) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 12, 14, 13, 14 };
            tileVariants = new int[] { 0, 1, 0, 1 };
            tileLengths = new int[] { 3, 3, 3, 3 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 16) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 6, 8, 7, 9 };
            tileVariants = new int[] { 0, 1, 0, 1 };
            // From level 16 on, every tile length drops from 3 to 2, alongside the wider
            // rowSpacing.
            tileLengths = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 17) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 7, 9, 8, 10 };
            tileVariants = new int[] { 1, 0, 1, 0 };
            tileLengths = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 18) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 11, 12, 11, 10 };
            tileVariants = new int[] { 0, 1, 0, 1 };
            tileLengths = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                // Levels 18-22 add slot 8; 23 and 24 add slot 9; from 25 on, slot 12 is set too,
                // so only slot 0 stays 0.
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 19) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 10, 12, 13, 11 };
            tileVariants = new int[] { 1, 0, 1, 0 };
            tileLengths = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 20) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 12, 13, 14, 11 };
            tileVariants = new int[] { 0, 1, 0, 1 };
            tileLengths = new int[] { 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 21) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 7, 10, 9, 11, 8 };
            tileVariants = new int[] { 0, 1, 0, 1, 0 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 22) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 8, 11, 12, 9, 10 };
            tileVariants = new int[] { 0, 1, 0, 1, 0 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 23) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 11, 10, 12, 9, 13 };
            tileVariants = new int[] { 1, 0, 1, 0, 1 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 24) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 11, 10, 12, 14, 13 };
            tileVariants = new int[] { 1, 0, 1, 0, 1 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 25) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 11, 14, 13, 14, 12 };
            tileVariants = new int[] { 0, 1, 0, 1, 0 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11 || i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 26) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            // Levels 26-30 repeat tile types in a mirrored order, such as 13, 9, 13, 9, 13. Their
            // variant rows do not always alternate, as in 0, 1, 1, 1, 0.
            tileTypes = new int[] { 13, 9, 13, 9, 13 };
            tileVariants = new int[] { 0, 1, 1, 1, 0 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 27) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 10, 14, 10, 14, 10 };
            tileVariants = new int[] { 1, 1, 0, 1, 1 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 28) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 14, 9, 13, 9, 14 };
            tileVariants = new int[] { 0, 0, 1, 0, 0 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 29) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 14, 8, 14, 8, 14 };
            tileVariants = new int[] { 1, 0, 1, 0, 1 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        else if (counter == 30) {
            level = counter;
            startLane = 0;
            segmentCount = 3;

            tileTypes = new int[] { 8, 14, 8, 14, 8 };
            tileVariants = new int[] { 0, 1, 0, 1, 0 };
            tileLengths = new int[] { 2, 2, 2, 2, 2 };

            blockedTiles = new int[13];
            for (int i = 0; i < blockedTiles.length; i++) {
                if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i ==9 || i ==10 || i == 11|| i == 12) {
                    blockedTiles[i] = 1;
                } else {
                    blockedTiles[i] = 0;
                }
            }

        } 
        
        else if (counter == 0) {
            level = counter;  
            startLane = 0;

            blockedTiles = new int[5];
            for (int i = 0; i < blockedTiles.length; i++) {
                blockedTiles[i] = i+1;
            }
        }
    }
}
