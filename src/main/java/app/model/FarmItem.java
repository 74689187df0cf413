/*
 * Holds one mazaraat entry as plain fields with no logic. A list row is read through its id and
 * name, and a contact through its phone numbers, mobile and address; any text that was never set
 * reads as null.
 */
package app.model;

/**
 * One mazaraat entry: a titled row of the list, or a contact (telephones, mobile and address).
 */
public class FarmItem {

    private int id;
    private int mazaraatId;
    private String name;
    private String telephoneOne;
    private String telephoneTwo;
    private String mobile;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMazaraatId(int mazaraatId) {
        this.mazaraatId = mazaraatId;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes name, so the title set here is what getName returns.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public String getTelephoneOne() {
        return telephoneOne;
    }

    public void setTelephoneOne(String telephoneOne) {
        this.telephoneOne = telephoneOne;
    }

    public String getTelephoneTwo() {
        return telephoneTwo;
    }

    public void setTelephoneTwo(String telephoneTwo) {
        this.telephoneTwo = telephoneTwo;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Writes mobile, which getMobile reads back.
     */
    public void setMobileNo(String mobileNo) {
        this.mobile = mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
