/*
 * Describes one playable level and keeps the player's results for it. A Level is constructed with
 * only its index and kind, then loadLevel reads a JSON map file, parses it with Gson into a
 * Levelgson and passes it to applyLevelData. That method copies the map settings onto this
 * object's public fields, derives the star bound and discolor time, and flips the rail y
 * coordinates. Point arrays are copied while int arrays are shared with the parsed object. Stars,
 * scores, streak and boost are never touched by applyLevelData; their setters keep stars,
 * bestScore and maxStreak from falling.
 */
package level;

import com.badlogic.gdx.Point;
import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.level.Levelgson;
import com.google.gson.Gson;

import app.core.ResourceManager;

/**
 * Holds one level's layout, rails, obstacle placement and scoring thresholds, plus per-play
 * stars, score and streak records. Built empty and filled from a parsed Levelgson.
 */
public class Level {
    /**
     * Fixed at construction and used for the map file name in loadLevel, for getLevelKey and for
     * getLabel.
     */
    public final int levelIndex;
    /**
     * Holds rail points after the y flip in applyLevelData, or null when the map has no such rail.
     * A non-empty rail2 is what makes getRailCount report 2 and raises the frame interval floor to
     * 20.
     */
    public Point[] rail1;
    public Point[] rail2;

    public boolean iceIsTarget;
    public boolean stoneIsTarget;
    public int moveCount;
    /**
     * This default, like those on speed, num, popNum and ballNum below, only holds until
     * applyLevelData overwrites it with the map's value.
     */
    public int rollInPos = 150;
    public LevelType kind;

	public int extra;
	public int[] extraValues;
	public int stoneNum;
	public int[] stonePos;
	public int[] stoneIces;
	public int iceNum;
	public int[] icePos;
	public int[] ices;
	public int cageNum;
	public boolean cageIsTarget;
	public int[] cagePos;
	public int coverNum;
	public boolean coverIsTarget;
	public int[] coverPos;
	public int thornNum;
	public int[] thornPos;
	public int birdNum;
	public boolean birdIsTarget;
	public int[] birdPos;
	public int[] birdIces;
	public int keyNum;
	public boolean keyIsTarget;
	public int[] keyPos;
	public int[] keyBirdPos;
	public int lavaNum;
	public boolean lavaIsTarget;
	public int[] lavaPos;
	public int[] lavaIces;
	public int tricolorNum;
	public boolean tricolorIsTarget;
	public int[] tricolorPos;
	public int[] tricolorIces;
	public int butterFlyNum;
	public boolean butterFlyIsTarget;
	public int[] butterFlyPos;
	public int[] butterFlyIces;
	public int discolorNum;
	public float discolorTime;
	public int[] discolorPos;
	public int[] discolorIces;
	public int lightningNum;
	public int[] lightningPos;
	public int blueStoneNum;
	public boolean blueStoneIsTarget;
	public int[] blueStonePos;
	public int beeNum;
	public boolean beeIsTarget;
	public int[] beePos;
	public int[] beeIces;
	public int spiderNum;
	public boolean spiderIsTarget;
	public int[] spiderPos;
	public int woodNum;
	public int[] woodPos;
	public int dragonflyNum;
	public boolean dragonflyIsTarget;
	public int[] dragonflyPos;
	public int[] dragonflyIces;
	public int[] magicCounts;
	public int[] magicPRs;
	public int[] lavaCounts;
	public int[] lavaPRs;
	public int[] glowwormCounts;
	public int[] glowwormPRs;
	public int jellyNum;
	public int[] jellyPos;
	public int[] jellyCounts;
	public int[] jellyPRs;
	public int[] snowCounts;
	public int[] snowPRs;
	public int[] bottleCounts;
	public int[] bottlePRs;
	public int[] coverCounts;
	public int[] coverPRs;
	public int[] cageCounts;
	public int[] cagePRs;
	public int[] iceCounts;
	public int[] icePRs;
	public int[] iceLayerPRs;
	public int[] colorChangeCounts;
	public int[] colorChangePRs;
	public int[] colorChangeIceLayerPRs;
	public int[] lightningCounts;
	public int[] lightningPRs;
	public int[] triColorCounts;
	public int[] triColorPRs;
	public int[] triColorIceLayerPRs;
	public int[] blueStoneCounts;
	public int[] blueStonePRs;
	public int[] spiderCounts;
	public int[] spiderPRs;
	public int[] woodCounts;
	public int[] woodPRs;
	public int[] ballSameCountPRs;
	public int collectId;
	public int[][] collectCounts;
	public int[] collectProbability;
	public int[] ballPRs;
	public boolean isDifficult;
	public int bossId;
	public String bossSet;
	public Point[] bossPos;
	public int speed = 50;
	public int num = 100;
	public Point[] pos;
	public int popNum = 5;
	public int ballNum = 4;
	public int shootType = 0;
	public int levelType;
	public int time;
	public int star1Score;
	public int star2Score;
	public int star3Score;
	/**
	 * Derived in applyLevelData rather than read from the map; star1Bound is a plain copy of
	 * star1Score.
	 */
	public int star3Bound;
	public int star1Bound;
	/**
	 * Changes only through setLoaded or direct assignment; neither loadLevel nor applyLevelData
	 * sets it.
	 */
	public boolean loaded;
	/**
	 * These per-play records start at zero and are left alone by applyLevelData, so reapplying map
	 * data keeps the player's progress.
	 */
	public int stars = 0;
	public int lastScore = 0;
	public int bestScore = 0;
	public int lastBoost = 0;
	public int maxStreak = 0;
	/**
	 * Added to speed in getFrameInterval before the floor is applied.
	 */
	public int speedBonus = 0;
	/**
	 * Keeps the last Levelgson given to applyLevelData so reloadLevel can apply it again;
	 * loadLevel sets it back to null afterwards.
	 */
	public Levelgson levelData;

