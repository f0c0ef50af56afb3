/*
 * Lombok reply object whose setters return this, so they can be chained.
 */
package com.mivenix.dto;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ResBaseDTO {
    /**
     * Tests read -1 here for a cancelled or failed call.
     */
    private int resultCode;
    private Object result;
    private String nextMethod;
    private String nextJsonParams;
}
