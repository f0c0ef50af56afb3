/*
 * Lombok data class whose constructor takes longitude, latitude, adCode, address, in that order;
 * all four are strings.
 */
package com.mivenix.dto;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ResLocationDTO {
    private String longitude;
    private String latitude;
    private String adCode;
    private String address;
}
