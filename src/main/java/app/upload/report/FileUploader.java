/*
 * Uploads one local file as a multipart form to a fixed endpoint with OkHttp, asynchronously.
 * uploadFile checks that the file exists and builds the form fields: token, lowercase extension
 * and the file itself. postMultipart turns them into parts and sends them. The outcome reaches
 * UploadCallback with a code: "0" with the URL from data.httpInnerUrl on success, -31 missing
 * file, -32 server code other than A00000, -33 network failure, -34 unreadable response, -35
 * non-2xx status.
 */
package app.upload.report;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.log.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class FileUploader {


    /**
     * The url argument is empty on every result except success.
     */
    public interface UploadCallback {
        void onResult(boolean success, String filePath, String errCode, String response, String url);
    }


    /**
     * A missing file is reported on the calling thread; every other result arrives later on an
     * OkHttp callback thread.
     */
    public static void uploadFile(final String uploadType, final String filePath, final String token, final UploadCallback callback) {

        File file = new File(filePath);
        if (!file.exists()) {
            callback.onResult(false, filePath, "-31", "no such file：" + filePath, "");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", token);
        // Takes the text after the last dot, lowercased, so "dump.HPROF" gives "hprof"; with no
        // dot, lastIndexOf returns -1 and the whole name is used.
        String fileType = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        params.put("file_type", fileType);
        // Putting the File itself in the map is what makes postMultipart send it as a file part,
        // not as text.
        params.put("file", file);

        postMultipart("https://upload.example/common_upload", filePath, params, uploadType, callback);
    }

    public static void postMultipart(String url, final String filePath, HashMap<String, Object> params, final String fileType, final UploadCallback callback) {

        try {

            OkHttpClient client = new OkHttpClient.Builder().build();

            url = String.format(url);
            MultipartBody.Builder builder = new MultipartBody.Builder();

            builder.setType(MultipartBody.FORM);

            // Values that are not files become plain text fields through toString.
            for (String key : params.keySet()) {
                Object object = params.get(key);
                if (!(object instanceof File)) {
                    builder.addFormDataPart(key, object.toString());
                } else {
                    File file = (File) object;
                    // No media type is given, so the file part carries no content type.
                    RequestBody fileBody = RequestBody.create(null, file);
                    builder.addFormDataPart(key, file.getName(), fileBody);
                }
            }

            RequestBody requestBody = builder.build();
            Request request = new Request.Builder().url(url).post(requestBody).build();

            // A second client is built from the first with a 50-second write timeout to allow for
            // large files.
            OkHttpClient clientUpload = client.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build();
            clientUpload.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logFatal("APM upLoadFile fail !");
                    callback.onResult(false, filePath, "-33", e.toString(), "");
                }

                @Override
                public void onResponse(Call call, Response response) throws java.io.IOException {

                    if (response.isSuccessful()) {
                        String responseStr = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String retCode = jsonObject.getString("code");
                            // The server's "A00000" success code is mapped to "0" before it
                            // reaches the callback.
                            if ("A00000".equals(retCode)) {
                                retCode = "0";
                                String jsonData = jsonObject.getJSONObject("data").getString("httpInnerUrl");
                                callback.onResult(true, filePath, retCode, responseStr, jsonData);
                            } else {
                                callback.onResult(false, filePath, "-32", responseStr, "");
                            }
                        } catch (Exception e) {
                            //json 解析失败
                            String errInfo = String.format("APM upLoadFile response josn decode fail %s", responseStr);
                            Logger.logFatal(errInfo);
                            callback.onResult(false, filePath, "-34", errInfo, "");
                        }
                    } else {
                        Logger.logFatal("APM upLoadFile response fail !");
                        callback.onResult(false, filePath, "-35", "APM upLoadFile response fail !", "");
                    }
                }
            });

        } catch (Exception e) {
            //崩溃捕捉
            String errInfo = String.format("APM upLoadFile exception %s", e);
            Logger.logFatal(errInfo);
        }
    }


}
