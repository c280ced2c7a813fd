/*
 * Plain scene2d Group holding public per-ball state (kind, combo, score, visibility and blocking
 * flags, offsets), with accessors for blocked and a setter for kind.
 */
package app.ball;

import com.badlogic.gdx.scenes.scene2d.Group;

public class BallBase extends Group {
    public int kind,combo=0,score=0;
    public boolean frozen=false,visible=true,blocked=false;
    public float offsetX,offsetY;

    public boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
