/*
 * Callback reporting whether a scan succeeded, along with its resulting data.
 */
package com.evsanix.kaicheba.idrivestudent.zxing.activity;

public interface IOnScannerListener {
    void onCompleted(boolean success, String data);
}
