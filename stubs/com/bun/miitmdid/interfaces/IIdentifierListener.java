package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's result listener (see core.MdidSdkHelper). */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
