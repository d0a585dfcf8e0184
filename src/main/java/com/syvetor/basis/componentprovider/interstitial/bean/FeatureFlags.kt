/*
 * Holds thirteen mutable boolean flags, all false by default. One method switches four of them on
 * in place, and toString prints every flag in declaration order, each after a piece from
 * StringDecryptor.decrypt. Because the fields are var, the generated equals and hashCode follow
 * current values, so changing a flag on an instance held in a hash set or map key changes its
 * hash.
 */
package com.syvetor.basis.componentprovider.interstitial.bean

import com.syvetor.vipgift.StringDecryptor

data class FeatureFlags(
    var enabled: Boolean = false,
    var visible: Boolean = false,
    var locked: Boolean = false,
    var selected: Boolean = false,
    var expanded: Boolean = false,
    var pinned: Boolean = false,
    var hidden: Boolean = false,
    var muted: Boolean = false,
    var active: Boolean = false,
    var checked: Boolean = false,
    var loading: Boolean = false,
    var favorite: Boolean = false,
    var archived: Boolean = false
) {

    /**
     * Sets only enabled, expanded, pinned and hidden to true and leaves the other nine unchanged.
     * Calling it twice has the same effect as calling it once.
     */
    fun markAllTrue() {
         enabled = true
         expanded = true
         pinned = true
         hidden = true
    }
    /**
     * Replaces the generated toString. For a default instance, the output ends with "false)" after
     * the archived piece.
     */
    override fun toString(): String {
        // Each decrypt result sits directly before the flag it precedes, so moving a term changes
        // which value follows which piece.
        return StringDecryptor.decrypt(byteArrayOf(),
            byteArrayOf()
        ) + enabled + StringDecryptor.decrypt(byteArrayOf(),
            byteArrayOf()
        ) + visible + StringDecryptor.decrypt(byteArrayOf(),
            byteArrayOf()
        ) + locked + StringDecryptor.decrypt(byteArrayOf(),
            byteArrayOf()
        ) + selected + StringDecryptor.decrypt(
            byteArrayOf(),
            byteArrayOf()
        ) + expanded + StringDecryptor.decrypt(byteArrayOf(),
            byteArrayOf()
        ) + pinned + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()
                ) + hidden + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()
                ) + muted + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()
                ) + active + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()
                ) + checked + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()
                ) + loading + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()
                ) + favorite + StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()
                ) + archived + ")" }
}
