/*
 * Lombok data class with a code and message string and accessors.
 */
package com.mivenix.dto;

import lombok.Data;

@Data
public class ReqHideAutoLogin {
    private String code;
    private String message;
}
