/*
 * One customer visit: who was met, their contact number, the area, remarks, and when and where it
 * was recorded, all as strings except the numeric num. Gson fills it from the server's list by
 * field name. The second constructor builds a new visit locally before it has a number.
 */
package attendance.in.gebi.model;

/**
 * A customer visit. Gson fills it from the server's visit list, so the field names are its keys.
 */
public class Visit {
    /**
     * Set only by setNum or by Gson; both constructors leave it 0.
     */
    private int num;
    private String fullName;
    private String contactNumber;
    private String areaName;
    private String remarks;
    private String recordDate;
    private String recordTime;
    private String locationLongitude;
    private String locationLatitude;

    /**
     * Gson uses this constructor when building objects from the server's list.
     */
    public Visit() {
    }

    /**
     * Longitude comes before latitude in the arguments, so callers must pass them in that order.
     */
    public Visit(String fullName, String contactNumber, String areaName, String remarks, String recordDate,
                 String recordTime, String locationLongitude, String locationLatitude) {
        this.fullName = fullName;
        this.contactNumber = contactNumber;
        this.areaName = areaName;
        this.remarks = remarks;
        this.recordDate = recordDate;
        this.recordTime = recordTime;
        this.locationLongitude = locationLongitude;
        this.locationLatitude = locationLatitude;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }
}
