// Part of the working replacement for the outside update-checker library (see c.java).
package com.c.a;

public enum h {
    IMMEDIATELY
}
