/*
 * Source-only marker annotation for int disability identifiers.
 */
package com.dalnovex.accessibleqatar.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DisabilityDef {}
