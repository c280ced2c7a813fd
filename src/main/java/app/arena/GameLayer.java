/*
 * Drives one level's play on the battle scene from entry to result. onLayerReady shows either a
 * video-reward dialog or a level intro, and start props and the intro reach startInitialRoll and
 * initGameLoop through timed actions. initGameLoop sets gameStarted and starts the RewardSpawner
 * and PushController, after which update advances the battle scene each frame as far as the
 * GameState phase allows. A win runs the ballDropTask, then checkSettleTrigger, an optional
 * interstitial and showWinSettlement; a loss goes through onReviveRequest to a revive dialog or to
 * prepareNextRound and onGameOver. Pause, push modes, score and coins all act on the shared
 * model.state.
 */
package app.arena;

import com.badlogic.gdx.Point;

import app.audio.SoundEffects;
import app.callback.Callback;
import app.callback.SingleConsumer;
import app.path.LevelController;
import app.reward.PropType;
import app.screen2.GameScene;
import app.skill.LightningPropModule;
import app.ui.BaseDialog;

import tools.AdTracker;

import tools.AdLogger;
import common.AdManager;
import common.Constants;
import com.badlogic.gdx.utils.Array;

import game.GameConfig;

import game.core.GameContext;
import game.core.GameState;
import game.core.PushMode;

import action.TimedAction;

import java.util.Comparator;

import level.Level;

import cyritec.CyriTecManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;

import event.Trigger;

import game.core2.GameFlags;
import game.core2.GameSession;
import game.core2.Tracker;

import task.Timer;

import hub.ChallengeProgress;

import result.ResultData;
import result.WinResult;

public class GameLayer extends BaseScreen {
	/** 输的次数 **/
	public static int loseCount = 0;
	/** 按 getOrder() 升序排列道具 **/
	public static final Comparator<PropType> PROP_ORDER = new Comparator<PropType>() {
		@Override
		public int compare(PropType first, PropType second) {
			if (first.getOrder() < second.getOrder()) {
				return -1;
			}
			if (first.getOrder() > second.getOrder()) {
				return 1;
			}
			return 0;
		}
	};

    // -----------------------------------------------------------------------
    // Fields
    // -----------------------------------------------------------------------
    public final GameState gameState;
    public final RewardSpawner rewardSpawner;
    public final PushController pushController;
    public boolean gameStarted = false;
    public int reviveCount;
    /**
     * Each run calls beginAll and marks the task done once allOwnersHit reports true; showStar and
     * checkGameWin clear done before queuing it again, so this one instance serves every win of
     * the layer.
     */
    public Timer ballDropTask = new Timer(0.06F) {
        @Override
        public void run() {
            game.getBattleScene().beginAll();
            if (game.getBattleScene().allOwnersHit()) {
                done = true;
            }
        }
    };

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    public GameLayer(GameScene owner, GameContext ctx) {
        super(owner, ctx);
        this.gameState = ctx.state;
        this.rewardSpawner = new RewardSpawner(owner, ctx);
        this.pushController = new PushController(owner, ctx);
        // transformLevelPoints changes the Level's point arrays in place, so building a second
        // GameLayer over the same Level object rotates its points a second time.
        transformLevelPoints(ctx.level);
    }

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    public static void transformLevelPoints(Level level) {
        rotatePoints(level.getRail1());
        rotatePoints(level.getRail2());
        rotatePoints(level.getPos());
    }

    /**
     * 是否可以显示评分窗口
     */
    public static boolean shouldRateApp() {
        long last = GameConfig.instance.getPreferences().getLong("rateLastShowTime", 0l);
        if (last == 0)// 从来没有显示过
            return true;
        // nowTime is in seconds, so rateLastShowTime must be stored as epoch seconds for the gap
        // check to hold.
        long nowTime = System.currentTimeMillis() / 1000;
        // 间隔时间 12小时
        if (nowTime - last >= 43200L)
            return true;
        return false;
    }

