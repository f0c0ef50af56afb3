/*
 * Lombok data class describing an upgrade: download url, description, version name and code, size,
 * tips flag.
 */
package com.mivenix.dto;

import lombok.Data;

@Data
public class ReqUpgradeDTO {
    private String url;
    private String description;
    private String versionName;
    private int versionCode;
    private String size;
    private boolean needTips;
}
