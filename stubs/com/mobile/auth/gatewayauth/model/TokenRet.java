// Stand-in for the carrier one-key login: its JSON answer.
package com.mobile.auth.gatewayauth.model;

import com.google.gson.Gson;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TokenRet {

    /**
     * Only three of the real answer's fields are kept.
     */
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        return new Gson().fromJson(json, TokenRet.class);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
