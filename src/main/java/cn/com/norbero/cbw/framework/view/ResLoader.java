/*
 * Loads an Android resource by id with the getter chosen by a ResType constant and returns it as a
 * plain Object. Callers must cast the result to the type that matches the constant they passed.
 */
package cn.com.norbero.cbw.framework.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * 根据资源类型获取资源
 */
public class ResLoader {
    /**
     * Returns null when ctx is null, when resId is below 1, or when the type matches no case. For
     * example, ResType.Color with a valid id yields a boxed Integer color.
     */
    public static Object loadRes(ResType type, Context ctx, int resId) {
        Object obj = null;
        // Generated resource ids are positive, so 0 and negative ids are rejected here without
        // reaching Resources.
        if (ctx!=null && resId>=1) {
            switch (type) {
                case Animation:
                    obj = AnimationUtils.loadAnimation(ctx, resId);
                    break;
                case Boolean:
                    obj = ctx.getResources().getBoolean(resId);
                    break;
                case Color:
                    obj = ctx.getResources().getColor(resId);
                    break;
                case ColorStateList:
                    obj = ctx.getResources().getColorStateList(resId);
                    break;
                case Dimension:
                    // Dimension returns the raw scaled float; DimensionPixelOffset truncates that
                    // value to an int, and DimensionPixelSize rounds it and never returns 0 for a
                    // non-zero size.
                    obj = ctx.getResources().getDimension(resId);
                    break;
                case DimensionPixelOffset:
                    obj = ctx.getResources().getDimensionPixelOffset(resId);
                    break;
                case DimensionPixelSize:
                    obj = ctx.getResources().getDimensionPixelSize(resId);
                    break;
                case Drawable:
                    obj = ctx.getResources().getDrawable(resId);
                    break;
                case Integer:
                    obj = ctx.getResources().getInteger(resId);
                    break;
                case IntArray:
                    obj = ctx.getResources().getIntArray(resId);
                    break;
                case Movie:
                    obj = ctx.getResources().getMovie(resId);
                    break;
                case String:
                    obj = ctx.getResources().getString(resId);
                    break;
                case StringArray:
                    obj = ctx.getResources().getStringArray(resId);
                    break;
                case Text:
                    obj = ctx.getResources().getText(resId);
                    break;
                case TextArray:
                    obj = ctx.getResources().getTextArray(resId);
                    break;
                case Xml:
                    obj = ctx.getResources().getXml(resId);
                    break;
            }
        }
        return obj;
    }
}
