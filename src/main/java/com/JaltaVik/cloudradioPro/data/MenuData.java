/*
 * Holds a menu entry's title, an int id and a string ref_id. The fields are set directly, because
 * there is no constructor.
 */
package com.JaltaVik.cloudradioPro.data;

public class MenuData {


    public String ref_id;
    public String Title;
    public int Id;

}
