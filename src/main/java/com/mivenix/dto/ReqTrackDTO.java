/*
 * Lombok data class holding a type string and an entity name.
 */
package com.mivenix.dto;

import lombok.Data;

@Data
public class ReqTrackDTO {
    private String type;
    private String entityName;
}
