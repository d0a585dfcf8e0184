/*
 * Builds the web-page addresses the app opens, and routes to some of them. When the class loads,
 * StringDecryptor decodes the path fragments once into static constants. Most builder methods then
 * take a prefix that is decoded on each call. They join the environment base from
 * NetCrypto.getBaseUrl(LogSwitch.isDebug()), a path constant and any caller values, URL-encode
 * that joined part, and append it to the prefix. A few builders put the same target in twice: once
 * encoded and once inside a second, trailing link. The open methods pass a full address to
 * ARouter. The class holds no mutable state, so its methods can be called in any order.
 */
package com.syvetor.basis.constants;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口的申明，方法实现
 */
public class ApiUrls {

    /**
     * Decoded once during class initialization, like every static constant below, so a change to
     * StringDecryptor's output only takes effect after a new process start.
     */
    public static final String HOST = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Private fragments are used only inside this class; the public ones below can also be read by
     * other code.
     */
    private static final String PATH_SHARE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String LOG_PATH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_INVITE_CODE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_LIST_CODE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_ORDER_LIST = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_ORDER_DETAIL = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_SHOP = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_OPEN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_SIGN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Public, so other modules can build their own addresses from the same fragment that
     * buildEntranceUrl uses.
     */
    public static final String PATH_ENTRANCE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_PRODUCT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_COUPON = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_CONFIRM = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_SHOP_INFO = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_CART = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_WITHDRAW = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_MINE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_HOME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_ACTIVITY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_PRODUCT_DETAIL = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_REFUND = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_INVITE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_VIP = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_TASK = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_ADDRESS = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_SCENE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Consumed by buildActivityTypeUrl, which appends the type number and a 0/1 flag after it.
     */
    public static final String PATH_ACTIVITY_TYPE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_ENTRY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_HELP = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_LEVEL = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Used by buildProductShopUrl, which appends a product id directly after this fragment.
     */
    public static final String PATH_PRODUCT_SHOP = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String PATH_MONEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_WALLET = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_YOUZAN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * isSharePath also uses this fragment as a substring test, so changing it changes which URLs
     * count as order shares.
     */
    public static final String PATH_ORDER_SHARE = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Consumed by buildWalletUrl, not by a coupon builder.
     */
    private static final String PATH_COUPON_LIST = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    public static final String PATH_SIGN_IN = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_BONUS = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_USER = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_FEEDBACK = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String PATH_SEARCH = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Passed as the second format argument in buildCheckoutUrl.
     */
    private static final String APP_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * 搜索路径
     */
    public static String buildSearchUrl() {
        // The product address is built first by buildProductUrl and then URL-encoded as a whole,
        // so its slashes and colon become percent escapes after the decoded prefix.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(buildProductUrl());
    }

