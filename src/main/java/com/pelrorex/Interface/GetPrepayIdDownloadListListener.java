/*
 * Reports a GetPrepayIdResult on success, or a failed prepay-id download.
 */
package com.pelrorex.Interface;

import com.sport.Alipay.GetPrepayIdResult;

public interface GetPrepayIdDownloadListListener {  
    void GetPrepayIdDownloadedSuccess(GetPrepayIdResult object);  
      
    void GetPrepayIdDownloadFailed();  
}
