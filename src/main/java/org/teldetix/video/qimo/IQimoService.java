package org.teldetix.video.qimo;

import hessian.Qimo;

import java.util.List;

import org.teldetix.video.qimo.businessdata.QimoDevicesDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.teldetix.video.qimo.businessdata.QimoVideoListItem;
import org.teldetix.video.qimo.listener.IQimoResultListener;

/**
 * Qimo服务调用接口
 */
@androidx.annotation.Keep
public interface IQimoService {
	/**
	 * Values returned by getCastProtocol; -1 means no protocol is in use.
	 */
	public static final int PROTOCOL_NULL = -1;
	public static final int PROTOCOL_QIMO = 0;
	public static final int PROTOCOL_DLNA = 1;
	/**
	 * These two values share the same int space as the protocol codes, so new protocol values must
	 * avoid 4 and 5.
	 */
	public static final int MI_MIAOXIANG_PUSH_VIDEO = 4;
	public static final int MI_MIAOXIANG_UPDATE_VIDEO = 5;
	
	/**分类型查询设备列表
     * @param type 设备类型
     * @return 设备列表
     */
	List<QimoDevicesDesc> getDeviceListByCategory(int type);
	
	/**查询设备列表
     * @return 设备列表
     * @see #getConnectedDevice()
     * @see #getConnectedDeviceUUID()
     * @see #hasConnectedDevice()
     * @see QimoDevicesDesc
     */
	List<QimoDevicesDesc> getDeviceList();

	/**跳过片头片尾查询
     * @param callback 监听结果回调
     * @see IQimoResultListener
     */
	void skipQuery_V2(final IQimoResultListener callback);
	
	/**修改设备名称
     * @param name 设备名称
     * @param callback 监听结果回调
     * @see IQimoResultListener
     */
	void rename_V2(String name, final IQimoResultListener callback);
	
	/**获取Qimo推送ID
     * @return Qimo推送ID
     */
	String getQimoPushId();
	
	/**获取当前连接的设备
     * @return 当前连接的设备
     * @see QimoDevicesDesc
     */
	QimoDevicesDesc getConnectedDevice();
	
	/**连接设备并投屏
     * @param tvId tvid 视频id
     * @param channelId 视频频道id
     * @param resolution 视频分辨率
     * @param language 视频语种
     * @param point 当前播放进度
     * @param callback 回调接口
     * @return 连接是否成功
     */
	boolean push(final String vid, final String aid,final long tvId,
			final int channelId,final String mName,final String ctype, 
			final String qipuId, final String cookie, 
			final String resolution,final String language,
			final String cookieLoc,final String player_location,
			final int vfm,final long point,
			final IQimoResultListener callback);
	
	
	/**连接设备并投屏
     * @param qimo Qimo消息体
     * @param callback 回调接口
     * @return 连接是否成功
     * @see IQimoResultListener
     */
	boolean push_V2(final Qimo qimo, final IQimoResultListener callback);


	/**投屏本地视频
     * @param qimo Qimo消息体
     * @param callback 回调接口
     * @return 是否成功
     * @see IQimoResultListener
     */
	boolean pushLocalVideo(final Qimo qimo,
			final String deviceId,
			final String albumName,
			final String changeBitStream,
			final int isV2, 
			final IQimoResultListener callback);
	
	/**通过UUID连接设备
     * @param deviceUUID 设备UUID，从QimoDevicesDesc.uuid中获取
     * @param callback 回调接口
     * @return 连接是否成功
     * @see QimoDevicesDesc
     * @see IQimoResultListener
     */
	boolean connectByUUID(final String deviceUUID, final IQimoResultListener callback);

	/**搜索设备
     * @see #disconnect()
     */
	void search();
	
	/**断开设备连接
     * @see #search()
     * @see #getDeviceList()
     */
	void disconnect();

	/**开启Qimo调试
     * @see #closeQimoDebug()
     */
	void startQimoDebug();

	/**清除日志
     * @see #startQimoDebug()
     * @see #closeQimoDebug()
     */
	void clearQimoLog();

