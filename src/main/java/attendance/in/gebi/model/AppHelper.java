package attendance.in.gebi.model;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppHelper {

    /**
     * The bytes of the file at path; an empty array when there is no such file (no photo taken).
     */
    public static byte[] convertFileInTOByte(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
