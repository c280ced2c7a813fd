/*
 * Runs a level pass: loadConfig reads reward levels from a text asset into `levels`, and five
 * stores inside one Preferences object keep the point total, per-level claim flags, per-level ad
 * counts and a hint level. Static methods reach a lazily created singleton, and `markClaimed` and
 * `addPoint` each persist their change and then call refreshState. refreshState recomputes the
 * cached `canClaim` and `allClaimed` flags from the first unclaimed entry. The searches stop at
 * the first entry that fails their test, so they assume `levels` is in ascending level order.
 */
package cyritec;

import levelreward.LevelReward;

import game.core2.AssetManager;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.Preferences;

import tools.AdLogger;

import prefs.PrefsFactory;

import store.BoolStore;
import store.CountStore;
import prefs.IntStore;

// 通行证等级管理器类
public class CyriTecManager {

	// 实例对象
	public static CyriTecManager instance;

	public static boolean debugMode;

	// 通行证配置存储
	public Preferences passStore;

	// 等级点数存储
	public IntStore pointStore;

	// 奖励领取状态存储
	public BoolStore claimStore;

	// 广告次数存储
	public CountStore adStore;

	// 提示等级存储
	public IntStore hintStore;

	// 通行证等级列表
	public Array<LevelReward> levels = new Array<LevelReward>();

	// 是否可领取
	public boolean canClaim;

	// 是否全部领取
	public boolean allClaimed;

	// 构造方法
	public CyriTecManager() {
		// Every store wraps this one Preferences object, so resetPass clearing it wipes points,
		// claims, ad counts and the hint level together; loadConfig runs last because its
		// refreshState reads these stores.
		passStore = PrefsFactory.getPreferences("PassLv");
		pointStore = new IntStore("Point", passStore);
		claimStore = new BoolStore("Cm_%s", passStore);
		adStore = new CountStore("AdC_%s", passStore);
		hintStore = new IntStore("HintID", passStore);
		loadConfig();
	}

	// 标记已领取
	public static void markClaimed(int level) {
		// Flush first, then refreshState, so `canClaim` and `allClaimed` move on to the next
		// unclaimed entry.
		getInstance().claimStore.put(level, true).flush();
		getInstance().refreshState();
	}

	// 重置通行证
	public static void resetPass() {
		// Only stored values are cleared; `canClaim`, `allClaimed` and `levels` keep their values
		// until the next refreshState.
		getInstance().passStore.clear();
		getInstance().passStore.flush();
	}

	// 获取点数
	public static int getPoint() {
		return getInstance().pointStore.get();
	}

	// 获取等级列表
	public static Array<LevelReward> getLevels() {
		return getInstance().levels;
	}

	// 获取剩余广告次数
	public static int getRemainingAd(LevelReward entry) {
		// Entries with no reward allowance give 0; otherwise the remainder is clamped at 0, e.g.
		// reward 3 with 1 ad watched gives 2, and with 5 watched gives 0.
		if (entry.reward < 1)
			return 0;
		int adc = getInstance().adStore.get(entry.level);
		int rev = entry.reward - adc;
		return rev >= 0 ? rev : 0;
	}

	// 获取单例
	public static CyriTecManager getInstance() {
		// The first call to any static member builds the instance, and that reads the config file.
		if (instance == null)
			instance = new CyriTecManager();
		return instance;
	}

	// 检查是否锁定
	public static boolean checkBlocked() {
		return getInstance().isBlocked();
	}

	// 检查是否达到指定点数
	public static boolean hasPoint(int point) {
		return getPoint() >= point;
	}

	// 检查是否已领取
	public static boolean isClaimed(int level) {
		return getInstance().claimStore.get(level);
	}

	// 检查是否可以领取指定等级之前的奖励
	public static boolean canClaimBefore(int level) {
		return getInstance().hasUnclaimedBefore(level);
	}

	// 获取是否可领取状态
	public static boolean getCanClaim() {
		return getInstance().canClaim;
	}

