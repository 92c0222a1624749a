/*
 * Holds a server reply listing areas, each with a numeric id, name and parent id.
 */
package com.pelrorex.entity;

import java.util.List;

public class AreaDto extends BaseDto {
    public List<Data> data;
    
    public static class Data{
        public int IDKEY;
        public String NAMES;
        public int PARENTIDKEY;
    }
}
