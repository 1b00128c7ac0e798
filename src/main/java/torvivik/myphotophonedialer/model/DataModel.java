package torvivik.myphotophonedialer.model;

/**
 * One asset file: the asset folder and the file's name in it.
 */
public class DataModel {
    /**
     * Both fields are final and set only in the constructor.
     */
    private final String dirName;
    private final String imageName;

    public DataModel(String dirName, String imageName) {
        this.dirName = dirName;
        this.imageName = imageName;
    }

    public String getDirName() {
        return dirName;
    }

    public String getImageName() {
        return imageName;
    }
}
