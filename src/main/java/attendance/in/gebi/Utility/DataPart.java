/*
 * Holds one file part's name, raw bytes and MIME type, which VolleyMultipartRequest writes as the
 * filename, body and Content-Type of that part.
 */
package attendance.in.gebi.Utility;

/**
 * One file part of a VolleyMultipartRequest.
 */
public class DataPart {
    private String fileName;
    private byte[] content;
    private String type;

    public DataPart(String fileName, byte[] content, String type) {
        this.fileName = fileName;
        this.content = content;
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
