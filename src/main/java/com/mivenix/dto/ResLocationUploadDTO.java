/*
 * LocationService serializes this whole object, url and token included, as the upload body.
 */
package com.mivenix.dto;

import java.util.Map;

import lombok.Data;

@Data
public class ResLocationUploadDTO {
    private String type;
    private String url;
    /**
     * Also sent separately as the token request header.
     */
    private String token;
    private Map<String, Object> params;
    private String currentLatitude;
    private String currentLongitude;
}
