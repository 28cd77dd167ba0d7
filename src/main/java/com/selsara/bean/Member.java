package com.selsara.bean;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable
{
    
    /**
     * 姓名
     <PRE>
     
     </PRE>
     */
    public String name;
    
    /**
     * 年龄
     <PRE>
     
     </PRE>
     */
    public int age;
    
    /**
     * 性别
     <PRE>
     
     </PRE>
     */
    public String sex;
    
    /**
     * 岗位
     <PRE>
     
     </PRE>
     */
    public String workType;
    
    /**
     * 邮箱
     <PRE>
     
     </PRE>
     */
    public String email;
    
    /**
     * 选填
            居住地址
     <PRE>
     
     </PRE>
     */
    public String addr;
    
    /**
     * 生日
     <PRE>
     
     </PRE>
     */
    public String birthday;
    
    
    /**
     * 个人简介
     <PRE>
     
     </PRE>
     */
    public String introduction;
    
    /**
     * ID
     <PRE>
     
     </PRE>
     */
    public long informationId;
    
    /**
     * 头像
     <PRE>
     
     </PRE>
     */
    public String logoUrl;
    
    /**
     * 手机号
     <PRE>
     
     </PRE>
     */
    public String mobile;
    
    /**
     * 照片墙
     <PRE>
     
     </PRE>
     */
    public List<Image> imgs;
    
    /**
     * 佣金
     <PRE>
     
     </PRE>
     */
    public int rebateAmt = 50;
    
    /**
     * Maps the stored sex code to a Chinese label: MAN gives 男 and WOMEN gives 女. Any other value,
     * including null, gives an empty string. The raw code stays in the sex field.
     */
    public String getSex()
    {
        String sexStr = "";
        // Calling equals on the constant keeps a null sex from throwing.
        if("MAN".equals(sex))
        {
            sexStr = "男";
        }
        else if("WOMEN".equals(sex))
        {
            sexStr = "女";
        }
        return sexStr;
    }
}
