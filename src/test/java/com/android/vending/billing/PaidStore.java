package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code only: a Play Store account that pays and then owns what it buys.
 */
public class PaidStore implements InAppBilling.Store {

    private final List<String> mOwned = new ArrayList<>();

    public static void install() {
        InAppBilling.setStore(new PaidStore());
    }

    public static void uninstall() {
        InAppBilling.setStore(null);
    }

    @Override
    public boolean pay(String sku) {
        mOwned.add(sku);
        return true;
    }

    @Override
    public List<String> owned() {
        return mOwned;
    }
}
