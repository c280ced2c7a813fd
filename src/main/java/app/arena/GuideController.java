/*
 * Picks a tutorial stage for main levels: findGuide matches the level index against each BallType
 * code, createGuide builds and attaches the matching stage, and GameLayer.startTutorial asks
 * isGuiding before calling updateGuide. findGuide must run first, since updateGuide uses guide
 * without a null check.
 */
package app.arena;

import app.screen2.GameScene;

import app.tutorial.BallType;
import app.tutorial.BirdGuideStage;
import app.tutorial.BottleGuideStage;
import app.tutorial.CageGuideStage;
import app.tutorial.ColorChangeGuideStage;
import app.tutorial.FirstShootGuideStage;
import app.tutorial.GuideStage;
import app.tutorial.IceGuideStage;
import app.tutorial.JellyGuideStage;
import app.tutorial.LavaGuideStage;
import app.tutorial.MagicGuideStage;
import app.tutorial.SnowGuide;
import app.tutorial.StoneGuide;
import app.tutorial.ThornGuide;

import tools.AdLogger;

import game.core.GameContext;

public class GuideController extends BaseScreen {
	public GuideStage guide;
	public BallType guideType;
	
	public GuideController(GameScene screen, GameContext model) {
		super(screen, model);
	}
	
	/** 查找当前引导 */
	public void findGuide(){
		if(!model.level.isMainLevel())
			return;
		
		// The first BallType in declaration order whose code equals levelIndex wins; with no
		// match, guideType and guide keep their earlier values.
		for (BallType ball : BallType.values()) {
			if(ball.code == model.level.levelIndex){
				guideType = ball;
				createGuide();
				AdLogger.log(this, "当前关卡存在引导:", guideType);
				break;
			}
		}
	}
	
	public final void createGuide(){
		switch(guideType){
		case AppendCage:
			guide = new CageGuideStage();
			break;
		case AppendIce:
			guide = new IceGuideStage();
			break;
		case BallBird:
			guide = new BirdGuideStage();
			break;
		case BallLava:
			guide = new LavaGuideStage();
			break;
		case BallMagic:
			guide = new MagicGuideStage();
			break;
		case BallStone:
			guide = new StoneGuide();
			break;
		case FirstShoot:
			guide = new FirstShootGuideStage();
			break;
		case BallColorChange:
			guide = new ColorChangeGuideStage();
			break;
		case BallJelly:
			guide = new JellyGuideStage();
			break;
		case BallThorn:
			guide = new ThornGuide();
			break;
		case BallSnow:
			guide = new SnowGuide();
			break;
		case BallBottle:
			guide = new BottleGuideStage();
			break;
		default :
			// Clearing guideType makes isGuiding false for a type that has no stage.
			guideType = null;
			break;
		}
		
		if(guide != null)
			guide.attach(game);
	}
	
	public boolean isGuiding(){
		return guideType != null && guide != null;
	}
	
	public void updateGuide(){
		this.guide.loadRows();
	}
}