	/**
	 * Like the other array getters, this returns the stored array itself, so a caller that writes
	 * into it changes this level's data and, for arrays assigned from the map, the parsed
	 * Levelgson as well.
	 */
	public int[] getCoverCounts() {
		return coverCounts;
	}

	public int getSpiderNum() {
		return spiderNum;
	}

	public int getCoverNum() {
		return coverNum;
	}

	public int[] getSpiderPRs() {
		return spiderPRs;
	}

	public int[] getCoverPRs() {
		return coverPRs;
	}

	public int[] getSpiderPos() {
		return spiderPos;
	}

	public int[] getCoverPos() {
		return coverPos;
	}

	public int getStars() {
		return stars;
	}

	public int[] getDiscolorIces() {
		return discolorIces;
	}

	public int getStar1Score() {
		return star1Score;
	}

	public int getDiscolorNum() {
		return discolorNum;
	}

	public int getStar2Score() {
		return star2Score;
	}

	public int[] getDiscolorPos() {
		return discolorPos;
	}

	public int getStar3Score() {
		return star3Score;
	}

	public float getDiscolorTime() {
		return discolorTime;
	}

	public int[] getStoneIces() {
		return stoneIces;
	}

	public int[] getDragonflyIces() {
		return dragonflyIces;
	}

	public int getStoneNum() {
		return stoneNum;
	}

	public int getDragonflyNum() {
		return dragonflyNum;
	}

	public int[] getStonePos() {
		return stonePos;
	}

	public int[] getDragonflyPos() {
		return dragonflyPos;
	}

	public int getThornNum() {
		return thornNum;
	}

	public int[] getGlowwormCounts() {
		return glowwormCounts;
	}

	public int[] getThornPos() {
		return thornPos;
	}

	public int[] getGlowwormPRs() {
		return glowwormPRs;
	}

	public int[] getTriColorCounts() {
		return triColorCounts;
	}

	public int[] getIceCounts() {
		return iceCounts;
	}

	public int[] getTriColorIceLayerPRs() {
		return triColorIceLayerPRs;
	}

	public int[] getIceLayerPRs() {
		return iceLayerPRs;
	}

	public int[] getTriColorPRs() {
		return triColorPRs;
	}

	public int getIceNum() {
		return iceNum;
	}

	public int[] getTricolorIces() {
		return tricolorIces;
	}

	public int[] getIcePRs() {
		return icePRs;
	}

	public int getTricolorNum() {
		return tricolorNum;
	}

	public int[] getIcePos() {
		return icePos;
	}

	public int[] getTricolorPos() {
		return tricolorPos;
	}

	public int[] getIces() {
		return ices;
	}

	public int getMoveCount() {
		return moveCount;
	}

	public int[] getJellyCounts() {
		return jellyCounts;
	}

	/**
	 * Each constant carries a label string; the HardChallengeLevel label differs from its constant
	 * name, so code that matches on labels must use "HardChallLevel".
	 */
	public enum LevelType {
        MainLevel("MainLevel"),
        TestLevel("TestLevel"),
        HardChallengeLevel("HardChallLevel");

