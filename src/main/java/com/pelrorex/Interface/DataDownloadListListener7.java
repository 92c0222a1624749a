/*
 * Callback pair for reporting a downloaded object or a failed download.
 */
package com.pelrorex.Interface;

public interface DataDownloadListListener7 {  
    void dataDownloadedSuccessfully7(Object object);  
      
    void dataDownloadFailed7();  
}
