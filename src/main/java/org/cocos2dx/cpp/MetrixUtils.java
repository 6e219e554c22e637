/*
 * Static event-logging facade for native game code. Design events and purchases go to calls on
 * class c, while business, progression and resource events are only written to the verbose log.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import ir.dorravo.c;
import ir.dorravo.messaging.b;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MetrixUtils {


    private static String TAG = "cocos2dx_Metrix";
    private static Cocos2dxActivity app = null;

    public static void newInstance(Cocos2dxActivity activity) {
        app = activity;
    }

    public static void logBusinessEvent(String itemType, String itemId, String itemsPrice, String amount, String currency) {
        Log.v(TAG, itemType);
    }

    public static void logProgressionEvent(String progressionStatus, String levelName, String levelNum, String levelType, String score, String eventName) {
        Log.v(TAG, progressionStatus);
    }

    public static void logDesignEvent(String eventName) {

        c.a(eventName);
    }

    public static void logResourceEvent(String flowType, String curencyName, String amount, String source, String itemId) {
        Log.v(TAG, flowType);
    }

    public static void logPurchased(String currencyType, String price) {
        // price must parse as a double, so "1500" gives 1500.0. parseDouble throws
        // NumberFormatException on other text and NullPointerException on null, before anything is
        // sent.
        double amount = Double.parseDouble(price);
        c.c(currencyType, amount, b.IRR);
    }
}
