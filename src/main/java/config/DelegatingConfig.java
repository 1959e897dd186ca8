/*
 * Forwards each ParameterDelegate getter straight to the ParamSource given at construction, with
 * no defaults or caching, so every value, null included, is whatever the source returns at that
 * moment.
 */
package config;

/** A ParameterDelegate that reads every parameter from a ParamSource. */
public class DelegatingConfig implements ParameterDelegate {
    private final ParamSource source;

    /**
     * source must not be null, because every getter calls it without a check.
     */
    public DelegatingConfig(ParamSource source) {
        this.source = source;
    }

    /**
     * Values are read on each call, so a later change in a MutableParamSource shows up here.
     */
    @Override public String getP1() { return source.getP1(); }
    @Override public String getUserId() { return source.getUserId(); }
    @Override public String getPu() { return source.getPu(); }
    @Override public String getVersion() { return source.getVersion(); }
    @Override public String getHu() { return source.getHu(); }
    @Override public String getMkey() { return source.getMkey(); }
    @Override public String getMod() { return source.getMod(); }
    @Override public String getDfp() { return source.getDfp(); }
    @Override public String getDeviceId() { return source.getDeviceId(); }
    @Override public String getHwt() { return source.getHwt(); }
    @Override public String getGrayVersion() { return source.getGrayVersion(); }
    @Override public String getPlatformId() { return source.getPlatformId(); }
    @Override public String getQyid() { return source.getQyid(); }
    @Override public String getAppKey() { return source.getAppKey(); }
    @Override public String getAppVersion() { return source.getAppVersion(); }
}
