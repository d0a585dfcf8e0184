/*
 * Process-wide lazy singleton that checks whether the device's current group id appears in a
 * delimited list of ids, with the split pattern supplied by StringDecryptor.
 */
package com.syvetor.hongbao.util

import android.text.TextUtils
import com.syvetor.basis.deviceid.PhoneIdHelper
import com.syvetor.vipgift.StringDecryptor

class UserGroupTestManager private constructor() {

    companion object {

        private val sInstance: UserGroupTestManager by lazy { UserGroupTestManager() }

        fun getInstance(): UserGroupTestManager {
            return sInstance
        }
    }

    /**
     * Returns false for null or empty input and whenever decryption or splitting throws; otherwise
     * it compares the group id's string form to each entry exactly, so surrounding spaces make an
     * entry miss.
     */
    fun isUserInGroup(groupIds: String?): Boolean {
        if (groupIds == null || TextUtils.isEmpty(groupIds)) return false
        val idString = PhoneIdHelper.currentGroupId().toString()
        try {
            // split on the decoded pattern, dropping trailing empty entries
            val ids = groupIds.split(Regex(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())))
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (id in ids) {
                if (idString == id) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

}
