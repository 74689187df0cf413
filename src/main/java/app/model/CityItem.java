package app.model;

/**
 * A country or city of a spinner: its row id, the server's id for it, and its name, which is
 * also what the spinner shows.
 */
public class CityItem {

    private int id;
    private int cityId;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
