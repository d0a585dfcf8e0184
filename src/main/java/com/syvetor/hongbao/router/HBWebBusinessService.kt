/*
 * Registered with ARouter at a fixed path, it hands the web layer a new HBWebInterface on each
 * request, while its init and script-tag hooks do nothing.
 */
package com.syvetor.hongbao.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.componentprovider.web.IWebJavaInterface
import com.syvetor.basis.componentprovider.web.IWebBusinessService
import com.syvetor.hongbao.web.HBWebInterface

@Route(path = "/web_business/service/main")
class HBWebBusinessService : IWebBusinessService {


    override fun init(context: Context?) {
    }

    override fun getHtmlMonitorJavaInterface(): IWebJavaInterface {
        return HBWebInterface()
    }

    override fun createScriptTag(input: String?) {
    }
}
