/*
 * Single callback passing a string message and an integer flag.
 */
package com.pelrorex.Interface;

public interface IBtnCallListener2 {  
      
    void transfermsg2(String str,int flag);

}
