package cn.com.norbero.cbw.vo;

/**
 * 服务项目：与推荐服务同一份数据（id、srvName、price、orderNum、coverPic、praise）。
 */
public class ServiceProject extends Recommend {
}
