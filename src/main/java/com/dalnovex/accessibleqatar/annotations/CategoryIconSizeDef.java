/*
 * Limits annotated int values to the three icon sizes declared below. Lint checks this at compile
 * time, and the annotation is dropped after compilation.
 */
package com.dalnovex.accessibleqatar.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({CategoryIconSizeDef.BIG, CategoryIconSizeDef.MEDIUM, CategoryIconSizeDef.SMALL})
@Retention(RetentionPolicy.SOURCE)
public @interface CategoryIconSizeDef {
    public static final int BIG = 96;
    public static final int MEDIUM = 72;
    public static final int SMALL = 48;
}