        public String label;

        LevelType(String label) {
            this.label = label;
        }

        /**
         * Builds a new array on every call, in declaration order, so callers may modify the result
         * without affecting later calls.
         */
        public static LevelType[] allTypes() {
            return new LevelType[]{
                    MainLevel,
                    TestLevel,
                    HardChallengeLevel
            };
        }
    }

    /**
     * Sets only the index and kind; every map field keeps its Java default or the initializer
     * above until applyLevelData runs.
     */
    public Level(int i, LevelType levelType) {
        this.levelIndex = i;
        this.kind = levelType;
    }

    /**
     * Gives main levels their index and hard challenge levels the index offset by 10000, so hard
     * level 5 yields 10005 while main level 5 yields 5. Test levels, and any other kind, all share
     * key 0.
     */
    public int getLevelKey() {
        if (isMainLevel()) {
            return levelIndex;
        }
        if (isHardChallenge()) {
            return 10000 + levelIndex;
        }
        return 0;
    }

    public int getJellyNum() {
        return jellyNum;
    }

    public int getExtra() {
        return extra;
    }

    public int[] getJellyPRs() {
        return jellyPRs;
    }

    public int[] getWoodCounts() {
        return woodCounts;
    }

    public int[] getJellyPos() {
        return jellyPos;
    }

    public int getWoodNum() {
        return woodNum;
    }

    public int[] getKeyBirdPos() {
        return keyBirdPos;
    }

