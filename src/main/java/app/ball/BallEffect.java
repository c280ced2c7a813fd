/*
 * Draws one decorative layer for a RollBall by handing itself to a style renderer looked up by
 * integer kind. A random phase is fixed at creation and age grows with each act call. The owning
 * ball's path index shifts the phase returned by getPhase, and refreshStyle can swap in the shared
 * cover style without losing the kind.
 */
package app.ball;


import com.badlogic.gdx.graphics.g2d.Batch;
import tools.RandomUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class BallEffect extends Actor {
    public final RollBall ball;
    public int styleId;
    public float phase;
    public float age;
    public app.ball2.BallRenderer style;

    public BallEffect(RollBall owner, int kind) {
        this.ball = owner;
        this.styleId= kind;
        setStyle(kind);

        setSize(60, 60);
        setOrigin(Align.center);
        phase = RandomUtils.range(0f, 1f);

    }

    public void setStyle(int kind) {
        this.styleId=kind;
        style = BallRenderer.getStyle(kind);
    }
    /**
     * A level above 0 swaps in the cover style but keeps styleId, so level 0 restores the
     * original style.
     */
    public void refreshStyle(int level) {
    	if(level>0){
    		style=BallRenderer.getCoverStyle();
    	}else{
    		setStyle(styleId);
    	}
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        age += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (style != null) {
            style.render(this, batch, parentAlpha);
        }

    }
    public void attachTo(Actor position) {
        // Align.center makes getX and getY return this effect's centre, so the given actor is
        // centred on it.
        position.setPosition(getX(1), getY(1), Align.center);
    }
    public float getAge() {
        return age;
    }

    public int getStyleId() {
        return styleId;
    }

    public float getPhase() {
    	// Each path index step adds about a thirtieth, wrapped to [0,1). For example, path index
    	// 15 with stored phase 0.2 gives 0.5 + 0.2 = 0.7.
    	return (ball.getPathIndex() * 0.033333335F + phase) % 1f;
    }
}
