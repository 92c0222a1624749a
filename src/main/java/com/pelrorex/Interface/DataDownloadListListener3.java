/*
 * Callback pair JsonTask3 uses to report a downloaded reply or failure.
 */
package com.pelrorex.Interface;

public interface DataDownloadListListener3 {  
    void dataDownloadedSuccessfully3(Object object);  
      
    void dataDownloadFailed3();  
}
