/*
 * Carries a coupon usability value and a tag, both stored as strings and null until set.
 */
package cn.com.norbero.cbw.vo;

public class CoponsOrderPay {
    private String coponUseable;
    private String tag;

    public String getCoponUseable() {
        return coponUseable;
    }

    public void setCoponUseable(String coponUseable) {
        this.coponUseable = coponUseable;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
