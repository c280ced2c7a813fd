/*
 * Holds the game's display text as public static String fields: general labels in the outer class,
 * per-item text in two nested classes, and hint lines in a third. Because none of the fields is
 * final, any code can reassign them at runtime, for example to swap in another language, and
 * readers see the new value on their next access.
 */
package com.badlogic.gdx.constants;

public class S {
    public static String start = "Start";
    public static String play = "Play";
    public static String shop = "Shop";
    public static String setting = "Setting";
    public static String pause = "Pause";
    /**
     * The leading underscore is needed because continue is a reserved word in Java and cannot be
     * used as a field name.
     */
    public static String _continue = "Continue";
    public static String end = "End";
    public static String retry = "Retry";
    public static String max = "MAX";
    public static String levelSelect = "Level Select";
    public static String free = "Free";
    public static String update = "Update";
    public static String noAds = "No ADs now";
    public static String reward = "Reward";
    public static String openStore = "Open";
    public static String YouGet = "You get";
    public static String challenge = "Challenge";
    public static String hardChallenge = "Hard Challenge";
    /**
     * The embedded \n splits the message onto two lines wherever the text is drawn with line
     * breaks honored.
     */
    public static String enterChallengeNeedPassAllLevel = "You need to pass all levels to\n enter the Hard Challenge";
    public static String dayCheck = "Check-in";
    public static String claim = "Claim";
    /**
     * The text is split onto two lines here as well by the embedded \n.
     */
    public static String claimBeforsNextClaimThis = "You need to collect the previous rewards\n before you can collect this one";
    public static String comingSoon = "ComingSoon";
    public static String reviveInfo = "Back to 50% of the chain!";
    public static String reviveTitle = "Revive?";
    public static String startPropHelp ="Before the level starts, you can watch Ads to get free power!";
    public static String watchAdGetProp ="Watch Ads get free power";
    public static String howToUse = "How to use?";
    /**
     * A format pattern whose %d takes an integer, so String.format(ads_, 3) yields "Ads (3)".
     * Passing a non-integer argument makes String.format throw.
     */
    public static String ads_ = "Ads (%d)";
    public static String appUpdateInfo = "This game has been updated with a new version in the app store, so come and get it!";
    public static String rateInfos = "Show your love by giving us 5 stars!";
    public static String rateUs = "Rate us";
    public static String rate = "Rate";
    public static String levelDataError = "Leveldata error! Reset leveldata.Pleasy retry!";
    public static String turn = "Lottery";
    public static String ok = "Ok";
    public static String levelChallenge = "Level Challenge";
    public static String levelChallengeInfo = "Try your best to challenge levels and get the rewards!";
    public static String level = "Level";
    public static String loading = "Loading";
    public static String hard = "Hard";
    public static String giftName1 = "Beginner Pack";
    public static String giftName2 = "Lucky Pack";
    public static String giftName3 = "Super Pack";

    /**
     * Descriptive text for each item. Its field names match those in iName one for one, so the
     * same key picks an item's short name from iName and its longer text from iInfo.
     */
    public static class iInfo{
        public static String none = "Unknow";
        public static String coin = "Coin";
        public static String reviveToken = "";
        public static String life = "Get more lives to continue";
        public static String gameProp1 ="Eliminate out of the ball";
        public static String gameProp2 =  "Eliminate the balls in the circular area";
        public static String gameProp3 = "Powerful elimination skills";
        public static String startProp1 ="There are 10 lightning balls in the orbit";
        public static String startProp2 = "The ball will slowdown near the hole";
        public static String startProp3 ="Absorb energy to get a prop";
    }
    /**
     * Short item names, paired by field name with the descriptions in iInfo.
     */
    public static class iName{
        public static String none = "Unknow";
        public static String coin = "Coin";
        public static String reviveToken = "";
        public static String life = "Life";
        public static String gameProp1 ="Thunder";
        public static String gameProp2 =  "Bomb";
        public static String gameProp3 = "Meteorolite";
        public static String startProp1 ="Lightning detonator";
        public static String startProp2 = "Frozen";
        public static String startProp3 ="Energy Collector";
    }

    /**
     * One hint message per field, each named after a game element.
     */
    public static class guide {
        public static String stone = "Clear the ball in front of the hole you can save the owl!";
        public static String cage = "Clear the vine with Remove the ball under it!";
        /**
         * This hint spans three lines through its two embedded \n breaks.
         */
        public static String snow = "Shooting can eliminate\nBe careful,\nit will produce two ice cubes";
        public static String magic = "Clear the ball next to the magic ball You can open it!";
        public static String colorChange = "Watch out! The ball color will change!";
        public static String thorn = "Only using skills can destroy the iron spikes";
        public static String lava = "Just shoot it to clear skull ball!";
        public static String ice = "Clear the ice with same color ball!";
        /**
         * The \n breaks this hint into two lines.
         */
        public static String bottle = "4 balls of the same color\ncan eliminate bubble balls";
        /**
         * The \n breaks this hint into two lines.
         */
        public static String jelly = "Remove the ball next to the jelly ball \n Watch out for jelly balls!";
        /**
         * The ">2" is part of the text that is displayed.
         */
        public static String firstShoot = "Shoote the ball with same color >2";
        public static String bird = "Clear the ball next to bird";
    }

}