	/**关闭Qimo调试
     * @see #startQimoDebug()
     */
	void closeQimoDebug();

	/**返回当前连接设备UUID
     * @return 当前连接设备UUID
     * @see #getConnectedDevice()
     * @see #getDeviceList()
     * @see #hasConnectedDevice()
     */
	String getConnectedDeviceUUID();

	/**自定义遥控手势
     */
	void actionSeek(float percent, boolean isSeekBarChg);

	/**自定义遥控手势
     */
	void actionClick();
	
	/**自定义遥控手势
     */
	void actionLongPress();
	
	/**自定义遥控手势
     */
	void actionVolume(boolean isPlus);
	
	/**自定义遥控手势
     */
	void actionScroll(float dx, float dy);
	
	/**自定义遥控手势
     */
	void actionFly(float dx, float dy);
	
	/**放大
     * @return 是否执行成功
     */
	boolean zoomIn();
	
	/**缩小
     * @return 是否执行成功
     */
	boolean zoomOut();
	
	/**设置进度
     * @param newPostion 目标进度
     * @param listener 回调
     */
	void seekAccurate_V2(int newPostion, IQimoResultListener listener);

	/**
	 * Values carried under DEV_UPDATED_EXTRA_KEY in the DEV_UPDATED_ACTION broadcast, telling
	 * receivers what changed.
	 */
	public static final int DEV_UPDATED_EXTRA_VALUE_DEVICES = 1;
	public static final int DEV_UPDATED_EXTRA_VALUE_VIDEO = 2;
	public static final int DEV_UPDATED_EXTRA_VALUE_NETWORKSTATUS = 3;
	
	
	/**发送seek指令
     */
	void seekingForward();
	
	/**发送seek指令
     */
	void seekingBackward();
	
	/**发送seek指令
     */
	void seekingFinish();
	
	/**发送seek指令
     * @param newPosition 目标进度
     */
	void syncSeeking(int newPosition);
	
	/**修改视频分辨率
     * @param profile 视频分辨率
     * @param callback 回调
     */
	void changeResolution(final String profile, final IQimoResultListener callback);
	
	/**跳过片头片尾
     * @param enabled 是否开启
     * @param listener 回调
     */
	void skipBeginingEnding_V2(boolean enabled, final IQimoResultListener listener);
	
	/**
	 * 设置音量
	 * 
	 * @param volume
	 *            音量
	 * @param listener
	 * @see IQimoResultListener
	 */
	void setVolume(int volume, final IQimoResultListener listener);
	
	
	/**DLNA播放
	* @param callback 回调
	* @return 是否成功
	*/
	boolean dlnaPlay(final IQimoResultListener callback);
	
	/**DLNA停止
	* @param callback 回调
	* @return 是否成功
	*/
	boolean dlnaStop(final IQimoResultListener callback);

	/**DLNA暂停
	* @param callback 回调
	* @return 是否成功
	*/
	boolean dlnaPause(final IQimoResultListener callback);

	/**DLNA设置进度
	* @param position 目标进度
	* @param callback 回调
	* @return 是否成功
	*/
	boolean dlnaSeek(int position, final IQimoResultListener callback);

	/**DLNA获取音量，回调中返回音量
	* @param callback 回调
	* @return 是否成功
	*/
	boolean dlnaGetVolume(final IQimoResultListener callback);
	
	/**DLNA设置音量
	* @param value 音量
	* @param callback 回调
	* @return 是否成功
	*/
	boolean dlnaSetVolume(int value, final IQimoResultListener callback);

	/**DLNA获取播放进度
	* @param listener 回调
	* @return 是否成功
	*/
	boolean dlnaGetPosition(final IQimoResultListener listener);
	
	
	/**DLNA投屏
	* @param qimo Qimo消息体
	* @param listener 回调
	* @return 是否成功
	*/
	boolean dlnaPush(final Qimo qimo,final IQimoResultListener listener);

	/**DLNA获取播放状态
	* @param listener 回调
	* @return 是否成功
	*/
	boolean dlnaGetState(final IQimoResultListener listener);


