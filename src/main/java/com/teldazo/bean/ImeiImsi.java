/*
 * Empty serializable type with no fields, so instances carry no data.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class ImeiImsi implements Serializable {
}
