/*
 * Lets a caller ask an implementer for its options list, mandatory flag, HraModel2 and page
 * number.
 */
package com.galridex.doctor.model;

import java.util.ArrayList;

public interface FragmentCommunicator
{
    public ArrayList<OptionsModel> getOptions();
    public boolean isMandatory();
    public  HraModel2 getHraModel();
    public  int getPageNo();
}
