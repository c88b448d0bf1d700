package cn.com.norbero.cbw.vo;

/**
 * 首页宫格项
 */
public class evryonefind {
	private String name;
	/** 图片资源 id */
	private int pic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

}
