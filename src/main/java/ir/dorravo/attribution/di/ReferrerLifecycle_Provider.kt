/*
 * Supplies the referrer lifecycle by asking the component in ReferrerComponentHolder on every get
 * call.
 */
package ir.dorravo.attribution.di

import ir.dorravo.attribution.z.ReferrerComponentHolder
import ir.dorravo.referrer.internal.ReferrerLifecycle
import ir.dorravo.utils.common.di.Provider

object ReferrerLifecycle_Provider : Provider<ReferrerLifecycle> {
    /**
     * No caching here, so each call reads the holder's component again.
     */
    override fun get(): ReferrerLifecycle = ReferrerComponentHolder.referrerComponent.referrerLifecycle()
}
