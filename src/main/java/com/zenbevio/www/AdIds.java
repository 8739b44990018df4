package com.zenbevio.www;

/**
 * Ad slot ids; placeholders until the game's own slots are filled in.
 */
public class AdIds {
    public static class AdId {
        public String adId;

        public AdId(String adId) {
            this.adId = adId;
        }
    }

    public static AdId[] nativeAdIds = {new AdId("native-slot")};
    public static String rewardAdId = "reward-slot";
}
