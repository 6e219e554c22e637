/*
 * Sends game analytics to MetrixAnalytics through static methods. Only design events and purchases
 * reach it. Progression, resource and business events are only logged under TAG, and newInstance
 * does nothing but store the activity.
 */
package org.norvanex.app;

import android.util.Log;

import ir.dorravo.analytics.MetrixAnalytics;
import ir.dorravo.analytics.messaging.RevenueCurrency;

import org.norvanex.lib.NorvanexActivity;

public class MetrixUtils {
    private static String TAG = "cocos2dx_Metrix";
    private static NorvanexActivity app;

    public static void newInstance(NorvanexActivity context) {
        app = context;
    }

    public static void logDesignEvent(String eventID)
    {
        // Each design event goes out as a new MetrixAnalytics event named by eventID, with no
        // attributes.
        MetrixAnalytics.newEvent(eventID);
    }

    public static void logProgressionEvent( String progressionStatus,  String progression01,  String progression02,  String progression03,  String Identifier,  String value)
    {
        Log.v(TAG,progressionStatus);
    }

    public static void logResourceEvent( String flowType,  String currency,  String amount,  String itemType,  String itemId)
    {
        Log.v(TAG,flowType);
    }

    public static void logBusinessEvent( String currency,  String amount,  String itemType,  String itemId,  String cartType)
    {
        Log.v(TAG,currency);
    }

    public static void logPurchased(String orderId, String price) {
        // price is parsed as a double and reported in IRR with orderId, so "15000" becomes
        // 15000.0. Text that is not a number throws NumberFormatException before anything is sent.
        MetrixAnalytics.newRevenue(orderId,Double.parseDouble(price),RevenueCurrency.IRR);
    }
}
