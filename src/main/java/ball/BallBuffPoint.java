/*
 * Poolable holder for a ball, its level controller and counts about the ball's run; reset drops
 * the ball and controller references so a pooled instance does not keep them alive.
 */
package ball;

import com.badlogic.gdx.utils.Pool;

import app.ball.RollBall;

import app.path.LevelController;

public class BallBuffPoint implements Pool.Poolable {
	public RollBall block;
	public int blockIndex;
			
	public int blockCount;
	public int blockMove;
	public int sameColorLen;
	public LevelController clip;
	
	@Override
	public void reset()
	{
		block = null;
		blockCount =0;
		sameColorLen = 0;
		clip = null;
	}
	
	@Override
	public String toString()
	{
		return "BallBuffPoint{blockCount["+blockCount+"],blockMove["+blockMove+"],sameColors["+sameColorLen+"]}";
	}
}
