/*
 * Builds a vertically scrolling challenge map. The constructor stacks one LevelNode per level from
 * 1 to the maximum, from the bottom up, and caps the column with a placeholder GateBanner. layout
 * recenters the column and scrolls so the node for ChallengeProgress's current level sits
 * mid-viewport. After a pass, playPendingUnlock plays the pass effect on that node, then
 * scrollToNode moves to the next node, plays a fly icon and refreshes it. Input stays locked
 * through that chain until scrollToNode's last step, or a null next node, releases it. Clicking a
 * node's button opens its doors and then starts the level scene.
 */
package app.challenge;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import util.UiUtils;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import widget.ScrollableScreen;

import app.callback.SingleConsumer;
import app.screen2.GameScene;

import game.core2.GameSession;

import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import level.Level;

import scene.SceneManager;

import hub.ChallengeProgress;
import hub.GameController;
import com.badlogic.gdx.utils.Align;

public class ChallengeMap extends ScrollableScreen {
    public ChallengeMap() {
        super(ActorLayout.newGroup());
        setOverscroll(false, false);
        // Only horizontal scrolling is disabled, so the map moves vertically.
        setScrollingDisabled(true, false);
        initLevels();
        float nextCursorY = 0;
        // Each node sits with its bottom on the previous node's top, so level 1 is at y=0 and
        // higher levels climb upward. Inserting at index 0 draws each new node behind the ones
        // below it.
        for (int i = firstLevel; i <= lastLevel; ++i) {
            LevelNode node = new LevelNode(this, i, levelClickListener);
            levelGroup.addActorAt(0, node);
            node.setPosition(levelGroup.getWidth() / 2f, nextCursorY, Align.bottom);
            nextCursorY = node.getTop();
            levelNodes.add(node);
        }
        GateBanner banner = new GateBanner(true);
        levelGroup.addActorAt(0, banner);
        banner.setPosition(levelGroup.getWidth() / 2f, nextCursorY, Align.bottom);
        nextCursorY = banner.getTop();
        // The group's height becomes the banner's top, which is the full scrollable extent.
        levelGroup.setHeight(nextCursorY);
    }

    @Override
    public void layout() {
        super.layout();
        // levelGroup is set by a field initializer, which runs only after the superclass
        // constructor returns, so this skips any layout pass before then.
        if (null != levelGroup) {

            levelGroup.setWidth(getWidth());

            for (Actor child : levelGroup.getChildren()) {
                // Alignment 1 is center, so every child is recentered on the new width.
                child.setX(levelGroup.getWidth() / 2f, 1);
            }

            // Validating first settles node positions before the scroll target is computed from
            // them.
            validate();

            for (int i = 0; i < levelNodes.size; ++i) {
                LevelNode node = levelNodes.get(i);
                if (node.getLevelIndex() == ChallengeProgress.getCurrentLevel()) {
                    // Scroll Y counts down from the group's top. For example, group height 2000,
                    // node center 300 and viewport 800 give 2000 - 300 - 400 = 1300, which puts
                    // the node in the middle of the viewport.
                    setScrollY(levelGroup.getHeight() - node.getY(Align.center) - getHeight() / 2f);
                    updateVisualScroll();
                    break;
                }
            }
        }
    }

    public void playPendingUnlock() {
        int level = ChallengeProgress.passedLevel;
        // The value is cleared before the check, so a pending unlock plays at most once.
        ChallengeProgress.passedLevel = 0;
        if (level < 1) return;

        for (int i = 0; i < levelNodes.size; ++i) {
            LevelNode node = levelNodes.get(i);
            // Only a node whose checkmark is still hidden is animated; cyriTec shows the
            // checkmark, so a repeat call for the same node finds nothing to play.
            if (node.getLevelIndex() != level || !node.isUnlocked()) {
                continue;
            }

            setScrollY(levelGroup.getHeight() - node.getY(Align.center) - getHeight() / 2f);
            updateVisualScroll();

            // 阻止交互
            GameController.getInstance().setInputLocked(true);

            // 下一关节点（可能为 null）
            final LevelNode next = (i >= levelNodes.size - 1) ? null : levelNodes.get(i + 1);

            // After the pass effect and the reward, the chain moves on to the next node; on the
            // last node, next is null and scrollToNode only unlocks input.
            node.cyriTec(new TimedAction() {
                @Override
                public void run() {
                    scrollToNode(next);
                }
            });

            return;
        }
    }

    public void scrollToNode(final LevelNode node) {
        if (null == node) {
            GameController.getInstance().setInputLocked(false);
            return;
        }

        // 设置 viewport 到 node 所在位置
        scrollTo(0, node.getY(Align.center) - getHeight() / 2f, getWidth(), getHeight());

        // Waits 0.4s for the scroll before the fly icon. refreshState(true) then animates the node
        // open if it is the current level.
        addAction(Actions.delay(0.4f, new TimedAction() {
            @Override
            public void run() {
                GameController.getInstance().getFocusLayer().playFlyIcon(node, new TimedAction() {
                    @Override
                    public void run() {
                        GameController.getInstance().setInputLocked(false);
                        node.refreshState(true);
                    }
                });
            }
        }));
    }

    /**
     * firstLevel is fixed at 1 and lastLevel is ChallengeProgress's maximum, so the constructor
     * builds that many nodes.
     */
    public final void initLevels() {
        currentLevel = ChallengeProgress.getCurrentLevel();
        firstLevel = 1;
        lastLevel = ChallengeProgress.getMaxLevel();
    }

    public SingleConsumer<Actor> levelClickListener = new SingleConsumer<Actor>() {
        @Override
        public void accept(Actor actor) {
            // The actor is a node's button, whose user object is its LevelNode. Only the
            // current-level node shows its button, and the data started comes from
            // ChallengeProgress, not from the node.
            if (actor.getUserObject() instanceof LevelNode) {
                LevelNode node = (LevelNode) actor.getUserObject();
                if (null != node) {
                    Level level = ChallengeProgress.getCurrentLevelData();
                    if (null != level) {
                        GameController.getInstance().setInputLocked(true);
                        node.refreshGate();
                        // The 0.3s delay lets the 0.2s door animation finish before the scene
                        // switch. Input is locked meanwhile, so a second click cannot start
                        // another level.
                        addAction(Actions.delay(0.3F, new TimedAction() {
                            @Override
                            public void run() {
                                GameController.getInstance().setInputLocked(false);

                                GameSession.startLevel(level);
                                SceneManager.switchScene(GameScene.class);

                            }
                        }));
                        return;
                    }

                    // Reached only when the current level data is null.
                    UiUtils.showToast(S.levelDataError);
                }
            }
        }
    };
    public Group levelGroup = (Group) getWidget();
    public int firstLevel;
    public int lastLevel;
    public Array<LevelNode> levelNodes = new Array();
    public int currentLevel;
}
