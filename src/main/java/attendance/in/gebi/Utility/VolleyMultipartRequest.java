/*
 * Builds a multipart/form-data body for Volley. getParams() supplies the text parts and
 * getByteData() supplies the file parts. All parts are separated by one boundary, which is fixed
 * when the request is created and repeated in the content type. The raw NetworkResponse goes to
 * the listener unparsed.
 */
package attendance.in.gebi.Utility;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Sends getParams() as text parts and getByteData() as file parts of one multipart/form-data body.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * The boundary is made from the creation time, and the header and the body both read this one
     * field, so they always agree.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // For params {user_id=2} the body begins with --boundary CRLF, then Content-Disposition:
        // form-data; name="user_id" CRLF CRLF, then 2 CRLF. The file parts follow, and the body
        // ends with --boundary-- CRLF.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd + lineEnd);
                    // Values are encoded as UTF-8 bytes, while the header lines go through
                    // writeBytes.
                    dos.write(entry.getValue().getBytes("UTF-8"));
                    dos.writeBytes(lineEnd);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + part.getFileName() + "\"" + lineEnd);
                    dos.writeBytes("Content-Type: " + part.getType() + lineEnd + lineEnd);
                    dos.write(part.getContent());
                    dos.writeBytes(lineEnd);
                }
            }
            // The closing delimiter is written even with no parts at all, which gives a body of
            // just --boundary--.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail on writes, so the bytes written so far are
            // returned either way.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * A null map adds no file parts; subclasses override this to supply them, keyed by form field
     * name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Every response counts as a success here; Volley reports HTTP error statuses to the error
        // listener before this runs.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
