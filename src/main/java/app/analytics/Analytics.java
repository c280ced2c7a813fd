/*
 * Turns game events into named analytics events and user-property updates. Each method packs its
 * arguments into a fresh HashMap under fixed keys and hands it to the one static EventSink. The
 * sink is installed with setSink and starts null, so every track method throws
 * NullPointerException until setSink has run. Order calls go through trackOrderDetailed, which
 * also records a first-pay user property. Dates are turned into strings by the sink's own
 * formatDate before they are stored.
 */
package app.analytics;

import java.util.Date;
import java.util.HashMap;

public class Analytics {
    /**
     * Every track method reads this at call time, so swapping it with setSink redirects all later
     * events.
     */
    public static EventSink sink;

    public static EventSink getSink() {
        return sink;
    }

    public static void trackClaim(String rewardType, String typeParam, int activityId, int claimMult, HashMap<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("reward_type", rewardType);
        params.put("type_param", typeParam);
        params.put("activity_id", Integer.valueOf(activityId));
        params.put("claim_mult", Integer.valueOf(claimMult));
        // Merged last, so an extra entry with a key such as activity_id replaces the fixed value;
        // a null map makes putAll throw NullPointerException.
        params.putAll(extraParams);
        sink.track("claim", params);
    }

    public static void trackDialogHide(String dialogName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dialog", dialogName);
        sink.track("dialog_hide", params);
    }

    public static void trackDialogShow(String dialogName, String dialogParam, boolean popEvent, int stageId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dialog", dialogName);
        params.put("param", dialogParam);
        params.put("pop", Boolean.valueOf(popEvent));
        params.put("stage_id", Integer.valueOf(stageId));
        sink.track("dialog_show", params);
    }

    public static void trackEndStage(int stageId, int stageRoad, int activityId, int duration, boolean result,
                                     int shotCount, int stars, int score, int revives, int coinChests,
                                     int ballsLeft, int path1LeftBalls, int path2LeftBalls, boolean firstWin,
                                     int bossLevel, boolean hasSkills) {
        // The sixteen arguments map one-to-one onto the keys below, and each int and boolean is
        // boxed before it enters the Object map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("stage_id", Integer.valueOf(stageId));
        params.put("stage_road", Integer.valueOf(stageRoad));
        params.put("activity_id", Integer.valueOf(activityId));
        params.put("duration", Integer.valueOf(duration));
        params.put("stage_result", Boolean.valueOf(result));
        params.put("shot_nums", Integer.valueOf(shotCount));
        params.put("stars", Integer.valueOf(stars));
        params.put("scores", Integer.valueOf(score));
        params.put("revives", Integer.valueOf(revives));
        params.put("open_treaboxs", Integer.valueOf(coinChests));
        params.put("left_balls", Integer.valueOf(ballsLeft));
        params.put("path1_left_balls", Integer.valueOf(path1LeftBalls));
        params.put("path2_left_balls", Integer.valueOf(path2LeftBalls));
        params.put("is_first_win", Boolean.valueOf(firstWin));
        params.put("win_levels", Integer.valueOf(bossLevel));
        params.put("is_apply_propset", Boolean.valueOf(hasSkills));
        sink.track("end_stage", params);
    }

    /**
     * Uses the same three key names that trackEndStage and trackRevive send, so enter, end and
     * revive events share stage_id, stage_road and activity_id.
     */
    public static void trackEnterStage(int stageId, int stageRoad, int activityId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stage_id", Integer.valueOf(stageId));
        params.put("stage_road", Integer.valueOf(stageRoad));
        params.put("activity_id", Integer.valueOf(activityId));
        sink.track("enter_stage", params);
    }

    public static void trackFirstGameStart(Date startTime) {
        HashMap<String, Object> params = new HashMap<>();
        // Goes through setUserPropertiesOnce, whereas trackLastGameStart stores its date through
        // setUserProperties.
        params.put("first_game_start_time", sink.formatDate(startTime));
        sink.setUserPropertiesOnce(params);
    }

    public static void setSink(EventSink eventSink) {
        sink = eventSink;
    }

    public static void trackLastGameStart(Date startTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("last_game_start_time", sink.formatDate(startTime));
        // The same instant, as epoch milliseconds, is passed to getTimeZoneOffset, so the offset
        // belongs to the reported start time.
        params.put("time_zone_offset", sink.getTimeZoneOffset(startTime.getTime()));
        sink.setUserProperties(params);
    }

    public static void trackOrder(String orderNo, int price, String product, String orderType, String channel) {
        // Defaults to an out-of-game order with is_ingame false and stage_id, stage_road and
        // activity_id all 0. For example, trackOrder("A1", 99, "gems", "iap", "shop") emits
        // order_event with price 99 and pay_from shop.
        trackOrderDetailed(orderNo, price, product, orderType, channel, false, 0, 0, 0);
    }

    public static void trackOrderDetailed(String orderNo, int price, String product, String orderType,
                                          String payFrom, boolean isInGame, int stageId, int stageRoad,
                                          int activityId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderNo);
        params.put("price", price);
        params.put("sku", product);
        params.put("order_type", orderType);
        params.put("pay_from", payFrom);
        params.put("is_ingame", Boolean.valueOf(isInGame));
        params.put("stage_id", Integer.valueOf(stageId));
        params.put("stage_road", Integer.valueOf(stageRoad));
        params.put("activity_id", Integer.valueOf(activityId));
        sink.track("order_event", params);
        // Every order also calls trackFirstPay with the current clock time rather than an order
        // time, so the first-pay property is sent through setUserPropertiesOnce on each order.
        trackFirstPay(new Date());
    }

    /**
     * A level milestone reported once by stats.LevelStats: level 20, then every 50.
     */
    public static void trackLevelMilestone(int level) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stage_id", Integer.valueOf(level));
        sink.track("level_milestone", params);
    }

    public static void trackRevive(int stageId, int stageRoad, int activityId, String reviveType, int price) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stage_id", Integer.valueOf(stageId));
        params.put("stage_road", Integer.valueOf(stageRoad));
        params.put("activity_id", Integer.valueOf(activityId));
        params.put("revive_type", reviveType);
        params.put("revive_price", Integer.valueOf(price));
        sink.track("revive", params);
    }

    public static void trackFirstPay(Date payTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("first_pay_time", sink.formatDate(payTime));
        sink.setUserPropertiesOnce(params);
    }

    public static void trackUserProfile(int starsTotal, int coins, int diamonds, boolean isVip, int uid, HashMap<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("max_stage_level", starsTotal);
        params.put("charge_amount", diamonds);
        params.put("coins_amount", coins);
        params.put("role_power", uid);
        params.put("vip_status", isVip);
        // Extra entries are merged after the five fixed keys and override any entry with the same
        // name.
        params.putAll(extraParams);
        sink.setUserProperties(params);
    }

    public static void trackUseItem(int skillId, int skillCount, int skillLevel, int itemId, boolean isFree) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("item_id", Integer.valueOf(skillId));
        params.put("item_is_free", Boolean.valueOf(isFree));
        params.put("stage_id", Integer.valueOf(skillCount));
        params.put("stage_road", Integer.valueOf(skillLevel));
        params.put("activity_id", Integer.valueOf(itemId));
        sink.track("use_item", params);
    }
}
