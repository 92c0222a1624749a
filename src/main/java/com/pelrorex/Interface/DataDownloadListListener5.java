/*
 * Callback pair JsonTask5 uses to report a downloaded reply or failure.
 */
package com.pelrorex.Interface;

public interface DataDownloadListListener5 {  
    void dataDownloadedSuccessfully5(Object object);  
      
    void dataDownloadFailed5();  
}
