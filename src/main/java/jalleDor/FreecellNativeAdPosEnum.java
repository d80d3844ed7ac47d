package jalleDor;

/**
 * Picks the inflated layout; FreecellNativeAdLayout maps every position to Banner or half.
 */
public enum FreecellNativeAdPosEnum {
    Banner, // 原生banner
    half, //新游戏半屏那里的native
    DailyPopMenu // 每日挑战菜单的native
}
