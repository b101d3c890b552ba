/*
 * Holds a refund option's title, subtitle and id as mutable nullable strings.
 */
package com.galridex.models.healthstore

class RefundMode {
    var title: String? = null
    var subTitle: String? = null
    var id: String? = null
}
