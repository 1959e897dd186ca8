/*
 * Enumerates the payment channels, each carrying the string code held in value.
 */
package pay.channel;

import base.ChannelType;

/**
 * 每个支付方式映射一个支付channel。
 */
public enum PayChannel implements ChannelType {

    /**
     * 普通卡渠道
     */
    P15_NORMAL("4", "chn"),

    /**
     * 国际卡渠道
     */
    P15_INTL("5", "intl"),

    P15_MARKER_LACK("0");


    public String value;

    PayChannel(String value, String key){
        this.value = value;
    }

    PayChannel(String value){
        this.value = value;
    }
}
