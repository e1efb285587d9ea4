/*
 * Maps DataType to LePrimitiveType by constant name, so each DataType used needs a same-named
 * LePrimitiveType, or valueOf throws.
 */
package unnamed;

import com.lenovo.browser.core.DataType;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

/** A preference of the older modules: a LeSharedPrefUnit typed by DataType, with get/set. */
public class PrefItem extends LeSharedPrefUnit {

    public PrefItem(DataType type, String key, Object defaultValue) {
        super(LePrimitiveType.valueOf(type.name()), key, defaultValue);
    }

    /**
     * Unchecked: the caller chooses T, and a mismatch fails with ClassCastException at the call
     * site.
     */
    public <T> T get() {
        return getValue();
    }

    public void set(Object value) {
        setValue(value);
    }
}
