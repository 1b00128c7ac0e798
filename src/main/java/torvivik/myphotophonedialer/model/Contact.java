package torvivik.myphotophonedialer.model;

import java.io.Serializable;

/**
 * One phone number of one of the phone's contacts; Serializable so that the lists can hand it to
 * ContactDetailActivity as the "contact" extra.
 */
public class Contact implements Serializable {
    /**
     * One Contact per phone number, so a name repeats for each of a contact's numbers.
     */
    private final String name;
    private final String number;
    private final String emailId;
    private final long photoid;
    /**
     * Kept as a String because android.net.Uri is not Serializable; a field that is not
     * Serializable would break the extra.
     */
    private final String imgUri;

    public Contact(String name, String number, String emailId, long photoid, String imgUri) {
        this.name = name;
        this.number = number;
        this.emailId = emailId;
        this.photoid = photoid;
        this.imgUri = imgUri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /** The contact's email address, or null when it has none. */
    public String getEmailId() {
        return emailId;
    }

    /** The _ID of the contact's photo Data row; 0 when it has no photo. */
    public long getphotoid() {
        return photoid;
    }

    /** The photo's content uri, or null when it has no photo. */
    public String getImgUri() {
        return imgUri;
    }
}
