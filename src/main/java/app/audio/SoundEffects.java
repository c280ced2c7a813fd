/*
 * Maps named game events to sound asset paths and hands them to Tracker. Most methods fire a
 * one-shot effect, playBgm goes through the music call, and the rolling clip is looped until it is
 * stopped by the same path. The praise table picks a clip by chain length. The wrappers at the end
 * reuse earlier clips, so several event names share one file. The class holds no state beyond that
 * constant table.
 */
package app.audio;

import game.core2.Tracker;

public class SoundEffects {
	public static void playArrowBounce() {
		Tracker.playEffect("sound/se/lianji-jiantou-sheji.mp3");
	}

	/**
	 * Uses playMusic rather than playEffect, unlike every other wrapper here.
	 */
	public static void playBgm() {
		Tracker.playMusic("sound/se/zhu-bgm.mp3");
	}

	public static void playQuestionBallBreak() {
		Tracker.playEffect("sound/se/wenhaoqiu-po.mp3");
	}

	public static void playBirdGetHelp() {
		Tracker.playEffect("sound/se/niao-gethelp.mp3");
	}

	public static void playBirdFlap() {
		Tracker.playEffect("sound/se/niao-chibangdong.mp3");
	}

	public static void playBomb() {
		Tracker.playEffect("sound/se/bomb.mp3");
	}

	public static void playRecharge() {
		Tracker.playEffect("sound/se/chongneng.mp3");
	}

	public static void playBird() {
		Tracker.playEffect("sound/se/bird.mp3");
	}

	public static void playVineBreak() {
		Tracker.playEffect("sound/se/tengman-po.mp3");
	}

	/**
	 * Praise clips in order of rising chain length; entry k is played for a chain of k + 2.
	 */
	public static final String[] sounds = new String[]{
			"sound/se/good.mp3",
			"sound/se/great.mp3",
			"sound/se/amazing.mp3",
			"sound/se/unbelievable.mp3",
	};

	/**
	 * Chains outside the table play nothing. Chain 4 gives index 2, the third clip. Chain 5 gives
	 * index 3, the last clip. Chain 6 gives index 4, which equals sounds.length and is skipped, as
	 * is any chain below 2.
	 */
	public static void playSound(int chain) {
		int index = chain - 2;
		if (index >= 0 && index < sounds.length) {
			Tracker.playEffect(sounds[index]);
		}
	}

	public static void playCombo() {
		Tracker.playEffect("sound/se/combo1.mp3");
	}

	/**
	 * Plays the same asset as playIceBreak, so the two events sound identical.
	 */
	public static void playIce() {
		Tracker.playEffect("sound/se/ice.mp3");
	}

	public static void playSettleTick() {
		Tracker.playEffect("sound/se/jiesuan-diandian.mp3");
	}

	public static void playGameOver() {
		Tracker.playEffect("sound/se/gameover.mp3");
	}

	public static void playVictory() {
		Tracker.playEffect("sound/se/shengli.mp3");
	}

	public static void playFireBugFly() {
		Tracker.playEffect("sound/se/yinghuochong-fei.mp3");
	}

	public static void playIceBreak() {
		Tracker.playEffect("sound/se/ice.mp3");
	}

	public static void playRollBounce() {
		Tracker.playEffect("sound/se/guodong-chipangbianqiu.mp3");
	}

	public static void playRollingBallBreak() {
		Tracker.playEffect("sound/se/guodongqiu-po.mp3");
	}

	public static void playSkullBallBreak() {
		Tracker.playEffect("sound/se/kulouqiu-posui.mp3");
	}

	public static void playLevelUnlock() {
		Tracker.playEffect("sound/se/guanka-jiesuo.mp3");
	}

	public static void playLifeFlyToLevel() {
		Tracker.playEffect("sound/se/life-feidaoguanka.mp3");
	}

	public static void playLightningRollBreak() {
		Tracker.playEffect("sound/se/shandian-guidaoqiu-po.mp3");
	}

	public static void playCatBird() {
		Tracker.playEffect("sound/se/maotouying.mp3");
	}

