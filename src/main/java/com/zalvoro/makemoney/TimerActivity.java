/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.zalvoro.makemoney;

public class TimerActivity {
}
