/*
 * Lombok data class holding a selection count and a showCamera flag.
 */
package com.mivenix.dto;

import lombok.Data;

@Data
public class ReqPhotoDTO {
    private int selectCount;
    private boolean showCamera;
}
