/*
 * One attendance record as DatabaseHandler stores it. Each field maps to a column of the same
 * meaning, and coordinates are kept as text.
 */
package attendance.in.gebi.Utility;

/**
 * An attendance record kept by DatabaseHandler while the server can't be reached.
 */
public class Model {
    /**
     * Stays 0 until getAllData sets it from the row, and deleteData matches rows on it.
     */
    private int id;
    private String att_status;
    private String type;
    private String lat;
    private String lon;
    private String image;
    private String time;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAtt_status() {
        return att_status;
    }

    public void setAtt_status(String att_status) {
        this.att_status = att_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
