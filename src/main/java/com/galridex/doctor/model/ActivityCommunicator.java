/*
 * Declares four no-argument callbacks an implementer supplies to enable or disable a next button,
 * normally or directly.
 */
package com.galridex.doctor.model;

public interface ActivityCommunicator
{
    public void enableNextButton();
    public  void disableNextButton();
    public  void directEnable();
    public  void directDisable();
}
