package app.certificate;

import com.velreren.live.push.ui.net.IToastView;

/**
 * 图片上传接口
 */

public interface UploadView extends com.velreren.game.live.base.BaseView, IToastView {

    /**
     * 上传成功
     */
    void onUploadSuccess();

    /**
     * 上传失败
     */
    void onUploadFailed();
}
