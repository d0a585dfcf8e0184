/*
 * Checks how the filter fills the event bean from an ad template. It finds the reference to the
 * template's ad info, the extractor returns that same object, and the base info's fields are
 * copied into the bean.
 */
package com.syvetor.gzsyhsdk.ad.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The registry's kwad handler for FULL_VIDEO. AdLoaderRegistry.dispatch picks its branch by comparing the
// network name with hidden strings (all ""), so its first (JSON) branch always wins and this one is not reached there.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdTemplateFilterTest {

    /**
     * Builds a template with one ad whose base info sets every field; only the app name is chosen
     * by the caller.
     */
    private AdTemplate template(String appName) {
        AdInfo ad = new AdInfo();
        ad.adBaseInfo = new AdInfo.AdBaseInfo();
        ad.adBaseInfo.appName = appName;
        ad.adBaseInfo.corporationName = "Orchard Games Ltd";
        ad.adBaseInfo.appPackageName = "com.orchard.farm";
        ad.adBaseInfo.productName = "Fruit Farm HD";
        ad.adBaseInfo.adDescription = "Grow and sell";
        AdTemplate template = new AdTemplate();
        template.adInfoList = Collections.singletonList(ad);
        return template;
    }

    private AdEventData search(AdTemplate template) {
        AdTemplateFilter handler = new AdTemplateFilter();
        handler.setSlotId("slot-9");
        // findReference and extractAdInfo must lead to the very AdInfo in the template, checked
        // with assertSame, before any fields are filled.
        ReferenceFinder.PathNode<AdTemplate> node = handler.findReference(template);
        AdInfo found = AdInfoExtractor.extractAdInfo(node);
        assertSame(template.adInfoList.get(0), found);
        AdEventData info = new AdEventData();
        handler.fillAdBaseInfo(found, info);
        return info;
    }

    @Test
    public void fillsTheAdvertiserOfAnAppAd() {
        AdEventData info = search(template("Fruit Farm"));

        // adUnitId takes the app name when one is present.
        assertEquals("Fruit Farm", info.adUnitId);
        assertEquals("Orchard Games Ltd", info.holderLabel);
        assertEquals("com.orchard.farm", info.appPackageName);
        assertEquals("Fruit Farm HD", info.placementLabel);
        assertEquals("Grow and sell", info.sceneLabel);
    }

    @Test
    public void anAdWithoutAppNamesItsProduct() {
        AdEventData info = search(template(""));

        // With an empty app name, adUnitId falls back to the product name and the package stays
        // null, even though the template has one.
        assertEquals("Fruit Farm HD", info.adUnitId);
        assertEquals(null, info.appPackageName);
    }
}