	/**获取当前投屏协议
	* @return 投屏协议
	*/
	int getCastProtocol();
	
	/**获取插件版本
	* @return 插件版本
	*/
	int pluginVersion();

	/**
	 * Stops playback on the currently connected device.
	 */
	void stopPlayingForNewTV();
	
	/**
	 * 切换音轨
	 * 
	 * @param audiotype
	 *            音轨类型
	 * @param listener
	 * @see IQimoResultListener
	 */
	void changeAudioTrack(int audiotype, final IQimoResultListener listener);

	/**查询离线详情
	* @param listener
	* @see IQimoResultListener
	*/
	void queryOfflineDetail(final IQimoResultListener listener);
	
	/**修改播放倍速
	* @param playSpeed 倍速
	* @see IQimoResultListener
	*/
	void changePlaySpeed(int playSpeed, final IQimoResultListener listener);
	
	
	
	/**设备更新广播的Action及Extra键
     */
	static final String DEV_UPDATED_ACTION = "org.velreren.video.QIMO_UPDATED";
	/**
	 * Extra key whose int value is one of the DEV_UPDATED_EXTRA_VALUE_* constants.
	 */
	static final String DEV_UPDATED_EXTRA_KEY = "type";
	/**
	 * Extra key carrying the network status when the update type is
	 * DEV_UPDATED_EXTRA_VALUE_NETWORKSTATUS.
	 */
	static final String DEV_UPDATED_EXTRA_NETWORK_KEY = "good";
	
	/**
	 * Broadcast action and the keys of plugin exbean results, data and caller package.
	 */
	static final String KPG_RECEIVED_ACTION = "org.velreren.video.KPG";
	static final String PLUGIN_EXBEAN_RESULT_KEY = "result";
	static final String PLUGIN_EXBEAN_DATA_KEY = "data";
	static final String PLUGIN_EXBEAN_PACKAGE_KEY = "package";
	/**
	 * Name of the stored config and the key under which the ID is kept; renaming either loses
	 * previously saved values.
	 */
	static final String QIMO_CONFIG_FILENAME = "QimoConfig";
	static final String QIMO_CONFIG_KEY_QIYIID = "QimoConfig_QiyiID";

	/**设置投屏来源
	* @param source 来源
	*/
    void setPushSource(String source);
    
    /**设置是否跳过片头片尾
	* @param newStatus 是否跳过
	*/
    void setSkipHeadTailEnable(boolean newStatus);
    
    /**向yunos设备上传apk
     * @param device 设备
     * @param apkName apk名称
     * @param listener 回调
     * @see #cancelUploadApkToYunos(java.lang.String, java.lang.String, org.teldetix.video.qimo.listener.IQimoResultListener)
     */
    void uploadApkToYunos(String device, String apkName, final IQimoResultListener listener);
    
    /**
     * Cancels an upload started by uploadApkToYunos for the same device and apk name.
     */
    void cancelUploadApkToYunos(String device, String apkName, final IQimoResultListener listener);
    
    /**
     * Progress of the current upload started by uploadApkToYunos.
     */
    float getYunosApkUploadPercent();
    
    boolean isYunosDevice(String device);
    
    void actionShowHomeScreen();
	void goBack();
	void changeView(int viewId, final IQimoResultListener listener);
	
	void earphoneSync();
	void earphoneRequestFocus();
	
	boolean setDanmaku(boolean enabled,final IQimoResultListener listener);
	
	void getPosition_V2(final IQimoResultListener listener);
	
	void callMenu();
	
	void earphoneStart(final IQimoResultListener listener);
    void earphoneStop(final IQimoResultListener listener);
    boolean canEarphone();
    
    boolean deleteLelinkCloudDevices(List<String> deleteUidList);
    
    QimoVideoDesc getVideoOfDevices();
    
    boolean hasConnectedDevice();
    
    void pushVideoList(List<QimoVideoListItem> videoList, final IQimoResultListener listener);
    boolean canPlaySpeed();
}
