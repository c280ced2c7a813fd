/*
 * Builds a rating prompt: a titled panel with a central picture, an outlined message and a rate
 * button that calls GameConfig's openRating. The back action can close the dialog, and the dialog
 * is centred whenever showing starts.
 */
package app.dialog;

import com.badlogic.gdx.constants.S;

import app.callback.SingleConsumer;
import app.screen.TitledDialog;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;

import util.ActorLayout;

import util.UiUtils;
import common.WidgetFactory;

import game.GameConfig;

import com.badlogic.gdx.scenes.scene2d.Actor;

import game.core2.AssetManager;
import game.core2.FontRegistry;

import ui2.OutlineLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

public class RateDialog extends BaseDialog {
   public TitledDialog dialog;

   @Override
   public void onShowStart() {
      ActorLayout.centerInParent(this.dialog, this);
   }

   public RateDialog() {
      super();
      this.backable = true;
      this.dialog = new TitledDialog(640.0F, 740.0F, S.rateUs, this);
      this.panel.addActor(this.dialog);
      Actor image = AssetManager.createSprite("images/ui/game/rate/pj-zhongjiantu.png");
      this.dialog.addActor(image);
      image.setPosition(this.dialog.getWidth() / 2.0F, this.dialog.getHeight() / 2.0F, Align.center);
      image.moveBy(0.0F, 45.0F);
      // The picture takes no touches and the content panel is brought in front of it, so the
      // picture neither blocks input nor covers the panel.
      ActorLayout.disableTouch(image);
      this.dialog.getContentPanel().toFront();
      OutlineLabel rateInfo = FontRegistry.createPlainLabelAligned(S.rateInfos, Color.WHITE);
      rateInfo.setOutline(3, UiUtils.rgb(49.0F, 97.0F, 82.0F));
      // The message is fitted into a 595 by 54 box centred at Y 210, just above the rate button,
      // whose top edge is at 170.
      rateInfo.setFitEnabled(true);
      rateInfo.setSize(595.0F, 54.0F);
      this.dialog.addActor(rateInfo);
      rateInfo.setPosition(this.dialog.getWidth() / 2.0F, 210.0F, Align.center);
      LabeledButton rateButton = WidgetFactory.createButton(S.rate);
      this.dialog.addActor(rateButton);
      rateButton.setPosition(this.dialog.getWidth() / 2.0F, 170.0F, Align.top);
      rateButton.setOnClick(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            // The click only opens rating; the dialog stays up afterwards.
            GameConfig.instance.openRating();
         }
      });
   }
}
