/*
 * Plain holder for one menu entry's numeric id, title and reference id.
 */
package com.JaltaVik.cloudradioPro;

public class MenuData {
    int Id;
    String Title;
    String ref_id;

}
