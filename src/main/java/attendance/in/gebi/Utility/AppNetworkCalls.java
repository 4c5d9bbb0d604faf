/*
 * Sends a multipart POST through the shared Volley queue as soon as an instance is constructed,
 * but only if Content reports internet access; otherwise no request is made and the listener is
 * never called. The flagged constructor shows a progress dialog and hands the response body or an
 * error message to the listener, tagged with the caller's flag so one listener can tell requests
 * apart. The other constructor sends in the background and only logs the response. Both reset the
 * default HTTPS socket factory before sending.
 */
package attendance.in.gebi.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import attendance.in.gebi.R;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class AppNetworkCalls {
    private Context context;
    private String mMessage;
    private AppNetworkCallListener listener;
    /**
     * Echoed back in every listener callback so the caller can match a reply to its request; the
     * background constructor fixes it at 5.
     */
    private Integer flag;

    public AppNetworkCalls(String endPoint, final Map<String, String> params, final Map<String, DataPart> data,
                           Context context, AppNetworkCallListener listener, int flags) {

        this.context = context;
        this.listener = listener;
        this.flag = flags;

        if (Content.isInternetAvailable(context)) {

            handleSSLHandshake();
            vollySendMultipart(endPoint, params, data);

        }
    }

    public AppNetworkCalls(String endPoint, final Map<String, String> params, final Map<String, DataPart> data,
                           Context context, AppNetworkCallListener listener) {

        this.context = context;
        this.listener = listener;
        this.flag = 5;

        if (Content.isInternetAvailable(context)) {

            handleSSLHandshake();
            vollySendMultipartBackground(endPoint, params, data);

        }
    }


    /**
     * The dialog is shown before the request is queued, so context must be able to host a window;
     * Volley delivers both callbacks on the main thread, where dismissing it is allowed.
     */
    private void vollySendMultipart(String url, final Map<String, String> params, final Map<String, DataPart> data) {

        final ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.app_name),
                context.getString(R.string.msg_login_loading), true);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // new String decodes the body bytes with the platform default charset.
                        Log.e("result", new String(response.data));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        listener.AppNetworkCallResponce(new String(response.data), flag);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // handleError returns the same non-empty connection message for every error, so
                // the listener receives that text and the alert below shows it.
                String message = handleError(error);
                listener.AppNetworkCallError(message, flag);
                if (message.isEmpty()) {
                    if (message.equals("ok")) {
                        listener.AppNetworkCallResponce(mMessage, flag);
                    } else {
                        showAlert("Request timeout!! please try again");
                    }
                } else {
                    showAlert(message);

                }
                error.printStackTrace();
            }
        }) {

            // getParams supplies the text parts and getByteData the file parts of the multipart
            // body, both taken from the maps given to the constructor.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return data;
            }
        };

        VolleySingleton.getInstance().getRequestQueue().add(volleyMultipartRequest);


    }

    /**
     * A successful response is only logged and the listener is not called, but a failure still
     * raises an alert, so context must still be able to host a dialog when the error arrives.
     */
    private void vollySendMultipartBackground(String url, final Map<String, String> params, final Map<String, DataPart> data) {
        Log.e("vollBackground","vollySendMultipartBackground");
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.e("result", new String(response.data));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String message = handleError(error);
                if (message.isEmpty()) {
                    if (message.equals("ok")) {

                    } else {

                    }
                } else {
                    showAlert(message);

                }
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return data;
            }
        };

        VolleySingleton.getInstance().getRequestQueue().add(volleyMultipartRequest);


    }


    private void showAlert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the user has to press OK to close it.
        builder.setMessage(message).setTitle(R.string.app_name).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Logs the server's response body when there is one, then returns a fixed message whatever the
     * status code or cause.
     */
    private String handleError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            Log.e("restlt", "" + new String(networkResponse.data));
        }
        return "Your Connection is too weak, please try again later !";
    }


    // Sets the default HTTPS socket factory, validating certificates against the platform trust store
    public static void handleSSLHandshake() {
        // Any exception from getInstance or init is swallowed, leaving the earlier default factory
        // in place; the change affects every HttpsURLConnection in the process, not only these
        // requests.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes init fall back to the platform defaults.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    /**
     * Callback contract for the flagged constructor, where flags carries the value passed to it.
     */
    public interface AppNetworkCallListener {
        void AppNetworkCallResponce(String message, int flags);

        void AppNetworkCallError(String message, int flags);
    }


}
