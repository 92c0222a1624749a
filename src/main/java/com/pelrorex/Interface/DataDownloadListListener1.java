/*
 * Callback pair JsonTask1 uses to report a downloaded reply or failure.
 */
package com.pelrorex.Interface;

public interface DataDownloadListListener1 {  
    void dataDownloadedSuccessfully1(Object object);  
      
    void dataDownloadFailed1();  
}