    public int[] getWoodPRs() {
        return woodPRs;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public int[] getWoodPos() {
        return woodPos;
    }

    public int[] getKeyPos() {
        return keyPos;
    }

    /**
     * The file name is built from levelIndex alone, so levelIndex 12 reads maps/level12.json
     * whatever the level kind is. Gson maps JSON keys onto Levelgson fields by name, and a missing
     * or unreadable file surfaces as an exception from the resource or parse call.
     */
    public void loadLevel() {
        levelData = new Gson().fromJson(ResourceManager
                .resolveFile("maps/level" + levelIndex + ".json").readString(),
                Levelgson.class);
        applyLevelData(levelData);
        // Clearing the reference after applying means a later reloadLevel does nothing until
        // applyLevelData is called again directly.
        levelData = null;
    }

    /**
     * Creates a fresh Point for each entry so later changes, such as the rail y flip, never reach
     * the source array. A null array throws NullPointerException on its length, and a null element
     * throws when its x is read.
     */
    public Point[] copyPoints(Point[] sour) {
        Point[] dest = new Point[sour.length];
        for (int i = 0; i < sour.length; i++) {
            Point p = sour[i];
            dest[i] = new Point(p.x, p.y);
        }
        return dest;
    }

    public int[] getLavaCounts() {
        return lavaCounts;
    }

    /**
     * Copies the map settings field by field and derives a few values; a maintainer adding a map
     * property must add the matching assignment here.
     */
    public void applyLevelData(Levelgson levelgson) {
        // A null argument leaves every field, including levelData, as it was.
        if (levelgson == null) {
            return;
        }
        // Stored before the copies so reloadLevel can repeat this whole step with the same source.
        this.levelData = levelgson;
        this.speed = levelgson.speed;
        this.num = levelgson.num;
        this.popNum = levelgson.popNum;
        // Copied unconditionally, so a map without pos throws NullPointerException from
        // copyPoints.
        this.pos = copyPoints(levelgson.pos);
        // Rails are reset first so a map without rails does not keep the rails of a previously
        // applied map.
        this.rail1 = null;
        this.rail2 = null;
        if (levelgson.rail1 != null)
            this.rail1 = copyPoints(levelgson.rail1);
        if (levelgson.rail2 != null)
            this.rail2 = copyPoints(levelgson.rail2);
        this.ballNum = levelgson.ballNum;
        this.shootType = levelgson.shootType;
        this.rollInPos = levelgson.rollInPos;
        this.levelType = levelgson.levelType;
        this.time = levelgson.time;
        this.star1Score = levelgson.star1Score;
        this.star2Score = levelgson.star2Score;
        this.star3Score = levelgson.star3Score;
        // Uses integer arithmetic, multiplying before dividing to keep precision: a star3Score of
        // 3500 gives 35000 / 7 = 5000, and 1000 gives 10000 / 7 = 1428.
        this.star3Bound = this.star3Score * 10 / 7;
        this.star1Bound = this.star1Score;
        this.stoneNum = levelgson.stoneNum;
        this.stoneIsTarget = levelgson.stoneIsTarget;
        // Plain int arrays are assigned by reference, so these fields share their arrays with the
        // Levelgson rather than holding copies.
        this.stonePos = levelgson.stonePos;
        this.stoneIces = levelgson.stoneIces;
        this.iceNum = levelgson.iceNum;
        this.iceIsTarget = levelgson.iceIsTarget;
        this.icePos = levelgson.icePos;
        this.ices = levelgson.ices;
        this.cageNum = levelgson.cageNum;
        this.cageIsTarget = levelgson.cageIsTarget;
        this.cagePos = levelgson.cagePos;
        this.coverNum = levelgson.coverNum;
        this.coverIsTarget = levelgson.coverIsTarget;
        this.coverPos = levelgson.coverPos;
        this.thornNum = levelgson.thornNum;
        this.thornPos = levelgson.thornPos;
        this.birdNum = levelgson.birdNum;
        this.birdIsTarget = levelgson.birdIsTarget;
        this.birdPos = levelgson.birdPos;
        this.birdIces = levelgson.birdIces;
        this.keyNum = levelgson.keyNum;
        this.keyIsTarget = levelgson.keyIsTarget;
        this.keyPos = levelgson.keyPos;
        this.keyBirdPos = levelgson.keyBirdPos;
        this.lavaNum = levelgson.lavaNum;
        this.lavaIsTarget = levelgson.lavaIsTarget;
        this.lavaPos = levelgson.lavaPos;
        this.lavaIces = levelgson.lavaIces;
        this.tricolorNum = levelgson.tricolorNum;
        this.tricolorIsTarget = levelgson.tricolorIsTarget;
        this.tricolorPos = levelgson.tricolorPos;
        this.tricolorIces = levelgson.tricolorIces;
        this.butterFlyNum = levelgson.butterFlyNum;
        this.butterFlyIsTarget = levelgson.butterFlyIsTarget;
        this.butterFlyPos = levelgson.butterFlyPos;
        this.butterFlyIces = levelgson.butterFlyIces;
        this.discolorNum = levelgson.discolorNum;
        // The map stores this time in tenths, so a stored 25 becomes 2.5f here.
        this.discolorTime = levelgson.discolorTime / 10.0f;
        this.discolorPos = levelgson.discolorPos;
        this.discolorIces = levelgson.discolorIces;
        this.lightningNum = levelgson.lightningNum;
        this.lightningPos = levelgson.lightningPos;
        this.blueStoneNum = levelgson.blueStoneNum;
        this.blueStoneIsTarget = levelgson.blueStoneIsTarget;
        this.blueStonePos = levelgson.blueStonePos;
        this.beeNum = levelgson.beeNum;
        this.beeIsTarget = levelgson.beeIsTarget;
        this.beePos = levelgson.beePos;
        this.beeIces = levelgson.beeIces;
        this.spiderNum = levelgson.spiderNum;
        this.spiderIsTarget = levelgson.spiderIsTarget;
        this.spiderPos = levelgson.spiderPos;
        this.woodNum = levelgson.woodNum;
        this.woodPos = levelgson.woodPos;
        this.dragonflyNum = levelgson.dragonflyNum;
        this.dragonflyIsTarget = levelgson.dragonflyIsTarget;
        this.dragonflyPos = levelgson.dragonflyPos;
        this.dragonflyIces = levelgson.dragonflyIces;
        this.magicCounts = levelgson.magicCounts;
        this.magicPRs = levelgson.magicPRs;
        this.lavaCounts = levelgson.lavaCounts;
        this.lavaPRs = levelgson.lavaPRs;
        this.glowwormCounts = levelgson.glowwormCounts;
        this.glowwormPRs = levelgson.glowwormPRs;
        this.jellyNum = levelgson.jellyNum;
        this.jellyPos = levelgson.jellyPos;
        this.jellyCounts = levelgson.jellyCounts;
        this.jellyPRs = levelgson.jellyPRs;
        this.snowCounts = levelgson.snowCounts;
        this.snowPRs = levelgson.snowPRs;
        this.bottleCounts = levelgson.bottleCounts;
        this.bottlePRs = levelgson.bottlePRs;
        this.coverCounts = levelgson.coverCounts;
        this.coverPRs = levelgson.coverPRs;
        this.cageCounts = levelgson.cageCounts;
        this.cagePRs = levelgson.cagePRs;
        this.iceCounts = levelgson.iceCounts;
        this.iceLayerPRs = levelgson.iceLayerPRs;
        this.icePRs = levelgson.icePRs;
        this.colorChangeCounts = levelgson.colorChangeCounts;
        this.colorChangePRs = levelgson.colorChangePRs;
        this.colorChangeIceLayerPRs = levelgson.colorChangeIceLayerPRs;
        this.lightningCounts = levelgson.lightningCounts;
        this.lightningPRs = levelgson.lightningPRs;
        this.triColorCounts = levelgson.triColorCounts;
        this.triColorPRs = levelgson.triColorPRs;
        this.triColorIceLayerPRs = levelgson.triColorIceLayerPRs;
        this.blueStoneCounts = levelgson.blueStoneCounts;
        this.blueStonePRs = levelgson.blueStonePRs;
        this.spiderCounts = levelgson.spiderCounts;
        this.spiderPRs = levelgson.spiderPRs;
        this.woodCounts = levelgson.woodCounts;
        this.woodPRs = levelgson.woodPRs;
        this.ballSameCountPRs = levelgson.ballSameCountPRs;
        this.collectId = levelgson.collectId;
        this.collectCounts = levelgson.collectCounts;
        this.collectProbability = levelgson.collectProbability;
        this.ballPRs = levelgson.ballPRs;
        this.isDifficult = levelgson.isDifficult;
        this.bossId = levelgson.bossId;
        this.bossSet = levelgson.bossSet;
        // Replaced only when the map supplies boss positions; otherwise any value from an earlier
        // apply stays in place.
        if (levelgson.bossPos != null) {
            this.bossPos = copyPoints(levelgson.bossPos);
        }
        // flip rail y coordinates against the 720 px screen height
        if (this.rail1 != null) {
            // Works on the copies made above, so the Levelgson's own points keep their original y.
            // That is why reloadLevel flips fresh values instead of flipping an already flipped
            // rail back. A point at y 100 ends up at 620.
            for (int i = 0; i < this.rail1.length; i++) {
                Point p = this.rail1[i];
                p.y = 720 - p.y;
            }
        }
        if (this.rail2 != null) {
            for (int i2 = 0; i2 < this.rail2.length; i2++) {
                Point p2 = this.rail2[i2];
                p2.y = 720 - p2.y;
            }
        }
    }

    public int[] getBallPRs() {
        return ballPRs;
    }

    public int[] getLavaIces() {
        return lavaIces;
    }

    /**
     * Reapplies the stored Levelgson, which rebuilds the point copies and reassigns the shared int
     * arrays, and leaves the play records intact. It has no effect when levelData is null, which
     * is the state loadLevel leaves behind.
     */
    public void reloadLevel() {
        if (this.levelData != null) {
            applyLevelData(this.levelData);
        }
    }

    public int[] getBallSameCountPRs() {
        return ballSameCountPRs;
    }

    public int getLavaNum() {
        return lavaNum;
    }

    public boolean isDifficult() {
        return isDifficult;
    }

    public int getBallNum() {
        return ballNum;
    }

    public int[] getLavaPRs() {
        return lavaPRs;
    }

    public boolean isHardChallenge() {
        return kind == LevelType.HardChallengeLevel;
    }

    public int[] getBeeIces() {
        return beeIces;
    }

    public int[] getLavaPos() {
        return lavaPos;
    }

    public boolean isMainLevel() {
        return kind == LevelType.MainLevel;
    }

    public int getBeeNum() {
        return beeNum;
    }

    /**
     * Joins a prefix for the kind with the index, so main level 3 becomes the value of S.level
     * followed by " 3", and test level 3 becomes "Test 3".
     */
    public String getLabel() {
        switch (kind) {
            case HardChallengeLevel:
                return S.hard + " " + levelIndex;
            case TestLevel:
                return "Test " + levelIndex;
            case MainLevel:
                return S.level + " " + levelIndex;
            default:
                return "Unset-" + levelIndex;
        }
    }

    /**
     * Counts as a first run only for a main level that has never earned a star; test and hard
     * challenge levels always return false.
     */
    public boolean isFirstRun() {
        return isMainLevel() && stars < 1;
    }

    public int[] getBeePos() {
        return beePos;
    }

    public int[] getLightningCounts() {
        return lightningCounts;
    }

    /**
     * Returns false for every level kind.
     */
    public boolean isEndless() {
        return false;
    }

    public int[] getBirdIces() {
        return birdIces;
    }

    public int getLightningNum() {
        return lightningNum;
    }

    public boolean isTestLevel() {
        return kind == LevelType.TestLevel;
    }

    public int getBirdNum() {
        return birdNum;
    }

    public int[] getLightningPRs() {
        return lightningPRs;
    }

    public void setLastBoost(int boost) {
        this.lastBoost = boost;
    }

    public int[] getBirdPos() {
        return birdPos;
    }

    public int[] getLightningPos() {
        return lightningPos;
    }

    /**
     * Only raises the record, so a stored 8 stays 8 after setMaxStreak(5) and becomes 12 after
     * setMaxStreak(12).
     */
    public void setMaxStreak(int streak) {
        if (streak > maxStreak) {
            maxStreak = streak;
        }
    }

    public   int[] getBlueStoneCounts() {
        return blueStoneCounts;
    }

    public   int[] getMagicCounts() {
        return magicCounts;
    }

    public void setLoaded(boolean b) {
        loaded = b;
    }

    public   int getBlueStoneNum() {
        return blueStoneNum;
    }

    public   int[] getMagicPRs() {
        return magicPRs;
    }

    /**
     * lastScore always takes the new value, while bestScore only ever rises.
     */
    public void setScore(int score) {
        this.lastScore = score;
        if (score > this.bestScore) {
            this.bestScore = score;
        }
    }

    public   int[] getBlueStonePRs() {
        return blueStonePRs;
    }

    public int getStar3Bound() {
        return star3Bound;
    }

    /**
     * Stars only rise. A lower or equal value leaves it unchanged.
     */
    public void setStars(int count) {
        if (count > stars) {
            stars = count;
        }

    }

    public   int[] getBlueStonePos() {
        return blueStonePos;
    }

    public int getNum() {
        return num;
    }

    /**
     * Overwrites the count without any range check, unlike the score and star setters.
     */
    public void setMoveCount(int round) {
        this.moveCount = round;
    }

    public   int[] getBottleCounts() {
        return bottleCounts;
    }

    public   int getPopNum() {
        return popNum;
    }

    public   int[] getBottlePRs() {
        return bottlePRs;
    }

    public   Point[] getPos() {
        return pos;
    }

    public   int[] getButterFlyIces() {
        return butterFlyIces;
    }

    /**
     * Index 0 maps to rail1 and 1 to rail2, and any other index returns null. Either rail may also
     * be null when the map has none, so callers must check the result.
     */
    public Point[] getRail(int index) {
        switch (index) {
            case 0:
                return this.rail1;
            case 1:
                return this.rail2;
            default:
                return null;
        }
    }

    public   int getButterFlyNum() {
        return butterFlyNum;
    }

    public   Point[] getRail1() {
        return rail1;
    }

    public   int[] getButterFlyPos() {
        return butterFlyPos;
    }

    public   Point[] getRail2() {
        return rail2;
    }

    public   int[] getCageCounts() {
        return cageCounts;
    }

    /**
     * Reports 2 only when rail2 holds at least one point and 1 otherwise, even when rail1 is null
     * or empty.
     */
    public int getRailCount() {
        if (this.rail2 != null && this.rail2.length > 0) {
            return 2;
        }
        return 1;
    }

    public   int getCageNum() {
        return cageNum;
    }

    public int getRollInPos() {
        return rollInPos;
    }

    public   int[] getCagePRs() {
        return cagePRs;
    }

    public int getShootType() {
        return shootType;
    }

    public   int[] getCagePos() {
        return cagePos;
    }

    public   int[] getSnowCounts() {
        return snowCounts;
    }

    public   int[] getColorChangeCounts() {
        return colorChangeCounts;
    }

    public   int[] getSnowPRs() {
        return snowPRs;
    }

    public   int[] getColorChangeIceLayerPRs() {
        return colorChangeIceLayerPRs;
    }

    /**
     * Adds speedBonus to speed, raises the sum to a floor and divides by 1000. With speed 50 and
     * no bonus the result is 0.05f, while speed 10 on a single rail is raised to 17 and gives
     * 0.017f.
     */
    public float getFrameInterval() {
        int innerSpeedBonus = speed + speedBonus;
        int minSpeed;
        // Two-rail levels use a higher floor, 20 instead of 17, with the same non-empty rail2 test
        // as getRailCount.
        if(rail2 != null && rail2.length > 0)
           minSpeed = 20;
        else
            minSpeed = 17;
        return  (float) Math.max(minSpeed, innerSpeedBonus) / 1000f;
    }

    public   int[] getColorChangePRs() {
        return colorChangePRs;
    }

    public   int[] getSpiderCounts() {
        return spiderCounts;
    }

}
