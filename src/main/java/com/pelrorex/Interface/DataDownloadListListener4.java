/*
 * Callback pair JsonTask4 uses to report a downloaded reply or failure.
 */
package com.pelrorex.Interface;

public interface DataDownloadListListener4 {  
    void dataDownloadedSuccessfully4(Object object);  
      
    void dataDownloadFailed4();  
}
