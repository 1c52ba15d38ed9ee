/*
 * Empty Serializable class with no fields or methods.
 */
package com.evbetor.huanlejiab.bean;

import java.io.Serializable;

public class BaseInfo implements Serializable {
}
