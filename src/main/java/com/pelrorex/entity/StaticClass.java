/*
 * Holds one process-wide phone string, empty until code assigns it.
 */
package com.pelrorex.entity;

public class StaticClass {
	public static String phone="";
	
}
