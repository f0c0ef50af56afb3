/*
 * Lombok data class carrying one string, registerAgreementUrl, with accessors.
 */
package com.mivenix.dto;

import lombok.Data;

@Data
public class ReqAutoLogin {
    private String registerAgreementUrl;
}
