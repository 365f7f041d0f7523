package com.tormeria.common.network.entity.device;

import java.io.Serializable;

/**
 * One style (time layout) of a custom watch face, and whether it is the chosen one.
 */
public class DialStyleModel implements Serializable {
    private String imgUrl;
    private boolean select;

    public String getImgUrl() { return imgUrl; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
