package cn.com.norbero.cbw.vo;

/**
 * 订单中的一项服务（订单详情页直接读 JSON，尚未用到这个类的字段）。
 */
public class MicroOrderItem {
}
