/*
 * Serializable so ActOmnirange can receive it as an Intent extra.
 */
package com.mivenix.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class ReqOmnirangeDTO implements Serializable {
    private String title;
    private String address;
    /**
     * Plain doubles, defaulting to 0 when not set.
     */
    private double latitude;
    private double longitude;
}
