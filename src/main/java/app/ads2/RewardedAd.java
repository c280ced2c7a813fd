/*
 * Loads and shows an AppLovin MAX rewarded video for one ad unit id, with the same load guards and
 * show fallback as the interstitial. The ad object is obtained through getInstance rather than
 * constructed. onClosed reports whether a reward was earned during the showing, rather than always
 * true. The rewarded flag is reset by startShow and set through setRewarded while the ad shows.
 * onClosed reads that flag and posts it to the caller's callback on the libGDX thread.
 */
package app.ads2;

import com.applovin.mediation.ads.MaxRewardedAd;

import app.ads.AdManager;
import app.log.Log;
import com.badlogic.gdx.Gdx;
import app.adtype.AdType;
import adsupport.RewardedListener;
import app.callback.AdCallback;

public class RewardedAd extends AdFunc {
    public String adUnitId;
    public MaxRewardedAd rewardedAd;
    public RewardedListener listener;

    @Override
    public AdType getType() {
        return AdType.Video;
    }

    @Override
    public boolean isReady() {
        return rewardedAd!=null&&rewardedAd.isReady();
    }


    public RewardedAd(){

    }

    public RewardedAd(AdManager adManager,String unitId){
        super(adManager);
        this.adUnitId = unitId;
        Log.logInfo("ADFuncVideo","创建广告对象[",this,"] ID[",unitId,"]");
    }

    @Override
    public void load() {
        //正在加载
        if(loading){
            return;
        }
        //id未配置
        if(adUnitId == null || adUnitId.isEmpty()){
            Log.logInfo("ADFuncVideo","广告ID没有配置,不进行加载");
            return;
        }
        //已经有广告
        if(rewardedAd!=null && rewardedAd.isReady()){
            return;
        }
        //没有设置helper
        if(helper == null){
            Log.logInfo("ADFuncVideo","adHelper 没有配置,不进行加载");
            return;
        }
        Log.logInfo("ADFuncVideo","[",this,"]加载广告...");
        //重头开始加载
        setLoading(true);
        listener = new RewardedListener(this);
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, helper.getActivity());
        rewardedAd.setListener(listener);
        // Load the rewardedAd
        rewardedAd.loadAd();
    }

    @Override
    public void show(AdCallback<Boolean> onClosed) {
        // When no ready ad exists or one is already showing, the else branch answers false
        // immediately and synchronously, so callers are never left waiting.
        if(rewardedAd != null && rewardedAd.isReady() && !isShowing()){
            Log.logInfo("ADFuncVideo","[",this,"] 显示广告>");
            startShow(onClosed);
            rewardedAd.showAd();
        }else{
            Log.logInfo("ADFuncVideo","[",this,"]没有广告[",rewardedAd==null,"]或者正在显示[",isShowing(),"]! 但是被调用显示,直接进行回调.");
            if(onClosed != null){
                onClosed.onResult(false);
            }
        }
    }

    @Override
    public String toString() {
        return "ADFuncVideo{" +
                "@"+ adUnitId + "}";
    }

    @Override
    public void onClosed() {
        if(!isShowing()){
            return;
        }
        Log.logInfo("ADFuncVideo","AdClosed END CALL isRewarded[",rewarded,"]");
        if(callback != null){
            final AdCallback<Boolean> closedCallback = callback;
            // The flag is captured now, so a later startShow resetting rewarded cannot change what
            // this showing reports.
            final boolean isRewarded = rewarded;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    closedCallback.onResult(isRewarded);
                }
            });
        }
        // Clearing both the callback and showing makes repeated close events return at the guard
        // above.
        callback = null;
        showing = false;
    }

}