    /**
     * Only the string picked depends on the login mode; unlike buildLoginUrl, nothing is
     * URL-encoded here.
     */
    public static String loginPathByState() {
        // Re-read on every call, so a change in login mode affects the next address without
        // restarting.
        return NetCrypto.useNewLogin()
                ? StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 跳转登录页地址 预跳转登录页
     */
    public static String buildDeviceUrl() {
        // Only the base-plus-suffix part is encoded; the leading decoded prefix is appended as is.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Includes no environment base, so the result does not change with the debug flag.
     */
    public static String buildAppUrl() {
        // AppConfig.PRODUCT_ID sits between two decoded fragments, and all three are encoded
        // together.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) +
                AppConfig.PRODUCT_ID + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 商品确认页URL
     */
    public static String buildCheckoutUrl(String sourceId, String skuId, long count) {
        // Uri.encode writes a space as %20 rather than the plus that URLEncoder writes. The format
        // string receives five values in this order: base, APP_NAME, sourceId, skuId, count. For
        // example, count 2 is formatted as its decimal digits.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + Uri.encode(String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                NetCrypto.getBaseUrl(LogSwitch.isDebug()), APP_NAME, sourceId, skuId, count));
    }


    /**
     * Returns the raw, unencoded address; buildSearchUrl encodes this same value.
     */
    public static String buildProductUrl() {
        // The base is fetched per call, so switching the debug flag changes which base is
        // returned.
        return NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_PRODUCT;
    }

    /**
     * 签到入口
     */
    public static String buildEntranceUrl(int sign_in_entrance_source) {
        // The entrance source number is appended after a decoded separator, so source 3 ends the
        // encoded part with that separator followed by "3".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ENTRANCE + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + sign_in_entrance_source);
    }

    /**
     * 打开基本路由地址
     */
    public static void openBaseUrl() {
        // Delegates to openWebPage, so this uses the same route and the same three boolean extras.
        openWebPage(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 根据路径  跳转到相应页面
     */
    public static void openWebPage(String htmlUrl) {
        // Sends a route with three fixed boolean extras (true, false, true) and the address as a
        // string extra. navigation() starts the target immediately, and htmlUrl is passed exactly
        // as given.
        ARouter.getInstance()
                .build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true)
                .withString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), htmlUrl)
                .navigation();
    }

    /**
     * 自定义列表页
     */
    public static String buildListUrl() {
        // Builds the same string as buildListCodeUrl.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_LIST_CODE);
    }

    /**
     * 会员
     */
    public static String buildVipUrl() {
        // Fixed prefix plus encoded base and PATH_VIP; takes no parameters.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_VIP);
    }


    /**
     * 任务
     */
    public static String buildTaskUrl() {
        // Same shape as buildVipUrl, but with PATH_TASK as the path.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_TASK);
    }

    /**
     * 根据当前环境的基础地址选择对应的值
     */
    public static String pathByEnvironment() {
        // Compares the full base string with equals, so any difference, such as a trailing slash,
        // selects the second value.
        return NetCrypto.getBaseUrl(LogSwitch.isDebug()).equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                ? StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * 订单签到路径地址
     */
    public static String buildSignUrl(int sign_in_entrance_source) {
        // Holds the outer prefix; it is used twice, once at the start and once inside the encoded
        // back link.
        String schem = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The entrance source is appended after a decoded separator; for example, 5 adds "5" at
        // the end of url.
        String url = NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_SIGN + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + sign_in_entrance_source;
        // Encodes the prefix and url together and puts a second decoded fragment in front, so the
        // whole forward link is nested as a parameter.
        String encode = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(schem + url);

        // The result is prefix, then the encoded url, then the nested copy, so the same target
        // appears twice.
        return schem + URLEncoder.encode(url) + encode;
    }

    /**
     * 通过 Tab 页进入目标路径
     */
    public static String buildTabUrl(int tab) {
        // The tab number comes directly after PATH_LEVEL, with no separator in between; tab 2 adds
        // "2".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_LEVEL + tab);
    }

    /**
     * 订单自定义列表页地址拼接
     */
    public static String buildListCodeUrl() {
        // Produces exactly what buildListUrl produces.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_LIST_CODE);
    }

    /**
     * 订单详情
     */
    public static String buildOrderDetailUrl() {
        // Takes no order id, so the page itself must work out which order to show.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ORDER_DETAIL);
    }


    /**
     * 判断路径是否为订单分享
     */
    public static boolean isSharePath(String url) {
        // Plain substring test on the fragment; a null url throws NullPointerException.
        return url.contains(PATH_ORDER_SHARE);
    }

    /**
     * 提现地址 将提现金额拼进接口
     */
    public static String buildWithdrawUrl(double money) {
        // The double goes through Java's default conversion: 10 becomes "10.0", and 1.0E7 stays in
        // exponent form, before the whole part is encoded.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_WITHDRAW + money);
    }

    /**
     * 有赞H5地址
     */
    public static String buildYouzanOrderUrl(String youzanOrderId) {
        // Holds the encoded target; it is filled in by one of the two branches below.
        String encode;
        // TextUtils.isEmpty treats both null and "" as empty, which lets buildRefundUrl pass null.
        if (TextUtils.isEmpty(youzanOrderId)) {
            // With no order id, only base and PATH_YOUZAN are encoded.
            encode = URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_YOUZAN);
        } else {
            // With an id, a decoded separator and the id are appended before encoding, so the id
            // is percent-escaped along with the rest.
            encode = URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_YOUZAN + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + youzanOrderId);
        }
        // The decoded format string receives the already encoded target as its only argument.
        String newUrl = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), encode);
        // The formatted address is encoded again and placed after another decoded fragment, making
        // a back link to the same page.
        String backUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(newUrl);
        // Returns the formatted address followed by its encoded copy.
        return newUrl + backUrl;
    }

    //--------------------点击跳转---------------------

    /**
     * 跳转到指定的 tab 和分类
     */
    public static void openTab(int tabId, int classifyIndex) {
        // Sends a route with two int extras, tabId and classifyIndex, and starts it immediately.
        ARouter.getInstance()
                .build(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .withInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), tabId)
                .withInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), classifyIndex)
                .navigation();
    }

    /**
     * 新订单列表H5
     */
    public static String buildOrderListUrl() {
        // Fixed prefix plus encoded base and PATH_ORDER_LIST; takes no parameters.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ORDER_LIST);
    }

    /**
     * 活动入口
     */
    public static String buildActivityUrl() {
        // Same shape, using PATH_ACTIVITY.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ACTIVITY);
    }


    /**
     * 邀请地址
     */
    public static String buildInviteUrl() {
        // Same shape, using PATH_INVITE.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_INVITE);
    }

    /**
     * 购物车
     */
    public static String buildCartUrl() {
        // Same shape, using PATH_CART.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_CART);
    }

    /**
     * 不带订单号的有赞H5地址
     */
    public static String buildRefundUrl() {
        // Passing null takes the empty branch in buildYouzanOrderUrl, so no order id segment is
        // added.
        return buildYouzanOrderUrl(null);
    }

    /**
     * 用户订单地址拼接
     */
    public static String buildUserOrderUrl(String orderId, String userId) {
        // userId is placed before orderId in the address, which is the reverse of the parameter
        // order. Each value follows its own decoded separator.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_USER + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + userId + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + orderId);
    }

    /**
     * 亲友圈
     */
    public static String buildSceneUrl() {
        // Same shape as the other single-path builders, using PATH_SCENE.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_SCENE);
    }


    /**
     * 用户反馈页 拼接
     */
    public static String buildFeedbackUrl() {
        // Same shape, using PATH_FEEDBACK.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_FEEDBACK);
    }

    /**
     * 签到足迹
     */
    public static String buildSignInUrl() {
        // Same nesting as buildSignUrl, but with no entrance source appended.
        String schem = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The base plus PATH_SIGN_IN, left unencoded here so it can be encoded in two different
        // ways below.
        String url = NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_SIGN_IN;
        // The prefix and url are encoded together behind a second decoded fragment.
        String encode = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(schem + url);
        // Forward part first, nested copy second.
        return schem + URLEncoder.encode(url) + encode;
    }


    /**
     * 退款地址
     */
    public static String buildRefundUrl(String productSourceId) {
        // The product source id is appended after a decoded separator inside the encoded part; a
        // null id becomes the text "null".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_REFUND + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + productSourceId);
    }

    /**
     * 订单确认
     */
    public static String buildConfirmUrl() {
        // AppConfig.PRODUCT_ID comes directly after PATH_CONFIRM, with no separator.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_CONFIRM + AppConfig.PRODUCT_ID);
    }

    /**
     * 介绍页面
     */
    public static String buildProductDetailUrl() {
        // The no-argument overload uses PATH_PRODUCT_DETAIL, unlike the overload that takes an id.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_PRODUCT_DETAIL);
    }

    /**
     * 店铺搜索接口拼接
     */
    public static String buildShopUrl(String shopName, int shopType) {
        // shopName is appended without URL encoding, and only the trailing
        // base-plus-PATH_SHOP-plus-shopType part is encoded. A null shopName is appended by
        // StringBuffer as "null".
        return new StringBuffer(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .append(shopName)
                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .append(URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_SHOP + shopType)).toString();


    }

    /**
     * 跳转首页
     */
    public static void openMainPage() {
        // Same route as openBaseUrl, but with a different decoded suffix after the base.
        openWebPage(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 退款地址
     */
    public static String buildRefundPageUrl() {
        // Same fragment as the refund overload, but without the source id segment.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_REFUND);
    }

    /**
     * 活动列表
     */
    public static String buildActivityTypeUrl(int activityType, boolean isNewZero) {
        // The boolean becomes 1 or 0; for example, type 4 with isNewZero true ends the encoded
        // part with separator, "4", separator, "1".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ACTIVITY_TYPE +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activityType + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + (isNewZero ? 1 : 0));
    }

    /**
     * 优惠券地址
     */
    public static String buildCouponUrl() {
        // The decoded prefix is placed before the encoded domain.
        String pid = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Starts as null, and stays null only if the encode below throws.
        String domainEncode = null;
        // This is the only builder here that passes an explicit charset name, so an unknown name
        // raises the checked exception.
        try {
            // The charset name is decoded on each call and passed to URLEncoder.encode.
            domainEncode = URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_COUPON, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            // The failure is only printed; the method still returns and appends the null value to
            // pid.
            e.printStackTrace();
        }
        // Plain concatenation of the prefix and the encoded domain.
        return pid + domainEncode;
    }

    /**
     * Navigates through openWebPage to the base plus a decoded suffix; nothing is returned.
     */
    public static void openRootPage() {
        // The suffix is decoded on each call, and the base follows the debug flag.
        openWebPage(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }


    /**
     * 店铺返点率
     */
    public static String buildShopRateUrl(String shopName, double rate, double money, boolean isPayTribute) {
        // rate and money are appended as doubles, so 0.05 becomes "0.05" and 3 becomes "3.0".
        // isPayTribute becomes "true" or "false". All of these, and shopName, are encoded
        // together.
        return new StringBuffer(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .append((URLEncoder.encode(
                        new StringBuffer(NetCrypto.getBaseUrl(LogSwitch.isDebug()))
                                .append(PATH_SHOP_INFO)
                                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                .append(shopName)
                                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                .append(rate)
                                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                .append(money)
                                .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                .append(isPayTribute).toString())))
                .toString();
    }

    /**
     * 红包兑换码地址
     */
    public static String buildBonusUrl() {
        // Outer prefix, used both at the start and inside the back link.
        String domain = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The unencoded target, later encoded in two forms.
        String url = NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_BONUS;
        // The prefix plus target are encoded behind another decoded fragment.
        String backFlash = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(domain + url);
        // The forward link comes first and the nested copy second, as in buildSignInUrl.
        return domain + URLEncoder.encode(url)
                + backFlash;
    }

    /**
     * 返点率
     */
    public static String buildGoldUrl(String shopName, int goldNum, int goldNum2, boolean isPayTribute) {
        // Same layout as buildShopRateUrl, but the two values are ints, so 12 stays "12" with no
        // decimal part.
        return new StringBuffer(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .append((URLEncoder.encode(new StringBuffer(
                        NetCrypto.getBaseUrl(LogSwitch.isDebug()))
                        .append(PATH_SHOP_INFO)
                        .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        .append(shopName)
                        .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        .append(goldNum)
                        .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        .append(goldNum2)
                        .append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        .append(isPayTribute).toString())))
                .toString();
    }


    /**
     * 帮助中心
     */
    public static String buildHelpUrl() {
        // Fixed prefix plus encoded base and PATH_HELP.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_HELP);
    }

    /**
     * 推广
     */
    public static String buildOpenUrl() {
        // Same shape, using PATH_OPEN.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_OPEN);
    }

    /**
     * 拼接聊天链接
     */
    public static String buildSceneRawUrl(String scene) {
        // No prefix and no encoding: scene is appended raw after PATH_SEARCH, so any reserved
        // characters in it stay as they are.
        return NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_SEARCH + scene;
    }


    /**
     * 返点页面实时数据
     */
    public static String buildProductShopUrl(String productId) {
        // productId comes directly after PATH_PRODUCT_SHOP inside the encoded part.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_PRODUCT_SHOP + productId);
    }

    /**
     * shop入口
     */
    public static String buildShopPathUrl() {
        // Same shape, using PATH_ENTRY.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ENTRY);
    }

    /**
     * 钱包
     */
    public static String buildWalletUrl() {
        // Uses PATH_COUPON_LIST, not PATH_WALLET.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_COUPON_LIST);
    }

    /**
     * 订单分享
     */
    public static String buildOrderShareUrl() {
        // Its address contains PATH_ORDER_SHARE encoded, so isSharePath finds the fragment only if
        // it has no characters that URLEncoder changes.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ORDER_SHARE);
    }

    /**
     * 地址管理
     */
    public static String buildAddressUrl() {
        // Same shape, using PATH_ADDRESS.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_ADDRESS);
    }

    /**
     * 跳转登录页地址 跳转登录页
     */
    public static String buildLoginUrl() {
        // The prefix is the same for both login modes; only the encoded tail changes.
        String pathLogin = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Checked on each call, so the choice follows the current login mode.
        if (NetCrypto.useNewLogin()) {
            // New-login target, encoded after the prefix.
            return pathLogin + URLEncoder.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        // The other target, used when the new login is off.
        return pathLogin + URLEncoder.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 签到
     */
    public static String buildSignPathUrl(int sign_in_entrance_source) {
        // Builds the same string as buildSignUrl for the same source number.
        String schem = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // The entrance source is appended after a decoded separator.
        String url = NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_SIGN + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + sign_in_entrance_source;
        // Back link: the prefix and url encoded together.
        String backFlash = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(schem + url);

        // Forward link followed by the nested back link.
        return schem + URLEncoder.encode(url) + backFlash;
    }

    /**
     * 商品详情
     */
    public static String buildProductDetailUrl(String productSourceId) {

        // This overload joins PATH_SCENE, a decoded separator and productSourceId; a null id
        // becomes the text "null".
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_SCENE +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + productSourceId);
    }


    /**
     * 首页
     */
    public static String buildHomeUrl() {
        // Same shape, using PATH_HOME.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_HOME);
    }

    /**
     * 获取埋点文档跳转后的地址
     */
    public static String buildAndLogUrl() {
        // Prefix for the log page address.
        String bytesUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Base plus LOG_PATH, not yet encoded.
        String logUrl = NetCrypto.getBaseUrl(LogSwitch.isDebug()) + LOG_PATH;
        // Writes the full result at error level under a decoded tag; it encodes logUrl separately
        // from the return line below.
        Log.e(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + bytesUrl + URLEncoder.encode(logUrl));
        // Returns the same string that was just logged.
        return bytesUrl + URLEncoder.encode(logUrl);
    }


    /**
     * 我的
     */
    public static String buildMineUrl() {
        // Same shape, using PATH_MINE.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_MINE);
    }

    /**
     * 津贴地址
     */
    public static String buildMoneyUrl(String sourceId) {
        // sourceId comes directly after PATH_MONEY, with no separator, and is then encoded with
        // the rest.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(NetCrypto.getBaseUrl(LogSwitch.isDebug()) + PATH_MONEY + sourceId);
    }


}
