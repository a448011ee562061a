/*
 * Keeps, as enums, the strings from which adapter classes and methods are named at run time. A
 * package path is built from a module root plus an optional format detail. A network or method
 * fragment is read with pop(). The ad format is looked up from the package's last segment.
 */
package com.prilatec.sdk;

import java.util.Locale;

/**
 * The names that reach the optional adapter modules through Reflection: the adapter packages, the
 * network part of each adapter class name and the method names. Reflection completes a class name
 * with the format prefix and maps LOAD to the format's load method, the format being the last
 * segment of the package (see Format).
 */
public class ReflectionFactor {

    public enum PackageName {
        FC_ADAPTER("com.prilatec.adapter.fc"),
        FNC_ADAPTER("com.prilatec.adapter.fnc");

        private final String name;

        PackageName(String name) {
            this.name = name;
        }

        /** Null or "" gives the bare adapter package, otherwise the format's sub-package. */
        public String addDetail(String detail) {
            // E.g. FNC_ADAPTER with "interstitial" gives com.prilatec.adapter.fnc.interstitial;
            // with null or "" it gives com.prilatec.adapter.fnc.
            return (detail == null || detail.isEmpty()) ? name : name + "." + detail;
        }
    }

    public enum ClassName {
        /**
         * CONSTANT names no network. It names the version class of an adapter module, whose
         * getSDKVersion BaseInterstitial calls to test that the module is present.
         */
        CONSTANT("Constant"),
        ADOP("Adop"),
        ADOPEX("AdopEx"),
        ATOM("Atom"),
        ADPIE("Adpie"),
        ADFIT("Adfit"),
        PANGLE("Pangle"),
        FYBER("Fyber"),
        TAPJOY("Tapjoy"),
        ADCOLONY("AdColony"),
        UNITYADS("UnityAds"),
        APPLOVIN("Applovin"),
        INMOBI("InMobi"),
        IRONSOURCE("IronSource"),
        VUNGLE("Vungle");

        private final String name;

        ClassName(String name) {
            this.name = name;
        }

        public String pop() {
            return name;
        }
    }

    public enum MethodName {
        LOAD("load"),
        /**
         * Each string must match the adapter's method name exactly, case included: SHOW is "Show",
         * as on the Google loaders.
         */
        SHOW("Show"),
        GETVERSION("getSDKVersion"),
        ONDESTROY("onDestroy"),
        ONPAUSE("onPause"),
        ONRESUME("onResume"),
        ONSTART("onStart"),
        ONSTOP("onStop");

        private final String name;

        MethodName(String name) {
            this.name = name;
        }

        public String pop() {
            return name;
        }
    }

    /**
     * An ad format, named by the package detail: the prefix of its adapter classes and their load
     * method, e.g. com.prilatec.adapter.fnc.reward.RewardPangle.loadReward.
     */
    public enum Format {
        ADVIEW("AdView", "loadAdView"),
        REWARD("Reward", "loadReward"),
        INTERSTITIAL("Interstitial", "loadInterstitial"),
        NATIVEAD("Native", "loadNativeAd"),
        OFFERWALL("Offerwall", "loadOfferwall");

        /**
         * prefix goes in front of the network part of the class name, and load is the method name
         * that LOAD stands for in this format.
         */
        public final String prefix;
        public final String load;

        Format(String prefix, String load) {
            this.prefix = prefix;
            this.load = load;
        }

        /** The format the package's last segment names, or null for a bare adapter package. */
        public static Format of(String packageName) {
            // lastIndexOf gives -1 for a name without a dot, so the whole name becomes the detail.
            // E.g. com.prilatec.adapter.fnc.reward gives "reward", which matches REWARD by
            // constant name. com.prilatec.adapter.fnc gives "fnc", which matches nothing, so the
            // result is null.
            String detail = packageName.substring(packageName.lastIndexOf('.') + 1);
            for (Format format : values()) {
                // Locale.ROOT keeps upper-casing independent of the device language; under a
                // Turkish locale "interstitial" would get dotted capitals and miss.
                if (format.name().equals(detail.toUpperCase(Locale.ROOT))) {
                    return format;
                }
            }
            return null;
        }
    }
}
