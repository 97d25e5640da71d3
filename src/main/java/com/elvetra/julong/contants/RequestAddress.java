/*
 * Builds every server address once, at class load, by joining a base URL with a fixed path. The
 * base is read from the julong.server system property and falls back to a local address when that
 * property is unset. Every other constant is derived from it, so the property has to be set before
 * this class is first touched to have any effect.
 */
package com.elvetra.julong.contants;

/** Server addresses; the base comes from the setting julong.server. */
public class RequestAddress {
    public static final String URL_BASE = System.getProperty("julong.server", "http://127.0.0.1:8800/");
    /**
     * Prefix for stored images, under uploads/ on the same server as the API.
     */
    public static final String URL_BASE_IMG = URL_BASE + "uploads/";
    public static final String URL_BASE_FILE = URL_BASE + "api/upload";
    public static final String URL_BANNER = URL_BASE + "api/banner";
    public static final String URL_LIVE = URL_BASE + "api/live";
    public static final String URL_LOGIN = URL_BASE + "api/login";
    public static final String URL_REGISTER = URL_BASE + "api/register";
    /**
     * Both of these are used by ForgetPasswordPresenter: the first requests a code for a phone,
     * and the second resets the password with that code.
     */
    public static final String URL_GETCODE = URL_BASE + "api/getcode";
    public static final String URL_FORGET_PASSWORD = URL_BASE + "api/forget";
    public static final String URL_USER_INFO = URL_BASE + "api/user/info";
    public static final String URL_USER_EDIT = URL_BASE + "api/user/edit";
    public static final String URL_ORDER_COUNT = URL_BASE + "api/order/count";
    public static final String URL_ACCOUNT = URL_BASE + "api/account";
    public static final String URL_CONF = URL_BASE + "api/conf";
    /**
     * Posted by AgreementPresenter with an id parameter.
     */
    public static final String URL_AGREEMENT = URL_BASE + "api/agreement";
    public static final String URL_GOODS_INDEX = URL_BASE + "api/goods/index";
    public static final String URL_GOODS_LIST = URL_BASE + "api/goods/list";
    public static final String URL_GOODS_DETAIL = URL_BASE + "api/goods/detail";
    public static final String URL_GOODS_PARAM = URL_BASE + "api/goods/param";
    public static final String URL_GOODS_PRICE = URL_BASE + "api/goods/price";
    public static final String URL_GOODS_EVALUATE = URL_BASE + "api/goods/evaluate";
    public static final String URL_GOODS_BRAND = URL_BASE + "api/goods/brand";
    public static final String URL_GOODS_PRICE_LABEL = URL_BASE + "api/goods/price_label";
    public static final String URL_GOODS_CAT = URL_BASE + "api/goods/cat";
    public static final String URL_GOODS_ACTIVITY = URL_BASE + "api/goods/activity";
    public static final String URL_COLLECT_ADD = URL_BASE + "api/collect/add";
    public static final String URL_COLLECT_CANCEL = URL_BASE + "api/collect/cancel";
    public static final String URL_CART_ADD = URL_BASE + "api/cart/add";
    public static final String URL_ORDER_LIST = URL_BASE + "api/order/list";
    public static final String URL_ORDER_CANCEL = URL_BASE + "api/order/cancel";
    public static final String URL_ORDER_REMIND = URL_BASE + "api/order/remind";
    public static final String URL_ORDER_CONFIRM = URL_BASE + "api/order/confirm";
    public static final String URL_ORDER_DEL = URL_BASE + "api/order/del";
    public static final String URL_ORDER_AFTER_APPLY = URL_BASE + "api/order/after";
    public static final String URL_ARTICLE = URL_BASE + "api/article";
    /**
     * Posted by ArticleDetailPresenter with the article id sent as a_id.
     */
    public static final String URL_ARTICLE_DETAIL = URL_BASE + "api/article/detail";
    public static final String URL_CREDITS_GOODS = URL_BASE + "api/credits/goods";
    public static final String URL_CREDITS_GOODS_DETAIL = URL_BASE + "api/credits/detail";
    public static final String URL_ADDRESS_DEFAULT = URL_BASE + "api/address/default";
    public static final String URL_CREDITS_GOODS_EXCHANGE = URL_BASE + "api/credits/exchange";
}
