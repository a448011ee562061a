/*
 * Checks two steps of the waterfall. First, Reflection resolves a format detail and a method name
 * to an adapter class and invokes it. Second, AdWeight picks the first entry with nonzero weight.
 * The run helper gives each Probe the detail as its argument, so a successful call echoes that
 * detail back.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prilatec.sdk.ReflectionFactor.MethodName;
import com.prilatec.sdk.ReflectionFactor.PackageName;
import com.prilatec.sdk.defined.ADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** How the waterfall reaches an adapter: the class and method a caller's names resolve to, and the weighted start. */
@RunWith(RobolectricTestRunner.class)
public class AdapterLookupAndWeightTest {

    // The test adapters <Prefix>Probe of src/test stand where e.g. fnc.reward.RewardPangle stands.
    private static Reflection.RunResult run(String detail, String method) {
        Reflection adapter = new Reflection("Probe");
        // The detail is the failure message, so a format whose adapter class can't be set up names
        // itself.
        assertTrue(detail, adapter.setAll(PackageName.FNC_ADAPTER.addDetail(detail)));
        return adapter.run(method, detail);
    }

    @Test
    public void eachFormatReachesItsPrefixedClassAndLoadMethod_bareProbesTheConstant() {
        for (String detail : new String[] {"adview", "reward", "interstitial", "nativead", "offerwall"}) {
            // LOAD.pop() is the bare name. Each probe answers only under its own load method
            // (loadReward, loadAdView and so on), so a call without error shows the name was
            // completed per format.
            Reflection.RunResult loaded = run(detail, MethodName.LOAD.pop());
            assertFalse(detail, loaded.isError());
            // The probe echoes its argument, and run passes the detail as that argument.
            assertEquals(detail, loaded.getReturnVaule());
        }
        // other names pass unchanged, e.g. the literal names of the offerwall calls
        assertEquals("currency offerwall", run("offerwall", "getCurrency").getReturnVaule());

        // Version 1 is read from the fc Constant class and version 2 from the fnc one.
        assertEquals(com.prilatec.adapter.fc.Constant.getSDKVersion(), Common.getAdapterVersion(1));
        assertEquals(com.prilatec.adapter.fnc.Constant.getSDKVersion(), Common.getAdapterVersion(2));
        Reflection constant = new Reflection(ReflectionFactor.ClassName.CONSTANT.pop());
        // A null detail leaves the bare FC_ADAPTER package, and the CONSTANT class name must still
        // resolve there.
        assertTrue(constant.setAll(PackageName.FC_ADAPTER.addDetail(null)));
    }

    /**
     * Each entry carries only a weight, and list position is its place in the waterfall.
     */
    private static List<AdEntry> weighted(int... weights) {
        List<AdEntry> list = new ArrayList<>();
        for (int weight : weights) {
            AdEntry entry = new AdEntry("zone");
            entry.setWeight(weight);
            list.add(entry);
        }
        return list;
    }

    @Test
    public void weightedPickIsTheFirstHitWithItsIndex_nullWhenEveryWeightIsZero() {
        List<AdEntry> list = weighted(0, 100, 100);
        AdWeight weight = new AdWeight(RuntimeEnvironment.getApplication(), list, ADS.ADTYPE.TYPE_BANNER.getName());
        // With weights 0, 100, 100, the zero entry is skipped. The first nonzero entry, at index
        // 1, is returned and stamped with 1 as its weightorder.
        AdEntry pick = weight.applyWeight(list.get(0), 0);
        assertSame(list.get(1), pick);
        assertEquals(1, pick.getWeightorder());

        list = weighted(0, 0);
        // When every weight is zero, no entry can be picked and applyWeight returns null.
        assertNull(new AdWeight(RuntimeEnvironment.getApplication(), list, ADS.ADTYPE.TYPE_BANNER.getName())
                .applyWeight(list.get(0), 0));
    }
}
