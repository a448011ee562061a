/*
 * Tests AdEntry.processNewAdList, which reorders a list in place. Within each run of equal price,
 * entries are sorted by ascending order, and the first ADS.AD_GOOGLE_ADMOB_OB entry of the run is
 * lifted to the front. Afterwards every order is renumbered from 1 by final position.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.prilatec.sdk.defined.ADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEntryTest {

    /**
     * Only adcode, price, order and adtype vary, and the price is passed as a string; every entry
     * gets the same zone.
     */
    private static AdEntry entry(String name, String price, int order, String adtype) {
        AdEntry entry = new AdEntry("zone");
        entry.setAdcode(name);
        entry.setPrice(price);
        entry.setOrder(order);
        entry.setAdtype(adtype);
        return entry;
    }

    @Test
    public void eachRunOfEqualPriceIsSortedByOrderWithThePinnedTypeFirst_ordersRenumberedInPlace() {
        List<AdEntry> list = new ArrayList<>();
        Collections.addAll(list,
                entry("a", "3", 5, "net"),
                entry("b", "2", 3, "net"),
                entry("ob", "2", 7, ADS.AD_GOOGLE_ADMOB_OB),
                entry("d", "2", 2, "net"),
                entry("e", "1", 9, "net"),
                entry("f", "1", 4, "net"));

        // The method returns the very list it was given, so the reordering happens in place and
        // callers may ignore the result.
        assertSame(list, AdEntry.processNewAdList(list));

        String[] names = new String[list.size()];
        int[] orders = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getAdcode();
            orders[i] = list.get(i).getOrder();
        }
        // In the price-2 run, ob leads despite its order of 7, then d (2) comes before b (3); in
        // the price-1 run, f (4) comes before e (9).
        assertArrayEquals(new String[] {"a", "ob", "d", "b", "f", "e"}, names);
        // The input orders 5, 3, 7, 2, 9, 4 are replaced by positions 1 to 6.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6}, orders);
    }

    @Test
    public void aSecondPinnedEntryInTheSameRunIsSortedWithTheRest() {
        List<AdEntry> list = new ArrayList<>();
        Collections.addAll(list,
                entry("ob1", "2", 4, ADS.AD_GOOGLE_ADMOB_OB),
                entry("b", "2", 3, "net"),
                entry("ob2", "2", 1, ADS.AD_GOOGLE_ADMOB_OB));

        AdEntry.processNewAdList(list);

        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getAdcode();
        }
        // Only one pinned entry is lifted: ob1 (order 4) leads, then ob2 (1) and b (3) follow by
        // order.
        assertArrayEquals(new String[] {"ob1", "ob2", "b"}, names);
    }
}
