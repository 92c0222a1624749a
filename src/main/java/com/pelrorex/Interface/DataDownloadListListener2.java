/*
 * Callback pair JsonTask2 uses to report a downloaded reply or failure.
 */
package com.pelrorex.Interface;

public interface DataDownloadListListener2 {  
    void dataDownloadedSuccessfully2(Object object);  
      
    void dataDownloadFailed2();  
}