	// 检查是否可领取
	public static boolean isClaimable() {
		return getInstance().checkClaimable();
	}

	// 增加点数
	public static void addPoint() {
		// Adds exactly one point per call, then refreshes so a newly reached level can turn
		// `canClaim` on.
		getInstance().pointStore.add(1).flush();
		getInstance().refreshState();
	}

	// 刷新提示等级
	public static void refreshHintLevel() {
		getInstance().updateHintLevel();
	}

	// 增加广告次数
	public static void addAdCount(int level) {
		CountStore store = getInstance().adStore;
		int adc = store.get(level);
		// Read, add one, write: the count for a level starts at whatever the store returns for an
		// unseen key.
		store.put(level, adc + 1).flush();
	}

	// 锁定检查（始终返回false）
	public final boolean isBlocked() {
		// Read by its callers as "the pass is on" (icon shown, points awarded): on while a reward is left to claim.
		if (!allClaimed) return true;
		return false;
	}

	// 检查指定等级前是否有未领取的奖励
	public final boolean hasUnclaimedBefore(int level) {
		// Stops at the first entry whose level is at or above the argument; with levels 5, 10, 20
		// and argument 20, only 5 and 10 are checked.
		for (int i = 0; i < levels.size; i++) {
			int lv = levels.get(i).level;
			if (lv >= level)
				break;
			if (!claimStore.get(lv))
				return true;
		}
		return false;
	}

	// 检查是否可领取
	public final boolean checkClaimable() {
		// Depends on `canClaim` from the last refreshState, so it is false until some unclaimed
		// level has been reached.
		if (!canClaim)
			return false;
		int point = pointStore.get();
		int maxLevel = 0;
		// Finds the highest listed level the points reach; with levels 5, 10, 20 and 12 points,
		// maxLevel is 10, and with a stored hint level of 5 the method returns true.
		for (int i = 0, size = levels.size; i < size; i++) {
			LevelReward config = levels.get(i);
			if (point >= config.level) {
				maxLevel = config.level;
				continue;
			}
			break;
		}
		int hintLv = hintStore.get();
		return hintLv < maxLevel;
	}

	// 更新提示等级
	public final void updateHintLevel() {
		int point = pointStore.get();
		int maxLevel = 0;
		for (int i = 0, size = levels.size; i < size; i++) {
			LevelReward config = levels.get(i);
			if (point >= config.level) {
				maxLevel = config.level;
				continue;
			}
			break;
		}
		// Storing the same maxLevel that checkClaimable computes makes it return false until the
		// points reach the next listed level.
		hintStore.set(maxLevel).flush();
	}

	// 加载配置文件
	public final void loadConfig() {
		String raw = AssetManager.openFileHandle("conf/cyritec.txt").readString();
		// Splits on CRLF only, so a file with bare LF endings yields a single line.
		String[] lines = raw.split("\r\n");
		levels.clear();
		AdLogger.log(this, "载入配置... lines:", lines.length);
		int prevLevel = 0;
		for (String data : lines) {
			if (!data.trim().isEmpty()) {
				if (!data.startsWith("#")) {
					// Each entry gets the previous entry's level; null results are skipped and do
					// not advance prevLevel.
					LevelReward entry = LevelReward.parse(data, prevLevel);
					if (entry != null) {
						levels.add(entry);
						prevLevel = entry.level;
					}
				}
			}
		}
		refreshState();
		AdLogger.log(this, "奖励数量:", levels.size, " 已领取所有:",
				allClaimed);
	}

	// 刷新状态
	public final void refreshState() {
		// Examines only the first unclaimed entry in list order; with levels 5 and 10, level 5
		// claimed and 7 points, canClaim stays false and allClaimed becomes false. An empty list
		// leaves allClaimed true.
		canClaim = false;
		allClaimed = true;
		for (LevelReward config : levels) {
			if (claimStore.get(config.level)) {
				continue;
			}
			if (pointStore.get() >= config.level) {
				canClaim = true;
			}
			allClaimed = false;
			break;
		}
	}

}
