package app.remote;

public class ApiUrl {
    /**
     * Null until initUrl runs, which CheckAcClient.setContext does.
     */
    static String checkAcUrl = null;

    static void initUrl() {
        // esim.api.url, as for the app's API, points it at another backend.
        checkAcUrl = System.getProperty("esim.api.url", "https://api.example/") + "api/v1/app/profile/checkAc";
    }
}