	public static void playBallCollect() {
		Tracker.playEffect("sound/se/caiqiu.mp3");
	}

	public static void playReviveCountdown() {
		Tracker.playEffect("sound/se/fuhuo-daojishi.mp3");
	}

	public static void playReviveDialog() {
		Tracker.playEffect("sound/se/fuhuo-jiemiantanchu.mp3");
	}

	public static void playReviveAfterClick() {
		Tracker.playEffect("sound/se/fuhuo-dianjihou.mp3");
	}

	public static void playBack() {
		Tracker.playEffect("sound/se/back.mp3");
	}

	public static void playSlow() {
		Tracker.playEffect("sound/se/slow.mp3");
	}

	public static void playStoneClose() {
		Tracker.playEffect("sound/se/stoneclose.mp3");
	}

	public static void playEnergyFire() {
		Tracker.playEffect("sound/se/nengliang-fashe.mp3");
	}

	public static void playCannonShot() {
		Tracker.playEffect("sound/se/ball-paokoushot.mp3");
	}

	public static void playBallEnterGuide() {
		Tracker.playEffect("sound/se/ball-jinruguidao.mp3");
	}

	public static void playChange() {
		Tracker.playEffect("sound/se/change.mp3");
	}

	public static void playDoubleCannonTransform() {
		Tracker.playEffect("sound/se/shuangpaotai-zhuanhuan.mp3");
	}

	public static void playCannonOut() {
		Tracker.playEffect("sound/se/paotai-chulai.mp3");
	}

	public static void playBallExplosion() {
		Tracker.playEffect("sound/se/xueqiubaolie.mp3");
	}

	public static void playGetCrown() {
		Tracker.playEffect("sound/se/get-huangguan.mp3");
	}

	public static void playCollectStone() {
		Tracker.playEffect("sound/se/collectstone.mp3");
	}

	public static void playAttackedBall() {
		Tracker.playEffect("sound/se/ciqiu-beigongji.mp3");
	}

	public static void playBallBreak() {
		Tracker.playEffect("sound/se/ciqiu-posui.mp3");
	}

	public static void playLightning() {
		Tracker.playEffect("sound/se/jineng2-shandian.mp3");
	}

	/**
	 * Plays the same asset as playPropCollect.
	 */
	public static void playProp() {
		Tracker.playEffect("sound/se/prop.mp3");
	}

	public static void playPropCollect() {
		Tracker.playEffect("sound/se/prop.mp3");
	}

	public static void playFortune() {
		Tracker.playEffect("sound/se/yunshi.mp3");
	}

	public static void playArrow() {
		Tracker.playEffect("sound/se/arrow.mp3");
	}

	/**
	 * Loops the clip by path. stopRolling passes the identical string to end it, so both paths
	 * must stay in sync.
	 */
	public static void startRolling() {
		Tracker.loopEffect("sound/se/rolling.mp3");
	}

	public static void stopRolling() {
		Tracker.stopEffect("sound/se/rolling.mp3");
	}

	/**
	 * Uses the same path as playCollectStone, so that clip can be stopped through it.
	 */
	public static void stopCollectStone() {
		Tracker.stopEffect("sound/se/collectstone.mp3");
	}

	// Names the callers use for the wrappers above.
	public static void playThornBallBreak() {
		// Plays the same clip as playBallBreak.
		playBallBreak();
	}

	public static void playFrost() {
		// Plays the ball-explosion clip.
		playBallExplosion();
	}

	public static void playChestLocked() {
		playAttackedBall();
	}

	public static void playBonus() {
		playFireBugFly();
	}

	public static void playColorHit() {
		playRecharge();
	}

	/**
	 * Starts the rolling loop; a matching playRushEnd is needed or the loop keeps going.
	 */
	public static void playRushStart() {
		startRolling();
	}

	/**
	 * Stops the loop started by playRushStart.
	 */
	public static void playRushEnd() {
		stopRolling();
	}

	public static void playBattleStop() {
		// Plays the lightning clip.
		playLightning();
	}
}
