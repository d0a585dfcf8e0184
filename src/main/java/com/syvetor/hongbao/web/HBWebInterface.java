package com.syvetor.hongbao.web;

import androidx.annotation.Keep;

import com.syvetor.basis.componentprovider.web.IWebJavaInterface;
import com.syvetor.basis.componentprovider.web.WebViewListener;
import com.syvetor.basis.componentprovider.web.WebBackPressController;

import wendu.dsbridge.DWebView;

/**
 * WebView JS 接口实现类
 *
 * 为WebView加载的Web页面提供回调处理功能
 * 使用 @Keep 注解防止代码混淆导致的方法名变更
 */
@Keep
public class HBWebInterface implements WebViewListener, IWebJavaInterface {

    /** DWebView实例 */
    private DWebView dWebView;

    /** 控制器实例 */
    private WebBackPressController backPressController;

    /**
     * 初始化
     *
     * @param dWebView          DWebView实例
     * @param backPressController WebBackPressController控制器实例
     */
    @Override
    public void onCreate(DWebView dWebView, WebBackPressController backPressController) {
        this.dWebView = dWebView;
        this.backPressController = backPressController;
    }

    /**
     * 销毁
     *
     * @param dWebView DWebView实例
     */
    @Override
    public void onDestroy(DWebView dWebView) {

    }

}
