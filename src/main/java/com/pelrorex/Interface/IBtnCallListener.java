/*
 * Callback taking a string and an int flag through two methods.
 */
package com.pelrorex.Interface;

public interface IBtnCallListener {  
      
    void transfermsg(String str,int flag);
    void transfermsg2(String str,int flag);

}
