package app.remote;

public class ApiUrl {
    /**
     * Null until initUrl runs, which CheckAcClient.setContext does.
     */
    static String checkAcUrl = null;

    static void initUrl() {
        checkAcUrl = "https://api.example/" + "api/v1/app/profile/checkAc";
    }
}
