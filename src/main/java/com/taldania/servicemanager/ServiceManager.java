/*
 * Holds one shared Volley queue for the whole process, created from the first context given to
 * getManager and started at once. Each public call picks an endpoint URL from Constant and sends
 * one of two kinds of request. post sends a form POST, whose listener gets the reply body as a
 * String; multipart sends a multipart POST, whose listener gets the raw NetworkResponse. Both pass
 * the URL through address, add the same auth header, and go through add, which sets a 30-second
 * timeout with no retries. getError turns any failure into text for the person.
 */
package com.taldania.servicemanager;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.taldania.Constant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every call of the app to its API: a Volley POST of the form fields, or a multipart POST where a
 * picture goes with them (the file part is left out when the picture is null).
 * <p>
 * The system property {@link #SERVER_PROPERTY}, when set (e.g. "http://127.0.0.1:8080"), replaces
 * the scheme, host and port of every request; the path stays. Unset, the URLs as written are used.
 */
public class ServiceManager {

    /**
     * address reads this property each time a request is built, so setting it before a call
     * redirects that call without a restart.
     */
    public static final String SERVER_PROPERTY = "events.api.server";

    /**
     * Created lazily. Because getManager is synchronized, the instance is created only once, even
     * when several threads call it.
     */
    private static ServiceManager manager;
    private final RequestQueue requestQueue;

    private ServiceManager(Context context) {
        // The context is read only for its cache directory, so an activity passed in is not kept.
        // The two-argument queue delivers replies on the main thread, so listeners can touch
        // views.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * Only the first call's context builds the queue. Later contexts are ignored.
     */
    public static synchronized ServiceManager getManager(Context context) {
        if (manager == null) {
            manager = new ServiceManager(context);
        }
        return manager;
    }

    /**
     * A message for the person: the server's own message when its reply has one.
     */
    public static String getError(VolleyError error) {
        // An HTTP error reply with a body uses its JSON message field. For example, a 401 with
        // {"message":"Wrong password"} gives "Wrong password".
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                return new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString("message");
            } catch (Exception e) {
                // A body that is not JSON, or that has no message key, gives the status code
                // instead, for example "Server error 500".
                return "Server error " + error.networkResponse.statusCode;
            }
        }
        // From here on there was no reply body. A timeout is checked first. In Volley
        // NoConnectionError is a NetworkError, and both map to the same text.
        if (error instanceof TimeoutError) {
            return "The server took too long to answer";
        }
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "No internet connection";
        }
        // Any other error falls back to its own message, and then to a generic text.
        return error.getMessage() != null ? error.getMessage() : "Something went wrong";
    }

    static String address(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty property counts as unset.
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Finds the first slash after "://", which starts the path. A URL without "://" gives -1 +
        // 3, so the search starts at index 2.
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }

    /**
     * A new map is built for each request. Its single header carries the app's key from Constant.
     */
    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put(Constant.AUTH_KEY, Constant.AUTH_VALUE);
        return headers;
    }

    /**
     * The listener is typed Object but always receives the body String unchanged, and callers
     * parse it themselves.
     */
    private void post(String url, final Map<String, String> params, final Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, address(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, errorListener) {
            // Volley calls this when it builds the body, not when post is called, so a caller
            // changing its map afterwards can change what is sent.
            @Override
            protected Map<String, String> getParams() {
                // Copies into a new map, so replacing nulls leaves the caller's map untouched.
                Map<String, String> body = new LinkedHashMap<>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Volley refuses null values; an unknown value goes as empty text.
                    body.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                return body;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers();
            }
        };
        add(request);
    }

    private void multipart(String url, Map<String, String> params, Map<String, Bitmap> pictures, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        // Unlike post, the listener gets the whole NetworkResponse and reads the status code and
        // data bytes itself.
        add(new MultipartRequest(address(url), params, pictures, listener, errorListener));
    }

    private void add(Request<?> request) {
        // Each attempt waits up to 30000 ms and there are 0 retries, so Volley does not repeat a
        // slow POST. The backoff multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * The LinkedHashMap keeps pictures in the order they were put, which sets their order in the
     * body. The bitmap may be null, and MultipartRequest then leaves that part out.
     */
    private static Map<String, Bitmap> picture(String name, Bitmap bitmap) {
        Map<String, Bitmap> pictures = new LinkedHashMap<>();
        pictures.put(name, bitmap);
        return pictures;
    }

    /**
     * Each method below maps one API action to its URL in Constant. The caller chooses the fields
     * in params.
     */
    public void logInMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Login_Url, params, listener, errorListener);
    }

    public void signUpMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Signup_Url, params, listener, errorListener);
    }

    /**
     * Uses the same sign-up URL as signUpMethod, but as multipart so the profile picture goes
     * along.
     */
    public void providersignUpMethod(Map<String, String> params, Bitmap userImage, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        multipart(Constant.Signup_Url, params, picture("user_image", userImage), listener, errorListener);
    }

    public void forgotPasswordMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.ForgotURl, params, listener, errorListener);
    }

    /**
     * Posts a form with no fields.
     */
    public void getCategoryList(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Category_list_Url, new HashMap<String, String>(), listener, errorListener);
    }

    public void GetCountryListDataAPI(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.CountryList_url, new HashMap<String, String>(), listener, errorListener);
    }

    public void changePasswordMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Change_password_Url, params, listener, errorListener);
    }

    /**
     * The caller chooses both the URL and the file field name. A null picture sends the text
     * fields alone.
     */
    public void updateProfile(Map<String, String> params, String url, String pictureName, Bitmap picture, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        multipart(url, params, picture(pictureName, picture), listener, errorListener);
    }

    /**
     * Two pictures, banner first. Either may be null and is then skipped.
     */
    public void providerUpdateProfileMethod(Map<String, String> params, Bitmap bannerImage, Bitmap userImage, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        Map<String, Bitmap> pictures = picture("banner_image", bannerImage);
        pictures.put("user_image", userImage);
        multipart(Constant.Provider_Profile_update_Url, params, pictures, listener, errorListener);
    }

    public void postStringMultiPart(Map<String, String> params, String url, String pictureName, Bitmap picture, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        multipart(url, params, picture(pictureName, picture), listener, errorListener);
    }

    public void getGroupChatHistory(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.group_chatHistory, params, listener, errorListener);
    }

    public void getListofacceptedevent(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.attending_event, params, listener, errorListener);
    }

    public void getProfileAcceptRejectData(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.event_detail, params, listener, errorListener);
    }

    public void Acceptrejectclickapi(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.accept_reject_event, params, listener, errorListener);
    }

    public void getUserData(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.user_List, params, listener, errorListener);
    }

    public void getDistanceFilteredlist(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.distance_filter, params, listener, errorListener);
    }

    public void getUserDesc(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.user_detail, params, listener, errorListener);
    }

    public void followUserMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.follow_user, params, listener, errorListener);
    }

    public void advertisementMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Ad_Url, params, listener, errorListener);
    }

    public void myFollowersMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.My_Followers_Url, params, listener, errorListener);
    }

    public void updatepromotiondata(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.updateNote, params, listener, errorListener);
    }

    public void getSearchResult(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.searchItem, params, listener, errorListener);
    }

    public void createEventMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Create_Event_Url, params, listener, errorListener);
    }

    public void giftPaymentMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Gift_Payment_Url, params, listener, errorListener);
    }

    public void eventListMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Event_List_Url, params, listener, errorListener);
    }

    public void updateeventvisibilitystatus(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Update_Event_Url, params, listener, errorListener);
    }

    public void deleteEventMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Delete_Event_Url, params, listener, errorListener);
    }

    public void notificationListMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.NotificationList_Url, params, listener, errorListener);
    }

    public void promotionWallMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Promotion_Wall_Url, params, listener, errorListener);
    }

    public void deletePromotionMethod(Map<String, String> params, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        post(Constant.Delete_Promotion_Url, params, listener, errorListener);
    }

    /**
     * A multipart/form-data POST: the text fields, then each picture that is not null as a JPEG
     * file part. The listener gets the raw reply.
     */
    private static class MultipartRequest extends Request<NetworkResponse> {
        /**
         * Set once from the clock when the class loads, and shared by every multipart request.
         * getBodyContentType and getBody must use the same value.
         */
        private static final String BOUNDARY = "----events-" + System.nanoTime();
        private final Map<String, String> params;
        private final Map<String, Bitmap> pictures;
        private final Response.Listener<NetworkResponse> listener;

        MultipartRequest(String url, Map<String, String> params, Map<String, Bitmap> pictures, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            // Volley's Request takes only the error listener, so the success listener is kept here
            // for deliverResponse.
            super(Method.POST, url, errorListener);
            this.params = params;
            this.pictures = pictures;
            this.listener = listener;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers();
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() {
            // Each part is a boundary line, a Content-Disposition header, a blank line, the
            // content, then CRLF. Null text values go as empty text, as in post.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                // Pictures come after all the text fields.
                for (Map.Entry<String, Bitmap> entry : pictures.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // The file name is the field name plus .jpg, for example user_image.jpg.
                    body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + entry.getKey() + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    // Compressed as JPEG at quality 90, straight into the body.
                    entry.getValue().compress(Bitmap.CompressFormat.JPEG, 90, body);
                    body.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                // The closing boundary ends with "--", which marks the end of the body.
                body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // write(byte[]) declares IOException, so the exception is wrapped as an unchecked
                // one.
                throw new IllegalStateException(e);
            }
            return body.toByteArray();
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // The response passes through unparsed, so the caller keeps its status, headers and
            // body.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            listener.onResponse(response);
        }
    }
}
