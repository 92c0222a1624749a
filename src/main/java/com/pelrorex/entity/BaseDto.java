/*
 * Base of server reply objects; result stays false unless set.
 */
package com.pelrorex.entity;

public class BaseDto {
     //判断服务端返回数据是否成功
     public boolean result = false;
}
