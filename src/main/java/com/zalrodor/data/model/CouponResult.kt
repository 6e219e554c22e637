package com.zalrodor.data.model

import java.io.Serializable

/** A coupon the server accepted, with its discount. */
class CouponResult(val code: String?, val discount: Long?) : Serializable
