/*
 * Decides whether the current device belongs to any group in the enable list. hasEnabledGroup
 * delegates to findEnabledGroup, which returns the first item whose userGroups string
 * PhoneIdHelper.isInGroup accepts.
 */
package com.syvetor.basis.componentprovider.yyw;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.deviceid.PhoneIdHelper;

import java.util.List;

public class GroupConfig {
    @JSONField(name = "enable")
    public List<GroupItem> groups;

    /**
     * <b>description</b>:  判断是否有状态为使能的分组
     *
     * @return boolean
     **/
    public static boolean hasEnabledGroup(GroupConfig config) {
        // config itself must be non-null; a null or empty groups list gives false.
        return findEnabledGroup(config.groups) != null;
    }

    /**
     * <b>description</b>: 根据当前设备所在的组获取对应的配置分组
     *
     * @return T
     **/
    private static <T extends GroupItem> T findEnabledGroup(List<T> groups) {
        // Any exception while matching is swallowed and treated as no match, so the result is
        // null.
        try {
            if (groups != null) {
                for (T group : groups) {
                    if (PhoneIdHelper.isInGroup(group.userGroups)) {
                        return group;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static class GroupItem {
        @JSONField(name = "userGroups")
        public String userGroups;
    }
}
