package dev.norvanex.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases that the store reports as owned and that passed the signature check, in the
 * store's order.
 */
public class Inventory {
    final List<Purchase> mPurchases = new ArrayList<>();

    public List<Purchase> getAllPurchases() { return new ArrayList<>(mPurchases); }
}
