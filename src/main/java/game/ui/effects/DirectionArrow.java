package game.ui.effects;

import game.core2.AssetManager;

import y0.q_2;

public class DirectionArrow extends g2.b_2 {

    public q_2 arrowTexture;

    /**
     * -1 marks an unset position. An arrow is drawn when either coordinate differs from -1.
     */
    public float targetX = -1, targetY = -1, targetAngle = 0;
    public float sourceX = -1, sourceY = -1, sourceAngle = 0;

    /** Arrow of directions. */
    public DirectionArrow() {
        arrowTexture = AssetManager.findRegion("images/ui/game/nei-chukou.png");
        j1(arrowTexture.c(), arrowTexture.b());
        a1(1);

        // Alpha starts at 0 before the 0.2f action is added.
        n().d = 0;
        X(h2.a_2.i(0.2f));
    }
    
    @Override
    public void f0(y0.b_2 batch, float parentAlpha) {
    	final x0.b_2 color = n();
        // Alpha d is multiplied by parentAlpha, so a transparent parent hides the arrows too.
        batch.U(color.a, color.b, color.c, color.d * parentAlpha);
        
    	if (targetX != -1 || targetY != -1) {
    		// The arrow is centred on the point by subtracting half its size, and its rotation is
    		// offset by 90.
    		batch.J(arrowTexture, targetX - y0() / 2,
                    targetY - l0() / 2, n0(), o0(), y0(), l0(), 1, 1, 90 + targetAngle);
    	}
        
        if (sourceX != -1 || sourceY != -1) {
        	batch.J(arrowTexture, sourceX - y0() / 2,
                    sourceY - l0() / 2, n0(), o0(), y0(), l0(), 1, 1, 90 + sourceAngle);
        }
    }
    
    /** Places the target arrow 30 units from (x, y), turned half a circle from the given angle. */
    public void setTarget(float x, float y, float angle) {
        targetX = x;
        targetY = y;
        targetAngle = angle + 180;
        targetX += t1.f_2.d(targetAngle) * 30;
        targetY += t1.f_2.o(targetAngle) * 30;
    }

    /** Places the source arrow 30 units from (x, y), turned half a circle from the given angle. */
    public void setSource(float x, float y, float angle) {
        sourceX = x;
        sourceY = y;
        sourceAngle = angle + 180;
        sourceX += t1.f_2.d(sourceAngle) * 30;
        sourceY += t1.f_2.o(sourceAngle) * 30;
    }
}
