/*
 * Source-only marker annotation for String content-category values.
 */
package com.dalnovex.accessibleqatar.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContentCategoryDef {}
