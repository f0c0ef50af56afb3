/*
 * Lombok data class for a request that names a next method and its JSON params.
 */
package com.mivenix.dto;

import org.json.JSONObject;

import lombok.Data;

@Data
public class ReqBaseDTO {
    private String nextMethod;
    private String nextJsonParams;
    /**
     * transient, so Java serialization and Gson both skip the raw JSONObject.
     */
    private transient JSONObject request;
}
