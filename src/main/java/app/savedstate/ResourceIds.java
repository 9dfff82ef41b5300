package app.savedstate;

import androidx.annotation.IdRes;

/**
 * Holds a view id resource value.
 */
public final class ResourceIds {
    @IdRes
    public static final int resourceId;

    static {
        // Assigned in a static block, so the field is not a compile-time constant and is read at
        // run time rather than inlined.
        resourceId = 2131362743;
    }
}
