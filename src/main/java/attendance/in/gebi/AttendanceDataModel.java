/*
 * One server attendance row read into plain strings, coordinates included. There are no setters or
 * constructor, so only Gson fills the fields by reflection, matching JSON keys to the field names.
 * Any key missing from the reply leaves its field null.
 */
package attendance.in.gebi;

/**
 * One row of the server's "AttendanceList"; Gson fills the fields by their names.
 */
public class AttendanceDataModel {
    private String name;
    private String attendanceDate;
    private String recordTime;
    private String employeeAttendanceType;
    private String recordType;
    private String locationLatitude;
    private String locationLongitude;

    public String getName() {
        return name;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getEmployeeAttendanceType() {
        return employeeAttendanceType;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }
}
