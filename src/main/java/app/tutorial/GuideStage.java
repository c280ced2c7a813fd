/*
 * Base for tutorial guides that lay a group of hint actors over the game scene, script one shot
 * and then hand control back. The calls must come in order: attach stores the scene, context,
 * state and tiles, adds the guide group and calls spawnBalls; loadRows then reads the cannon and
 * player rows and calls setupStage. Subclasses build their hints with addHint and addPointer,
 * which map a target through the game scene's screenToStage. clampToScreen places each label
 * beside its target inside the stage, and releaseStage starts the game and removes the group.
 */
package app.tutorial;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.image.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import app.path.LevelController;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.screen2.GameScene;
import util.ActorLayout;
import util.UiUtils;
import game.core.GameContext;
import game.core.GameState;
import game.core.TileCache;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import game.core2.GameSession;
import game.effect.CannonTurret;
import ui2.OutlineLabel;
import com.badlogic.gdx.utils.Align;

/**
 * 引导基类
 */
public abstract class GuideStage {

    /**
     * Text colour passed to every label made by addHint.
     */
    public static final Color cream = UiUtils.rgb(0xff, 0xf9, 0xe9);

    public GameScene screen;
    public GameContext context;
    public GameState state;
    public TileCache tiles;
    public CannonTurret cannon;
    /**
     * Filled by loadRows from the battle scene's players; the shown subclasses read only element
     * 0.
     */
    public LevelController[] ballRows;
    /**
     * Parent group of every guide actor; releaseStage removes it, and its children leave the
     * screen with it.
     */
    public Group stage;

    /**
     * Binds to the scene. context, state and tiles are set before spawnBalls because subclasses
     * add balls through tiles. The guide group is put on the screen before any hint or pointer is
     * added to it.
     */
    public void attach(final GameScene screen) { // 设置相关属性
        this.screen = screen;

        this.context = screen.getContext();
        this.state = context.state;
        this.tiles = context.tiles;

        // 引导2级舞台
        this.stage = ActorLayout.newGroup();
        UiUtils.fitToScreen(this.stage);
        screen.addActor(stage);

        spawnBalls();
    }

    /**
     * Called by loadRows only after cannon and ballRows are set, since subclasses read both.
     */
    public abstract void setupStage();

    /**
     * Called from attach after tiles is set; a subclass that reads a field here, such as
     * guideKind, needs that field set before attach.
     */
    public abstract void spawnBalls();

    /**
     * 添加提示文本
     *
     * @param content 文本内容
     * @param targetX 目标x
     * @param targetY 目标y
     */
    public OutlineLabel addHint(String content,
                                float offsetX, float offsetY,
                                float targetX, float targetY) {
        // offsetX and offsetY go to the label factory together with the cream colour;
        // clampToScreen later sets the label's final position.
        OutlineLabel label = FontRegistry.createOutlineLabelAt(content, cream, offsetX, offsetY);
        label.setFontScale(0.5769231f); // 设置缩放
        label.setWrap(true);
        ActorLayout.disableTouch(label);
        this.stage.addActor(label);

        // The target is converted through the game scene's screenToStage before placement, so
        // callers pass coordinates in the space that method expects.
        Vector2 point = GameSession.getGameScene().screenToStage(targetX, targetY);
        // 找相对屏幕中点的象限
        clampToScreen(label, point.x, point.y);
        return label;
    }

    public Image addPointer(float targetX, float targetY, final float angle) {
        Image pointer = AssetManager.createSprite("images/ui/game/yd-jiantou.png");
        // Rotation and bob both turn about the bottom centre, the end that is pinned to the
        // target.
        pointer.setOrigin(Align.bottom);
        ActorLayout.disableTouch(pointer);
        pointer.setRotation(angle);

        Vector2 point = GameSession.getGameScene().screenToStage(targetX, targetY);
        pointer.setPosition(point.x, point.y, Align.bottom);

        // The bob follows the arrow's own axis: an unrotated sprite points up at 90 degrees, so
        // after rotation it points at angle + 90. For angle 45 that is 135 degrees, giving dx
        // about -35.4 and dy about 35.4; the arrow moves that far and back once a second, without
        // end.
        float angle1 = angle + 90;
        float dx = MathUtils.cosDeg(angle1) * 50;
        float dy = MathUtils.sinDeg(angle1) * 50;
        pointer.addAction(Actions.forever(Actions.sequence(Actions.moveBy(dx, dy, 0.5f),
                Actions.moveBy(-dx, -dy, 0.5f))));

        // 箭头插入到第一个 Sprite 之前
        int maxIndex = stage.getChildren().size;
        for (Actor actor : stage.getChildren()) {
            if (actor instanceof Sprite) {
                maxIndex = actor.getZIndex();
                break;
            }
        }
        this.stage.addActorAt(maxIndex, pointer);
        return pointer;
    }

    /**
     * cannon and ballRows must be assigned before setupStage, which reads them.
     */
    public void loadRows() {
        // Both are read from the battle scene at the time of the call, so loadRows must run once
        // that scene has its cannon and players.
        this.cannon = screen.getBattleScene().getCannon();
        this.ballRows = screen.getBattleScene().getPlayers();
        setupStage();
    }

    public void releaseStage() {
        // The game starts before the group is removed; the subclasses reach this only from the
        // delayed step after their fade.
        screen.getGameLayer().startGame();
        stage.remove();
    }

    /**
     * Moves the label toward the screen centre from the target, 50 units plus half its width
     * sideways and 140 units down or 170 up. It then pulls the label in so it stays at least 10
     * units inside the stage edges.
     */
    public void clampToScreen(OutlineLabel text, float x, float y) {
        // 计算屏幕中点
        float screenWidth = UiUtils.getStage().getWidth();
        float screenHeight = UiUtils.getStage().getHeight();
        float centerX = screenWidth / 2;
        float centerY = screenHeight / 2;

        // 文本半宽和半高
        float halfTextWidth = text.getWidth() / 2;
        float halfTextHeight = text.getHeight() / 2;

        float horizontalOffset = 50;
        if (x < centerX) {// 移动到右边
            x += horizontalOffset + halfTextWidth;
        } else { // 移动到左边
            x -= horizontalOffset + halfTextWidth;
        }

        float verticalOffset = 140;
        if (y > centerY) { // 移动到下边
            y -= verticalOffset;
        } else {// 移动到上边
            y += verticalOffset + 30; // 额外偏移
        }

        // 检查文本是否超出屏幕左边界
        if (x < centerX) {
            if (x - halfTextWidth < 10) {
                x = halfTextWidth + 10; // 距离左边10像素
            }
        }
        // 检查文本是否超出屏幕右边界
        else {
            if (x + halfTextWidth > screenWidth - 10) {
                x = (screenWidth - 10) - halfTextWidth; // 距离右边10像素
            }
        }

        // 检查文本是否超出屏幕下边界
        if (y < centerY) {
            if (y - halfTextHeight < 10) {
                y = halfTextHeight + 10; // 距离下边10像素
            }
        }
        // 检查文本是否超出屏幕上边界
        else {
            if (y + halfTextHeight > screenHeight - 10) {
                y = (screenHeight - 10) - halfTextHeight; // 距离上边10像素
            }
        }

        // With a 720 by 1280 stage and a 200 by 60 label, a target at (100, 900) moves to (250,
        // 760). Both edge tests pass, so the label is centred there.
        text.setPosition(x, y, Align.center);
        text.validate();
        ActorLayout.disableTouch(text);
    }
}
