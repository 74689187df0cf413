/*
 * Holds one server notification as plain fields, filled by setters and read by getters with no
 * checks. Every field is text except the int read flag. getFileUrl is the only method with logic,
 * choosing the attachment from the audio and image fields. The contact fields (website, email, two
 * contacts, Instagram, YouTube) pass through unchanged and stay null when not set.
 */
package app.model;

/**
 * A notification as stored from the server: its id, text, sender, time, category, attached image
 * and audio, read flag and the contact details that came with it. The file url is its attachment:
 * the audio when there is one, else the image.
 */
public class NotificationItem {

    /**
     * The server id is kept as text, so any match against it has to be a string comparison.
     */
    private String notificationId;
    private String message;
    private String sendBy;
    /**
     * Kept as the server's text, with no parsing or time-zone handling here.
     */
    private String dateTime;
    private String category;
    private String image;
    private String audio;
    /**
     * Kept as the int given to setIsRead; nothing here limits it to 0 or 1.
     */
    private int isRead;
    private String senderName;
    private String subject;
    /**
     * A ready-made Hijri date text, held separately from dateTime.
     */
    private String hijriDate;
    private String website;
    private String emailId;
    private String contactOne;
    private String contactTwo;
    private String instagram;
    private String youtube;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * Picks audio when it is non-null and non-empty, and image otherwise. Audio "" with image
     * "a.jpg" gives "a.jpg", and null audio with null image gives null. Testing for null before
     * isEmpty avoids a NullPointerException when no audio was set.
     */
    public String getFileUrl() {
        return audio != null && !audio.isEmpty() ? audio : image;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getHijriDate() {
        return hijriDate;
    }

    public void setHijriDate(String hijriDate) {
        this.hijriDate = hijriDate;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getContactOne() {
        return contactOne;
    }

    public void setContactOne(String contactOne) {
        this.contactOne = contactOne;
    }

    public String getContactTwo() {
        return contactTwo;
    }

    public void setContactTwo(String contactTwo) {
        this.contactTwo = contactTwo;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
