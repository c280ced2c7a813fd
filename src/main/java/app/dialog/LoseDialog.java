/*
 * Builds the modal shown when a level is lost. It holds a titled panel labelled with the current
 * level index, a sprite sitting on top of the content panel, a decoration in the content area and
 * a retry button. Retry calls the game layer's saveProgress, and the panel's close button opens
 * the main screen. The dialog is centred each time showing starts.
 */
package app.dialog;

import com.badlogic.gdx.constants.S;

import app.callback.SingleConsumer;
import app.screen.TitledDialog;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;

import util.ActorLayout;

import common.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core2.AssetManager;
import game.core2.GameSession;
import com.badlogic.gdx.utils.Align;

public class LoseDialog extends BaseDialog {
   public TitledDialog dialog;
   public LabeledButton retryButton;

   @Override
   public void onShown() {
   }

   @Override
   public void onShowStart() {
      ActorLayout.centerInParent(this.dialog, this);
   }

   public LoseDialog() {
      super();
      this.backable = true;
      this.locked = true;
      // The title reads the level index from the session context, so the context must already hold
      // a level when this dialog is built.
      this.dialog = new TitledDialog(640.0F, 700.0F, S.level + " " + GameSession.getContext().level.levelIndex, this);
      this.panel.addActor(this.dialog);
      this.dialog.resizeContent(450.0F);
      this.dialog.getContentPanel().moveBy(0.0F, -90.0F);
      this.dialog.getContentArea().moveBy(0.0F, -30.0F);
      Actor title = AssetManager.createSprite("images/ui/game/winlose/lose-huangguan.png");
      this.dialog.addActor(title);
      // Placed after the content panel was moved down by 90, so the sprite's bottom sits 5 below
      // the panel's shifted Y.
      title.setPosition(this.dialog.getWidth() / 2.0F, this.dialog.getContentPanel().getY() - 5.0F, Align.bottom);
      Group content = this.dialog.getContentArea();
      Actor decor = AssetManager.createSprite("images/ui/game/winlose/lose-zhuangshitu.png");
      content.addActor(decor);
      ActorLayout.centerInParent(decor, content);
      decor.moveBy(0.0F, -35.0F);
      this.retryButton = WidgetFactory.createButton(S.retry);
      this.dialog.addActor(this.retryButton);
      this.retryButton.setPosition(this.dialog.getWidth() / 2.0F, 160.0F, Align.top);
      this.retryButton.setOnClick(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            GameSession.getGameLayer().saveProgress();
         }
      });
      this.dialog.getCloseButton().setOnClick(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            GameSession.openMainScreen();
         }
      });
   }
}
