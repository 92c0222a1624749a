/*
 * Callback pair JsonTask6 uses to report a downloaded reply or failure.
 */
package com.pelrorex.Interface;

public interface DataDownloadListListener6 {  
    void dataDownloadedSuccessfully6(Object object);  
      
    void dataDownloadFailed6();  
}
