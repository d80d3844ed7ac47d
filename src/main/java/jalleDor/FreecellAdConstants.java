/*
 * Holds the placement keys used as ad position strings, one group for interstitials and one for
 * native ads, each equal to its own field name. FreecellNativeAdLayout matches its position string
 * against the native keys with equals. That match picks the layout, the event names and whether
 * clicks reach the game.
 */
package jalleDor;

// 广告位置常量
public class FreecellAdConstants {

    /******************************** 插屏广告 ********************************/
    // 插屏广告常量
    public static String InterstitialAdPos_replay = "InterstitialAdPos_replay";//再来一局
    public static String InterstitialAdPos_pass_game = "InterstitialAdPos_pass_game";//通关
    public static String InterstitialAdPos_new_game = "InterstitialAdPos_new_game";//新游戏
    public static String InterstitialAdPos_daily_replay = "InterstitialAdPos_daily_replay";//每日挑战再来一局
    public static String InterstitialAdPos_daily_play = "InterstitialAdPos_daily_play";//每日挑战新游戏
    public static String InterstitialAdPos_daily_play_again = "InterstitialAdPos_daily_play_again";//每日挑战再来一次
    public static String InterstitialAdPos_newChallenge_play = "InterstitialAdPos_newChallenge_play";//挑战模式新游戏
    public static String InterstitialAdPos_winningDeal = "InterstitialAdPos_winningDeal";//胜局发牌
    public static String InterstitialAdPos_noAvailableHint = "InterstitialAdPos_noAvailableHint";//无有效移动时的hint
    public static String InterstitialAdPos_autoCollect = "InterstitialAdPos_autoCollect";//autoCollect
    public static String InterstitialAdPos_NewRecord_NewGame = "InterstitialAdPos_NewRecord_NewGame";//弹出newRecord的时候点击NewGame
    public static String InterstitialAdPos_EnterForeGround = "InterstitialAdPos_EnterForeGround";//进入前台


    /******************************** 原生广告 ********************************/
    // 原生广告常量
    public static String NativeAdPos_setting = "NativeAdPos_setting";//setting
    /**
     * FreecellNativeAdLayout maps this key and NativeAdPos_newGame_daily to the half layout and
     * logs their load and click events as nativeBigAd.
     */
    public static String NativeAdPos_newGame_randomAndWinningDeal = "NativeAdPos_newGame_randomAndWinningDeal";//randomGame和newGame
    public static String NativeAdPos_newGame_daily = "NativeAdPos_newGame_daily";//dailyGame的newGame
    /**
     * This key and NativeAdPos_daily_whenHideMenu are the only positions whose clicks are
     * forwarded to the game through NativeApi.nativeOnNativeAdClicked.
     */
    public static String NativeAdPos_randomAndWinningDeal_whenHideMenu = "NativeAdPos_randomAndWinningDeal_whenHideMenu";//隐藏菜单时的banner(randomGame和newGame)
    public static String NativeAdPos_daily_whenHideMenu = "NativeAdPos_daily_whenHideMenu";//dailyGame隐藏菜单时的banner(dailyGame)
    /**
     * FreecellNativeAdLayout has no branch for this key, so it falls through to the Banner layout
     * and the nativeSmallAd events.
     */
    public static String NativeAdPos_FreeTheme = "NativeAdPos_FreeTheme"; //免费皮肤
}
