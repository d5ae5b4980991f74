/* Stand-in for android-networking's request priority (the value the app uses). */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
