/*
 * ARouter provider for web business: it supplies the IWebJavaInterface object given to pages and
 * takes one string through createScriptTag.
 */
package com.syvetor.basis.componentprovider.web;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The web-business module (HBWebBusinessService) as the other parts see it.
 */
public interface IWebBusinessService extends IProvider {

    IWebJavaInterface getHtmlMonitorJavaInterface();

    void createScriptTag(String input);
}
