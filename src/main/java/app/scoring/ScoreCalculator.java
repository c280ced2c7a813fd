/*
 * Pooled scorer that rates one BallBuffPoint against its neighbouring balls. bind must run first:
 * it takes the point's block and chain and records the block's index in the chain's ball list. It
 * also records how many path points remain past the block. computeScore then adds ScoreWeights
 * values to score. A colour match with the front ball, or a back match where front and back
 * differ, earns the base, streak, ice, near-end and sparkling bonuses; uncoloured blocks earn
 * lava, lightning and ice bonuses. reset prepares the object for pool reuse.
 */
package app.scoring;

import com.badlogic.gdx.utils.Pool;

import app.ball.BallBase;
import app.ball.RollBall;
import ball.BallBuffPoint;
import app.path.LevelController;

public class ScoreCalculator implements Pool.Poolable {

    public LevelController chain;
    public BallBuffPoint point;
    public RollBall block;

    public int baseIndex;

    public int limit = 0;
    public int score = 0;

    public boolean matched;


    public void bind(BallBuffPoint point){
        this.point = point;
        this.block  = point.block;
        // indexOf with identity true compares references, giving -1 if the block is not in the
        // list.
        baseIndex = (chain = point.clip).getBallList().indexOf(block, true);
        // Path points left after the block. For example, 400 points with the block at index 350
        // gives 50, which is under 300 and so earns weightNear.
        limit = chain.getPathPoints().size - block.getPathIndex();

    }

    public void computeScore(BallBase front,BallBase back){
        // A null front sets score to 0 rather than adding, discarding anything accumulated since
        // reset.
        if(front==null){
            score = 0;
            return ;
        }

        int frontColor = -1;
        if(front instanceof RollBall){
            frontColor = ((RollBall) front).getDisplayIndex();
        }else{
            // A front that is not a RollBall keeps colour -1, so it never matches, but it still
            // earns weightMissing.
            score += ScoreWeights.weightMissing;
        }
        int backColor = -1;
        if(back != null){
            backColor = ((RollBall) back).getDisplayIndex();
        }
        int blockColor = block.getDisplayIndex();
        boolean match = false;

        // A negative display index means an uncoloured block, which is scored by its special type
        // instead of by colour.
        if(blockColor>=0){
            if(blockColor == frontColor){
                match = true;
            }else if(blockColor == backColor && frontColor != backColor){
                match = true;
                matched = true;
            }
            if(match){
                // Example: sameColors 3, ice 2 and limit 120 give 60 + 2*60 + 2*5 + 30 = 220, or
                // 222 if the block is sparkling.
                score += ScoreWeights.weightActive;
                if(point.sameColorLen>1){
                    score += (point.sameColorLen-1)* ScoreWeights.weightStreak;
                }
                if(block.getIceLevel()>0){
                    score += block.getIceLevel()*ScoreWeights.weightDepth;
                }
                if(limit<300){
                    score += ScoreWeights.weightNear;
                }
            }
        }else{
            if(block.isLava()){
                score += ScoreWeights.weightIdle;
            }else if(block.isLightning()){
                score += ScoreWeights.weightPaused;
            }
                if(block.getIceLevel()>0){
                    score += block.getIceLevel()*ScoreWeights.weightDepth;
            }
        }
        // match can only be true for a coloured block, so uncoloured blocks never get this bonus.
        if(block.isSparkling() && match){
            score+=ScoreWeights.weightFirst;
        }
    }

    @Override
    public void reset() {
        baseIndex = -1;
        score = 0;
        point = null;
        block = null;
        chain = null;
        // 15000 keeps the near-end bonus, which needs less than 300, from applying until bind sets
        // a real limit.
        limit = 15000;
    }
}
