package app.measurement;

// Stand-in for Play services measurement's upload configuration: the upload URL.
public class UploadConfig {
    public String uploadUrl;
}
