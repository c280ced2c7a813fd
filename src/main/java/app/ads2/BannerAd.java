/*
 * Wraps an AppLovin MAX banner view that is attached to, and detached from, a container supplied
 * by the AdManager. load only builds the MaxAdView and its listener, once the manager has an
 * activity and container and no view exists yet. show must come after that: it pins the view to
 * the bottom of the container and starts the ad request on the first show. hide detaches the view.
 * The setLoading override ignores its argument, so loading is set only by show.
 */
package app.ads2;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.evvebex.lib.adhelper.R;

import app.ads.AdManager;
import app.log.Log;
import app.adtype.AdType;
import adsupport.BannerListener;
import app.callback.AdCallback;

public class BannerAd extends AdFunc {

    /**
     * Pixel height given to the banner's layout params in show; it starts at 0.
     */
    public static int layoutHeight = 0;

    /**
     * Returns the banner_height dimension resource converted to whole pixels for this activity's
     * display.
     */
    public static int getBannerHeight(Activity activity){
        return activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
    }


    public String adUnitId;
    public Activity activity;
    public BannerListener adListener;
    public MaxAdView adView;
    public ViewGroup container;

    @Override
    public AdType getType() {
        return AdType.Banner;
    }

    @Override
    public boolean isReady() {
        return adView != null;
    }

    public BannerAd(){

    }

    public BannerAd(AdManager manager,String unitId){
        super(manager);
        adUnitId = unitId;
        Log.logInfo("ADFuncBanner","创建Banner广告对象[",this,"] ID[",unitId,"]");
    }


    @Override
    public void load() {
        if(adUnitId == null ||adUnitId.isEmpty()){
            Log.logInfo("ADFuncBanner","广告ID没有配置,不进行加载");
            return;
        }
        if(helper == null || helper.getActivity() == null){
            Log.logInfo("ADFuncBanner","Banner所需View未更新,不进行本次载入");
            return;
        }
        // A view already exists, so it is kept rather than rebuilt; load is a no-op after the
        // first success.
        if(adView != null){
            return;
        }
        activity = helper.getActivity();
        container = helper.getContainer();
        if(activity == null|| container == null){
            Log.logWarn("ADFuncBanner","Banner所需ViewGroup未配置! 跳过载入.");
            return;
        }

        if(adView == null){
            adView = new MaxAdView(adUnitId,activity);
            adListener = new BannerListener(this);
            adView.setListener(adListener);
            Log.logInfo("ADFuncBanner","Banner adView构建完成,loadBanner..");
        }
    }


    /* 显示 Banner */
    @Override
    public void show(AdCallback<Boolean> onClosed) {
        if (adView == null) {
            Log.logInfo("ADFuncBanner", "ShowBanner:", this, " FAILED! No adView!");
            return;
        }
        // Skipping here stops the same view from being added to the container twice while it is
        // attached.
        if(showing){
            Log.logInfo("ADFuncBanner", "ShowBanner:", this, " is already showed.");
            return;
        }
        Log.logInfo("ADFuncBanner", "ShowBanner:", this);

        // Full width, pinned to the bottom of the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,layoutHeight);
        params.gravity = Gravity.BOTTOM;
        container.addView(adView, params);
        showing = true;
        // loading is never cleared, because setLoading does nothing here, so loadAd runs only on
        // the first show; later shows reattach the existing view.
        if (!loading) {
            loading = true;
            adView.loadAd();
        }
    }

    /* 隐藏 Banner */
    public void hide() {
        if(adView == null){
            return;
        }

        Log.logInfo("ADFuncBanner","HideBanner:",this);
        container.removeView(adView);
        showing = false;
    }

    @Override
    public void onClosed() {

    }

    /**
     * Ignores its argument, so external loading updates cannot reset the flag that limits show to
     * a single loadAd.
     */
    @Override
    public void setLoading(boolean loading){

    }

    @Override
    public String toString() {
        return "ADFuncBanner{" +
                "@"+ adUnitId + "}";
    }
}