    // 以 (640,360) 为原点的坐标旋转 90° 后平移到以 (360,540) 为原点
    public static void rotatePoints(Point[] points) {
        // A null array is ignored; every Point in a non-null array is changed in place.
        if (points == null)
            return;
        for (Point e : points) {
            // Each point is made relative to (640,360), its angle raised by 90° with its length
            // kept, then placed relative to (360,540); (740,360) gives offset (100,0), angle 90°
            // and length 100, so it lands near (360,640), and the int casts truncate toward zero,
            // which can leave a coordinate one unit short.
            float ox1 = (e.x - 640);
            float oy1 = (e.y - 360);
            float angle1 = (MathUtils.atan2(oy1, ox1) * MathUtils.radiansToDegrees + 90);
            float oo = Vector2.len(ox1, oy1);
            int angle2 = (int) (MathUtils.cosDeg(angle1) * oo);
            int oy2 = (int) (MathUtils.sinDeg(angle1) * oo);
            e.x = (360 + angle2);
            e.y = (540 + oy2);
        }
    }

    public void showSettlementAd() {
    	boolean skip = (AdManager.isAdsRemoved() || AdManager.isAdsSkipped());
    	boolean hasAd = AdManager.hasInterstitial(true);
		AdLogger.log(this, "分数结算结束,检测胜利广告弹出 isSkip[", skip, "] isHasAd[", hasAd, "]");
        // 广告
        if (!skip && hasAd) {
           // The callback ignores its Boolean, so the win settlement follows whether or not the ad
           // was actually shown.
           AdManager.showInterstitial(true, "gameWin", new SingleConsumer<Boolean>() {
				
				@Override
				public void accept(Boolean t) {
					onSettleComplete();
				}
			});
        } else {
        	onSettleComplete();
        }
    }

    public void onSettleComplete() {
    	this.showWinSettlement();
    }

    /** 显示视频奖励 **/
    public void showVideoReward() {
        AdLogger.log(this, "游戏流程: 显示视频奖励界面");
        // The start dialog's trigger fires once when the dialog hides and continues the flow
        // through showStartProps.
        model.state.setGiftDialogPhase();
        game.getIngameStage().showStartDialog().addAction(new Trigger(Trigger.TriggerType.CallOnce_HideDone) {
            @Override
            public void fire(BaseDialog hostDialog) {
                showStartProps();
            }
        });
    }

