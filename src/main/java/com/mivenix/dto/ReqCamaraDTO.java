/*
 * Lombok data class holding just a type string, with accessors.
 */
package com.mivenix.dto;

import lombok.Data;

@Data
public class ReqCamaraDTO {
    private String type;
}
