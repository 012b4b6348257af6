/*
 * Access and refresh token pair; refresh_token goes back through Login's refresh_token to obtain a
 * new pair.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;

public class Token implements Serializable {

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
