/*
 * Enumerates kinds of Android resource values, one constant per kind.
 */
package cn.com.norbero.cbw.framework.view;

/**
 * 资源类型，见 ResLoader
 */
public enum ResType {
	Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize,
	Drawable, Integer, IntArray, Movie, String, StringArray, Text, TextArray, Xml
}
