/*
 * Sends game analytics through the MetrixAnalytics library: design events go out by name and
 * purchases as revenue. The business and progression calls only log their first argument.
 */
package dev.norvanex.app;

import android.util.Log;

import dev.norvanex.lib.NorvanexActivity;

import ir.dorravo.analytics.MetrixAnalytics;
import ir.dorravo.analytics.messaging.RevenueCurrency;

public class MetrixUtils {
    private static String TAG = "norvanex_Metrix: ";
    private static NorvanexActivity app;

    public static void logBusinessEvent(String itemId, String itemType, String currency, String amount, String cartType){
        Log.v(TAG,itemId);
    }

    public static void logDesignEvent(String eventName){
        MetrixAnalytics.newEventByName(eventName);
    }
    public static void logProgressionEvent(String progressionStatus, String progression01, String progression02, String progression03,String status, String succes){
        Log.v(TAG,progressionStatus);
    }

    public static void logPurchased(String itemType, String amount){
        Log.d("METRIX_DEBUG", "slug=" + itemType + " price=" + amount);

        // amount must parse as a double, so "15000" is sent as 15000.0 IRR, while non-numeric text
        // throws NumberFormatException here.
        MetrixAnalytics.newRevenueByName(itemType, Double.parseDouble(amount), RevenueCurrency.IRR);
    }

    public static void newInstance(NorvanexActivity activity) {
        MetrixUtils.app = activity;
    }

}
