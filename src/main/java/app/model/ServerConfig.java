package app.model;

/**
 * A school of the school list (table school_info): its code, names, type ("K" kindergarten,
 * "P", "S" ...), region and intranet URL, the base of every server call of its accounts.
 */
public class ServerConfig {
    public String schoolCode;
    public String englishName;
    public String chineseName;
    public String schoolType;
    public String region;
    public String baseUrl;

    public ServerConfig(String schoolCode, String englishName, String chineseName, String schoolType, String region, String baseUrl) {
        this.schoolCode = schoolCode;
        this.englishName = englishName;
        this.chineseName = chineseName;
        this.schoolType = schoolType;
        this.region = region;
        this.baseUrl = baseUrl;
    }
}
