package com.torrelix.update;

/**
 * Model class containing app update information<br/>
 * 版本更新信息
 * 
 */
public final class UpdateInfo {

    /**
     * String presenting app version<br/>
     * 版本名称
     */
    public String versionName;

    /**
     * Integer presenting app version code<br/>
     * 版本号码
     */
    public int versionCode;

    /**
     * Update description<br/>
     * 更新描述
     */
    public String description;

    /**
     * App download url<br/>
     * 下载地址
     */
    public String downloadUrl;

    /**
     * Whether update needs be forced<br/>'
     * 是否强制更新
     */
    public boolean forceUpdate = false;

    /**
     * Whether update should only be downloaded by Wifi<br/>
     * 是否只在Wifi环境下更新
     */
    public boolean wifiOnly = false;

    /**
     * Whether update should be installed after download<br/>
     * 下载后是否自动安装
     */
    public boolean autoInstall = false;

    /**
     * Whether update needs to be checked before update<br/>
     * 下载前是否检查版本
     */
    public boolean needCheck = true;

    /**
     * Md5 code for apk file<br/>
     * apk文件MD5验证码
     */
    public String md5;

    /**
     * Size of apk file<br/>
     * apk文件大小
     */
    public long fileSize;

    /**
     * Is update cancelled<BR/>
     * 是否已取消更新<BR/>
     */
    public boolean cancelled = false;
}
