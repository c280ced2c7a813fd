/*
 * Abstract base for one ad unit, holding the state shared by every ad type: the close callback,
 * the owning AdManager, attached data, and the rewarded, showing and loading flags. Subclasses
 * supply load, show, isReady, getType and onClosed. A show implementation calls startShow before
 * displaying, so the flags and callback are set for the new showing. closeListener is a ready-made
 * callback that clears showing and hands the stored callback the rewarded flag on the libGDX
 * thread.
 */
package app.ads2;

import app.ads.AdManager;
import app.log.Log;
import com.badlogic.gdx.Gdx;
import app.adtype.AdType;
import app.callback.AdCallback;

/* 所有AD功能实体基类 */
public abstract class AdFunc {
    /* 当前功能广告的时候调用的回调 */
    public AdCallback<Boolean> callback;
    /* 当前对象用于处理广告的上层Helper */
    public AdManager helper;

    /* 当前广告身上关联的数据 */
    public Object data;

    /* 是否已经获得奖励 */
    public boolean rewarded;

    /* 是否正在显示广告 */
    public boolean showing;

    /* 当前是否正在读取广告 避免重复load */
    public boolean loading;


    public Object getData() {
        return data;
    }

    public AdManager getHelper(){
        return helper;
    }

    /* 显示一个广告 并设置结束回调 */
    public abstract void show(AdCallback<Boolean> onClosed);

    /* 准备显示一个广告 设置对应数据 */
    public void startShow(AdCallback<Boolean> onClosed){
        showing = true;
        // Cleared here so a reward earned during an earlier showing is not reported for this one.
        rewarded = false;
        callback = onClosed;
    }

    /* 查询当前广告对象是否已经加载完成了*/
    public abstract boolean isReady();

    /* 获取当前广告的类型 */
    public abstract AdType getType();

    /* 异步加载广告 */
    public abstract void load();

    public void setLoading(boolean isLoading){
        this.loading = isLoading;
    }

    /* 广告被关闭之后调用的方法 */
    public abstract void onClosed();


    public boolean isShowing(){
        return showing;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHelper(AdManager helper) {
        this.helper = helper;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public AdFunc(){

    }

    public AdFunc(AdManager adManager){
        this.helper = adManager;
    }


    /* 当广告关闭的时候调用回调 */
    public AdCallback<Boolean> closeListener = new AdCallback<Boolean>() {
        @Override
        public void onResult(Boolean data) {
            Log.logInfo(":ADFuncs","[",getType(),"]当前广告被关闭.回调后续.");
            showing = false;
            if(callback != null){
                // The runnable reads callback and rewarded only when it runs on the libGDX render
                // thread. A startShow or setRewarded in between changes what is delivered.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(rewarded);
                    }
                });
            }
        }
    };
}
