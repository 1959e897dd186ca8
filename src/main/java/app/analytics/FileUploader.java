/*
 * Uploads files as multipart posts to a fixed stats host and reports the results as pingbacks.
 * uploadLogs uploads the zip first, and its callback then uploads the record log through
 * uploadAndReport. That upload's callback in turn posts the returned server path with
 * reportFileUpload. The api and retrofit fields are shared with ShenceSender, which registerSender
 * installs for this host.
 */
package app.analytics;

import com.velreren.data.result.live.LiveResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.json.TypeReference;
import io.reactivex.functions.Consumer;
import net.dorrenex.PostFileRequest2;
import pingback4.PbPackage;
import pingback4.PingbackManager;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.google.gson.annotations.SerializedName;

/**
 * 文件上传
 */
public class FileUploader {

  /**
   * Left null here; ShenceSender builds it from retrofit on first delivery with double-checked
   * locking, which is why it is volatile.
   */
  volatile ShenceApi api;

  Retrofit retrofit =
      new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .baseUrl(getBaseUrl())
          .build();

  private static String getBaseUrl() {
    return "https://sensor.stats.example/qos/";
  }

  /**
   * 获取单例
   *
   * @return FileUploader实例
   */
  public static FileUploader getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Posts to the base URL plus "f" with the file in form field "file", and parses the reply into
   * LiveResult<UploadResult> through the anonymous type token.
   */
  private io.reactivex.Observable<LiveResult<UploadResult>> uploadFile(File file) {
    PostFileRequest2<LiveResult<UploadResult>> req =
        new PostFileRequest2<>(getBaseUrl() + "f",
            new TypeReference<LiveResult<UploadResult>>() {
            });
    req.addFile("file", "multipart/form-data", file);
    return req.toObservable();
  }

  final void uploadAndReport(final String testFileName, File file, final String secondFileName) {
    uploadFile(file).subscribe(new UploadResultCallback(this, testFileName, secondFileName));
  }

  /**
   * 注册发送器
   */
  public void registerSender() {
    PingbackManager.getInstance().register(getBaseUrl(), new ShenceSender(this), true);
  }

  /**
   * 上传日志文件
   *
   * @param zip 压缩文件
   * @param recordLog 日志记录文件
   * @param code 错误码
   * @param msg 错误消息
   */
  public void uploadLogs(File zip, File recordLog, String code, String msg) {
    // Both files are needed because the chain uploads zip and then recordLog; if either is null
    // nothing is sent, not even code and msg.
    if (zip == null || recordLog == null) {
      return;
    }
    Map<String, Object> result = new HashMap<>();
    result.put("code", code);
    result.put("msg", msg);
    uploadFile(zip).subscribe(new UploadLogCallback(this, recordLog, result));
  }

  /**
   * Report file upload info.
   */
  public void reportFileUpload(Map<String, Object> params) {
    // Base params are built first, so keys in params override them, including "t" if the caller
    // sets it.
    Map<String, Object> result = StatisticsReporter.buildBaseParams();
    result.put("t", "qlive_startplay");
    result.putAll(params);
    PbPackage pb = new PbPackage();
    pb.host = getBaseUrl();
    pb.path = "a";
    pb.params.add(result);
    PingbackManager.getInstance().post(pb);
  }

  private FileUploader() {
  }

  private static class SingletonHolder {

    private static FileUploader instance = new FileUploader();
  }

  class UploadResult {

    @SerializedName("filePath")
    private String filePath;

    public String getFilePath() {
      return filePath;
    }
  }

  abstract class UploadCallback implements Consumer<LiveResult<UploadResult>> {

    @Override public void accept(LiveResult<UploadResult> uploadResultLiveResult) throws Exception {
      // Any code other than "A00000" throws, so onFilePath runs only when the server returns that
      // code.
      if (uploadResultLiveResult.getCode().equals("A00000")) {
        onFilePath(uploadResultLiveResult.getData().getFilePath());
      } else {
        throw new RuntimeException("get file path error");
      }
    }

    public abstract void onFilePath(String filePath);
  }
}
