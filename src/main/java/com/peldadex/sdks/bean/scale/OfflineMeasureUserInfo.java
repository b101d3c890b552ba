/*
 * Keeps one shared, lazily created user profile whose public fields callers read and write
 * directly.
 */
package com.peldadex.sdks.bean.scale;

public class OfflineMeasureUserInfo
{

    public static OfflineMeasureUserInfo instance;


    public static OfflineMeasureUserInfo getOfflineMeasureUserInfo()
    {
        // Built on the first call; later calls reuse it unless instance is reset to null.
        if (instance == null)
        {
            synchronized (ScaleUserInfo.class)
            {
                instance = new OfflineMeasureUserInfo();
            }
        }
        return instance;
    }

    public int sex;//性别
    public int height;//身高
    public int age;//年龄
    public String userId;
    public int roleType;//角色类型
}
