/*
 * Serializable holder of five public String fields: high, low, open, close and volume.
 */
package com.meltelin.sdk.model;

import java.io.Serializable;

public class Hud implements Serializable {
    public String  high;
    public String  low;
    public String  open;
    public String  close;
    public  String  volume;


}
