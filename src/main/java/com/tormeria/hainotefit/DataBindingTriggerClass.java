/*
 * Public class with no fields or methods; no code runs here.
 */
package com.tormeria.hainotefit;

public class DataBindingTriggerClass {
}
