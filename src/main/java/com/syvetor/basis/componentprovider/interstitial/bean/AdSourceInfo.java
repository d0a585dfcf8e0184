/*
 * Mutable description of one loaded ad: ids, platform and ad names, ecpm and AInfoAdSourceType.
 * Identity rests only on id, positionId and adId, so all other fields may differ between equal
 * objects.
 */
package com.syvetor.basis.componentprovider.interstitial.bean;

import java.util.Objects;

public class AdSourceInfo {
    private String id;
    private String name;
    private String positionId;
    private String adSource;
    private String platform;
    private String platformName;
    private String description;
    private String adTitle;
    private String adId;
    private String adName;
    private String adCode;
    private String sourceId;
    private double ecpm;
    private AInfoAdSourceType sourceType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPositionId() { return positionId; }
    public String getAdSource() { return adSource; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setPlatformName(String platformName) { this.platformName = platformName; }
    public void setDescription(String description) { this.description = description; }
    public void setAdTitle(String adTitle) { this.adTitle = adTitle; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public String getAdName() { return adName; }
    public void setAdName(String adName) { this.adName = adName; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getSourceId() { return sourceId; }
    public double getEcpm() { return ecpm; }
    public void setEcpm(double ecpm) { this.ecpm = ecpm; }
    public AInfoAdSourceType getSourceType() { return sourceType; }
    /**
     * Second getter for the same sourceType field; both return the same value.
     */
    public AInfoAdSourceType getAdSourceType() { return sourceType; }
    public void setSourceType(AInfoAdSourceType sourceType) { this.sourceType = sourceType; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, and a null argument fails it and yields false.
        if (!(o instanceof AdSourceInfo)) return false;
        AdSourceInfo that = (AdSourceInfo) o;
        // Objects.equals treats two nulls as equal. For example, two infos with id "a" and the
        // same positionId and adId but ecpm 1.5 and 3.0 are equal, and fresh instances with every
        // field null are equal too.
        return Objects.equals(id, that.id) && Objects.equals(positionId, that.positionId)
                && Objects.equals(adId, that.adId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal objects hash alike and a HashSet keeps
        // only one of them.
        return Objects.hash(id, positionId, adId);
    }
}
