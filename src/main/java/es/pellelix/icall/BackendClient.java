/*
 * Sends form-encoded HTTP POST requests to a backend on behalf of the phone number stored in
 * Preferences, with one static method per server action, and returns the response body as a
 * string. Every method except makeCall and isNetworkAvailable posts to AppUtils.serviceUrl with
 * basic credentials from AppUtils for any auth scope. Each of them picks the server action with a
 * "method" field and adds the whitespace-free origin number; all but provision also send the
 * device key. makeCall instead posts to a URL decrypted from a string resource, sets no
 * credentials and signs its fields with an X-sign header. Each request builds a new
 * DefaultHttpClient and blocks until the reply is read, and no state is kept between calls.
 */
package es.pellelix.icall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Only static members are declared, so callers invoke each request as BackendClient.method() from
 * whatever thread is allowed to block on network I/O.
 */
public final class BackendClient {

    /**
     * Posts the "provision" action with just method and origen; it is the only authenticated
     * request here without a devicekey field. Returns the body whatever the status code, or "" if
     * the request throws an IOException.
     */
    public static String provision() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(AppUtils.serviceUrl);
        // AuthScope.ANY makes the client answer an authentication challenge from any host, port or
        // realm with these credentials. The cast is valid because DefaultHttpClient extends
        // AbstractHttpClient, which owns the credentials provider.
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpClient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        // sPData starts as "" so that a failed request returns an empty string rather than null.
        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Every whitespace character is stripped from the stored number, so "600 11 22 33" is
            // sent as "600112233".
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "provision"));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            // UrlEncodedFormEntity without a charset argument encodes the pairs as
            // application/x-www-form-urlencoded using the library's default charset.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            response.getStatusLine().getStatusCode();
            // The whole body is read into a String and returned as-is, so error replies from the
            // server reach the caller in the same form as successful ones.
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            // ClientProtocolException extends IOException, so the earlier catch takes it without
            // printing anything; any other I/O failure is printed here. In both cases sPData is
            // still "".
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Asks the backend to connect the origin number to destino. The body is returned only for HTTP
     * 200; any other status gives "Error:" plus the code, e.g. "Error:403", and a request that
     * fails before any status arrives gives "Error:0".
     */
    public static String makeCall(String destino) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        HttpClient httpclient = new DefaultHttpClient();
        // The target URL is not AppUtils.serviceUrl: it is produced by CallStore.decryptAes from
        // the app_id string resource and AppUtils.keyBytes, and no credentials are set on this
        // client.
        HttpPost httppost = new HttpPost(CallStore.decryptAes(CallStore.getContext().getString(R.string.app_id), AppUtils.keyBytes));
        String originPhone, destinationPhone;
        originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
        // Whitespace is removed before "+" is replaced, so "+34 600 111" becomes "0034600111", the
        // same form that is signed and sent.
        destinationPhone = destino.replaceAll("\\s", "").replace("+", "00");

        // The signature is AppUtils.sha256 over the device key, origin and destination
        // concatenated in that order with no separator. The server can only recompute it if it
        // joins the same three values in the same order, so changing either number's normalisation
        // changes the signature.
        String xSign = AppUtils.sha256(Preferences.getDeviceKey() + originPhone + destinationPhone);
        httppost.setHeader("X-sign", xSign);

        // cod keeps 0 when execute throws, which is what turns a transport failure into "Error:0".
        int cod = 0;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("connectTo", originPhone));
            nameValuePairs.add(new BasicNameValuePair("callTo", destinationPhone));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            cod = response.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success; a 201 or a redirect status that reaches this
            // line falls through to the "Error:" result.
            if (cod == 200) {
                return EntityUtils.toString(response.getEntity());
            }

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "Error:" + cod;
    }

    /**
     * Forwards a purchase to the "googlePlay" action. The sent field names differ from the
     * parameter names: packageName goes out as account and purchaseToken as orderId. The token
     * field carries Preferences.getPendingToken(), not one of the arguments.
     */
    public static String verifyGooglePlayPurchase(String developerPayload, String productId, String packageName, String purchaseToken) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        // Like the other authenticated calls, any IOException leaves the result as "" and the
        // caller must treat an empty string as a failed request.
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "googlePlay"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            nameValuePairs.add(new BasicNameValuePair("payload", developerPayload));
            nameValuePairs.add(new BasicNameValuePair("productId", productId));
            nameValuePairs.add(new BasicNameValuePair("account", packageName));
            nameValuePairs.add(new BasicNameValuePair("orderId", purchaseToken));
            nameValuePairs.add(new BasicNameValuePair("token", Preferences.getPendingToken()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Returns true as soon as ConnectivityManager reports an active network. The NetworkInfo's
     * connected state is not checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Sends the SMS code from Preferences.getSmsCode() under the "validated" action with the
     * device key and origin. The body is returned unparsed, or "" on an I/O failure.
     */
    public static String validate() throws UnsupportedEncodingException, NoSuchAlgorithmException {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "validated"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            // The code is read from Preferences at call time, so it must be stored before this
            // method runs.
            nameValuePairs.add(new BasicNameValuePair("sms", Preferences.getSmsCode()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Sends code unchanged under the "promocion" action along with the device key and origin, and
     * returns the raw body or "" on failure.
     */
    public static String redeemPromotion(String code) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "promocion"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            nameValuePairs.add(new BasicNameValuePair("code", code));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Requests the "saldo_actual" action with only the device key and origin. The balance text is
     * whatever the server returns, since the body is not parsed here.
     */
    public static String getBalance() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "saldo_actual"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * The prefix is sent unchanged.
     */
    public static String getTariff(String prefix) {
        // Uses the shared pattern with method "getTarifa" plus the prefix field; the origin number
        // is still stripped of whitespace.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "getTarifa"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            nameValuePairs.add(new BasicNameValuePair("prefix", prefix));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Requests the "consumo_mensual" action with the device key and origin and no other field,
     * returning the raw body or "".
     */
    public static String getMonthlyConsumption() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "consumo_mensual"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Unlike makeCall, only "+" is replaced here and whitespace in destino is kept, so "+34 600"
     * is sent as "0034 600".
     */
    public static String getCallBalance(String destino) {
        // Posts the "saldo_llamada" action with both origen and destino; only origen has
        // whitespace removed.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone, destinationPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            destinationPhone = destino.replace("+", "00");
            nameValuePairs.add(new BasicNameValuePair("method", "saldo_llamada"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            nameValuePairs.add(new BasicNameValuePair("destino", destinationPhone));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Requests the "products" action with the device key and origin, returning the raw body or ""
     * on an I/O failure.
     */
    public static String getProducts() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "products"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Sends productId unchanged under the "payload" action, together with the device key and
     * origin.
     */
    public static String getPayload(String productId) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "payload"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            nameValuePairs.add(new BasicNameValuePair("productId", productId));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }

    /**
     * Requests the "publickey" action with the device key and origin; the key arrives as the raw
     * response body.
     */
    public static String getPublicKey() {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "publickey"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }


    /**
     * Sends facebookId under the field name facebook_id with the "facebook" action, the device key
     * and origin.
     */
    public static String linkFacebook(String facebookId) {

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(AppUtils.serviceUrl);
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(AppUtils.serviceUser, AppUtils.servicePassword);
        ((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(AuthScope.ANY, creds);

        String sPData = "", originPhone;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            originPhone = Preferences.getNumPhone().replaceAll("\\s", "");
            nameValuePairs.add(new BasicNameValuePair("method", "facebook"));
            nameValuePairs.add(new BasicNameValuePair("devicekey", Preferences.getDeviceKey()));
            nameValuePairs.add(new BasicNameValuePair("origen", originPhone));
            nameValuePairs.add(new BasicNameValuePair("facebook_id", facebookId));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            response.getStatusLine().getStatusCode();
            sPData = EntityUtils.toString(response.getEntity());

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sPData;
    }
}
