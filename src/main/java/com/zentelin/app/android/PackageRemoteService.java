/*
 * Binder-style remote interface (it extends IInterface) whose methods take an API version and the
 * caller's package name. They return a Bundle, or an int in checkSupport, and every call may throw
 * RemoteException when the remote side fails.
 */
package com.zentelin.app.android;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface PackageRemoteService extends IInterface {

    Bundle requestItemIntent(int iapApiVersion, String packageName, String sku,
                             String type) throws RemoteException;

    Bundle requestItemBundle(int iapApiVersion, String packageName, String sku,
                             String type, String continuationToken) throws RemoteException;

    int checkSupport(int api, String packageName, String sku) throws RemoteException;

    Bundle sendBundleWithPayload(int api, String packageName, String sku,
                                 String type, String devPayload, Bundle threeVars)
            throws RemoteException;

    /**
     * Accepts several SKUs at once plus a continuation token and a bundle name.
     */
    Bundle requestBundleForList(int apiVersion, String packageName,
                                List<String> moreItemSkus, String type, String continuationToken, String bundleName)
            throws RemoteException;

}
