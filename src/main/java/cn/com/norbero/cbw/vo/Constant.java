/*
 * Holds shared animation-type settings as public static fields, so any class can read them
 * directly without creating an instance.
 */
package cn.com.norbero.cbw.vo;

import cn.com.norbero.cbw.tool.SwitchAnimationUtil;

/**
 * @category 常量类
 */
public class Constant {
	/**动画类型*/
	public static SwitchAnimationUtil.AnimationType mType = SwitchAnimationUtil.AnimationType.ALPHA;
	
	/**
	 * Each field below holds one named AnimationType constant; none is final, so an assignment
	 * anywhere changes the value that every reader sees afterwards.
	 */
	public static SwitchAnimationUtil.AnimationType mType_ROTATE =SwitchAnimationUtil.AnimationType.ROTATE;
	
	public static SwitchAnimationUtil.AnimationType mType_HORIZION_LEFT =SwitchAnimationUtil.AnimationType.HORIZION_LEFT;
	
	public static SwitchAnimationUtil.AnimationType mType_HORIZION_RIGHT =SwitchAnimationUtil.AnimationType.HORIZION_RIGHT;
	
public static SwitchAnimationUtil.AnimationType mType_HORIZON_CROSS =SwitchAnimationUtil.AnimationType.HORIZON_CROSS;
	
public static SwitchAnimationUtil.AnimationType mType_SCALE =SwitchAnimationUtil.AnimationType.SCALE;
	
public static SwitchAnimationUtil.AnimationType mType_FLIP_HORIZON =SwitchAnimationUtil.AnimationType.FLIP_HORIZON;
	
public static SwitchAnimationUtil.AnimationType mType_FLIP_VERTICAL =SwitchAnimationUtil.AnimationType.FLIP_VERTICAL;

}
