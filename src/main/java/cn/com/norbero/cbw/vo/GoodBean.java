/*
 * A shop entry whose public fields callers write directly, with no accessors.
 */
package cn.com.norbero.cbw.vo;

/**
 * 商铺
 */
public class GoodBean {
    public String id;
    public String gimg;
    public String today_goods;
    public int columnid;
    public int urlid;
    public int utype;
    public int gimg_id;
    public int weizhi;

    /**
     * Prints five of the eight fields.
     */
    @Override
    public String toString() {
        return "id:" + id + ",gimg:" + gimg + ",utype:" + utype + "today_goods:" + today_goods + "urlid:" + urlid;
    }
}
