/*
 * Loads and shows an AppLovin MAX interstitial for one ad unit id. load runs only when nothing is
 * loading, an id is configured, no ready ad exists and a helper is set. It then marks loading and
 * builds a fresh MaxInterstitialAd with its listener. show either starts a showing through
 * startShow or, if no ready ad exists or one is already showing, reports false at once on the
 * caller's thread. onClosed posts true to the stored callback on the libGDX thread and clears the
 * showing state.
 */
package app.ads2;

import com.applovin.mediation.ads.MaxInterstitialAd;

import app.ads.AdManager;
import app.log.Log;
import com.badlogic.gdx.Gdx;
import app.adtype.AdType;
import adsupport.InterstitialListener;
import app.callback.AdCallback;

public class InterstitialAd extends AdFunc {
    public String adUnitId;
    public MaxInterstitialAd interstitialAd;
    public InterstitialListener listener;

    @Override
    public AdType getType() {
        return AdType.FullScreen;
    }

    @Override
    public boolean isReady() {
        return interstitialAd!=null && interstitialAd.isReady();
    }


    public InterstitialAd(){

    }

    public InterstitialAd(AdManager adManager,String unitId){
        super(adManager);
        adUnitId = unitId;
        Log.logInfo("ADFuncFullScreen","创建广告对象[",this,"] ID[",unitId,"]");
    }

    @Override
    public void load() {
        // Prevents a second request while one is in flight. The flag is set just below.
        if(loading){
            return;
        }
        if(adUnitId == null ||adUnitId.isEmpty()){
            Log.logInfo("ADFuncFullScreen","广告ID没有配置,不进行加载");
            return;
        }

        if(interstitialAd!=null && interstitialAd.isReady()){
            return;
        }
        if(helper == null){
            Log.logInfo("ADFuncFullScreen","adHelper 没有配置,不进行加载");
            return;
        }
        Log.logInfo("ADFuncFullScreen","[",this,"]加载广告...");
        setLoading(true);
        listener = new InterstitialListener(this);
        interstitialAd = new MaxInterstitialAd(adUnitId, helper.getActivity());
        interstitialAd.setListener(listener);
        // Load the ad
        interstitialAd.loadAd();
    }

    @Override
    public void show(AdCallback<Boolean> onClosed) {
        // A ready ad is required and a second concurrent showing is refused.
        if(interstitialAd != null && interstitialAd.isReady() && !isShowing()){
            Log.logInfo("ADFuncFullScreen","[",this,"] 显示广告>");
            startShow(onClosed);
            interstitialAd.showAd();
        }else{
            Log.logInfo("ADFuncFullScreen","[",this,"]没有广告[",interstitialAd==null,"]或者正在显示[",isShowing(),"]! 但是被调用显示,直接进行回调.");
            if(onClosed != null){
                onClosed.onResult(false);
            }
        }
    }

    @Override
    public void onClosed() {
        // Returns early once showing is cleared, so each showing delivers its callback at most
        // once even if close is reported repeatedly.
        if(!isShowing()){
            return;
        }
        Log.logInfo("ADFuncFullScreen","AdClosed END CALL");
        if(callback != null){
            // Copied to a final local because the field is nulled right after, before the posted
            // runnable runs.
            final AdCallback<Boolean> closedCallback = callback;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    closedCallback.onResult(true);
                }
            });
        }
        callback = null;
        showing = false;
    }

    @Override
    public String toString() {
        return "ADFuncFullScreen{" +
                "@"+ adUnitId + "}";
    }
}
