/*
 * Empty base class that the payload models extend, giving them one shared type.
 */
package com.branoza.models;

public class SendData {
}
