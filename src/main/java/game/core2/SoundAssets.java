/*
 * queueAll queues every listed effect with the shared libGDX AssetManager. The files load only
 * when that manager is later updated or finished, and until then Tracker.getSound returns null for
 * them.
 */
package game.core2;

import com.badlogic.gdx.audio.Sound;

/** Sound effects loaded at boot into the asset manager, from which Tracker.getSound takes them. */
public class SoundAssets {
    /**
     * Bare names, without folder or extension. queueAll builds each path, so "bomb" becomes
     * "sound/se/bomb.mp3".
     */
    public static final String[] NAMES = {
            "amazing", "arrow", "back", "ball-jinruguidao", "ball-paokoushot", "bird", "bomb",
            "button", "caiqiu", "change", "chongneng", "ciqiu-beigongji", "ciqiu-posui",
            "collectstone", "combo1", "eat-nainao", "fuhuo-daojishi", "fuhuo-dianjihou",
            "fuhuo-jiemiantanchu", "gameover", "get-baoxiang", "get-huangguan", "get-tili", "good",
            "great", "guanka-jiesuo", "guodong-chipangbianqiu", "guodongqiu-po", "ice",
            "jianglichongneng", "jiesuan-diandian", "jineng2-shandian", "kn-guanka-kaimen",
            "kn-win-bg", "kn-win-huangguan", "kn-win-yanhua", "kulouqiu-posui",
            "lianji-jiantou-sheji", "life-feidaoguanka", "maotouying", "mayikaigong",
            "nei-nengliangshouji", "nengliang-fashe", "niao-chibangdong", "niao-gethelp",
            "paotai-chulai", "prop", "rolling", "shandian-guidaoqiu-po", "shengli",
            "shuangpaotai-zhuanhuan", "slow", "stoneclose", "tengman-po", "unbelievable",
            "wenhaoqiu-po", "xueqiubaolie", "yinghuochong-fei", "yunshi"
    };

    public static void queueAll() {
        for (String name : NAMES) {
            // load only queues the asset. isLoaded stays false until the manager has processed it.
            AssetManager.getResourceManager().load("sound/se/" + name + ".mp3", Sound.class);
        }
    }
}
