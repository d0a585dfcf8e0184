/*
 * There are two cache types: by ordinal, NORMAL is 0 and GZ_REVIEW_FORCE is 1, and reordering the
 * constants changes these values.
 */
package com.syvetor.web.webviewcache;

/**
 * 缓存类型，序号即请求 header 的取值
 */
public enum GZCacheType {
    NORMAL,
    GZ_REVIEW_FORCE
}
