/*
 * Holds a partner's name, a drawable resource id for its image and the letter it is indexed under,
 * all set and read unchanged.
 */
package cn.com.norbero.cbw.vo;

/**
 * 合作伙伴
 */
public class Partner {
	/** 图片资源 id */
	private int image;
	private String name;
	/** 索引字母 */
	private String firstWord;

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstWord() {
		return firstWord;
	}

	public void setFirstWord(String firstWord) {
		this.firstWord = firstWord;
	}

}
