package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * Request body for register, the token login and the token refresh. Gson leaves null fields out,
 * so each request carries only the fields that were set.
 */
public class Login implements Serializable {

    private String email;
    private String username;
    private String birth_date;
    private String password;
    private String password_confirm;
    private String refresh_token;
    private String grant_type;

    public Login() {

    }

    public Login(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_confirm(String password_confirm) {
        this.password_confirm = password_confirm;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }
}
