// Stand-in for NPAW Youbora's Options (com.nicepeopleatwork:youboralib): not served by the registry.
package com.npaw.youbora.lib6.plugin;

/** The metadata and settings a Youbora view is sent with. */
public class Options {
    /**
     * No field here has a default, so a getter left unset gives null, while NPAW's Options starts
     * several set, such as accountCode "nicetest" and httpSecure and autoDetectBackground true.
     */
    private String accountCode;
    public String getAccountCode() { return accountCode; }
    public void setAccountCode(String value) { this.accountCode = value; }
    private String appReleaseVersion;
    public String getAppReleaseVersion() { return appReleaseVersion; }
    public void setAppReleaseVersion(String value) { this.appReleaseVersion = value; }
    private Boolean autoDetectBackground;
    public Boolean getAutoDetectBackground() { return autoDetectBackground; }
    public void setAutoDetectBackground(Boolean value) { this.autoDetectBackground = value; }
    private String contentChannel;
    public String getContentChannel() { return contentChannel; }
    public void setContentChannel(String value) { this.contentChannel = value; }
    private String contentCustomDimension1;
    public String getContentCustomDimension1() { return contentCustomDimension1; }
    public void setContentCustomDimension1(String value) { this.contentCustomDimension1 = value; }
    private String contentCustomDimension2;
    public String getContentCustomDimension2() { return contentCustomDimension2; }
    public void setContentCustomDimension2(String value) { this.contentCustomDimension2 = value; }
    private String contentCustomDimension3;
    public String getContentCustomDimension3() { return contentCustomDimension3; }
    public void setContentCustomDimension3(String value) { this.contentCustomDimension3 = value; }
    private String contentCustomDimension4;
    public String getContentCustomDimension4() { return contentCustomDimension4; }
    public void setContentCustomDimension4(String value) { this.contentCustomDimension4 = value; }
    private String contentCustomDimension5;
    public String getContentCustomDimension5() { return contentCustomDimension5; }
    public void setContentCustomDimension5(String value) { this.contentCustomDimension5 = value; }
    private String contentCustomDimension6;
    public String getContentCustomDimension6() { return contentCustomDimension6; }
    public void setContentCustomDimension6(String value) { this.contentCustomDimension6 = value; }
    private String contentCustomDimension7;
    public String getContentCustomDimension7() { return contentCustomDimension7; }
    public void setContentCustomDimension7(String value) { this.contentCustomDimension7 = value; }
    private String contentCustomDimension8;
    public String getContentCustomDimension8() { return contentCustomDimension8; }
    public void setContentCustomDimension8(String value) { this.contentCustomDimension8 = value; }
    private String contentCustomDimension9;
    public String getContentCustomDimension9() { return contentCustomDimension9; }
    public void setContentCustomDimension9(String value) { this.contentCustomDimension9 = value; }
    private String contentDrm;
    public String getContentDrm() { return contentDrm; }
    public void setContentDrm(String value) { this.contentDrm = value; }
    private Double contentDuration;
    public Double getContentDuration() { return contentDuration; }
    public void setContentDuration(Double value) { this.contentDuration = value; }
    private String contentEpisodeTitle;
    public String getContentEpisodeTitle() { return contentEpisodeTitle; }
    public void setContentEpisodeTitle(String value) { this.contentEpisodeTitle = value; }
    private String contentGenre;
    public String getContentGenre() { return contentGenre; }
    public void setContentGenre(String value) { this.contentGenre = value; }
    private String contentId;
    public String getContentId() { return contentId; }
    public void setContentId(String value) { this.contentId = value; }
    private Boolean contentIsLive;
    public Boolean getContentIsLive() { return contentIsLive; }
    public void setContentIsLive(Boolean value) { this.contentIsLive = value; }
    private android.os.Bundle contentMetadata;
    public android.os.Bundle getContentMetadata() { return contentMetadata; }
    public void setContentMetadata(android.os.Bundle value) { this.contentMetadata = value; }
    private String contentResource;
    public String getContentResource() { return contentResource; }
    public void setContentResource(String value) { this.contentResource = value; }
    private String contentSeason;
    public String getContentSeason() { return contentSeason; }
    public void setContentSeason(String value) { this.contentSeason = value; }
    private String contentTitle;
    public String getContentTitle() { return contentTitle; }
    public void setContentTitle(String value) { this.contentTitle = value; }
    private String contentTvShow;
    public String getContentTvShow() { return contentTvShow; }
    public void setContentTvShow(String value) { this.contentTvShow = value; }
    private String contentType;
    public String getContentType() { return contentType; }
    public void setContentType(String value) { this.contentType = value; }
    private Boolean deviceIsAnonymous;
    public Boolean getDeviceIsAnonymous() { return deviceIsAnonymous; }
    public void setDeviceIsAnonymous(Boolean value) { this.deviceIsAnonymous = value; }
    private Boolean httpSecure;
    public Boolean getHttpSecure() { return httpSecure; }
    public void setHttpSecure(Boolean value) { this.httpSecure = value; }
    private Boolean offline;
    public Boolean getOffline() { return offline; }
    public void setOffline(Boolean value) { this.offline = value; }
    private Boolean userObfuscateIp;
    public Boolean getUserObfuscateIp() { return userObfuscateIp; }
    public void setUserObfuscateIp(Boolean value) { this.userObfuscateIp = value; }
    private String userPrivacyProtocol;
    public String getUserPrivacyProtocol() { return userPrivacyProtocol; }
    public void setUserPrivacyProtocol(String value) { this.userPrivacyProtocol = value; }
    private String username;
    public String getUsername() { return username; }
    public void setUsername(String value) { this.username = value; }
}
