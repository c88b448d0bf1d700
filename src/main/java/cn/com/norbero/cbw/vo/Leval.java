package cn.com.norbero.cbw.vo;

/**
 * @category 微商城等级vo
 */
public class Leval {
    /**
     * Stays null until setS is called; no value checks are made.
     */
    private String S;

    /**
     * @category 获取等级
     * @return 等级
     */
    public String getS() {
        return S;
    }

    /**
     * @category 设置级别
     * @param s 级别
     */
    public void setS(String s) {
        S = s;
    }
}
