package kd;

/**
 * One file to upload; HttpHelper's upload methods read its path.
 */
public class UploadItem {
    public String path;

    public UploadItem(String path) {
        this.path = path;
    }
}
