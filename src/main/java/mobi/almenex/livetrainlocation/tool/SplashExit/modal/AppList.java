/*
 * Holds one listed app as three strings: its name, a URL and an image reference. They are set and
 * read through plain getters and setters with no checks, so any of them may be null.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.modal;

public class AppList {
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
