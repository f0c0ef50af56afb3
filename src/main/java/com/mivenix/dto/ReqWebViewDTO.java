/*
 * Serializable, so ActWebView can receive it as an Intent extra.
 */
package com.mivenix.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The generated constructor takes title, then content, in that order.
 */
@Data
@AllArgsConstructor
public class ReqWebViewDTO implements Serializable {
    private String title;
    private String content;
}
