/*
 * Request body for ApiService.postCheckUpdates: the platform, a fixed version number and a
 * settable detail flag, which starts false.
 */
package es.solnobex.friloves.api;

public class UpdateApp {

    private String platform = "android";
    private int version = 55;
    private boolean detail;

    public UpdateApp() {

    }

    public boolean isDetail() {
        return detail;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }
}