    /**
     * 使用开始道具
     */
    public void useStartProps(Array<PropType> props) {
        // The intro is started before the props are applied, so they take effect while the intro's
        // delayed ball reset and roll are still pending; prop types without a case are ignored.
        showLevelIntro();
        for (PropType type : props) {
            switch (type) {
                case SP1_LightningBall:
                    useLightningProp();
                    break;
                case SP2_Frozen:
                    useFrozenProp();
                    break;
                case SP3_Recharge:
                    useRechargeProp();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开始游戏
     */
    public void startGame() {
        // Reached from startTutorial when no guide runs; it marks the stage as playing and enters
        // the play phase that update and PushController tick on.
        AdLogger.log(this, "游戏流程: 正式开始游戏");
        game.getIngameStage().setPlaying(true);
        model.state.setPaused(true);
        model.state.setPlayPhase();
    }

    public void startInitialRoll() {
        // initGameLoop runs only after the battle scene's tween ends, so update stays idle during
        // the tween because gameStarted is still false.
        game.getBattleScene().runWithTween(new Callback() {
            @Override
            public void call() {
                initGameLoop();
            }
        });
    }

    /** 使用冰冻道具 **/
    public final void useFrozenProp() {
        game.getBattleScene().resetEngines();
    }

    /** 使用回收道具 **/
    public final void useRechargeProp() {
        game.getIngameStage().addDragHint();
    }

    /**
     * 使用闪电道具
     */
    public final void useLightningProp() {
    	LightningPropModule action = model.tiles.lightningProp;
        // The counts are replaced by a single entry of 10 before refresh reads the level; earlier
        // counts are discarded.
        action.counts = new int[]{10};
        action.refresh(model.level);
    }

    /**
     * 游戏胜利
     */
    public void showStar(int rewardId) {
    	AdLogger.log(this, "游戏胜利!");
        // rewardId 2 gives midCount, 3 gives highCount and any other value, including 0 or 1,
        // gives lowCount; the score then settles through the same ball drop that checkGameWin
        // uses.
        switch (rewardId) {
            default:
            	model.state.score = model.lowCount;
                break;
            case 2:
            	model.state.score = model.midCount;
                break;
            case 3:
            	model.state.score = model.highCount;
                break;
        }
        model.state.setGameOverPhase();
        ballDropTask.setDone(false);
        game.getEffectLayer().addTopAction(ballDropTask);
        model.state.setPaused(false);
    }

    public void stopRolling() {
        model.state.setPaused(false);
    }

    public boolean settleStarted;

    public void onHitEffect(Vector2 pos, int combo) {
    }

    public void checkSettleTrigger() {
        // settleStarted lets the settlement run once; later calls return at once even while
        // allOwnersHit stays true.
        if (settleStarted) return;
        if (game.getBattleScene().allOwnersHit()) {
        	settleStarted = true;
        	this.showSettlementAd();
        }
    }

    /***********************复活*********************************************************************************/
    public void onReviveRequest() {
        model.state.setGameOverWaitPhase();
        game.getBattleScene().syncScores();
        // 是否可以复活
        boolean isSuccess = ((PropType.Revive_Token.getCount() > 0 || !GameFlags.enabled) || reviveCount < 1 && AdManager.hasRewardedVideo());
        if (isSuccess) {
            // Nothing in this class resets reviveCount, so the rewarded-video path is offered once
            // per GameLayer.
            reviveCount++;
            game.getIngameStage().showReviveDialog(reviveCount);
        } else {
            prepareNextRound();
        }
    }

    public void update(float dt) {
        if (!gameStarted) {
            return;
        }

        BattleScene ctrl = game.getBattleScene();
        GameState state = model.state;
        // haltPlayers runs every frame before any early return, including while pauseGame has
        // blocked input.
        ctrl.haltPlayers();

        // pauseGame sets the input flag, so a paused game skips hit updates, score flushing and
        // engine ticks.
        if (state.isInput())
            return;
        if (ctrl.getPlayerCount() < 1)
            return;
        ctrl.updateHits(dt);
        // Scores gathered this frame (addScore) show as one averaged popup and reach score.
        state.flushScore();

        // The step tick, the input timer and play time advance only in GamePlay; other phases
        // still get hit updates and score flushing above.
        if (state.getPhase() == GameState.Phase.GamePlay) {
        	ctrl.tickStep(dt);
        	game.getInputController().updateTimer(dt);
        	model.playStats.playTime += dt;
        }


        if (state.isEnded()) {
            // The ended flag is cleared only once the cannon is ready and no skill is active, so
            // it can stay set over several frames.
            if (ctrl.getCannon().isReady() && !ctrl.isSkillActive()) {
                state.setEnded(false);
            }
        }

        // 不活跃时不再更新 tick 和掉洞
        if (!isActive())
            return;
        // isActive is false in GameRevive and after game over, so engine ticks and drops stop in
        // both.
        ctrl.tickEngines(dt);
        game.getBattleScene().updateDrop(dt);
    }

    public void checkGuideStart() {
        if (game.getBattleScene().allAligned()) {
            startTutorial();
        }
    }
    public void checkGameWin() {
        if (!isActive())
            return;// 非游戏阶段不能触发Win信息
        // Same ball-drop path as showStar, but the score is left as accumulated instead of set
        // from a reward tier.
        if (game.getBattleScene().allCompleted()) {
            AdLogger.log(this, "游戏胜利!");
            model.state.setPaused(false);
            model.state.setGameOverPhase();
            ballDropTask.setDone(false);
            game.getEffectLayer().addTopAction(ballDropTask);
            model.state.setPaused(false);
        }
    }

    public void addCoins(int type, int value) {
        // Coins add to score at a 1:1 ratio.
        float score = 1.0f * value;
        model.state.score += score;
        game.getIngameStage().showComboText(type, score);
    }

    public void prepareNextRound() {
        model.state.setGameOverPhase();
        stopRolling();
        game.getBattleScene().clearPending();

        SoundEffects.startRolling();

        game.getEffectLayer().schedule(0.0f, new TimedAction() {

			@Override
			public boolean update(float dt) {
				// The action checks allPlayersDone on each update; only when it holds does it stop
				// the rolling sound started above, call onGameOver and return true.
				if (!game.getBattleScene().allPlayersDone()) {
					return false;
				}
				SoundEffects.stopRolling();
				onGameOver();
				return true;
			}
		});
    }

    public void onGameOver() {
        SoundEffects.playGameOver();
        model.tracker.score = (int) model.state.score;
        game.getLevelScreen().onLose();
        // 弹出广告
        boolean bool = false;
        if (AdManager.hasInterstitial(true)) {
        	// loseCount is static, so it carries across GameLayer instances, and it rises only
        	// when an interstitial is ready; with an interval of 3 the ad shows on losses 3, 6 and
        	// 9 of those, 0 shows it on each, and a negative interval never shows it.
        	loseCount ++;
        	int multiple = AdManager.getInterstitialInterval();
        	if (multiple > 0) {
        		bool = loseCount%multiple == 0; 
        	}else {
        		bool = multiple == 0;
        	}
        }
        
        // The lose dialog appears either here or from the ad callback, one of the two per call.
        if (AdManager.isAdsRemoved() || !bool || AdManager.isAdsSkipped()) {
            game.getIngameStage().showLoseDialog();
            return;
        }
        
		AdManager.showInterstitial(true, "gameLose", new SingleConsumer<Boolean>() {
			@Override
			public void accept(Boolean t) {
				game.getIngameStage().showLoseDialog();
			}
		});
    }

    /**
     * 暂停游戏
     */
    public void pauseGame(boolean handleRev) {
        AdLogger.log(this, "游戏暂停.");
        // The input flag is what makes update and PushController.updateRevive return early;
        // handleRev only decides whether the pause dialog appears.
        gameState.setInput(true);
        gameState.setPaused(false);
        game.getIngameStage().setPlaying(false);
        gameState.setPausedPhase();
        if (handleRev) {
            game.getIngameStage().showPauseDialog();
        }
    }

    /**
     * 恢复游戏
     */
    public void resumeGame() {
        AdLogger.log(this, "游戏暂停恢复.");
        Tracker.onResume();
        // Reverses pauseGame's flags and puts the phase back to play, whatever phase was active
        // before the pause.
        gameState.setInput(false);
        gameState.setPaused(true);
        game.getIngameStage().setPlaying(true);
        gameState.setPlayPhase();
    }

    /**
     * 是否游戏可点击
     */
    public boolean isGameReady() {
        // requestPause relies on this to refuse taps during a guide step and while the popup stage
        // is not touchable.
        if (model.state.getPhase() == GameState.Phase.GuideStep)
            return false;
        if (!game.getPopupStage().isTouchable())
            return false;
        return true;
    }

    public void addScore(int amount, float x, float y) {
        // The amount is added as an integer score. The touch is stored in screen coordinates.
        model.state.pendingScore = model.state.pendingScore + ((int) (amount * 1.0f));
        Vector2 c = game.getBattleScene().toScreenPoint(x, y);
        model.state.scorePoints.add(new Vector2(c.x, c.y));
    }

    public boolean isPlaying() {
        return model.state.getPhase() == GameState.Phase.GamePlay;
    }

    public boolean isActive() {
        // checkGameWin and the engine tick in update both depend on this check.
        if (model.state.getPhase() == GameState.Phase.GameRevive)
            return false;
        if (model.state.isGameOver())
            return false;
        return true;
    }

    /**
     * 结算
     */
    public void showWinSettlement() {
    	AdLogger.log(this, "胜利结算,准备弹出胜利界面");
        Level level = model.level;
        LevelController[] players = game.getBattleScene().getPlayers();
        ResultData info = model.tracker;
        // Must be read before setStars below overwrites the stars.
        boolean isFirstPass = level.getStars() < 1;

        int score = (int) model.state.score;
        // The level keeps the raw score; the clamp below raises only the local score that feeds
        // the stars and info.
        level.setScore(score);
        int boost = 0;
        int rounds = 0;
        // boost sums every player's combo streak while rounds takes the larger max combo of the
        // first two players; players must hold at least one entry for players[0].
        for (int i = 0; i < players.length; i++) {
            boost += (players[i].getComboStreak());
        }
        rounds = players[0].getMaxCombo();
        if (players.length >= 2) {
            rounds = players[1].getMaxCombo() > rounds ? players[1].getMaxCombo() : rounds;
        }

        int stars = 1;
        int minS = model.lowCount;
        // With lowCount 100, midCount 200 and highCount 300, a score of 80 becomes 100 with 1
        // star, 250 gives 2 stars and 320 gives 3.
        if (score < minS) {
            game.getIngameStage().onScoreMilestone(1, game.getIngameStage().getStageWidth() / 2f,
                    game.getIngameStage().getStageHeight() / 2f);
            score = minS;
        }
        if (score >= model.midCount && score < model.highCount) {
            stars = 2;
        }
        if (score >= model.highCount) {
            stars = 3;
        }
        level.setStars(stars);

        level.setLastBoost(boost);
        level.setMaxStreak(rounds);
        
        // finishLevel and onLevelPassed get isFirstPass as read before setStars, so a first clear
        // is still reported as first.
        GameSession.finishLevel(level, isFirstPass);

        game.getLevelScreen().onLevelPassed(level, isFirstPass, stars);

        if (level.isHardChallenge()) {
            ChallengeProgress.onHardChallengeCleared();
        }

        info.score = score;
        info.stars = stars;
        info.turns = model.state.getTurnCount();
        info.firstPass = isFirstPass;
        game.getLevelScreen().onLevelLoaded(level, info);
        WinResult result = new WinResult(stars, isFirstPass);
        if (isFirstPass && CyriTecManager.checkBlocked()) {
        	CyriTecManager.addPoint();
        	result.bonus = 1;
        	CyriTecManager.debugMode = true;
        }
        showResultPanel(result);
    }

    public void scheduleBallDrop(float delay, final LevelController controller) {
        game.getEffectLayer().addToTop(delay, new TimedAction() {
			
			@Override
			public void run() {
				controller.checkNeighborMerges();
			}
		});
    }

    public void saveProgress() {
        GameSession.startLevel(model.level);
        GameSession.openMenu();
    }

    public void restartRoll() {
        // PushController.updateRevive calls this once both engines are ready, returning to play
        // and counting a new turn.
        model.state.setPlayPhase();
        model.state.addTurn();
        model.state.setPaused(true);
    }

    /**
     * 点击
     */
    public void requestPause() {
        if (isGameReady()) {
            // setPaused(false) toggles: with input already blocked it resumes, otherwise it pauses
            // and shows the pause dialog.
            setPaused(false);
        }
    }

    /**
     * 游戏回合结束
     */
    public void endRoundCleanup() {
        // Enters GameRevive, where PushController.updateRevive steps the battle until both engines
        // are ready and restartRoll resumes play.
        model.state.setRevivePhase();
        model.tracker.revived = true;
        game.getLevelScreen().onShowAd();
        game.getBattleScene().resetPlayers();
        SoundEffects.playReviveAfterClick();
    }

// ── Push mode ───────────────────────────────────────────────────────────

    public void setPushMode(PushMode mode) {
        // Requests are dropped after game over and while the current mode slowsBall, so a slowing
        // mode stays until PushController returns to NormalPush.
        if (model.state.isGameOver()) return;
        if (model.state.getPushMode().slowsBall) return;
        model.state.setPushMode(mode);
        game.getIngameStage().applyPushEffect(mode);
        game.getLevelScreen().onPushEvent(mode);
    }

    public void startSlowPush() {
        setPushMode(PushMode.SlowPush);
        game.getIngameStage().updateSkillIcon();
    }

    public void setDropEnabled(boolean enabled) {
        model.state.setGuidedFlag(enabled);
    }

    public void showResultPanel(final WinResult result) {
        game.getEffectLayer().schedule(0.5f, new TimedAction() {

			@Override
			public void run() {
				game.getIngameStage().showWinDialog(result);
			}
		});
    }

    public void setPaused(boolean is) {
        // true, or input already blocked, resumes; false with free input pauses and shows the
        // dialog.
        if (is || gameState.isInput()) {
            resumeGame();
        } else {
            pauseGame(true);
        }
    }

    public void onLayerReady() {

        AdLogger.log(this, "游戏流程: LayerGame 初始化完成");
        Level level = model.level;
        AdTracker.log("Ent:" + level.levelIndex);
        // Main levels from index 2 show the video reward when it is enabled and otherwise the
        // intro after 0.1 s; other levels always show the video reward, which continues through
        // showStartProps.
        if (level.isMainLevel()) {
            if(Constants.videoRewardEnabled && level.levelIndex >= 2){
                showVideoReward();
            }else {
                game.getEffectLayer().runLater(0.1f, new TimedAction() {
                    @Override
                    public void run() {
                        showLevelIntro();
                    }
                });
            }
        } else {
            showVideoReward();
        }
        // Runs at once, before the dialog or delayed intro has appeared.
        game.getInputController().setupStage();
        game.getIngameStage().setPlaying(false);
    }

    public void start() {
        onLayerReady();
    }

    public void initGameLoop() {
    	AdLogger.log(this, "游戏流程: 初始球滚入");
        // gameStarted is set last, so update does nothing until the guide lookup, spawner and push
        // controller are set up.
        model.state.setRollInPhase();
        game.getGuideController().findGuide();
        game.getBattleScene().finishBattle();
        GameSession.reportLevel(model.level);
        this.rewardSpawner.resetAndSchedule();
        this.pushController.start();
        gameStarted = true;
    }

    /**
     * 显示游戏开始道具
     */
    public void showStartProps() {
        AdLogger.log(this, "游戏流程: 检测显示游戏开始道具");
        // An empty prop list goes straight to the intro; otherwise the ingame stage plays the
        // props.
        if (model.props.isEmpty()) {
            showLevelIntro();
        } else {
            game.getIngameStage().playPropSequence(model.props);
        }
    }

    /**
     * 显示游戏内元素-困难提示,炮台
     */
    public void showLevelIntro() {
        AdLogger.log(this, "游戏流程: 显示游戏内元素-困难提示,炮台");
        game.setVisible(true);

        model.state.setShowUpPhase();

        game.getBattleScene().layoutPlayers();

        // Difficult levels wait 1.8 s so the caution shows first; the roll starts 0.3 s after the
        // ball reset, at 0.6 s normally and 2.1 s on difficult levels.
        float float_t = 0.3f;
        if (model.level.isDifficult()) {
            game.getIngameStage().showCaution();
            float_t = 1.8f;
        }

        game.getEffectLayer().runLater(float_t, new TimedAction() {

			@Override
			public void run() {
				game.getBattleScene().resetBall();
			}
		});

        game.getEffectLayer().runLater(float_t + 0.3f, new TimedAction() {

			@Override
			public void run() {
				startInitialRoll();
			}
		});
    }

    public void startTutorial() {
        SoundEffects.stopRolling();
        // The cannon is prepared before either branch, so guided and unguided starts both begin
        // with it ready.
        game.getBattleScene().getCannon().prepareNext();
        if (game.getGuideController().isGuiding()) {
            model.state.setGuidePhase();
            AdLogger.log(this, "游戏流程: 开始引导");
            game.getGuideController().updateGuide();
        } else {
            startGame();
        }
    }
}
