/*
 * Pairs a parent id with an arbitrary value and compares instances by both fields, so equal pairs
 * can serve as keys in hash-based collections.
 */
package cn.com.norbero.cbw.framework.view;

public class ViewInjectInfo {
    public int parentId;
    public Object value;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewInjectInfo)) {
            return false;
        }
        ViewInjectInfo that = (ViewInjectInfo) o;
        if (parentId != that.parentId) {
            return false;
        }
        // Two null values count as equal; otherwise the value's own equals decides.
        return value == null ? that.value == null : value.equals(that.value);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null value contributes 0, so value null with parentId 5 hashes
        // to 5.
        int result = value == null ? 0 : value.hashCode();
        result = 31 * result + parentId;
        return result;
    }

}
