/*
 * Lazily created singleton that reports level 20 and every multiple of 50 to its listeners and a
 * log, recording each such level through logWriter so later calls for it return early.
 */
package stats;

import common.Logs;
import tools.AdLogger;
import com.badlogic.gdx.utils.Array;
import logging.LogChannel;
import records.LogWriter;

/**
 * 关卡分析
 */
public class LevelStats {
	public final Array<LevelListener> listeners = new Array<LevelListener>();
	public static LevelStats instance;
	public LogChannel analyzeLog;
	public LogWriter logWriter;

	public static LevelStats getInstance() {
		if (instance == null) {
			instance = new LevelStats();
		}
		return instance;
	}

	public LevelStats() {
		analyzeLog = Logs.getChannel("ZML_ANALYZE");
		logWriter = new LogWriter("LPss%s", analyzeLog);
	}

	public static void reportLevel(int level) {
		getInstance().onLevelReached(level);
	}

	public final void onLevelReached(int level) {
		// 0, 20, 50 and 100 pass this test; 30 and 60 do not.
		if (level == 20 || (level % 50 == 0)) {
			// 每个关卡只统计一次
			if (logWriter.isWritten(level)) return;

			for (LevelListener listener : listeners) {
				listener.onLevel(level);
			}

			AdLogger.log(this, "通关统计分析>>", level);

			logWriter.write(level, true).flush();
		}
	}
}
